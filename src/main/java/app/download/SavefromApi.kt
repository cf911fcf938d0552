package app.download

import t.f0.c_2
import t.f0.e
import t.f0.o_2

/**
 * Sends form fields to savefrom.php and returns the response body as raw text.
 */
interface SavefromApi {

    @o_2("savefrom.php")
    @e()
    suspend fun requestDownloadPage(
            @c_2("sf_url") sfUrl: String,
            @c_2("pagebody") pageBody: String,
            @c_2("sf_submit") sfSubmit: String,
            @c_2("new") isNew: Int,
            @c_2("lang") lang: String,
            @c_2("app") app: String
    ): String

}
