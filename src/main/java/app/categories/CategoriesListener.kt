package app.categories

import app.filemanager.ui.FileManagerFragment
import app.search.ui.SearchFragment
import com.example.savefromNew.common.model.FileManagerItem

/**
 * Host of CategoriesFragment (MainActivity); the fragment refuses any other host at attach time.
 */
interface CategoriesListener {
    fun onTabChanged()
    /**
     * pathToOpen is nullable, so an attach may come without a path to open.
     */
    fun onFileManagerAttached(fragment: FileManagerFragment, pathToOpen: String?)
    /**
     * The item is nullable, so implementations must handle a change that carries no item.
     */
    fun onItemSelectionChanged(
        selected: Boolean,
        item: FileManagerItem?,
        fragment: FileManagerFragment
    )
    fun onPickerRequested()
    fun onSelectionCleared()
    fun onOpenFolder(fragment: SearchFragment)
}
