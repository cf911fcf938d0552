// Stand-in for PRDownloader's Error (com.downloader): the server's answer for an HTTP error, null for
// a connection or file error.
package com.downloader;

public class Error {

    private final String serverErrorMessage;

    public Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
