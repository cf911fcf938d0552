package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the main tabbed screen: the tabs, the pager, the list, the toolbar buttons and the texts.
 */
public final class MainTabsBinding implements h.d0.a {
    @NonNull
    public final Button button;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton forwardButton;
    @NonNull
    public final ImageButton refreshButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout toolbarLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout emptyView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final CustomViewPager viewPager;

    /**
     * Parameter names do not match the fields they fill. The ConstraintLayout named fab is stored
     * as container. The FloatingActionButton named adView is stored as fab.
     */
    public MainTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView endIcon,
            @NonNull Button primaryButton, @NonNull ConstraintLayout fab,
            @NonNull FloatingActionButton adView, @NonNull ImageButton backButton,
            @NonNull ImageButton forwardButton, @NonNull ImageButton refreshButton,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
            @NonNull LinearLayout row1, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout row2, @NonNull RelativeLayout row3,
            @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbarLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull CustomViewPager viewPager, @NonNull TextView separatorText) {
        this.button = primaryButton;
        // container is the ConstraintLayout argument passed fourth, not rootView.
        this.container = fab;
        this.fab = adView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.refreshButton = refreshButton;
        this.logoImage = leftIcon;
        this.avatarImage = rightIcon;
        this.toolbarLayout = row1;
        this.recyclerView = recyclerView;
        // emptyView is taken from row3; row2 is not stored.
        this.emptyView = row3;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }
}
