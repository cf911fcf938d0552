/*
 * Moxy view state for the splash view, with two one-execution commands, startMain and exit. Each
 * call records its command, forwards the call to every attached view, then lets the strategy
 * remove the command. With no view attached, the command stays queued and replays once on attach,
 * in call order.
 */
package app.update.notice.view;

public class SplashViewState extends moxy.viewstate.MvpViewState<app.update.notice.view.SplashView> implements app.update.notice.view.SplashView {

    /**
     * Tagged "exit"; replay calls exit().
     */
    public class ExitCommand extends moxy.viewstate.ViewCommand<app.update.notice.view.SplashView> {
        public ExitCommand() {
            super("exit", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.notice.view.SplashView mvpView) {
            mvpView.exit();
        }
    }

    /**
     * Tagged "startMain"; replay calls startMain().
     */
    public class StartMainCommand extends moxy.viewstate.ViewCommand<app.update.notice.view.SplashView> {
        public StartMainCommand() {
            super("startMain", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.notice.view.SplashView mvpView) {
            mvpView.startMain();
        }
    }

    @Override
    public void startMain() {
        app.update.notice.view.SplashViewState.StartMainCommand startMainCommand;
        startMainCommand = new app.update.notice.view.SplashViewState.StartMainCommand();
        viewCommands.beforeApply(startMainCommand);
        // The early return skips afterApply, which keeps the command for the next view to attach.
        if (hasNotView()) {
            return;
        }
        for (SplashView view : views) {
            view.startMain();
        }
        viewCommands.afterApply(startMainCommand);
    }

    @Override
    public void exit() {
        app.update.notice.view.SplashViewState.ExitCommand exitCommand;
        exitCommand = new app.update.notice.view.SplashViewState.ExitCommand();
        // When startMain and exit are called in turn, exit is recorded after startMain, so a late
        // view starts the main screen before exiting.
        viewCommands.beforeApply(exitCommand);
        if (hasNotView()) {
            return;
        }
        for (SplashView view : views) {
            view.exit();
        }
        viewCommands.afterApply(exitCommand);
    }
}
