/*
 * Runnable that sends startMain and then exit to the splash presenter's view state. Keeping that
 * order means the main screen is requested before the splash view is told to exit.
 */
package app.update.notice.view;

import com.example.savefromNew.splash.SplashPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class SplashDelayTask implements Runnable {
    public final SplashPresenter presenter;

    public SplashDelayTask(SplashPresenter splashPresenter) {
        this.presenter = splashPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.getViewState().startMain();
        presenter.getViewState().exit();
    }
}
