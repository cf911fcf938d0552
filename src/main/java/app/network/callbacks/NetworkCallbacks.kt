/*
 * Declares two top-level functions that take a nullable MoPub listener plus an error or a
 * response.
 */
package app.network.callbacks

import com.mopub.network.MoPubNetworkError
import com.mopub.network.MoPubResponse

fun validateError(listener: MoPubResponse.Listener<*>?, networkError: MoPubNetworkError) {

}

fun validateResponse(listener: MoPubResponse.Listener<*>?, response: Any) {

}
