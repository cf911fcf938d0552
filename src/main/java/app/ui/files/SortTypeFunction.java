package app.ui.files;

import java.util.List;

import app.gallery.model.SortOrder;

import kotlin.NoWhenBranchMatchedException;

import n.o.c.Intrinsics;
import unnamed.FileManagerDirectionComparator;

/**
 * Maps each SortOrder ordinal to a comparator mode for FileManagerDirectionComparator and returns
 * a sorted list.
 */
public final class SortTypeFunction implements k.a.h.d {
    public final SortOrder sortType;

    public SortTypeFunction(SortOrder sortType) {
        this.sortType = sortType;
    }

    @Override
    public final Object a(Object value) {
        SortOrder sortType = this.sortType;
        List it = (List)value;
        ImagesFragment.Companion companion = ImagesFragment.Companion;
        Intrinsics.e(sortType, "$sortType");
        Intrinsics.e(it, "it");
        // The ordinal-to-mode mapping is not in order, so adding a SortOrder constant needs a
        // matching case here.
        switch (sortType.ordinal()) {
            case 0:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(5));
            case 1:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(3));
            case 2:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(4));
            case 3:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(2));
            case 4:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(0));
            case 5:
                return n.l.c_2.p(it, new FileManagerDirectionComparator<>(1));
            default:
        }
        // Any ordinal outside 0..5 throws NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }
}
