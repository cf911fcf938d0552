/*
 * Shows a notice that the app is out of date and, when the user taps the update button, either
 * opens the download screen or asks for storage write permission first. The button's click
 * listener and the permission result callback are both given this activity. checkPermission reads
 * the presenter's url and routes through the presenter's viewState, which leads back to
 * startUpdate or requestPermission here. Koin builds the presenter with a provider that wraps this
 * activity.
 */
package com.example.savefromNew.update.notice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.update.notice.di.NoticeClickListener
import app.update.notice.di.NoticePermissionCallback
import app.update.notice.di.UpdateNoticeActivityProvider
import app.update.notice.di.UpdateNoticeRouter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.databinding.ActivityUpdateNoticeBinding
import com.example.savefromNew.update.process.UpdateProcessActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoin

open class UpdateNoticeActivity : MvpAppCompatActivity(R.layout.activity_update_notice), UpdateNoticeRouter {
    private val binding by viewBinding(ActivityUpdateNoticeBinding::bind)

    val presenter by moxyPresenter {
        getKoin().get<UpdateNoticePresenter>(parameters = UpdateNoticeActivityProvider(this@UpdateNoticeActivity))
    }

    /**
     * Result launchers must be registered before the activity starts, so this is done in a
     * property initializer, which runs during construction.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        NoticePermissionCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnUpdate.setOnClickListener(NoticeClickListener(this))
    }

    override fun startUpdate(url: String) {
        // UpdateProcessPresenter reads its download url from this same "extra_url" key.
        startActivity(Intent(this, UpdateProcessActivity::class.java).putExtra("extra_url", url))
    }

    override fun requestPermission() {
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun checkPermission() {
        val permissionGranted =
            ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        // Start the update right away if storage access is granted, otherwise ask for it first
        if (permissionGranted) {
            // If the launching intent had no extra_url, the url passed here is an empty string,
            // because the presenter falls back to that instead of null.
            presenter.viewState.startUpdate(presenter.url)
        } else {
            presenter.viewState.requestPermission()
        }
    }
}
