package app.update.notice.di;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.notice.UpdateNoticePresenter;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the media-permission result and records it as an allow or deny analytics event.
 */
public final class NoticePermissionCallback implements ActivityResultCallback<Boolean> {
    public final UpdateNoticeActivity activity;

    public NoticePermissionCallback(UpdateNoticeActivity updateNoticeActivity) {
        this.activity = updateNoticeActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Boolean result) {
        UpdateNoticeActivity updateNoticeActivity = this.activity;
        // The cast throws ClassCastException if the result is not a Boolean.
        Boolean granted = (Boolean) result;
        Intrinsics.checkNotNullParameter(updateNoticeActivity, "this$0");
        UpdateNoticePresenter presenter = updateNoticeActivity.getPresenter();
        Intrinsics.checkNotNullExpressionValue(granted, "it");
        // Only a grant moves on to showVersion with the presenter's url. A denial is logged and no
        // view call is made.
        if (granted.booleanValue()) {
            presenter.getViewState().showVersion(presenter.url);
            presenter.analyticsManager.trackEvent(R.string.event_app_access_media_allow);
        } else {
            presenter.analyticsManager.trackEvent(R.string.event_app_access_media_deny);
        }
    }
}
