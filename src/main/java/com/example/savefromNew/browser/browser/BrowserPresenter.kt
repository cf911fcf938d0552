/*
 * Handles a link pasted into the browser screen: it checks the link's host against a fixed list,
 * then either extracts YouTube formats directly or fetches a download page from the API for the
 * view to show. Extraction failures fall back to the page request. Both requests run as flows in
 * the presenter scope, and their jobs are kept so a new link cancels whatever is still running.
 * The local web server is started when the view first attaches and stopped on destroy. Between
 * those calls it serves the fetched HTML to the downloading web view.
 */
package com.example.savefromNew.browser.browser

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.StringRes
import app.ads.CommonUtilsKt
import app.browser.ui.BrowserView
import app.browser.ui.SetErrorFromServerAction
import app.browser.ui.youTubeInfoCoroutine
import app.download.LocalWebServer
import app.download.SavefromApi
import app.analytics.AnalyticsManager
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.Job

class BrowserPresenter(
    val context: Context,
    arguments: Bundle,
    private val api: SavefromApi,
    val httpServer: LocalWebServer,
    val analyticsManager: AnalyticsManager,
    val gson: Gson,
    preferences: SharedPreferences
) : MvpPresenter<BrowserView>() {
    var currentUrl: String = ""
    private var htmlRequestJob: Job? = null
    private var infoRequestJob: Job? = null
    /**
     * Both values are read once at construction, with 0 when the key is absent, and are only
     * compared in handleUrl.
     */
    private val ytDisableThisVersionCode = preferences.getLong("pref_disable_yt_version_code", 0L)
    private val amazonDisableThisVersionCode =
        preferences.getLong("pref_disable_amazon_downloads_version_code", 0L)

    fun downloadHtml(url: String, fbPageBody: String) {
        // The job is stored so that handleUrl can cancel a page request that is still running.
        htmlRequestJob = flow {
            emit(api.requestDownloadPage(url, fbPageBody, "", 1, "en", "savefrom-android"))
        }
            .onEach { html ->
                if (html.contains("VideoDownloaderPro does not support downloading from this website")) {
                    // The API answers an unsupported site with a normal page containing this
                    // sentence, so it is detected by text rather than by an error.
                    viewState.showNotSupportToast()
                } else {
                    viewState.loadDownloadingWebView()
                    // A dead server is only recorded as a crash key; the HTML is still handed
                    // over.
                    if (!httpServer.isAlive()) {
                        FirebaseCrashlytics.getInstance().setCustomKey("HttpServerIsAlive", false.toString())
                    }
                    // The page goes to the local web server, which the view loads; the listener
                    // hides the download buttons once the server reports a result.
                    httpServer.html = html
                    httpServer.resultListener = SetErrorFromServerAction(this)
                }
            }
            .catch { e ->
                e.printStackTrace()
                // On failure the error message, if there is one, is shown to the user.
                e.message?.let { viewState.toastError(it) }
            }
            .launchIn(presenterScope)
    }

    /**
     * Adds a scheme if the string has none, so URL can parse it; for example,
     * "m.youtube.com/watch?v=1" becomes host "m.youtube.com". A malformed input is returned
     * unchanged.
     */
    fun String.getHost(): String {
        var host: String = this
        try {

            val url =
                if (!this.startsWith("http://") && !this.startsWith("https://"))
                    "http://" + this
                else
                    this

            host = URL(url).host


        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return host
    }

    fun handleUrl(url: String, facebookPageBody: String) {
        // Stops older requests so their results can't reach the view after a newer link.
        if (infoRequestJob != null && infoRequestJob!!.isActive) {
            infoRequestJob!!.cancel()
        }
        if (htmlRequestJob != null && htmlRequestJob!!.isActive) {
            htmlRequestJob!!.cancel()
        }
        logEvent(R.string.event_main_screen_link_insert, url)
        val host = SUPPORTED_HOSTS.find { url.getHost().contains(it) }
        if (host == null) {
            logEvent(R.string.event_main_screen_link_error, url)
            return
        }

        // If the stored value equals 485, the method returns without setting currentUrl or
        // updating the view.
        if (url.getHost().contains("youtube") && ytDisableThisVersionCode == 485L) {
            return
        } else if (amazonDisableThisVersionCode == 485L) {
            return
        }

        this.currentUrl = url

        if (url.getHost().contains("youtube")) {
            // The map asserts both values are non-null, so a missing result throws into the catch
            // below, like any other extractor error.
            infoRequestJob = channelFlow { youTubeInfoCoroutine(this@BrowserPresenter, url) }
                .map { (videoMeta, downloads) -> videoMeta!! to downloads!! }
                .catch {
                    // Falls back to the API page with an empty page body.
                    downloadHtml(url, "")
                    logEvent(R.string.event_main_screen_link_extractor_error, url)
                }
                .onEach { (videoMeta, downloads) ->
                    val finalDownloads = mutableListOf<DownloadObject>()
                    val title = videoMeta.title ?: ""
                    if (downloads != null) {
                        // The downloads collection is walked by index through keyAt.
                        for (i in 0 until downloads.size()) {
                            val download = downloads[downloads.keyAt(i)]

                            // Keeps formats that carry audio and are at least 144 high; a 1080
                            // stream whose audioBitrate is -1 is dropped.
                            if (download.format.audioBitrate != -1 && download.format.height >= 144) {
                            finalDownloads.add(
                                DownloadObject(
                                    download.url, "youtube.com", download.format.ext,
                                    download.format.height.toString(), false, false, title, "", 0L, "", false
                                )
                            )}
                        }
                    }
                    // All formats are sent as one group inside a single-element list.
                    viewState.showDownloadButtons(listOf(finalDownloads))
                    logEvent(R.string.event_main_screen_link_extractor_vidacha, url)
                }
                .launchIn(presenterScope)
        } else {
            downloadHtml(url, facebookPageBody)
        }
    }

    fun logEvent(@StringRes eventId: Int, url: String) {
        // Only the classified source of the URL is sent, under the key "domain".
        analyticsManager.trackEvent(eventId, mapOf("domain" to CommonUtilsKt.classifySource(url)))
    }

    override fun onDestroy() {
        httpServer.stop()
    }

    override fun onFirstViewAttach() {
        try {
            // A start failure is swallowed; downloadHtml later notes a dead server.
            httpServer.start()
        } catch (ignored: IOException) {
        }
    }

    /**
     * Gson maps the JSON keys success, response_type and hosting; any absent key stays null.
     */
    data class ParseError(
        @SerializedName("success") val isSuccess: Boolean?,
        @SerializedName("response_type") val responseType: String? = null,
        @SerializedName("hosting") val host: String? = null
    )

    companion object {
        /**
         * Entries match anywhere inside the host, not only whole domain names.
         */
        private val SUPPORTED_HOSTS = listOf(
            "youtube",
            "facebook",
            "instagram",
            "vimeo",
            "soundcloud",
            "1tv",
            "ntv",
            "vesti",
            "vk.com",
            "dailymotion",
            "tiktok.com",
            "twitter",
        )
    }
}
