/*
 * Orders items newest first by comparing b's modifiedDate to a's; both arguments must be
 * FileManagerItem.
 */
package app.categories

import com.example.savefromNew.common.model.FileManagerItem
import kotlin.comparisons.compareValues

class ModifiedDateDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as FileManagerItem).modifiedDate,
        (a as FileManagerItem).modifiedDate
    )
}
