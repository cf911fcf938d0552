/*
 * Orders file-manager items by modified date, name or size, according to a mode fixed at
 * construction. Each branch casts both arguments to FileManagerItem and compares one key with
 * compareValues, which treats null as less than any non-null value. Descending modes swap the
 * arguments rather than negating the result.
 */
package app.filemanager.list;

import kotlin.comparisons.ComparisonsKt;
import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

public final class FileManagerSortComparator<T> implements Comparator<T> {
    /**
     * Twelve modes in pairs: 0/1 date, 2/3 name, 4/5 size, then 6-11 the same keys reversed. Both
     * modes of a pair give identical ordering, and any other value throws a NullPointerException
     * on the first comparison.
     */
    public final int sortMode;

    public FileManagerSortComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    // Modes 0-5 sort ascending, modes 6-11 sort descending.
    @Override
    public final int compare(T it1, T it2) {
        switch (this.sortMode) {
            case 0:
                // Dates 5 and 9 give a negative result, so the older item comes first and an item
                // with a null date comes before all others.
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getModifiedDate(), ((FileManagerItem) it2).getModifiedDate());
            case 1:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getModifiedDate(), ((FileManagerItem) it2).getModifiedDate());
            case 2:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getName(), ((FileManagerItem) it2).getName());
            case 3:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getName(), ((FileManagerItem) it2).getName());
            case 4:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getSize(), ((FileManagerItem) it2).getSize());
            case 5:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getSize(), ((FileManagerItem) it2).getSize());
            case 6:
                // With the arguments swapped, dates 5 and 9 give a positive result, so the newer
                // item comes first and null dates move to the end.
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getModifiedDate(), ((FileManagerItem) it1).getModifiedDate());
            case 7:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getModifiedDate(), ((FileManagerItem) it1).getModifiedDate());
            case 8:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getName(), ((FileManagerItem) it1).getName());
            case 9:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getName(), ((FileManagerItem) it1).getName());
            case 10:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getSize(), ((FileManagerItem) it1).getSize());
            case 11:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getSize(), ((FileManagerItem) it1).getSize());
            default:
                // Thrown for any mode outside 0-11, so an invalid mode fails as soon as a sort
                // compares two items.
                throw null;
        }
    }
}
