/*
 * Hides the soft keyboard, using the focused view's window token or else that of a new unattached
 * View, then performs a back press on the fragment's activity; without an activity nothing
 * happens.
 */
package app.search.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class BackClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            activity?.let { activity ->
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    (activity.currentFocus ?: View(activity)).windowToken,
                    0
                )
                activity.onBackPressed()
            }
        }
    }
}
