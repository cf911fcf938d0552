/*
 * Shows or hides the browser's download buttons for a list of download groups, each group a list
 * of DownloadObject variants. An empty list or an empty first group hides them. Otherwise it marks
 * the buttons shown, chooses the label from the group count and file type, and stores the best
 * variant of each group on the fragment for DownloadClickListener and Mp3DownloadClickListener.
 */
package app.browser.ui;

import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import app.util.files.FileUtils;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShowDownloadButtonsRunnable implements Runnable {
  public final List downloads;
  public final BrowserFragment browser;

  public ShowDownloadButtonsRunnable(List downloads, BrowserFragment browser) {
    this.downloads = downloads;
    this.browser = browser;
  }

  @Override public void run() {
    final Collection firstGroup = downloads.isEmpty() ? null : (Collection) downloads.get(0);

    if (firstGroup == null || firstGroup.isEmpty()) {
      browser.hideDownloadButtons();
    } else {
      browser.downloadButtonsShown = true;

      browser.binding.llDownloadButtons.setVisibility(View.VISIBLE);

      if (downloads.size() > 1) {
        // Only the first item of the first group decides the label, and the earlier check
        // guarantees that item exists. With .jpg, two to four groups use the 2-4 text and five or
        // more the other text, each given the count, e.g. 3 groups fill in "3"; any other
        // extension gets the playlist label.
        if (Intrinsics.areEqual(FileUtils.getDotExtension((DownloadObject) ((List) downloads.get(0)).get(0)), ".jpg")) {
          if (downloads.size() < 5) {
            browser.binding.btnDownload.setText(
                browser.getResources()
                       .getString(R.string.download_2_4_files,
                           String.valueOf(downloads.size())));
          } else {
            browser.binding.btnDownload.setText(
                browser.getResources()
                       .getString(R.string.download_5_and_more_files,
                           String.valueOf(downloads.size())));
          }
        } else {
          browser.binding.btnDownload.setText(
              browser.getResources()
                     .getString(R.string.download_playlist));
        }
      } else {
        // A single group gets the plain download label.
        browser.binding.btnDownload.setText(
            browser.getResources()
                   .getString(R.string.download));
      }

      // With several groups, downloadList gets one best pick per group, and currentDownload ends
      // up as the pick from the last group. Picks left from an earlier page that was never
      // downloaded are dropped first.
      browser.downloadList.clear();
      // Each pass overwrites currentDownload, so after three groups it holds the third group's
      // pick while downloadList holds all three.
      if (downloads.size() > 1) {
        for (List item : (Iterable<List>) downloads) {
          browser.currentDownload = browser.pickBestDownload(item);
          browser.downloadList.add(browser.currentDownload);
        }
      } else {
        final List first = (List) CollectionsKt.first(downloads);
        browser.currentDownload = browser.pickBestDownload(first);
      }
    }
  }
}
