/*
 * Skips the rest of onboarding: a click launches the main activity straight away, whatever page
 * the pager is showing.
 */
package app.onboarding;

import android.view.View;

import com.example.savefromNew.onboarding.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSkipListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public OnboardingSkipListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The Kotlin check throws at once if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.launchMainActivity();
    }
}
