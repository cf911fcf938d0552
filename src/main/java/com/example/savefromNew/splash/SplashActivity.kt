/*
 * Splash screen view whose two callbacks come from the presenter. startMain opens either
 * onboarding or the main screen, based on a flag held by the App instance, and exit closes the
 * splash. Koin supplies the presenter, and Moxy keeps it across configuration changes.
 */
package com.example.savefromNew.splash

import android.content.Intent
import app.update.notice.view.SplashView
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.onboarding.OnboardingActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class SplashActivity : MvpAppCompatActivity(R.layout.activity_splash), SplashView {

    private val presenter by moxyPresenter { get<SplashPresenter>() }

    override fun startMain() {
        // The app's first launch shows the onboarding, which then opens the main screen.
        val first = (application as App).firstTimeInStorage
        startActivity(Intent(this, if (first) OnboardingActivity::class.java else MainActivity::class.java))
    }

    override fun exit() {
        finish()
    }
}
