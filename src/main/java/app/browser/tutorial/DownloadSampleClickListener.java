/*
 * Copies a sample video from the app's assets into a DownloadHelper folder on external storage
 * when the tutorial's download button is clicked. After a successful copy, it asks the media
 * scanner to index the file. It then hides the download buttons, shows the second tooltip and the
 * badge through the tutorial view state, and records an analytics event, in that order. An I/O
 * failure is shown as a toast; any other throwable is rethrown.
 */
package app.browser.tutorial;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.example.savefromNew.R;
import com.example.savefromNew.browser.tutorial.TutorialPresenter;

import app.analytics.AnalyticsManager;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadSampleClickListener implements View.OnClickListener {

    public final TutorialFragment tutorialFragment;

    public DownloadSampleClickListener(TutorialFragment tutorialFragment) {
        this.tutorialFragment = tutorialFragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            TutorialFragment fragment = this.tutorialFragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            TutorialPresenter presenter = fragment.getPresenter();
            Objects.requireNonNull(presenter);
            // For example, with external storage at /storage/emulated/0 this folder is
            // /storage/emulated/0/DownloadHelper.
            File downloadHelper = new File(Intrinsics.stringPlus(Environment.getExternalStorageDirectory().toString(), "/DownloadHelper"));
            // If the folder is missing and cannot be created, the click does nothing: no copy, no
            // view update and no toast.
            if (downloadHelper.exists() || downloadHelper.mkdir()) {
                String fileName = downloadHelper + "/sample_video_to_download.mp4";
                InputStream input = presenter.context.getAssets().open("sample_video_to_download.mp4");
                Intrinsics.checkNotNullExpressionValue(input, "context.assets.open(DOWNLOAD_FILE_NAME)");
                // FileOutputStream truncates an existing file, so a second click overwrites the
                // earlier copy.
                OutputStream output = new FileOutputStream(fileName);
                try {
                    try {
                        Intrinsics.checkNotNullParameter(input, "$this$copyTo");
                        Intrinsics.checkNotNullParameter(output, "out");
                        byte[] buffer = new byte[8192];
                        // Copies in 8192-byte chunks until read returns -1 at the end of the
                        // stream.
                        int bytesRead = input.read(buffer);
                        while (bytesRead >= 0) {
                            output.write(buffer, 0, bytesRead);
                            bytesRead = input.read(buffer);
                        }
                    } catch (Throwable copyError) {
                        // On a copy error, the output is closed, and a failure while closing is
                        // attached to the error as suppressed. The error then reaches the outer
                        // handler, which closes the input the same way.
                        CloseableKt.closeFinally(output, copyError);
                        throw copyError;
                    }
                    // The output is closed before the input, and both are closed before anything
                    // below runs.
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable failure) {
                    CloseableKt.closeFinally(input, failure);
                    throw failure;
                }
                CloseableKt.closeFinally(input, null);
                // The broadcast comes only after both streams are closed, so the scanner sees the
                // complete file.
                presenter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(Intrinsics.stringPlus("file://", fileName))));
                presenter.getViewState().setDownloadButtonsVisible(false);
                presenter.getViewState().showSecondTooltip();
                presenter.getViewState().showBadge();
                presenter.analyticsManager.trackEvent(R.string.event_browser_demo_finished);
            }
        } catch (IOException failed) {
            // A copy that can't be written (e.g. storage not writable) is reported, not thrown.
            Toast.makeText(v.getContext(), failed.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Throwable thrown) {
            // Other checked errors are rethrown unwrapped, since onClick cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
