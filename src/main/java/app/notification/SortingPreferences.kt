package app.notification

import android.content.SharedPreferences
import app.gallery.model.SortType
import java.util.Calendar

/**
 * Reads the saved sort order from the given preferences.
 */
class SortingPreferences(val preferences: SharedPreferences) {
    /**
     * Holds the current date and time with only the year changed to 1970.
     */
    val epochCalendar: Calendar = run {
        Calendar.getInstance().apply {
            set(Calendar.YEAR, 1970)
        }
    }

    fun getSortType(): SortType {
        // A stored name that is no enum constant makes valueOf throw.
        val sortModel = preferences.getString("pref_sorting_key", SortType.DATE.name)
            ?: SortType.DATE.name
        return SortType.valueOf(sortModel)
    }
}
