package app.categories

import app.gallery.model.BadgeCount
import app.gallery.model.CategoriesBadges

/**
 * Casts each of the four inputs to a badge count for videos, audios, images and documents, in that
 * order (the order of the combined sources).
 */
class QuadCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : io.reactivex.functions.Function4<T1, T2, T3, T4, R> {
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        return CategoriesBadges(
            videoBadge = t1 as BadgeCount,
            audiosBadge = t2 as BadgeCount,
            imagesBadge = t3 as BadgeCount,
            docsBadge = t4 as BadgeCount
        ) as R
    }
}
