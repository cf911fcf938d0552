package app.main.core.common.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.notification.FileBrowser;

/**
 * FileBrowser as the downloads and documents screens use it: unzip unpacks an archive into a
 * folder next to it and returns the name of what was unpacked.
 */
public class GetDirectoryHelper extends FileBrowser {

    /**
     * IOException from extraction is passed on to the caller.
     */
    public String unzip(File zipFile, File intoDirectory, Context context) throws IOException {
        return extractZip(zipFile, intoDirectory, context);
    }
}
