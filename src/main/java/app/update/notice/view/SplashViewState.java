package app.update.notice.view;

/**
 * Moxy view state. Each call is queued and then sent to every attached view. With no view
 * attached, the command stays queued and is replayed on the next attach. One-execution commands
 * are dropped after they run.
 */
public class SplashViewState extends moxy.viewstate.MvpViewState<app.update.notice.view.UpdateNoticeView> implements app.update.notice.view.UpdateNoticeView {

    /**
     * Tagged "exit"; replay calls dismiss().
     */
    public class ExitCommand extends moxy.viewstate.ViewCommand<app.update.notice.view.UpdateNoticeView> {
        public ExitCommand() {
            super("exit", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.notice.view.UpdateNoticeView mvpView) {
            mvpView.dismiss();
        }
    }

    /**
     * Tagged "startMain"; replay calls openStore().
     */
    public class StartMainCommand extends moxy.viewstate.ViewCommand<app.update.notice.view.UpdateNoticeView> {
        public StartMainCommand() {
            super("startMain", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.notice.view.UpdateNoticeView mvpView) {
            mvpView.openStore();
        }
    }

    @Override
    public void openStore() {
        app.update.notice.view.SplashViewState.StartMainCommand startMainCommand;
        startMainCommand = new app.update.notice.view.SplashViewState.StartMainCommand();
        viewCommands.beforeApply(startMainCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateNoticeView view : views) {
            (view).openStore();
        }
        viewCommands.afterApply(startMainCommand);
    }

    @Override
    public void dismiss() {
        app.update.notice.view.SplashViewState.ExitCommand exitCommand;
        exitCommand = new app.update.notice.view.SplashViewState.ExitCommand();
        viewCommands.beforeApply(exitCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateNoticeView view : views) {
            (view).dismiss();
        }
        viewCommands.afterApply(exitCommand);
    }
}
