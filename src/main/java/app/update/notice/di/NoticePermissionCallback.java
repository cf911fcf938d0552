/*
 * Receives the boolean result of a permission request made from the update notice activity and
 * routes it through that activity's presenter.
 */
package app.update.notice.di;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.notice.UpdateNoticePresenter;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class NoticePermissionCallback implements ActivityResultCallback<Boolean> {
    public final UpdateNoticeActivity activity;

    public NoticePermissionCallback(UpdateNoticeActivity updateNoticeActivity) {
        this.activity = updateNoticeActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Boolean granted) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        UpdateNoticePresenter presenter = activity.getPresenter();
        // The result arrives boxed; a null value throws here before booleanValue is read.
        Intrinsics.checkNotNullExpressionValue(granted, "it");
        // Only a grant moves on to startUpdate with the presenter's url. A denial is logged and no
        // view call is made.
        if (granted.booleanValue()) {
            // Because it goes through the view state, startUpdate is queued if no view is attached
            // and runs once one attaches.
            presenter.getViewState().startUpdate(presenter.url);
            presenter.analyticsManager.trackEvent(R.string.event_app_access_media_allow);
        } else {
            presenter.analyticsManager.trackEvent(R.string.event_app_access_media_deny);
        }
    }
}
