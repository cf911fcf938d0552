/*
 * Orders file-manager items by one key, chosen by a mode fixed at construction, using
 * compareValues, which places nulls before non-null values. Descending modes swap the arguments,
 * which moves nulls to the end.
 */
package app.ui.files;

import kotlin.comparisons.ComparisonsKt;
import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

public final class FileManagerDirectionComparator<T> implements Comparator<T> {
    /**
     * Key numbering differs from FileManagerSortComparator: here 0 is date, 1 is size and 2 is
     * name, so mode values cannot be passed between the two classes unchanged.
     */
    public final int sortMode;

    public FileManagerDirectionComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    // Modes 0-2 sort ascending, modes 3-5 sort descending.
    @Override
    public final int compare(T it1, T it2) {
        switch (this.sortMode) {
            case 0:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getModifiedDate(), ((FileManagerItem) it2).getModifiedDate());
            case 1:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getSize(), ((FileManagerItem) it2).getSize());
            case 2:
                return ComparisonsKt.compareValues(((FileManagerItem) it1).getName(), ((FileManagerItem) it2).getName());
            case 3:
                // Sizes or dates 5 and 9 give a positive result here, so the larger value sorts
                // first.
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getModifiedDate(), ((FileManagerItem) it1).getModifiedDate());
            case 4:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getSize(), ((FileManagerItem) it1).getSize());
            case 5:
                return ComparisonsKt.compareValues(((FileManagerItem) it2).getName(), ((FileManagerItem) it1).getName());
            default:
                // Any mode outside 0-5 throws a NullPointerException on the first comparison.
                throw null;
        }
    }
}
