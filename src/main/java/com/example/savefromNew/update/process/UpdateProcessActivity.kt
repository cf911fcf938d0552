/*
 * Shows the update's download progress and, when told to, opens the system package installer for
 * the downloaded file or closes itself. The presenter drives updateProgress, installApp and exit
 * through its view state.
 */
package com.example.savefromNew.update.process

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.update.process.di.UpdateProcessActivityProvider
import app.update.process.di.UpdateProcessView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.databinding.ActivityUpdateProcessBinding
import java.io.File
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoin

class UpdateProcessActivity : MvpAppCompatActivity(R.layout.activity_update_process), UpdateProcessView {
    private val binding by viewBinding(ActivityUpdateProcessBinding::bind)

    private val presenter by moxyPresenter {
        getKoin().get<UpdateProcessPresenter>(parameters = UpdateProcessActivityProvider(this@UpdateProcessActivity))
    }

    override fun updateProgress(progress: Int) {
        binding.pbDownloading.progress = progress
        // The progress number is put into the string resource, so a progress of 42 shows that text
        // with 42 filled in.
        binding.tvDownloadTitle.text = getString(R.string.downloading_without_scopes, progress)
    }

    override fun exit() {
        finish()
    }

    override fun installApp(apkPath: String) {
        val file = File(apkPath)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                this,
                "com.example.savefromNew.provider",
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        val install = Intent(Intent.ACTION_VIEW, uri)
        install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
        install.setDataAndType(uri, "application/vnd.android.package-archive")
        // Assigning flags replaces any earlier flags, so the read grant is added afterwards to
        // keep both.
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // This grant lets the installer read the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(install)
    }
}
