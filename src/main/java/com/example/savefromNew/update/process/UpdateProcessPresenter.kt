package com.example.savefromNew.update.process

import android.os.Bundle
import app.update.process.di.DownloadProgressListener
import app.update.process.di.UpdateProcessView
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import java.io.File
import moxy.MvpPresenter

class UpdateProcessPresenter(extras: Bundle, private val cacheDir: File) : MvpPresenter<UpdateProcessView>() {
    private val url = extras.getString("extra_url").orEmpty()

    /**
     * Stays 0 until the task starts. onDestroy cancels the download by this id.
     */
    private var downloadId : Int = 0

    override fun onFirstViewAttach() {
        // The app's own cache folder: no other app can replace the package before it is installed
        val dir = cacheDir.path
        val name = "downloadHelper.apk"
        val request = PRDownloader.download(url, dir, name)
        val task = request.build()
        task.setOnProgressListener(DownloadProgressListener(this))
        downloadId = task.start(
            object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Built from the same dir and name as the request, so this is the path of the
                    // finished file.
                    viewState.installApp(dir + "/" + name)
                }

                override fun onError(error: com.downloader.Error?) {
                    // Any download failure closes the screen without retrying.
                    viewState.exit()
                }
            }
        )
    }

    override fun onDestroy() {
        // Cancel the running download, clean up its temp file and drop it from the queue
        PRDownloader.cancel(downloadId)
    }
}
