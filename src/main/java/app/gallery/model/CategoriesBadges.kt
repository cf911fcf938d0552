package app.gallery.model

/**
 * Groups one BadgeCount per category: video, audio, images and documents.
 */
data class CategoriesBadges(
    val videoBadge: BadgeCount,
    val audiosBadge: BadgeCount,
    val imagesBadge: BadgeCount,
    val docsBadge: BadgeCount
)
