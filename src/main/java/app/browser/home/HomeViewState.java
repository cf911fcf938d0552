/*
 * Queues and forwards the home screen's view commands through Moxy. Each HomeView method wraps its
 * call in a ViewCommand and hands it to the command queue with beforeApply. If any view is
 * attached, it then calls every attached view directly and lets afterApply settle the command. The
 * strategy given to each command's constructor decides what the queue keeps.
 * AddToEndSingleStrategy keeps only the newest command with that tag and replays it to views that
 * attach later. OneExecutionStateStrategy drops the command once it has run on a view.
 */
package app.browser.home;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HomeViewState extends MvpViewState<HomeView> implements HomeView {
    /**
     * Uses AddToEndSingleStrategy, so repeated calls leave a single queued entry and a view that
     * reattaches gets the button hidden again.
     */
    public class HideTutorialButtonCommand extends ViewCommand<HomeView> {
        public HideTutorialButtonCommand() {
            super("hideTutorialButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.hideTutorialButton();
        }
    }

    @Override
    public void hideTutorialButton() {
        ViewCommand command = new HideTutorialButtonCommand();
        // The command is queued before the attached check, so a call made while no view is
        // attached is still kept and applied when a view attaches.
        this.viewCommands.beforeApply(command);
        // hasNotView() is true when no view is attached. In that case no view is called and
        // afterApply is skipped, which leaves the command waiting in the queue.
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().hideTutorialButton();
            }
            // afterApply runs only after every attached view has handled the call. For one-shot
            // strategies, this is where the command leaves the queue.
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Keeps the ad so a replay hands the same NativeAd instance to a reattached view. A newer ad
     * replaces the queued one because the tag matches.
     */
    public class ShowNativeAdCommand extends ViewCommand<HomeView> {
        public final NativeAd ad;

        public ShowNativeAdCommand(NativeAd ad) {
            super("showNativeAd", AddToEndSingleStrategy.class);
            this.ad = ad;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showNativeAd(this.ad);
        }
    }

    @Override
    public void showNativeAd(NativeAd ad) {
        ViewCommand command = new ShowNativeAdCommand(ad);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().showNativeAd(ad);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * One-shot: the tutorial opens once per call, and a view that attaches after the command has
     * run does not open it again.
     */
    public class ShowTutorialCommand extends ViewCommand<HomeView> {
        public ShowTutorialCommand() {
            super("showTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showTutorial();
        }
    }

    @Override
    public void showTutorial() {
        ViewCommand command = new ShowTutorialCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().showTutorial();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Kept for replay, so a reattached view hides the bookmarks again without another call.
     */
    public class HideBookmarksCommand extends ViewCommand<HomeView> {
        public HideBookmarksCommand() {
            super("hideBookmarks", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.hideBookmarks();
        }
    }

    @Override
    public void hideBookmarks() {
        ViewCommand command = new HideBookmarksCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().hideBookmarks();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so a dialog that has already been shown is not reopened when
     * a view reattaches.
     */
    public class ShowSettingsDialogCommand extends ViewCommand<HomeView> {
        public ShowSettingsDialogCommand() {
            super("showSettingsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showSettingsDialog();
        }
    }

    @Override
    public void showSettingsDialog() {
        ViewCommand command = new ShowSettingsDialogCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().showSettingsDialog();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * One-shot, so the field is not cleared a second time over text typed after a view reattaches.
     */
    public class ClearEditTextCommand extends ViewCommand<HomeView> {
        public ClearEditTextCommand() {
            super("clearEditText", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.clearEditText();
        }
    }

    @Override
    public void clearEditText() {
        ViewCommand command = new ClearEditTextCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().clearEditText();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Runs once; a recreated view gets its open page back from the child fragment manager.
     */
    public class OpenBrowserCommand extends ViewCommand<HomeView> {
        public final String url;

        public OpenBrowserCommand(String url) {
            super("openBrowser", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.openBrowser(this.url);
        }
    }

    /**
     * If no view is attached, the command waits in the queue and the url is opened once on the
     * next attach.
     */
    @Override
    public void openBrowser(String url) {
        ViewCommand command = new OpenBrowserCommand(url);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().openBrowser(url);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * One-shot, so a reattached view is not told to hide the keyboard again.
     */
    public class HideKeyboardCommand extends ViewCommand<HomeView> {
        public HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    @Override
    public void hideKeyboard() {
        ViewCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<HomeView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().hideKeyboard();
            }
            this.viewCommands.afterApply(command);
        }
    }
}
