// Stand-in for the link-lookup server behind the app's Retrofit API in app.download (a form POST to
// the endpoint it names under the base URL, with sf_url, pagebody, sf_submit, new, lang, app), which
// can't be had.
// It runs on this machine and does the lookup for real on what it is given: it reads the page named
// by sf_url (or the pagebody sent with it), finds the media links in it (video/audio/source tags,
// og:video / og:audio meta, links and plain URLs of media files, and for Instagram the post's image)
// and answers with a result page. That page, shown in the iframe of LocalWebServer's
// mobile_script.html, hands the result to the parent's window.sf stubs
// (sf.videoResult/audioResult/result.show), which pass it on to android.getInfo(JSON). The JSON has
// the shape ParseResultHandler parses for the page's host. A page that can't be read is refused
// with the sentence BrowserPresenter looks for; a page without media links gives
// {"success":false,"response_type":"no_media","hosting":...}.
// Start: java -cp <classes+nanohttpd+gson> lookup.LookupServer [port] [host=baseUrl ...] (default port
// 8090), or in-process LookupServer.startOn(port) (0 picks a free port, see getListeningPort()); the
// app's base URL setting (system property app.api.baseUrl, read by app.di.ApiServiceFactory) then
// points at http://localhost:<port>/. mapSite(host, baseUrl) (or host=baseUrl) reads that host's
// pages from another server, for sites this machine can't reach. The result JSON stands in the
// page's <script type="application/json" id="sf_result_json"> element.
package lookup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookupServer extends NanoHTTPD {
    /** The sentence the app looks for in a refusal (BrowserPresenter.downloadHtml). */
    public static final String NOT_SUPPORTED =
            "VideoDownloaderPro does not support downloading from this website.";
    public static final int DEFAULT_PORT = 8090;

    private static final Pattern TAG = Pattern.compile(
            "<(video|audio|source|a|embed|meta|title)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile(
            "([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    private static final Pattern TITLE = Pattern.compile(
            "<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern MEDIA_URL = Pattern.compile(
            "https?:(?:\\\\?/){2}[^\\s\"'<>()]+?\\.(?:mp4|webm|m4a|mp3|3gp|mov|ogg)(?:\\?[^\\s\"'<>()]*)?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("(?<![0-9])(144|240|360|480|540|720|1080|1440|2160)[pP]?(?![0-9])");
    private static final String[] QUALITY_ATTRS = {"label", "size", "res", "quality", "data-quality", "data-res", "height"};

    private final Gson gson = new Gson();
    /** host -> base URL the pages of that host are read from instead (for sites that can't be reached). */
    private final Map<String, String> sites = new HashMap<>();

    public LookupServer(int port) {
        super("127.0.0.1", port);
    }

    /** Starts a server on the port (0 = any free one) in daemon threads and returns it. */
    public static LookupServer startOn(int port) throws IOException {
        LookupServer server = new LookupServer(port);
        server.start(SOCKET_READ_TIMEOUT, true);
        return server;
    }

    /** Reads the pages of host (e.g. "vimeo.com") from base (e.g. "http://localhost:9000") instead. */
    public void mapSite(String host, String base) {
        sites.put(host.toLowerCase(Locale.ROOT), base.replaceAll("/+$", ""));
    }

    /** Arguments: [port] [host=baseUrl ...] */
    public static void main(String[] args) throws IOException {
        LookupServer server = new LookupServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) server.mapSite(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("lookup server on http://localhost:" + server.getListeningPort() + "/");
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (Method.POST.equals(session.getMethod())) session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return page(refusal());
        }
        String sfUrl = param(session, "sf_url");
        if (sfUrl.isEmpty() && !Method.POST.equals(session.getMethod())) {
            return newFixedLengthResponse(Response.Status.OK, "text/plain", "lookup server: POST sf_url=<page url>");
        }
        return page(lookup(sfUrl, param(session, "pagebody")));
    }

    /** The result page for a page address and, when sent, the page's own HTML. */
    public String lookup(String sfUrl, String pageBody) {
        URL pageUrl;
        try {
            pageUrl = new URL(sfUrl.trim());
        } catch (IOException e) {
            return refusal();
        }
        if (!pageUrl.getProtocol().startsWith("http")) return refusal();
        String html;
        try {
            String site = sites.get(pageUrl.getHost().toLowerCase(Locale.ROOT));
            URL source = site == null ? pageUrl : new URL(site + pageUrl.getFile());
            html = pageBody.isEmpty() ? fetch(source) : unquote(pageBody);
        } catch (IOException e) {
            return refusal();
        }
        String host = pageUrl.getHost().toLowerCase(Locale.ROOT);
        Page page = parse(html, pageUrl, host.contains("instagram"));
        if (page.media.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("response_type", "no_media");
            error.addProperty("hosting", host);
            return result("result", error);
        }
        return result(host.contains("soundcloud") ? "audioResult" : "videoResult", shape(host, page));
    }

    // ---- page reading ----

    static final class Media {
        final String url;
        final String format;
        final String quality;

        Media(String url, String format, String quality) {
            this.url = url;
            this.format = format;
            this.quality = quality;
        }
    }

    static final class Page {
        String title = "";
        String thumb = "";
        String duration = "";
        final Map<String, Media> media = new LinkedHashMap<>();
    }

    static Page parse(String html, URL base, boolean takeImage) {
        Page page = new Page();
        String videoHeight = "";
        String imageUrl = "";
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            String name = tag.group(1).toLowerCase(Locale.ROOT);
            Map<String, String> attrs = attributes(tag.group(2));
            if (name.equals("title")) {
                Matcher title = TITLE.matcher(html.substring(tag.start()));
                if (page.title.isEmpty() && title.lookingAt()) page.title = entities(title.group(1)).trim();
            } else if (name.equals("meta")) {
                String key = first(attrs, "property", "name", "itemprop").toLowerCase(Locale.ROOT);
                String content = first(attrs, "content");
                if (content.isEmpty()) continue;
                if (key.equals("og:title") || key.equals("twitter:title")) {
                    page.title = content;
                } else if (key.equals("og:image") || key.equals("twitter:image")) {
                    if (page.thumb.isEmpty()) page.thumb = absolute(base, content);
                    if (imageUrl.isEmpty()) imageUrl = page.thumb;
                } else if (key.equals("og:video:duration") || key.equals("video:duration") || key.equals("duration")) {
                    page.duration = content;
                } else if (key.equals("og:video") || key.equals("og:video:url") || key.equals("og:video:secure_url")
                        || key.equals("twitter:player:stream") || key.equals("og:audio") || key.equals("og:audio:url")) {
                    add(page, base, content, first(attrs, "type"), key.contains("audio") ? "mp3" : "", "");
                } else if (key.equals("og:video:height")) {
                    videoHeight = content;
                }
            } else if (name.equals("a")) {
                add(page, base, first(attrs, "href"), "", "", "");
            } else {
                if (name.equals("video")) videoHeight = first(attrs, "height");
                String quality = first(attrs, QUALITY_ATTRS);
                if (quality.isEmpty() && !name.equals("audio")) quality = videoHeight;
                add(page, base, first(attrs, "src", "data-src"), first(attrs, "type"),
                        name.equals("audio") ? "mp3" : name.equals("video") ? "mp4" : "", quality);
            }
        }
        Matcher plain = MEDIA_URL.matcher(html);
        while (plain.find()) {
            add(page, base, plain.group().replace("\\/", "/").replace("\\u0026", "&"), "", "", "");
        }
        if (page.title.isEmpty()) page.title = base.getHost();
        if (takeImage && page.media.isEmpty() && !imageUrl.isEmpty()) {
            page.media.put(imageUrl, new Media(imageUrl, "JPG", ""));
        }
        return page;
    }

    /** Adds a media link when its type or file name tells a media format (fallback used otherwise). */
    private static void add(Page page, URL base, String link, String type, String fallback, String quality) {
        if (link.isEmpty() || link.startsWith("blob:") || link.startsWith("data:") || link.startsWith("javascript:")) return;
        String url = absolute(base, link);
        if (url.isEmpty() || page.media.containsKey(url)) return;
        String format = format(type, url);
        if (format.isEmpty()) format = fallback;
        if (format.isEmpty()) return;
        if (quality.isEmpty()) {
            Matcher height = HEIGHT.matcher(url);
            if (height.find()) quality = height.group(1);
        }
        if (quality.matches("\\d+")) quality = quality + "p";
        page.media.put(url, new Media(url, format.toUpperCase(Locale.ROOT), quality));
    }

    private static String format(String type, String url) {
        String t = type.toLowerCase(Locale.ROOT);
        if (t.contains("webm")) return "webm";
        if (t.contains("3gp")) return "3gp";
        if (t.equals("audio/mpeg") || t.equals("audio/mp3")) return "mp3";
        if (t.startsWith("audio/mp4") || t.startsWith("audio/aac")) return "m4a";
        if (t.startsWith("video/mp4") || t.startsWith("video/quicktime")) return "mp4";
        if (t.startsWith("audio/ogg")) return "ogg";
        String path = url.replaceAll("[?#].*$", "").toLowerCase(Locale.ROOT);
        for (String ext : new String[]{"mp4", "webm", "m4a", "mp3", "3gp", "ogg"}) {
            if (path.endsWith("." + ext)) return ext;
        }
        if (path.endsWith(".mov")) return "mp4";
        return "";
    }

    // ---- answer shapes (as ParseResultHandler reads them per host) ----

    JsonElement shape(String host, Page page) {
        List<Media> media = new ArrayList<>(page.media.values());
        if (host.contains("youtu") || host.contains("tiktok.com") || host.contains("facebook") || host.contains("vk.com")
                || host.contains("vimeo") || host.contains("dailymotion") || host.contains("twitter")) {
            return common(host, page, media);
        } else if (host.contains("soundcloud")) {
            JsonArray items = new JsonArray();
            items.add(item(page, urls(media, false), false));
            return items;
        } else if (host.contains("1tv")) {
            JsonArray items = new JsonArray();
            JsonObject item = item(page, null, true);
            item.add("action", actions(media));
            items.add(item);
            return items;
        } else if (host.contains("ntv")) {
            JsonObject item = item(page, urls(media, true), true);
            // this host's thumb is given without its scheme
            item.addProperty("thumb", page.thumb.replaceFirst("^https?:", ""));
            return item;
        } else if (host.contains("vesti")) {
            JsonObject item = item(page, null, true);
            item.add("action", actions(media));
            return item;
        } else if (host.contains("instagram")) {
            // each file of a post is one item
            JsonArray items = new JsonArray();
            for (Media one : media) {
                List<Media> single = new ArrayList<>();
                single.add(one);
                items.add(item(page, urls(single, true), true));
            }
            return items;
        }
        return common(host, page, media);
    }

    private JsonObject common(String host, Page page, List<Media> media) {
        JsonObject result = new JsonObject();
        result.addProperty("hosting", host);
        JsonObject meta = new JsonObject();
        meta.addProperty("title", page.title);
        result.add("meta", meta);
        result.add("url", urls(media, true));
        result.addProperty("thumb", page.thumb);
        return result;
    }

    private static JsonObject item(Page page, JsonArray urls, boolean withThumb) {
        JsonObject item = new JsonObject();
        if (urls != null) item.add("url", urls);
        JsonObject meta = new JsonObject();
        meta.addProperty("title", page.title);
        meta.addProperty("duration", page.duration);
        item.add("meta", meta);
        if (withThumb) item.addProperty("thumb", page.thumb);
        return item;
    }

    private static JsonArray urls(List<Media> media, boolean withSubname) {
        JsonArray urls = new JsonArray();
        for (Media one : media) {
            JsonObject url = new JsonObject();
            url.addProperty("url", one.url);
            url.addProperty("name", one.format);
            if (withSubname) url.addProperty("subname", one.quality);
            urls.add(url);
        }
        return urls;
    }

    private static JsonArray actions(List<Media> media) {
        JsonArray actions = new JsonArray();
        for (Media one : media) {
            JsonObject action = new JsonObject();
            action.addProperty("name", one.format);
            action.addProperty("subname", one.quality);
            JsonObject attr = new JsonObject();
            attr.addProperty("data-copy", one.url);
            action.add("attr", attr);
            actions.add(action);
        }
        return actions;
    }

    // ---- result pages ----

    /** A page whose script hands the JSON to the parent's sf.<target>.show, as mobile_script.html expects. */
    String result(String target, JsonElement json) {
        // Gson escapes < and >, so the JSON can't end the script element early
        return "<html><head><meta charset=\"utf-8\"></head><body>\n"
                + "<script type=\"application/json\" id=\"sf_result_json\">" + gson.toJson(json) + "</script>\n"
                + "<script type=\"text/javascript\">\n"
                + "(function() {\n"
                + "  var sf = (window.parent && window.parent.sf) || window.sf;\n"
                + "  var data = JSON.parse(document.getElementById('sf_result_json').textContent);\n"
                + "  if (sf) { sf.finishRequest(); sf." + target + ".show(data); }\n"
                + "})();\n"
                + "</script>\n</body></html>";
    }

    static String refusal() {
        return "<html><head><meta charset=\"utf-8\"></head><body><div class=\"result-box\">"
                + NOT_SUPPORTED + "</div></body></html>";
    }

    private static Response page(String html) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html);
    }

    // ---- helpers ----

    private static String param(IHTTPSession session, String name) {
        List<String> values = session.getParameters().get(name);
        return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0);
    }

    /** The page HTML as sent by the app: a WebView script result comes JSON-quoted. */
    private String unquote(String body) {
        String trimmed = body.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            try {
                return gson.fromJson(trimmed, String.class);
            } catch (RuntimeException ignored) {
                return body;
            }
        }
        return body;
    }

    static String fetch(URL url) throws IOException {
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36");
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    url = new URL(url, location);
                    continue;
                }
                if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
                String charset = "UTF-8";
                String type = connection.getContentType();
                if (type != null && type.toLowerCase(Locale.ROOT).contains("charset=")) {
                    charset = type.substring(type.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).replaceAll("[\";].*$", "").trim();
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) >= 0; ) out.write(buffer, 0, n);
                    return out.toString(charset);
                }
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("too many redirects for " + url);
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new HashMap<>();
        Matcher attr = ATTR.matcher(text);
        while (attr.find()) {
            String value = attr.group(3) != null ? attr.group(3) : attr.group(4) != null ? attr.group(4) : attr.group(5);
            attrs.put(attr.group(1).toLowerCase(Locale.ROOT), entities(value));
        }
        return attrs;
    }

    private static String first(Map<String, String> attrs, String... names) {
        for (String name : names) {
            String value = attrs.get(name);
            if (value != null && !value.trim().isEmpty()) return value.trim();
        }
        return "";
    }

    private static String entities(String text) {
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&#x2F;", "/").replace("&#47;", "/").replace("&amp;", "&");
    }

    private static String absolute(URL base, String link) {
        try {
            return new URL(base, link.trim()).toString();
        } catch (IOException e) {
            return "";
        }
    }
}
