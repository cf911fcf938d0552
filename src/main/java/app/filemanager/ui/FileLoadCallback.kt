package app.filemanager.ui

import app.filemanager.list.FileListAdapter

/**
 * Gets a loaded file's name together with the adapter that shows it.
 */
fun interface FileLoadCallback {
    fun onFileLoaded(name: String, adapter: FileListAdapter)
}
