package app.update.process.di;

import c.f.e;
import c.f.g_2;

import com.example.savefromNew.update.process.UpdateProcessPresenter;

import n.o.c.Intrinsics;

public final class DownloadProgressListener implements e {
    public final UpdateProcessPresenter presenter;

    public DownloadProgressListener(UpdateProcessPresenter updateProcessPresenter) {
        this.presenter = updateProcessPresenter;
    }

    @Override // c.f.e
    public final void a(g_2 progressEvent) {
        UpdateProcessPresenter this$0 = this.presenter;
        Intrinsics.e(this$0, "this$0");
        ((UpdateProcessView) this$0.getViewState()).setProgress((int) ((progressEvent.o * 100) / progressEvent.p));
    }
}
