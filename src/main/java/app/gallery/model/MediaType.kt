package app.gallery.model

/**
 * Six media categories: video, audio, images, downloads, documents and files.
 */
enum class MediaType {
    VIDEO,
    AUDIO,
    IMAGES,
    DOWNLOADS,
    DOCUMENTS,
    FILES
}
