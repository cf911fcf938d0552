/*
 * Reads the saved sort order from SharedPreferences and names the SortOrder value behind each sort
 * choice.
 */
package app.notification

import android.content.SharedPreferences
import app.gallery.model.SortOrder
import java.util.Calendar

class SortingPreferences(val preferences: SharedPreferences) {
    /**
     * Keeps the current date and time but sets the year to 1970.
     */
    val epochCalendar: Calendar = run {
        Calendar.getInstance().apply {
            set(Calendar.YEAR, 1970)
        }
    }

    /**
     * The saved order as a property; named apart from getSortType() on the JVM.
     */
    val sortType: SortOrder
        @JvmName("sortType") get() = getSortType()

    fun getSortType(): SortOrder {
        val sortModel = preferences.getString("pref_sorting_key", SortOrder.DATE.name)
            ?: SortOrder.DATE.name
        // A missing key yields DATE, while an unknown stored name makes valueOf throw.
        return SortOrder.valueOf(sortModel)
    }

    companion object {
        /**
         * LATEST means newest first by date.
         */
        val LATEST = SortOrder.DATE_DESC
        val OLDEST = SortOrder.DATE
        val LARGEST_SIZE = SortOrder.SIZE_DESC
        val SMALLEST_SIZE = SortOrder.SIZE
        val NAME_Z_FIRST = SortOrder.NAME_DESC
        val NAME = SortOrder.NAME
    }
}
