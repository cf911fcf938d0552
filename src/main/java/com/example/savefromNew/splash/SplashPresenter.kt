/*
 * On its first view attach, it forces light mode and then posts SplashDelayTask to run after 1000
 * ms on the current thread's Looper.
 */
package com.example.savefromNew.splash

import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import app.update.notice.view.SplashDelayTask
import app.update.notice.view.SplashView
import moxy.MvpPresenter

class SplashPresenter : MvpPresenter<SplashView>() {

    override fun onFirstViewAttach() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Handler().postDelayed(SplashDelayTask(this), 1000)
    }
}
