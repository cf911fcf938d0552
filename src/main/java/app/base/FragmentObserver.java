/*
 * Reacts to each change of an observed LiveData by rebuilding the FileListFragment's layout. The
 * value itself is only cast to Unit and otherwise ignored.
 */
package app.base;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer<Object> {

    public final FileListFragment fragment;

    public FragmentObserver(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public final void onChanged(Object value) {
        FileListFragment fileListFragment = this.fragment;
        // A value that is not Unit makes this cast throw ClassCastException before setupLayout
        // runs.
        Unit it = (Unit) value;
        Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
        fileListFragment.setupLayout();
    }
}
