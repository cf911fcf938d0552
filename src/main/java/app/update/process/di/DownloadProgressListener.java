/*
 * Turns download progress events into a whole percentage and passes it to the update process view
 * state.
 */
package app.update.process.di;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import com.example.savefromNew.update.process.UpdateProcessPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressListener implements OnProgressListener {
    public final UpdateProcessPresenter presenter;

    public DownloadProgressListener(UpdateProcessPresenter updateProcessPresenter) {
        this.presenter = updateProcessPresenter;
    }

    @Override // com.downloader.OnProgressListener
    public final void onProgress(Progress progressEvent) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // An unknown (-1) or zero total gives no percentage; the progress shown stays as it is.
        if (progressEvent.totalBytes > 0) {
            // Multiplying before dividing keeps the result exact up to truncation: 512 of 2048
            // bytes gives 51200 / 2048 = 25, and 999 of 1000 gives 99, not 100.
            presenter.getViewState().updateProgress((int) ((progressEvent.currentBytes * 100) / progressEvent.totalBytes));
        }
    }
}
