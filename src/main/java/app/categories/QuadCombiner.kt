package app.categories

import app.gallery.model.BadgeCount
import app.gallery.model.CategoriesBadges

/**
 * Casts each of the four inputs to a badge count for images, audio, videos and downloads, in that
 * order.
 */
class QuadCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R> : k.a.h.c_2<T1, T2, T3, T4, R> {
    override fun a(t1: T1, t2: T2, t3: T3, t4: T4): R {
        return CategoriesBadges(
            images = t1 as BadgeCount,
            audio = t2 as BadgeCount,
            videos = t3 as BadgeCount,
            downloads = t4 as BadgeCount
        ) as R
    }
}
