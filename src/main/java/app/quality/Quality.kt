/*
 * Download quality choice, saved in preferences as its integer value.
 */
package app.quality

enum class Quality(val value: Int) {
    MAX_QUALITY(0),
    MAX_SPEED(1)
}
