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
class ExtractorTask (val producer: ProducerScope<Pair<VideoMeta?, SparseArray<YtFile>?>>, context: Context) :
    YouTubeExtractor(context) {
    /**
     * Sends what the extractor found, null on failure (the collector then falls back), and closes
     * the channel.
     */
    override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?, videoMeta: VideoMeta?) {
        producer.trySend(videoMeta to ytFiles)
        producer.close()
    }
}
