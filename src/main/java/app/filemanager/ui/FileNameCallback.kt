package app.filemanager.ui

/**
 * Takes the name the user entered as a single string.
 */
fun interface FileNameCallback {
    fun onNameEntered(name: String)
}
