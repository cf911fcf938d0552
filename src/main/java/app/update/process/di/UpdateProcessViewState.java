/*
 * Moxy view state for the update process view. installApp, updateProgress and exit each build a
 * command, record it with viewCommands.beforeApply, forward the call to every attached view, and
 * call afterApply. installApp and exit are one-execution, so each replays at most once to a view
 * attached later. updateProgress keeps only the latest value queued.
 */
package app.update.process.di;

public class UpdateProcessViewState extends moxy.viewstate.MvpViewState<app.update.process.di.UpdateProcessView> implements app.update.process.di.UpdateProcessView {


    /**
     * Tagged "exit" and one-execution, so exit() replays at most once.
     */
    public class ExitCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public ExitCommand() {
            super("exit", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.update.process.di.UpdateProcessView view) {
            view.exit();
        }
    }

    /**
     * Carries the path from the call. It replays installApp(path) once and then leaves the queue.
     */
    public class InstallAppCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public final String path;

        public InstallAppCommand(String path) {
            super("installApp", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(UpdateProcessView view) {
            view.installApp(path);
        }

    }

    /**
     * AddToEndSingleStrategy removes any earlier command of this kind before queueing, so a view
     * that attaches after 10, 40 and 70 receives only 70. Unlike the one-execution commands, it
     * stays after applying, so each newly attached view gets the latest progress.
     */
    public class UpdateProgressCommand extends moxy.viewstate.ViewCommand<app.update.process.di.UpdateProcessView> {
        public final int progress;

        public UpdateProgressCommand(int progress) {
            super("updateProgress", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(UpdateProcessView view) {
            view.updateProgress(progress);
        }
    }

    @Override
    public void installApp(String path) {
        app.update.process.di.UpdateProcessViewState.InstallAppCommand installAppCommand;
        installAppCommand = new app.update.process.di.UpdateProcessViewState.InstallAppCommand(path);
        viewCommands.beforeApply(installAppCommand);
        // With no view attached the call ends here, and the command waits in viewCommands for the
        // next attach.
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            view.installApp(path);
        }
        viewCommands.afterApply(installAppCommand);
    }

    @Override
    public void updateProgress(int progress) {
        app.update.process.di.UpdateProcessViewState.UpdateProgressCommand updateProgressCommand;
        updateProgressCommand = new app.update.process.di.UpdateProcessViewState.UpdateProgressCommand(progress);
        // A new command is made per progress event, yet the queue holds at most one of them
        // however many events come before a view attaches.
        viewCommands.beforeApply(updateProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            view.updateProgress(progress);
        }
        viewCommands.afterApply(updateProgressCommand);
    }

    @Override
    public void exit() {
        app.update.process.di.UpdateProcessViewState.ExitCommand exitCommand;
        exitCommand = new app.update.process.di.UpdateProcessViewState.ExitCommand();
        viewCommands.beforeApply(exitCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateProcessView view : views) {
            view.exit();
        }
        viewCommands.afterApply(exitCommand);
    }
}
