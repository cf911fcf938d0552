/*
 * Sorts a list of items by the chosen SortOrder. It maps the order's ordinal to the argument of a
 * FileManagerDirectionComparator and returns a new sorted list from sortedWith.
 */
package app.ui.files;

import java.util.List;

import app.gallery.model.SortOrder;

import io.reactivex.functions.Function;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SortTypeFunction implements Function<Object, Object> {
    public final SortOrder sortType;

    public SortTypeFunction(SortOrder sortType) {
        this.sortType = sortType;
    }

    @Override
    public final Object apply(Object value) {
        SortOrder sortType = this.sortType;
        List it = (List)value;
        Intrinsics.checkNotNullParameter(sortType, "$sortType");
        Intrinsics.checkNotNullParameter(it, "it");
        // Ordinals 0 to 5 map to comparator arguments 5, 3, 4, 2, 0 and 1; for example, ordinal 3
        // sorts with argument 2.
        switch (sortType.ordinal()) {
            case 0:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(5));
            case 1:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(3));
            case 2:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(4));
            case 3:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(2));
            case 4:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(0));
            case 5:
                return CollectionsKt.sortedWith(it, new FileManagerDirectionComparator<>(1));
            default:
        }
        // Any ordinal outside 0 to 5 falls through to this throw, so a new SortOrder constant
        // needs its own case.
        throw new NoWhenBranchMatchedException();
    }
}
