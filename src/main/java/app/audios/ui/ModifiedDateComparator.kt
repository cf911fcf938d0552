package app.audios.ui

import com.example.savefromNew.common.model.FileManagerItem
import java.util.Comparator

/**
 * Sorts newest first: the arguments are swapped so larger modifiedDate values come earlier. Every
 * element must be a FileManagerItem or the cast throws.
 */
class ModifiedDateComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int = compareValues(
        (rhs as FileManagerItem).modifiedDate,
        (lhs as FileManagerItem).modifiedDate
    )

}
