/*
 * As a SortMenuController.SortListener, it reacts to a new sort order by posting Unit to
 * App.eventsLiveData and logging an analytics event with the order's name.
 */
package app.categories

import app.analytics.AnalyticsManager
import app.gallery.model.SortOrder
import app.sort.SortMenuController
import com.example.savefromNew.App
import com.example.savefromNew.R

class SortSettingsHandler(
    private val owner: CategoriesFragment
) : SortMenuController.SortListener {
    override fun onSortChanged(sortType: SortOrder) {
        App.eventsLiveData.value = Unit
        owner.analytics.trackEvent(
            R.string.event_storage_sort_method, mapOf(
                "sort_type" to sortType.name
            )
        )
    }
}
