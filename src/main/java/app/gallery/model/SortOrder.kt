package app.gallery.model

/**
 * Sort keys by name, date or size, each also in a _DESC variant.
 */
enum class SortOrder {
    NAME,
    DATE,
    SIZE,
    NAME_DESC,
    DATE_DESC,
    SIZE_DESC
}
