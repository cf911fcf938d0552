/*
 * Holds a mutable count of new files and the latest item's date.
 */
package app.gallery.model

data class BadgeCount(var countOfNewFiles: Int, val lastItemDate: Long)
