/*
 * Runs a YouTube extraction as a channel producer: the ExtractorTask sends one result and closes
 * the channel, and awaitClose cancels the task if the collector stops first.
 */
package app.browser.ui

import android.util.SparseArray
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YtFile
import com.example.savefromNew.browser.browser.BrowserPresenter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Pair<VideoMeta?, SparseArray<YtFile>?>>.youTubeInfoCoroutine(presenter: BrowserPresenter, url: String){
    val task = ExtractorTask(this, presenter.context)
    task.useDefaultPattern = false
    task.execute(url)
    val cancel :Function0<Unit>  = CancelAction(task)
    awaitClose(cancel)
}
