// Stand-in for PRDownloader's PRDownloaderConfig (com.downloader): timeouts, user agent and whether
// started requests are stored for a later resume.
package com.downloader;

public class PRDownloaderConfig {

    private int readTimeout = 20000;
    private int connectTimeout = 20000;
    private String userAgent = "PRDownloader";
    private boolean databaseEnabled = false;

    public static PRDownloaderConfig newBuilder() {
        return new PRDownloaderConfig();
    }

    public PRDownloaderConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public PRDownloaderConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public PRDownloaderConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public PRDownloaderConfig setDatabaseEnabled(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
        return this;
    }

    /**
     * build returns this same object, so a setter called later still changes a config already
     * handed to initialize, while PRDownloader's Builder makes a separate config.
     */
    public PRDownloaderConfig build() {
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }
}
