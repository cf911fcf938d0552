// Stand-in for android-youtubeExtractor's at.huber.youtubeExtractor.YtFile (not served by any
// registry here): a stream's format and its direct URL.
package at.huber.youtubeExtractor;

public class YtFile {
    private final Format format;
    private final String url;

    public YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public Format getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}
