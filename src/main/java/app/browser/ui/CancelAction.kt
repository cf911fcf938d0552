/*
 * Cancels the extractor task with false, so a running thread isn't interrupted.
 */
package app.browser.ui

class CancelAction(val extractorTask: ExtractorTask) : Function0<Unit> {
    override fun invoke() {
        extractorTask.cancel(false)
    }
}
