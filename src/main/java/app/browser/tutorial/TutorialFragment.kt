/*
 * Hosts a tutorial page in a WebView with JavaScript enabled and is driven by a Moxy presenter
 * taken from Koin. The presenter sends commands through TutorialView, and this fragment applies
 * them to the bound layout: loading a URL, showing tooltips and the download buttons, raising the
 * activity badge, or leaving the screen.
 */
package app.browser.tutorial

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import com.example.savefromNew.databinding.FragmentTutorialBinding
import com.example.savefromNew.main.MainActivity
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoin

class TutorialFragment : MvpAppCompatFragment(R.layout.fragment_tutorial), TutorialView {

    val presenter by moxyPresenter { getKoin().get<TutorialPresenter>() }
    private val binding by viewBinding(FragmentTutorialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivHome.setOnClickListener(ExitClickListener(this))
        binding.btnDownload.setOnClickListener(DownloadSampleClickListener(this))
        binding.webView.settings.javaScriptEnabled = true
        // Once a page reports full progress, the buttons are shown through viewState rather than
        // directly, so Moxy records the command and replays it when the view is recreated.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (view.progress == 100) presenter.viewState.setDownloadButtonsVisible(true)
            }
        }
    }

    override fun setUrl(url: String) {
        binding.etUrl.setText(url)
        binding.webView.loadUrl(url)
    }

    override fun showSecondTooltip() {
        binding.rlSecondTooltip.isVisible = true
    }

    /**
     * One flag controls both the button row and the first tooltip.
     */
    override fun setDownloadButtonsVisible(visible: Boolean) {
        binding.llDownloadButtons.isVisible = visible
        binding.rlFirstTooltip.isVisible = visible
    }

    override fun showBadge() {
        (activity as? MainActivity)?.incrementFinishedBadge()
    }

    override fun exit() {
        activity?.onBackPressed()
    }
}
