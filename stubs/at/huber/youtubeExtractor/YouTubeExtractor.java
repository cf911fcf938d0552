// Stand-in for android-youtubeExtractor's at.huber.youtubeExtractor.YouTubeExtractor (not served by
// any registry here), written from the app's callers: an AsyncTask that is given a video page URL
// with execute(url) and delivers the streams to onExtractionComplete on the main thread.
// It reads the player response embedded in the watch page and keeps the streams that carry a
// direct URL (ciphered ones are skipped). When the page can't be read or holds no usable streams
// it delivers null, as the library does, so the caller can fall back.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/v/)([A-Za-z0-9_-]{11})");
    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse = ";

    /** Set by callers before execute; this stand-in has no signature pattern, so it changes nothing. */
    public boolean useDefaultPattern = true;

    protected final Context context;
    private volatile VideoMeta videoMeta;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles, videoMeta);
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) return null;
        Matcher id = VIDEO_ID.matcher(params[0]);
        if (!id.find()) return null;
        try {
            String page = read("https://www.youtube.com/watch?v=" + id.group(1));
            int at = page.indexOf(PLAYER_RESPONSE);
            if (at < 0) return null;
            JSONObject response = (JSONObject) new JSONTokener(page.substring(at + PLAYER_RESPONSE.length())).nextValue();
            JSONObject details = response.optJSONObject("videoDetails");
            if (details != null) {
                videoMeta = new VideoMeta(details.optString("videoId", id.group(1)), details.optString("title", null),
                        details.optString("author", null), details.optLong("lengthSeconds", 0L));
            }
            JSONObject streaming = response.optJSONObject("streamingData");
            if (streaming == null) return null;
            SparseArray<YtFile> files = new SparseArray<>();
            addStreams(streaming.optJSONArray("formats"), files);
            addStreams(streaming.optJSONArray("adaptiveFormats"), files);
            return files.size() == 0 ? null : files;
        } catch (Exception e) {
            return null;
        }
    }

    private static void addStreams(JSONArray streams, SparseArray<YtFile> files) {
        if (streams == null) return;
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            if (stream == null || !stream.has("url")) continue;
            String mime = stream.optString("mimeType", "");
            boolean audioOnly = mime.startsWith("audio/");
            String ext = mime.contains("webm") ? "webm" : mime.contains("3gpp") ? "3gp" : audioOnly ? "m4a" : "mp4";
            // A stream carries sound when the page gives it an audio quality; its rate in kbit/s.
            int audioBitrate = stream.has("audioQuality") ? Math.max(1, stream.optInt("bitrate", 0) / 1000) : -1;
            int itag = stream.optInt("itag");
            files.put(itag, new YtFile(new Format(itag, ext, stream.optInt("height", -1), audioBitrate), stream.optString("url")));
        }
    }

    private static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
