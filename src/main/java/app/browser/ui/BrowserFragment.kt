/*
 * Hosts an in-app browser: one WebView shows pages the user opens, and a hidden second WebView
 * runs a script page served by the presenter's local HTTP server and reports results back through
 * a JavaScript bridge. openUrl and loadPage keep currentUrl and the address bar in step, hand the
 * URL to the presenter, and throttle interstitial ads. The presenter then calls back through the
 * BrowserView methods to show download buttons, errors or the script page, with UI changes posted
 * to the main thread. pickBestDownload ranks the offered formats by the quality number in their
 * subname, following the user's quality preference.
 */
package app.browser.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.CommonUtilsKt
import app.analytics.AnalyticsManager
import app.base.BaseBackFragment
import app.download.PageInfoBridge
import com.example.savefromNew.databinding.FragmentBrowserBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BrowserFragment : BaseBackFragment(R.layout.fragment_browser), BrowserView {

    /**
     * Replaced as a whole, never changed in place, so readers holding the old list are unaffected.
     */
    @JvmField var downloadList: List<DownloadObject> = ArrayList()
    val presenter by moxyPresenter { get<BrowserPresenter>(parameters = PresenterSupplier(this@BrowserFragment)) }
    val preferences: SharedPreferences by inject()
    val analyticsManager: AnalyticsManager by inject()
    lateinit var placeholderBitmap: Bitmap
    @JvmField var listener: BrowserFragmentListener? = null
    lateinit var binding: FragmentBrowserBinding
    /**
     * Set only by loadPage, when the host contains "facebook".
     */
    var facebookUrl = ""
    /**
     * Time in milliseconds when an interstitial was last scheduled; 0 makes the first openUrl
     * always schedule one.
     */
    var lastPostTime = 0L
    @JvmField var currentUrl = ""
    @JvmField var currentDownload: DownloadObject? = null
    @JvmField var downloadButtonsShown = false
    /**
     * Bound to the looper of the thread that builds the fragment; openUrl posts the delayed
     * interstitial on it.
     */
    val handler = Handler()
    /**
     * Null until an ad loads, and reset to null when loading fails.
     */
    @JvmField var interstitialAd: InterstitialAd? = null

    interface BrowserFragmentListener {
        fun onDownloadQueued(download: DownloadObject)
        fun onDownloadSelected(download: DownloadObject)
    }

    override fun toastError(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun setErrorFromServer() {
        // Wrapped in runOnUiThread so the presenter may call this from a background thread;
        // nothing happens once the fragment has no activity.
        activity?.runOnUiThread(HideDownloadButtonsRunnable(this))
    }

    override fun showNotSupportToast() {
        context?.let {
            Toast.makeText(
                it,

                resources.getString(R.string.savefrom_does_not_support),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun loadDownloadingWebView() {
        // The hidden result WebView fetches the script page from the presenter's local server; its
        // "android" bridge, added in onViewCreated, receives the results.
        binding.webViewResult.loadUrl("http://localhost:${presenter.httpServer.listeningPort}/android_asset/mobile_script.html")
    }

    override fun showDownloadButtons(downloads: List<List<DownloadObject>>) {
        activity?.runOnUiThread(ShowDownloadButtonsRunnable(downloads, this))
    }


    override fun consumeBackPress(): Boolean {
        // A hidden parent means this browser is off screen, so back presses go to the host
        // instead.
        if (parentFragment?.isHidden == true) return false
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            // Read from the history list rather than the address bar so currentUrl follows the
            // navigation; an empty history gives "".
            currentUrl = binding.webView.copyBackForwardList()?.currentItem?.url ?: ""
            true
        } else {
            false
        }
    }

    fun openUrl(url: String?) {
        if (url == null) return
        // Buttons for the previous page are hidden before the new URL is analysed.
        hideDownloadButtons()
        currentUrl = url
        binding.etUrl.setText(url)

        // try to show interstitial ad
        val showInterstitialTask = ShowInterstitialRunnable(this)
        handler.removeCallbacks(showInterstitialTask)
        // Schedules at most one ad per 120000 ms (2 * 60 * 1000): after a post at t=0, a call at
        // t=90000 skips, one at t=130000 posts again, 2000 ms later.
        if ((System.currentTimeMillis() - lastPostTime) > 2 * 60 * 1000) {
            handler.postDelayed(showInterstitialTask, 2000)
            lastPostTime = System.currentTimeMillis()
        }

        val domain = extractDomain(url)

        // Matches any host containing facebook.com, such as m.facebook.com; these pages are sent
        // with their current HTML, other hosts with an empty string.
        if (domain.contains("facebook.com")) {
            // pass the page's HTML along with the url
            binding.webView.evaluateJavascript(
                "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                ValueCallback<String> { html -> presenter.handleUrl(url, html) }
            )
        } else {
            presenter.handleUrl(url, "")
        }
    }

    fun loadInterstitialAd() {
        val adRequest =
            AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter::class.java, MoPubAdapter.BundleBuilder().build()).build()
        InterstitialAd.load(
            requireContext(),
            getString(R.string.admob_interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    // The full-screen callback is attached as soon as the ad arrives, before
                    // anything can show it.
                    interstitialAd?.fullScreenContentCallback = AdCallback(this@BrowserFragment)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BrowserFragmentListener) {
            listener = context
        } else {
            // Fails fast when attached to a host that cannot receive download events.
            throw RuntimeException("$context must implement BrowserFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.video_default)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBrowserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the binding still refers to it.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        binding.webView.saveState(null)
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view.findViewById<ConstraintLayout>(R.id.cl_browser)
        val transition = LayoutTransition()
        // CHANGING animates size changes of children inside cl_browser, such as the download
        // button row appearing.
        transition.enableTransitionType(LayoutTransition.CHANGING)
        content.layoutTransition = transition
        binding.webViewResult.settings.javaScriptEnabled = true
        // Remote debugging of WebView content is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding.webViewResult.webChromeClient = WebChromeClient()
        binding.webViewResult.webViewClient = WebViewClient()
        val js = PageInfoBridge(ParseResultHandler(this)
        )
        binding.webViewResult.visibility = View.GONE
        // The interface is registered before the result WebView loads any page, so the script page
        // can find window.android.
        binding.webViewResult.addJavascriptInterface(js, "android")
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.loadsImagesAutomatically = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.domStorageEnabled = true
        // strip the WebView marker from the user agent
        binding.webView.settings.userAgentString = binding.webView.settings.userAgentString.replace("; wv", "")
        binding.webView.webViewClient = BrowserWebViewClient(this)
        binding.webView.webChromeClient = BrowserChromeClient(this)
        binding.webView.setDownloadListener(
            DownloadStartListener(
                this
            )
        )

        arguments?.getString("argument_shared_link")
        binding.ivHome.setOnClickListener(
            MainScreenClickListener(
                this
            )
        )
        binding.ivReload.setOnClickListener(
            LoadPageClickListener(
                this
            )
        )
        binding.btnDownload.setOnClickListener(
            DownloadClickListener(
                this
            )
        )
        binding.btnMp3.setOnClickListener(
            Mp3DownloadClickListener(
                this
            )
        )
        binding.etUrl.setOnEditorActionListener(
            UrlEditorActionListener(
                this
            )
        )

        // The interstitial starts loading before the first page so it may be ready when openUrl
        // schedules it.
        loadInterstitialAd()
        // A missing "argument_url" loads an empty URL.
        binding.webView.loadUrl(arguments?.getString("argument_url") ?: "")

        val bannerContainer = view.findViewById<FrameLayout>(R.id.fl_banner_container)
        CommonUtilsKt.loadBannerAd(bannerContainer, getString(R.string.admob_banner))
    }

    override fun loadPage(url: String) {
        val domain = extractDomain(url)
        // Looser than openUrl's facebook.com test: any host containing "facebook" is remembered.
        if (domain.contains("facebook")) {
            facebookUrl = url
        }
        var link = url
        val urlMatcher = URL_PATTERN.matcher(url)

        if (urlMatcher.find()) link = url.substring(urlMatcher.start(), urlMatcher.end())

        currentUrl = link
        binding.webView.loadUrl(link)
    }

    fun hideDownloadButtons() {
        downloadButtonsShown = false
        binding.llDownloadButtons.visibility = View.GONE
    }

    fun pickBestDownload(downloads: List<DownloadObject>): DownloadObject {

        // Preference value 1 sorts lowest quality first; any other value, including the default 0,
        // sorts highest first. A null subname gives a null key, which compareBy puts before every
        // number, so nulls come first ascending and last descending.
        val sorted: List<DownloadObject> = if (preferences.getInt("pref_settings_quality", 0) == 1) {
            downloads.sortedWith(compareBy<DownloadObject> {
                it.subname?.let { mime -> parseQualityValue(mime) }
            })
        } else {
            downloads.sortedWith(compareByDescending<DownloadObject> {
                it.subname?.let { mime -> parseQualityValue(mime) }
            })
        }

        val domain = extractDomain(currentUrl)

        // on TikTok, skip entries marked as mp3
        if (domain.contains("tiktok.com")) {
            // Entries named "mp3" in any case are skipped here as well; if none qualifies the
            // top-sorted entry is used anyway.
            return sorted.firstOrNull { it.isNoAudio == false && it.name?.lowercase(Locale.ROOT) != "mp3" }
                ?: sorted.first()
        }

        // isNoAudio must be exactly false, so null counts as unsuitable. An empty list makes
        // first() throw NoSuchElementException, so callers must pass at least one download.
        return sorted.firstOrNull { it.isNoAudio == false } ?: sorted.first()
    }

    fun extractDomain(inputUrl: String): String {
        var url = inputUrl
        var result = ""

        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://$url"
            }

            result = URL(url).host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // Unparseable input is returned whole, so the contains checks run on the raw text.
            result = inputUrl
        }

        return result
    }

    companion object {
        // resolution such as "720p", -1 when there is none
        private val parseResolution: (String) -> Int = { quality ->
            Regex("(\\d+)p").find(quality)?.groupValues?.get(1)?.toIntOrNull() ?: -1
        }

        // first number found in the text
        private val parseNumber: (String) -> Int = { quality ->
            Regex("\\d+").find(quality)?.value?.toIntOrNull() ?: 0
        }

        /**
         * Prefers a number directly followed by "p", falling back to the first number: "1080p60"
         * gives 1080, "128kbps" gives 128 (no digits before p), "audio" gives 0.
         */
        @JvmStatic
        fun parseQualityValue(quality: String): Int =
            parseResolution(quality).takeIf { it != -1 } ?: parseNumber(quality)

        /**
         * Null file size is reported as "0" and a null subname as an empty quality.
         */
        @JvmStatic
        fun trackVideoDownload(
            download: DownloadObject,
            browserFragment: BrowserFragment,
            downloadLink: String
        ) =
            browserFragment.analyticsManager.trackEvent(
                R.string.event_browser_download_video_click, mapOf(
                    "domain" to CommonUtilsKt.classifySource(downloadLink),
                    "file_size" to (download.fileSize ?: 0L).toString(),
                    "quality" to (download.subname ?: "")
                )
            )

        val URL_PATTERN: Pattern = Pattern.compile(
            "((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};\']*)",
            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
        )

    }
}
