package com.example.savefromNew.splash

import android.content.Intent
import app.update.notice.view.UpdateNoticeView
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class SplashActivity : MvpAppCompatActivity(R.layout.activity_splash), UpdateNoticeView {

    private val presenter by moxyPresenter { get<SplashPresenter>() }

    override fun openStore() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun dismiss() {
        finish()
    }
}
