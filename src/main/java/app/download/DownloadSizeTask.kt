/*
 * Probes a download URL off the main thread for its content type and length, then on the main
 * thread passes the object to the listener only if it passes a size filter.
 */
package app.download

import android.os.AsyncTask
import com.example.savefromNew.common.db.downloads.DownloadObject
import java.net.HttpURLConnection
import java.net.URL

class DownloadSizeTask(
    private val downloadObject: DownloadObject,
    private val listener: (DownloadObject) -> Unit
) : AsyncTask<Void, Void, Void>() {

    private var contentType: String? = null
    private var downloadSize: Long = 0L

    override fun doInBackground(vararg params: Void?): Void? {
        // Any failure leaves the type null and the size 0, which pass the filter, so the listener
        // still fires.
        try {
            val httpConnection2 = URL(downloadObject.url).openConnection() as HttpURLConnection
            contentType = httpConnection2.contentType
            downloadSize = httpConnection2.contentLength.toLong()
            httpConnection2.disconnect()
        } catch (e: Exception) {
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        // For example, audio/mpeg at 500000 bytes is dropped, while video/mp4 at the same size
        // passes.
        super.onPostExecute(result)
        // Skips short mpeg audio clips and responses of unknown length
        if ((!(contentType == "audio/mpeg" && downloadSize < 600_000)) && downloadSize != -1L) {
            listener.invoke(downloadObject)
        }
    }
}
