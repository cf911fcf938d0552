package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.rd.PageIndicatorView;

/**
 * Holds the views of one pager screen, so callers can reach them without looking each one up by
 * id.
 */
public final class PagerIndicatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final PageIndicatorView indicator;
    @NonNull
    public final TextView title;
    @NonNull
    public final CustomViewPager viewPager;

    public PagerIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull PageIndicatorView indicator, @NonNull TextView title,
            @NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.button = button;
        this.indicator = indicator;
        this.title = title;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
