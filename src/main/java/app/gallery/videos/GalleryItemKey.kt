/*
 * Value key naming one cell of a two-file gallery row by its position and side. Equality and
 * hashing use both fields, so it works in lists and sets.
 */
package app.gallery.videos

import java.util.Objects

class GalleryItemKey(
        val position: Int,
        val leftSide: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GalleryItemKey
        return position == other.position && leftSide == other.leftSide
    }

    override fun hashCode(): Int {
        return Objects.hash(position, leftSide)
    }
}
