/*
 * Retrofit declaration of a form-encoded POST to savefrom.php that sends a URL, a page body and
 * flags, and returns the raw response text as a String.
 */
package app.download

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SavefromApi {

    @POST("savefrom.php")
    @FormUrlEncoded
    suspend fun requestDownloadPage(
            @Field("sf_url") sfUrl: String,
            @Field("pagebody") pageBody: String,
            @Field("sf_submit") sfSubmit: String,
            @Field("new") isNew: Int,
            @Field("lang") lang: String,
            @Field("app") app: String
    ): String

}
