package app.update.notice.di;

import android.view.View;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.notice.UpdateNoticePresenter;

import n.o.c.Intrinsics;
import n.s.f;

/**
 * Update button on the outdated-app notice. It logs the update event first, then finishes through
 * the presenter's view state.
 */
public final class NoticeClickListener implements View.OnClickListener {
    public final UpdateNoticeActivity activity;

    public NoticeClickListener(UpdateNoticeActivity updateNoticeActivity) {
        this.activity = updateNoticeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpdateNoticeActivity updateNoticeActivity = this.activity;
        f<Object>[] properties = UpdateNoticeActivity.delegates;
        Intrinsics.e(updateNoticeActivity, "this$0");
        UpdateNoticePresenter presenter = updateNoticeActivity.getPresenter();
        AnalyticsManager.logEvent(presenter.analyticsManager, R.string.event_app_outdated_update, null, 2);
        presenter.getViewState().finish();
    }
}
