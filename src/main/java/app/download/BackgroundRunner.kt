/*
 * Starts a MediaConversionTask for the file on a new plain thread, handing it the context and
 * listener.
 */
package app.download

import android.content.Context

import java.io.File

object BackgroundRunner {
    @JvmStatic
    fun runInBackground(context: Context, file: File, listener: FileOperationListener) {
        val task = MediaConversionTask(file, context, listener)
        val thread = Thread(task)
        thread.start()
    }

    interface FileOperationListener {

    }
}
