/*
 * Service that runs a new ConverterTask on its own thread at each start command and refuses
 * binding.
 */
package com.example.savefromNew.common.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.download.ConverterTask

class ConverterService : Service() {

    companion object {
        const val INITIAL_STATE = 0
    }

    fun startWorker() {
        // запуск конвертера в отдельном потоке
        val converter: ConverterTask = ConverterTask(this)
        Thread(converter).start()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        startWorker()
        // Not sticky: if the process is killed, the system won't recreate the service to rerun the
        // task.
        return START_NOT_STICKY
    }
}
