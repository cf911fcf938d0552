/*
 * Serves a small HTTP site on localhost port 8080. The script page defines a window.sf object
 * whose result handlers pass JSON-serialised rows to android.getInfo, and it embeds an iframe that
 * loads the html property from this same server. Requests to any other path fire resultListener
 * while it is enabled, then get an empty page. Callers must set html, and the listener if they
 * want one, before the iframe or other pages are requested.
 */
package app.download

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response

class LocalWebServer : NanoHTTPD("localhost", 8080) {

    /**
     * Body returned for the iframe path; it stays empty until a caller assigns it.
     */
    var html: String = ""
    var resultListener: (() -> Unit)? = null
    /**
     * Lets callers silence resultListener without clearing it.
     */
    var isScriptResultEnable = true

    /**
     * Dispatches on the request path alone; method, query and headers play no part in choosing the
     * response.
     */
    override fun serve(session: IHTTPSession): Response {
        return when (session.uri) {
            "/android_asset/mobile_script.html" -> {
                val res = "<html>\n" +
                        "<head>\n" +
                        "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<script type=\"text/javascript\">\n" +
                        "window.sf = {\n" +
                        "  finishRequest:function(){},\n" +
                        "  enableElement: function(){},\n" +
                        "  videoResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  result : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  audioResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  }\n" +
                        "};\n" +
                        "</script>\n" +
                        "<div id=\"sf_result\">hi there</div>\n" +
                        "<iframe name=\"sf_frame\" src=\"http://localhost:8080/android_asset/savefrom_response.html\"></iframe>\n" +
                        "</body>\n" +
                        "</html>"
                newFixedLengthResponse(res)
            }
            "/android_asset/savefrom_response.html" -> newFixedLengthResponse(html)
            else -> {
                // Every request that matches neither page path counts as a signal here, so one
                // page load can invoke the listener several times.
                if(isScriptResultEnable) {
                    resultListener?.invoke()
                }
                val result = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"><title>favicon.ico (16×16)</title></head><body></body></html>"
                newFixedLengthResponse(result)
            }
        }
    }
}
