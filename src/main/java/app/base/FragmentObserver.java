package app.base;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer<Object> {

    public final FileListFragment fragment;

    public FragmentObserver(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    /**
     * The emitted value is ignored. Any change just rebuilds the fragment layout.
     */
    @Override
    public final void onChanged(Object obj) {
        FileListFragment fileListFragment = this.fragment;
        Unit value = (Unit) obj;
        int sortMode = FileListFragment.SORT_DEFAULT;
        Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
        fileListFragment.setupLayout();
    }
}
