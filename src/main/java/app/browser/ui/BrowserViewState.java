/*
 * Records each BrowserView call as a Moxy command and forwards it to every attached view, so a
 * call made while no view is attached can be kept in the command queue and replayed later. Every
 * method follows the same order: build the command, pass it to viewCommands.beforeApply, return if
 * no view is attached, call the method on each view, then call afterApply. All six commands use
 * OneExecutionStateStrategy, so each is delivered a single time. Commands that take an argument
 * keep it in a final field for that delivery.
 */
package app.browser.ui;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BrowserViewState extends MvpViewState<BrowserView> implements BrowserView {
  @Override
  public void setErrorFromServer() {
    SetErrorFromServerCommand command = new SetErrorFromServerCommand();
    // beforeApply runs before the hasNotView check so the command is queued even with no view
    // attached; the early return then leaves it pending until a view attaches.
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.setErrorFromServer();
    }

    // Under the one-execution strategy, afterApply takes the delivered command out of the queue,
    // so a view attaching later does not receive it again.
    viewCommands.afterApply(command);
  }

  @Override
  public void toastError(String message) {
    ToastErrorCommand command = new ToastErrorCommand(message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.toastError(message);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showNotSupportToast() {
    ShowNotSupportToastCommand command = new ShowNotSupportToastCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showNotSupportToast();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void loadDownloadingWebView() {
    LoadDownloadingWebViewCommand command = new LoadDownloadingWebViewCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.loadDownloadingWebView();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showDownloadButtons(List<? extends List<DownloadObject>> groups) {
    ShowDownloadButtonsCommand command = new ShowDownloadButtonsCommand(groups);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showDownloadButtons(groups);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void loadPage(String url) {
    LoadPageCommand command = new LoadPageCommand(url);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.loadPage(url);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replayed through apply when setErrorFromServer was called with no view attached; the string
   * passed to super is the command's tag.
   */
  public class SetErrorFromServerCommand extends ViewCommand<BrowserView> {
    public SetErrorFromServerCommand() {
      super("setErrorFromServer", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.setErrorFromServer();
    }
  }

  public class ToastErrorCommand extends ViewCommand<BrowserView> {
    public final String message;

    public ToastErrorCommand(String message) {
      super("toastError", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.toastError(message);
    }
  }

  public class ShowNotSupportToastCommand extends ViewCommand<BrowserView> {
    public ShowNotSupportToastCommand() {
      super("showNotSupportToast", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.showNotSupportToast();
    }
  }

  public class LoadDownloadingWebViewCommand extends ViewCommand<BrowserView> {
    public LoadDownloadingWebViewCommand() {
      super("loadDownloadingWebView", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.loadDownloadingWebView();
    }
  }

  /**
   * Keeps the list reference passed to showDownloadButtons, not a copy, so a replay shows the list
   * as it is at delivery time.
   */
  public class ShowDownloadButtonsCommand extends ViewCommand<BrowserView> {
    public final List<? extends List<DownloadObject>> groups;

    public ShowDownloadButtonsCommand(List<? extends List<DownloadObject>> groups) {
      super("showDownloadButtons", OneExecutionStateStrategy.class);
      this.groups = groups;
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.showDownloadButtons(groups);
    }
  }

  public class LoadPageCommand extends ViewCommand<BrowserView> {
    public final String url;

    public LoadPageCommand(String url) {
      super("loadPage", OneExecutionStateStrategy.class);
      this.url = url;
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.loadPage(url);
    }
  }
}
