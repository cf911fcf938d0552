package app.base;

import h.q.s_2;

import n.j_2;
import n.o.c.Intrinsics;

public final class FragmentObserver implements s_2 {

    public final FileListFragment fragment;

    public FragmentObserver(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    /**
     * The emitted value is ignored. Any change just rebuilds the fragment layout.
     */
    @Override // h.q.s_2
    public final void a(Object obj) {
        FileListFragment fileListFragment = this.fragment;
        j_2 value = (j_2) obj;
        int sortMode = FileListFragment.SORT_DEFAULT;
        Intrinsics.e(fileListFragment, "this$0");
        fileListFragment.setupLayout();
    }
}
