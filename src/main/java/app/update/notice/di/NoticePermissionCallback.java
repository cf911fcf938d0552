package app.update.notice.di;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.notice.UpdateNoticePresenter;

import n.o.c.Intrinsics;
import n.s.f;

/**
 * Receives the media-permission result and records it as an allow or deny analytics event.
 */
public final class NoticePermissionCallback implements h.a.e.a {
    public final UpdateNoticeActivity activity;

    public NoticePermissionCallback(UpdateNoticeActivity updateNoticeActivity) {
        this.activity = updateNoticeActivity;
    }

    @Override // h.a.e.a
    public final void a(Object result) {
        UpdateNoticeActivity updateNoticeActivity = this.activity;
        // The cast throws ClassCastException if the result is not a Boolean.
        Boolean granted = (Boolean) result;
        f<Object>[] properties = UpdateNoticeActivity.delegates;
        Intrinsics.e(updateNoticeActivity, "this$0");
        UpdateNoticePresenter presenter = updateNoticeActivity.getPresenter();
        Intrinsics.d(granted, "it");
        // Only a grant moves on to showVersion with the presenter's url. A denial is logged and no
        // view call is made.
        if (granted.booleanValue()) {
            presenter.getViewState().showVersion(presenter.url);
            AnalyticsManager.logEvent(presenter.analyticsManager, R.string.event_app_access_media_allow, null, 2);
        } else {
            AnalyticsManager.logEvent(presenter.analyticsManager, R.string.event_app_access_media_deny, null, 2);
        }
    }
}
