package app.update.notice.di;

import android.view.View;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.notice.UpdateNoticePresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Update button on the outdated-app notice. It logs the update event first, then checks the
 * permission through the presenter's view state.
 */
public final class NoticeClickListener implements View.OnClickListener {
    public final UpdateNoticeActivity activity;

    public NoticeClickListener(UpdateNoticeActivity updateNoticeActivity) {
        this.activity = updateNoticeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        UpdateNoticePresenter presenter = activity.getPresenter();
        presenter.analyticsManager.trackEvent(R.string.event_app_outdated_update);
        presenter.getViewState().checkPermission();
    }
}
