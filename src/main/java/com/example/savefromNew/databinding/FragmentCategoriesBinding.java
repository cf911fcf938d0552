/*
 * Gives the categories screen typed access to its views: buttons for back, search, sort and a new
 * folder, a tab strip, a CustomViewPager, a list, a tooltip and a converter panel with a floating
 * button. bind casts the root to ConstraintLayout, looks up fifteen views by id and puts null in
 * the four unused positions. The constructor keeps sixteen of its twenty arguments, and getRoot
 * returns the root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;
import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentCategoriesBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnConvertToMp3;
    @NonNull
    public final ConstraintLayout clConverter;
    @NonNull
    public final FloatingActionButton fabConverter;
    @NonNull
    public final ImageButton ibNewFolder;
    @NonNull
    public final ImageButton ibSearch;
    @NonNull
    public final ImageButton ibSort;
    @NonNull
    public final ImageView ivBackArrow;
    @NonNull
    public final ImageView ivTooltipClose;
    @NonNull
    public final LinearLayout llConverterProgress;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlTooltip;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvTitle;
    /**
     * An app-specific pager class. The view under view_pager must be this class or a subclass, or
     * the cast made in bind throws ClassCastException.
     */
    @NonNull
    public final CustomViewPager viewPager;

    /**
     * The views named endIcon, row2, toolbarLayout and separatorText are not kept.
     */
    public FragmentCategoriesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView endIcon,
            @NonNull Button btnConvertToMp3, @NonNull ConstraintLayout clConverter,
            @NonNull FloatingActionButton fabConverter, @NonNull ImageButton ibNewFolder,
            @NonNull ImageButton ibSearch, @NonNull ImageButton ibSort,
            @NonNull ImageView ivBackArrow, @NonNull ImageView ivTooltipClose,
            @NonNull LinearLayout llConverterProgress, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout row2, @NonNull RelativeLayout rlTooltip,
            @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbarLayout,
            @NonNull TextView tvSize, @NonNull TextView tvTitle,
            @NonNull CustomViewPager viewPager, @NonNull TextView separatorText) {
        // The fields are final and set only here, so the binding never re-reads the layout after
        // bind has built it.
        this.rootView = rootView;
        this.btnConvertToMp3 = btnConvertToMp3;
        this.clConverter = clConverter;
        this.fabConverter = fabConverter;
        this.ibNewFolder = ibNewFolder;
        this.ibSearch = ibSearch;
        this.ibSort = ibSort;
        this.ivBackArrow = ivBackArrow;
        this.ivTooltipClose = ivTooltipClose;
        this.llConverterProgress = llConverterProgress;
        this.recyclerView = recyclerView;
        this.rlTooltip = rlTooltip;
        this.tabLayout = tabLayout;
        this.tvSize = tvSize;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Views the binding does not keep are passed as null.
     */
    @NonNull
    public static FragmentCategoriesBinding bind(@NonNull View rootView) {
        // The nulls are arguments 2, 13, 16 and 20, which is why adding a view means inserting its
        // lookup at the same position as its new constructor parameter. Neighbouring parameters of
        // one type compile in any order, so only their position keeps each field on the right
        // view. Such groups are ib_new_folder, ib_search and ib_sort, then iv_back_arrow and
        // iv_tooltip_close, then tv_size and tv_title.
        return new FragmentCategoriesBinding((ConstraintLayout) rootView, null,
                rootView.findViewById(R.id.btn_convert_to_mp3), rootView.findViewById(R.id.cl_converter),
                rootView.findViewById(R.id.fab_converter), rootView.findViewById(R.id.ib_new_folder),
                rootView.findViewById(R.id.ib_search), rootView.findViewById(R.id.ib_sort),
                rootView.findViewById(R.id.iv_back_arrow), rootView.findViewById(R.id.iv_tooltip_close),
                rootView.findViewById(R.id.ll_converter_progress), rootView.findViewById(R.id.recycler_view),
                null, rootView.findViewById(R.id.rl_tooltip),
                rootView.findViewById(R.id.tab_layout), null,
                rootView.findViewById(R.id.tv_size), rootView.findViewById(R.id.tv_title),
                rootView.findViewById(R.id.view_pager), null);
    }
}
