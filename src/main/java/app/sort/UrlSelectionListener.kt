/*
 * Callback that receives a selected pair of strings, first and second.
 */
package app.sort

interface UrlSelectionListener {
    fun onUrlSelected(first: String, second: String)
}
