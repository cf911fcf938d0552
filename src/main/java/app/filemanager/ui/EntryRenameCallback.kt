package app.filemanager.ui

/**
 * Gets the directory path first, then the entry's new name.
 */
fun interface EntryRenameCallback {
    fun onEntryRenamed(directoryPath: String, newName: String)
}
