package com.example.savefromNew.splash

import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import moxy.MvpPresenter

class SplashPresenter : MvpPresenter<UpdateNoticeView>() {

    override fun onFirstViewAttach() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Handler().postDelayed(SplashDelay(this), 1000)
    }
}
