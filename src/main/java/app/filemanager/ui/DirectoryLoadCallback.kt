package app.filemanager.ui

import app.filemanager.list.FileListAdapter

/**
 * Gets a loaded directory's path together with the adapter that shows it.
 */
fun interface DirectoryLoadCallback {
    /**
     * As a fun interface, a Kotlin lambda can be passed wherever this callback is expected.
     */
    fun onDirectoryLoaded(path: String, adapter: FileListAdapter)
}
