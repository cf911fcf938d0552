/*
 * Queues and forwards the tutorial screen's view commands through Moxy. Each TutorialView method
 * builds a tagged ViewCommand and queues it with beforeApply. When at least one view is attached,
 * it calls every attached view and then afterApply. The tooltip, download-button and url commands
 * use AddToEndSingleStrategy: the newest one per tag stays queued and is replayed to views that
 * attach later. The badge and exit commands use OneExecutionStateStrategy and leave the queue once
 * they have run on a view.
 */
package app.browser.tutorial;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TutorialViewState extends MvpViewState<TutorialView> implements TutorialView {
    /**
     * Replayed on reattach: the newest showSecondTooltip stays queued, so a recreated view shows
     * the tooltip again.
     */
    public class ShowSecondTooltipCommand extends ViewCommand<TutorialView> {
        public ShowSecondTooltipCommand() {
            super("showSecondTooltip", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.showSecondTooltip();
        }
    }

    @Override
    public void showSecondTooltip() {
        ViewCommand command = new ShowSecondTooltipCommand();
        this.viewCommands.beforeApply(command);
        // With no view attached, the command only waits in the queue. Views are called and
        // afterApply runs only when at least one view is attached.
        if (!hasNotView()) {
            Iterator<TutorialView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().showSecondTooltip();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Runs once and is not replayed.
     */
    public class ShowBadgeCommand extends ViewCommand<TutorialView> {
        public ShowBadgeCommand() {
            super("showBadge", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.showBadge();
        }
    }

    @Override
    public void showBadge() {
        ViewCommand command = new ShowBadgeCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<TutorialView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().showBadge();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Only the latest visibility is kept. For example, calling with false and then true leaves one
     * queued command with true, which is what a reattached view receives.
     */
    public class SetDownloadButtonsVisibleCommand extends ViewCommand<TutorialView> {
        public final boolean visible;

        public SetDownloadButtonsVisibleCommand(boolean visible) {
            super("setDownloadButtonsVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.setDownloadButtonsVisible(this.visible);
        }
    }

    @Override
    public void setDownloadButtonsVisible(boolean visible) {
        ViewCommand command = new SetDownloadButtonsVisibleCommand(visible);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<TutorialView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().setDownloadButtonsVisible(visible);
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * One-shot, so a view recreated after exit is not told to exit again. If no view is attached,
     * the command runs once on the next attach.
     */
    public class ExitCommand extends ViewCommand<TutorialView> {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.exit();
        }
    }

    @Override
    public void exit() {
        ViewCommand command = new ExitCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<TutorialView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().exit();
            }
            this.viewCommands.afterApply(command);
        }
    }

    /**
     * A new setUrl replaces the queued one under the same tag, so only the last url is replayed.
     */
    public class SetUrlCommand extends ViewCommand<TutorialView> {
        public final String url;

        public SetUrlCommand(String url) {
            super("setUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.setUrl(this.url);
        }
    }

    @Override
    public void setUrl(String url) {
        ViewCommand command = new SetUrlCommand(url);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator<TutorialView> iterator = this.views.iterator();
            while (iterator.hasNext()) {
                iterator.next().setUrl(url);
            }
            this.viewCommands.afterApply(command);
        }
    }
}
