/*
 * Gson model for a parsed media response: the hosting name, an optional title, and a list of link
 * entries, each with a URL, name, subname and no_audio flag.
 */
package app.download

import com.google.gson.annotations.SerializedName

data class CommonSuccess(
    @field:SerializedName("hosting")
    val host: String?,
    @field:SerializedName("meta")
    val meta: MediaMeta?,
    @field:SerializedName("url")
    val urls: List<MediaUrl>,
) {

    class MediaMeta(
        @field:SerializedName("title")
        val title: String?
    )

    class MediaUrl(
        @field:SerializedName("url")
        val url: String?,
        @field:SerializedName("name")
        val name: String?,
        @field:SerializedName("subname")
        val subname: String?,
        @field:SerializedName("no_audio")
        val noAudio: Boolean?,
    )
}
