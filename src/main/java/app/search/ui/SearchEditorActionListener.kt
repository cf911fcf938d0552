/*
 * Handles only the IME search action: it hides the soft keyboard for the focused view, if there is
 * one, and reports the action as consumed.
 */
package app.search.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) = when (actionId) {
        EditorInfo.IME_ACTION_SEARCH -> {
            fragment.run {
                activity?.let { act ->
                    val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    act.currentFocus?.let { focused ->
                        imm.hideSoftInputFromWindow(
                            focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                }
            }
            true
        }
        else -> {
            // Other actions return false, so the editor's default handling still applies.
            false
        }
    }
}
