/*
 * Moves the onboarding pager forward one page per click, or launches the main activity once the
 * pager has reached page index 4.
 */
package app.onboarding;

import android.view.View;

import com.example.savefromNew.onboarding.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingNextListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public OnboardingNextListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Indexes 0 to 3 advance with animation after the indicator update; at index 3 a click
        // moves to 4, and the following click leaves onboarding.
        if (activity.getBinding().viewPager.getCurrentItem() < 4) {
            activity.updatePageIndicator();
            activity.getBinding().viewPager.setCurrentItem(activity.getBinding().viewPager.getCurrentItem() + 1, true);
            return;
        }
        activity.launchMainActivity();
    }
}
