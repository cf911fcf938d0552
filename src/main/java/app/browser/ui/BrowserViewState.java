package app.browser.ui;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state. Each call records a command before it reaches the attached views, so a view
 * attached later can replay it under the command's strategy.
 */
public class BrowserViewState extends MvpViewState<BrowserView> implements BrowserView {
  @Override
  public void hideLoading() {
    SetErrorFromServerCommand command = new SetErrorFromServerCommand();
    // Recorded before the attached-view check, so the command survives when no view is attached
    // yet.
    viewCommands.beforeApply(command);

    // With no view attached, delivery waits until a view attaches and the command is replayed.
    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.hideLoading();
    }

    // afterApply lets OneExecutionStateStrategy drop the command once it has run.
    viewCommands.afterApply(command);
  }

  @Override
  public void showUrl(String message) {
    ShowErrorToastCommand command = new ShowErrorToastCommand(message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showUrl(message);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    ShowNotSupportToastCommand command = new ShowNotSupportToastCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    LoadDownloadingWebViewCommand command = new LoadDownloadingWebViewCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showDownloads(List<? extends List<DownloadObject>> groups) {
    ShowDownloadButtonsCommand command = new ShowDownloadButtonsCommand(groups);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showDownloads(groups);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showMessage(String message) {
    LoadPageCommand command = new LoadPageCommand(message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (BrowserView v : views) {
      v.showMessage(message);
    }

    viewCommands.afterApply(command);
  }

  /**
   * The command tags differ from the method names, but apply() calls the method shown. The tags
   * only label the commands in the queue.
   */
  public class SetErrorFromServerCommand extends ViewCommand<BrowserView> {
    public SetErrorFromServerCommand() {
      super("setErrorFromServer", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.hideLoading();
    }
  }

  public class ShowErrorToastCommand extends ViewCommand<BrowserView> {
    public final String message;

    public ShowErrorToastCommand(String message) {
      super("toastError", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.showUrl(message);
    }
  }

  public class ShowNotSupportToastCommand extends ViewCommand<BrowserView> {
    public ShowNotSupportToastCommand() {
      super("showNotSupportToast", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.showProgress();
    }
  }

  public class LoadDownloadingWebViewCommand extends ViewCommand<BrowserView> {
    public LoadDownloadingWebViewCommand() {
      super("loadDownloadingWebView", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Keeps the group list so a view attached later gets the same buttons.
   */
  public class ShowDownloadButtonsCommand extends ViewCommand<BrowserView> {
    public final List<? extends List<DownloadObject>> groups;

    public ShowDownloadButtonsCommand(List<? extends List<DownloadObject>> groups) {
      super("showDownloadButtons", OneExecutionStateStrategy.class);
      this.groups = groups;
    }

    @Override
    public void apply(BrowserView mvpView) {
      mvpView.showDownloads(groups);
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
      mvpView.showMessage(url);
    }
  }
}
