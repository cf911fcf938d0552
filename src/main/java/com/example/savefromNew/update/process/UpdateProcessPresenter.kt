package com.example.savefromNew.update.process

import android.os.Bundle
import android.os.Environment
import moxy.MvpPresenter

class UpdateProcessPresenter(extras: Bundle) : MvpPresenter<UpdateProcessView>() {
    private val url = extras.getString("extra_url").orEmpty()

    private var downloadId : Int = 0

    override fun onFirstViewAttach() {
        val dir = Environment.getExternalStorageDirectory().toString() + "/DownloadHelper"
        val name = "downloadHelper.apk"
        val request = c.f.m.e(url, dir, name)
        val task = c.f.m.a(request)
        task.l = DownloadProgressListener(this)
        downloadId = task.d(
            object : c.f.c_2 {
                override fun a() {
                    viewState.showMessage(dir + "/" + name)
                }

                override fun b(error: c.f.a?) {
                    viewState.hideProgress()
                }
            }
        )
    }

    override fun onDestroy() {
        // Cancel the running download, clean up its temp file and drop it from the queue
        val queue = c.f.l.b.a()
        val task = queue.b[downloadId]
        if (task != null) {
            task.r = 5
            val future = task.f
            future?.cancel(true)
            (c.f.h.a.a().b as c.f.h.b).d.execute(c.f.m.d(task))
            val tempPath = h.w.a.m(task.c_4, task.d)
            val id = task.q
            (c.f.h.a.a().b as c.f.h.b).c.execute(c.f.n.a(id, tempPath))
            queue.b.remove(task.q)
        }
    }
}
