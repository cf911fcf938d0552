package app.filemanager.ui

/**
 * Takes the path of the directory to open.
 */
fun interface OpenPathCallback {
    /**
     * As a fun interface with one method, callers may pass a lambda.
     */
    fun onOpenPath(path: String)
}
