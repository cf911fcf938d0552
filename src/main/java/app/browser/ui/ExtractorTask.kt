package app.browser.ui

import android.content.Context
import android.util.SparseArray
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile
import kotlinx.coroutines.channels.ProducerScope

/**
 * Keeps the producer scope so extraction results can be sent into the channel that started it.
 */
class ExtractorTask (val flowValue: ProducerScope<Pair<VideoMeta, SparseArray<YtFile>>>, context: Context) :
    YouTubeExtractor(context) {
}
