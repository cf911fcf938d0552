/*
 * Moxy view state for the update notice router. Each router method wraps its call in a command,
 * hands it to viewCommands.beforeApply, forwards the call to every attached view, and finishes
 * with afterApply. All three commands use OneExecutionStateStrategy. A call made while no view is
 * attached therefore waits in the queue, replays once when a view attaches, and is then dropped.
 */
package app.update.notice.di;

public class UpdateNoticeViewState extends moxy.viewstate.MvpViewState<app.update.notice.di.UpdateNoticeRouter> implements app.update.notice.di.UpdateNoticeRouter {

    /**
     * Tagged "checkPermission"; replay calls checkPermission().
     */
    public class CheckPermissionCommand extends moxy.viewstate.ViewCommand<app.update.notice.di.UpdateNoticeRouter> {
        public CheckPermissionCommand() {
            super("checkPermission", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateNoticeRouter view) {
            view.checkPermission();
        }
    }

    /**
     * Tagged "requestPermission"; replay calls requestPermission().
     */
    public class RequestPermissionCommand extends moxy.viewstate.ViewCommand<app.update.notice.di.UpdateNoticeRouter> {
        public RequestPermissionCommand() {
            super("requestPermission", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateNoticeRouter view) {
            view.requestPermission();
        }
    }

    /**
     * Tagged "startUpdate"; it keeps the url from the call, so a replay to a later view passes the
     * same address.
     */
    public class StartUpdateCommand extends moxy.viewstate.ViewCommand<app.update.notice.di.UpdateNoticeRouter> {
        public final String url;

        public StartUpdateCommand(String url) {
            super("startUpdate", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(UpdateNoticeRouter view) {
            view.startUpdate(url);
        }
    }

    @Override
    public void requestPermission() {
        RequestPermissionCommand requestPermissionCommand;
        requestPermissionCommand = new app.update.notice.di.UpdateNoticeViewState.RequestPermissionCommand();
        viewCommands.beforeApply(requestPermissionCommand);
        // Returning before afterApply leaves the command queued; when a view is attached,
        // afterApply removes it after the direct calls.
        if (hasNotView()) {
            return;
        }
        // Every attached view receives the call directly; the command object serves only the
        // queue.
        for (UpdateNoticeRouter view : views) {
            view.requestPermission();
        }
        viewCommands.afterApply(requestPermissionCommand);
    }

    @Override
    public void startUpdate(String url) {
        app.update.notice.di.UpdateNoticeViewState.StartUpdateCommand startUpdateCommand;
        startUpdateCommand = new app.update.notice.di.UpdateNoticeViewState.StartUpdateCommand(url);
        // Follows the same sequence as requestPermission, with the url carried both in the command
        // and in the direct calls.
        viewCommands.beforeApply(startUpdateCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateNoticeRouter view : views) {
            view.startUpdate(url);
        }
        viewCommands.afterApply(startUpdateCommand);
    }

    @Override
    public void checkPermission() {
        CheckPermissionCommand checkPermissionCommand;
        checkPermissionCommand = new app.update.notice.di.UpdateNoticeViewState.CheckPermissionCommand();
        viewCommands.beforeApply(checkPermissionCommand);
        if (hasNotView()) {
            return;
        }
        for (UpdateNoticeRouter view : views) {
            view.checkPermission();
        }
        viewCommands.afterApply(checkPermissionCommand);
    }
}
