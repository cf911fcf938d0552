/*
 * Turns script output into download choices for the view. It first disables further script results
 * on the presenter's HTTP server, then reads the output as BrowserPresenter.ParseError to choose
 * between success and failure. On success it picks a parser by the current page host. The listed
 * video hosts, and soundcloud or instagram output that is not an array, go to
 * CommonUtilsKt.parseDownloads, while soundcloud, 1tv, ntv, vesti and instagram JSON is walked
 * here into lists of DownloadObject, one inner list per item. The result goes to
 * showDownloadButtons between two analytics events; on failure only a tracked event is sent.
 */
package app.browser.ui

import android.util.Log
import com.example.savefromNew.R
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import app.ads.CommonUtilsKt

class ParseResultHandler(private val fragment: BrowserFragment) : Function1<String, Unit> {
    override fun invoke(data: String) {
        val presenter = fragment.presenter
        // Set before any parsing, so it is already off even if a parser below throws.
        presenter.httpServer.isScriptResultEnable = false
        // Output that is not valid JSON is treated as a success and passed to the host parsers; an
        // empty one, which reads as null, as a failure.
        val error = try {
            presenter.gson.fromJson(data, BrowserPresenter.ParseError::class.java) ?: BrowserPresenter.ParseError(false)
        } catch (jse: JsonSyntaxException) {
            BrowserPresenter.ParseError(true, null, null)
        }
        // Anything but an explicit false counts as success, so the invalid-JSON fallback also
        // reaches the host parsers.
        if (error.isSuccess != false) {
            presenter.logEvent(R.string.event_main_screen_link_processed, presenter.currentUrl)
            // Branches match host substrings in order and the first hit wins, so any host
            // containing youtu, for example, takes the generic parser whatever else it contains.
            val host = with(presenter) { currentUrl.getHost() }
            val response = if (host.contains("youtu") ||
                host.contains("tiktok.com") ||
                host.contains("facebook") ||
                host.contains("vk.com") ||
                host.contains("vimeo") ||
                host.contains("dailymotion") ||
                host.contains("twitter")
            ) {
                // These hosts, and non-array soundcloud or instagram output, are handed whole to
                // CommonUtilsKt.parseDownloads with the presenter's Gson.
                CommonUtilsKt.parseDownloads(data, presenter.gson)
            } else if (host.contains("soundcloud")) {
                // A leading '[' marks an array of items; each item is read for a url array and a
                // meta object and becomes one inner list.
                if (data[0] == '[') {
                    var downloads: ArrayList<ArrayList<DownloadObject>> = ArrayList()
                    var jelements = JsonParser.parseString(data)
                    if (jelements.toString() != "") {
                        var jarray = jelements.asJsonArray
                        for (j in 0 until jarray.size()) {
                            var items: ArrayList<DownloadObject> = ArrayList()
                            val jobject = jarray[j].asJsonObject
                            val jelement = jobject["url"]
                            val jsonArray = jelement.asJsonArray
                            val meta = jobject["meta"].asJsonObject
                            for (l in 0 until jsonArray.size()) {
                                // Url entries that are not JSON objects are skipped; an item whose
                                // entries are all skipped still adds an empty inner list.
                                if (jsonArray[l] is JsonObject) {
                                    var entry = jsonArray[l].asJsonObject
                                    // JsonElement.toString() keeps the JSON quotes, so a string
                                    // value prints as "a" with its quotes, which stripQuotes
                                    // removes below.
                                    var url = entry.get("url").toString()
                                    var name = entry.get("name").toString()
                                    // True whenever the entry's JSON text contains no_audio
                                    // anywhere, as a key or inside a value.
                                    var noAudio = entry.toString().contains("no_audio")
                                    var title = meta.get("title").toString()
                                    // Soundcloud entries carry no thumbnail or size here: the
                                    // empty thumb fills two constructor slots and size stays 0.
                                    var thumb = ""
                                    var size: Long = 0L
                                    var duration: String = meta.get("duration").toString()
                                    items.add(
                                        DownloadObject(
                                            CommonUtilsKt.stripQuotes(url),
                                            host,
                                            CommonUtilsKt.stripSpecialChars(CommonUtilsKt.stripQuotes(name)),
                                            CommonUtilsKt.stripQuotes(thumb),
                                            noAudio,
                                            false,
                                            CommonUtilsKt.stripQuotes(title),
                                            CommonUtilsKt.stripQuotes(thumb),
                                            size,
                                            CommonUtilsKt.stripQuotes(duration),
                                            false,
                                            0,
                                            false,
                                        )
                                    )
                                }
                            }
                            downloads.add(items)
                        }
                    }
                    // The value of this block is the list built above, empty when the array has no
                    // items.
                    downloads
                } else {
                    CommonUtilsKt.parseDownloads(
                        data,
                        presenter.gson
                    )
                }
            } else if (host.contains("1tv")) {
                // Only array output is walked for 1tv; anything else takes the else branch below.
                if (data[0] == '[') {
                    var downloads: ArrayList<ArrayList<DownloadObject>> = ArrayList()
                    var jelements = JsonParser.parseString(data)
                    if (jelements.toString() != "") {
                        var jarray = jelements.asJsonArray
                        for (j in 0 until jarray.size()) {
                            var items: ArrayList<DownloadObject> = ArrayList()
                            val jobject = jarray[j].asJsonObject
                            // An item without an action key adds no inner list at all; each action
                            // of an item that has one adds one entry.
                            if (jobject["action"] != null) {
                                val actions = jobject["action"].asJsonArray
                                val meta = jobject["meta"].asJsonObject
                                for (l in 0 until actions.size()) {
                                    var entry = actions[l].asJsonObject
                                    var name = entry.get("name").toString()
                                    var subName = entry.get("subname").toString()
                                    // The download URL is read from the action's attr.data-copy
                                    // field rather than from a url key.
                                    var url = entry.get("attr").asJsonObject.get("data-copy").toString()
                                    var noAudio = entry.toString().contains("no_audio")
                                    // Thumb and title come from the item and its meta, so every
                                    // entry of one inner list shares them.
                                    var thumb = jobject.get("thumb").toString()
                                    var title = meta.get("title").toString()
                                    if (jobject["action"] != null) {
                                        items.add(
                                            DownloadObject(
                                                CommonUtilsKt.stripQuotes(url),
                                                host,
                                                CommonUtilsKt.stripSpecialChars(CommonUtilsKt.stripQuotes(name)),
                                                CommonUtilsKt.stripQuotes(subName),
                                                noAudio,
                                                false,
                                                CommonUtilsKt.stripQuotes(title),
                                                CommonUtilsKt.stripQuotes(thumb),
                                                0,
                                                CommonUtilsKt.stripQuotes(""),
                                                false,
                                                0,
                                                false,
                                            )
                                        )
                                    }
                                }
                                downloads.add(items)
                            }

                        }
                    }
                    downloads
                } else {
                    // An empty list reaches showDownloadButtons, so the view gets an empty result
                    // rather than an error.
                    ArrayList<ArrayList<DownloadObject>>()
                }
            } else if (host.contains("ntv")) {
                    // ntv output is one JSON object, not an array, so this branch builds at most
                    // one inner list, with an entry per element of its url array.
                    var downloads: ArrayList<ArrayList<DownloadObject>> = ArrayList()
                    var items: ArrayList<DownloadObject> = ArrayList()
                    var jelements = JsonParser.parseString(data)
                if (jelements.toString() != "") {
                    var jobject = jelements.asJsonObject
                    var meta = jobject.get("meta").asJsonObject
                    var urls = jobject.get("url").asJsonArray
                    for (lp in 0 until urls.size()) {
                        var jsonObject = urls.get(lp).asJsonObject
                        var url = jsonObject.get("url").toString()
                        var name = jsonObject.get("name").toString()
                        var subname = jsonObject.get("subname").toString()
                        var audio = jsonObject.toString().contains("no_audio")
                        var title = meta.get("title").toString()
                        var thumb = "http:"+jobject.get("thumb").toString().substring(1,jobject.get("thumb").toString().length-1)
                        var duration = meta.get("duration").toString()
                        items.add(
                            DownloadObject(
                                CommonUtilsKt.stripQuotes(url),
                                host,
                                CommonUtilsKt.stripSpecialChars(CommonUtilsKt.stripQuotes(name)),
                                CommonUtilsKt.stripQuotes(subname),
                                audio,
                                false,
                                CommonUtilsKt.stripQuotes(title),
                                thumb,
                                0,
                                CommonUtilsKt.stripQuotes(duration),
                                false,
                                0,
                                false
                            )
                        )
                    }
                    downloads.add(items)
                }
                // Returned even when the url array is empty, in which case showDownloadButtons
                // gets one empty inner list.
                downloads
            } else if (host.contains("vesti")) {
                // Like ntv, vesti output is a single object giving at most one inner list, but
                // entries come from its action array and take their URL from attr.data-copy.
                var downloads: ArrayList<ArrayList<DownloadObject>> = ArrayList()
                var items: ArrayList<DownloadObject> = ArrayList()
                var jelements = JsonParser.parseString(data)
                if (jelements.toString() != "") {
                    var jobject = jelements.asJsonObject
                    var meta = jobject.get("meta").asJsonObject
                    var lAction = jobject.get("action").asJsonArray
                    for (lp in 0 until lAction.size()) {
                        var jsonObject = lAction.get(lp).asJsonObject
                        var attr = jsonObject.get("attr").asJsonObject.get("data-copy").toString()
                        var name = jsonObject.get("name").toString()
                        var subname = jsonObject.get("subname").toString()
                        var audio = jsonObject.toString().contains("no_audio")
                        var title = meta.get("title").toString()
                        var thumb = jobject.get("thumb").toString()
                        items.add(
                            DownloadObject(
                                CommonUtilsKt.stripQuotes(attr),
                                host,
                                CommonUtilsKt.stripSpecialChars(CommonUtilsKt.stripQuotes(name)),
                                CommonUtilsKt.stripQuotes(subname),
                                audio,
                                false,
                                CommonUtilsKt.stripQuotes(title),
                                CommonUtilsKt.stripQuotes(thumb),
                                0,
                                CommonUtilsKt.stripQuotes(""),
                                false,
                                0,
                                false
                            )
                        )
                    }
                    downloads.add(items)
                }
                downloads
            } else if (host.contains("instagram")) {
                // Instagram arrays are walked like soundcloud's, except that thumb, duration,
                // subname and filesize are optional and default to an empty string or 0.
                if (data[0] == '[') {
                    var downloads: ArrayList<ArrayList<DownloadObject>> = ArrayList()
                    var jelements = JsonParser.parseString(data)
                    if (jelements.toString() != "") {
                        var jarray = jelements.asJsonArray
                        for (j in 0 until jarray.size()) {
                            var items: ArrayList<DownloadObject> = ArrayList()
                            val jobject = jarray[j].asJsonObject
                            val meta = jobject["meta"].asJsonObject
                            var thumb =
                                if (jobject.get("thumb") != null) jobject.get("thumb").toString() else ""
                            var title = meta.get("title").toString()
                            var duration = if (meta.get("duration") != null) meta.get("duration")
                                .toString() else ""
                            var parts = jobject.getAsJsonArray("url")
                            // One entry per element of the item's url array, each read as a JSON
                            // object.
                            for (p in 0 until parts.size()) {
                                var partObject = parts.get(p).asJsonObject
                                var url = partObject.get("url").toString()
                                var name = partObject.get("name").toString()
                                var subName = ""
                                // Subname and filesize are read only when their key text appears
                                // somewhere in the part's JSON; a numeric filesize printed as
                                // 1048576 parses to 1048576L.
                                if (partObject.toString().contains("subname")) {
                                    subName = partObject.get("subname").toString()
                                }
                                var size: Long = 0L
                                if (partObject.toString().contains("filesize")) {
                                    size = partObject.get("filesize").toString().toLong()
                                }
                                var noAudio = partObject.toString().contains("no_audio")
                                items.add(
                                    DownloadObject(
                                        CommonUtilsKt.stripQuotes(url),
                                        host,
                                        CommonUtilsKt.stripSpecialChars(CommonUtilsKt.stripQuotes(name)),
                                        CommonUtilsKt.stripQuotes(subName),
                                        noAudio,
                                        false,
                                        CommonUtilsKt.stripQuotes(title),
                                        CommonUtilsKt.stripQuotes(thumb),
                                        size,
                                        CommonUtilsKt.stripQuotes(duration),
                                        false,
                                        0,
                                        false,
                                    )
                                )
                            }
                            downloads.add(items)
                        }
                    }
                    downloads
                } else {
                    CommonUtilsKt.parseDownloads(data, presenter.gson)
                }
            } else {
                // Hosts outside every branch still count as success, and showDownloadButtons
                // receives an empty list.
                Log.d("AAAAA", "incorrect url!")
                ArrayList<ArrayList<DownloadObject>>()
            }

            // Every success branch reaches this call, empty results included, followed by a second
            // analytics event.
            presenter.viewState.showDownloadButtons(response)
            presenter.logEvent(R.string.event_main_screen_link_vidacha, presenter.currentUrl)
        } else {
            // On failure nothing is sent to the view; an event with the error type and the
            // classified domain is tracked only when responseType is non-null.
            error.responseType?.let {
                val params = mapOf(
                    "error_type" to it,
                    "domain" to CommonUtilsKt.classifySource(presenter.currentUrl)
                )
                presenter.analyticsManager.trackEvent(R.string.event_main_screen_link_na, params )
            }
        }
    }


}
