package app.update.process.di;

/**
 * Moxy view state for UpdateProcessView. Calls are queued and forwarded to attached views. With
 * none attached, they wait and replay on the next attach.
 */
public class UpdateProcessViewState extends moxy.viewstate.MvpViewState<app.update.process.di.UpdateProcessView> implements app.update.process.di.UpdateProcessView {


    /**
     * Tagged "exit" and one-execution, so hideProgress() replays at most once.
     */
    public class ExitCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public ExitCommand() {
            super("exit", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.process.di.UpdateProcessView view) {
            view.hideProgress();
        }
    }

    /**
     * Carries the path from the call. It replays showMessage(path) once and then leaves the queue.
     */
    public class InstallAppCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public final String path;

        public InstallAppCommand(String path2) {
            super("installApp", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            path = path2;
        }

        @Override
        public void apply(UpdateProcessView view) {
            view.showMessage(path);
        }

    }

    /**
     * AddToEndSingleStrategy keeps only the latest "updateProgress" command. A view that attaches
     * later gets the last percentage, not every step.
     */
    public class UpdateProgressCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public final int progress;

        public UpdateProgressCommand(int progress2) {
            super("updateProgress", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            progress = progress2;
        }

        @Override
        public void apply(UpdateProcessView view) {
            view.updateProgress(progress);
        }
    }

    @Override
    public void showMessage(String path) {
        app.update.process.di.UpdateProcessViewState.InstallAppCommand installAppCommand;
        installAppCommand = new app.update.process.di.UpdateProcessViewState.InstallAppCommand(path);
        viewCommands.beforeApply(installAppCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            (view).showMessage(path);
        }
        viewCommands.afterApply(installAppCommand);
    }

    @Override
    public void updateProgress(int progress) {
        app.update.process.di.UpdateProcessViewState.UpdateProgressCommand updateProgressCommand;
        updateProgressCommand = new app.update.process.di.UpdateProcessViewState.UpdateProgressCommand(progress);
        viewCommands.beforeApply(updateProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            (view).updateProgress(progress);
        }
        viewCommands.afterApply(updateProgressCommand);
    }

    @Override
    public void hideProgress() {
        app.update.process.di.UpdateProcessViewState.ExitCommand exitCommand;
        exitCommand = new app.update.process.di.UpdateProcessViewState.ExitCommand();
        viewCommands.beforeApply(exitCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            (view).hideProgress();
        }
        viewCommands.afterApply(exitCommand);
    }
}
