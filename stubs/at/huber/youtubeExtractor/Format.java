// Stand-in for android-youtubeExtractor's at.huber.youtubeExtractor.Format (not served by any
// registry here): one stream format. height and audioBitrate are -1 where the stream has none.
package at.huber.youtubeExtractor;

public class Format {
    private final int itag;
    private final String ext;
    private final int height;
    private final int audioBitrate;

    public Format(int itag, String ext, int height, int audioBitrate) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    public int getItag() {
        return itag;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}
