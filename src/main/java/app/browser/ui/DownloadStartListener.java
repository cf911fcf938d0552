/*
 * Hands a download the WebView cannot display to the system DownloadManager. The file is saved in
 * the public Downloads folder under a name guessed from the URL, the Content-Disposition header
 * and the MIME type, with a notification that stays after completion.
 */
package app.browser.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

public final class DownloadStartListener implements DownloadListener {
  public final BrowserFragment browser;

  public DownloadStartListener(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String
      mimeType, long contentLength) {
    final String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
    final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

    request.allowScanningByMediaScanner();
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setMimeType(mimeType);

    // A detached fragment returns a null context, so no manager is obtained and the request is
    // dropped without notice.
    final Context context = browser.getContext();
    final DownloadManager manager = (DownloadManager) (context == null ? null :
        context.getSystemService(Context.DOWNLOAD_SERVICE));

    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

    if (manager != null) {
      manager.enqueue(request);
    }
  }
}
