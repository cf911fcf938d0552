package app.filemanager.ui

/**
 * Gets the new name first, then the previous one.
 */
fun interface EntryRenameCallback {
    fun onEntryRenamed(fileName: String, oldFileName: String)
}
