package app.notification

import android.os.Environment
import com.example.savefromNew.common.model.FileManagerItem
import java.io.File

/**
 * Finds files and folders by exact name (case ignored) through FileBrowser.searchFilesByName.
 * Results accumulate in foundFiles across calls on the same instance.
 */
class FileSearcher {

    private val browser = FileBrowser()

    val foundFiles: ArrayList<FileManagerItem>
        get() = browser.searchResults

    fun searchFiles(root: File, fileName: String?) {
        // A null name is searched as an empty string.
        browser.searchFilesByName(root, fileName ?: "")
    }

    /**
     * Searches the whole external storage.
     */
    fun findFiles(fileName: String?): ArrayList<FileManagerItem> {
        searchFiles(Environment.getExternalStorageDirectory(), fileName)
        // Returns the shared list, so it still holds results from earlier calls on this instance.
        return foundFiles
    }
}
