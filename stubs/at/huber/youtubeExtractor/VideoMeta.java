// Stand-in for android-youtubeExtractor's at.huber.youtubeExtractor.VideoMeta (not served by any
// registry here): the video's details, with the members the app calls.
package at.huber.youtubeExtractor;

public class VideoMeta {
    private final String videoId;
    private final String title;
    private final String author;
    private final long videoLength;

    public VideoMeta(String videoId, String title, String author, long videoLength) {
        this.videoId = videoId;
        this.title = title;
        this.author = author;
        this.videoLength = videoLength;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getVideoLength() {
        return videoLength;
    }
}
