/*
 * Shows a file browser that swaps in a new child list fragment each time the directory changes.
 * openPath records the target in currentDirectory and starts a FileBrowser with this fragment as
 * its listener. Results come back through onFilesChanged, which sorts the items by the saved sort
 * type, packs them with the path data into arguments and replaces the child with a fresh
 * FileManagerFragment. Selections in that child go out through AllFilesListener. Back presses walk
 * up to the parent stored in the saved directory map, and the first view consumes any one-shot
 * directory request left in shared preferences.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import app.base.BaseBackFragment
import app.notification.DirectoryMap
import app.notification.FileBrowser
import app.notification.SortingPreferences
import app.ads.CommonUtilsKt
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentAllFilesBinding
import com.example.savefromNew.main.MainActivity
import java.util.Collections
import org.koin.android.ext.android.inject

/**
 * Hosts one FileManagerFragment at a time in R.id.container; every path change builds a fresh child
 * fragment instead of reusing the old one.
 */
class AllFilesFragment :
    BaseBackFragment(R.layout.fragment_all_files),
    FileBrowser.FileManagerListener,
    FileManagerFragment.FileActionListener {

    /**
     * Implemented by the host. onFragmentAdded fires before the replace transaction is committed,
     * so the fragment it receives is not yet attached.
     */
    interface AllFilesListener {
        fun onFragmentAdded(fragment: FileManagerFragment, currentParentPath: String?)
        fun onItemAction(isCopy: Boolean, item: FileManagerItem?, fragment: FileManagerFragment)
    }

    private val binding by viewBinding(FragmentAllFilesBinding::bind)

    private val sortingPreferences: SortingPreferences by inject()

    /**
     * Set by the host and cleared in onDetach, so callbacks that arrive after detach reach nobody.
     */
    var listener: AllFilesListener? = null

    /**
     * Path last passed to openPath. The empty value set by openPath("") makes consumeBackPress
     * skip the directory walk.
     */
    @JvmField
    var currentDirectory: String = ""

    /**
     * Returns true when the press is handled. Inside a directory the press is always consumed,
     * even when the map holds no parent for it; in that case nothing is opened.
     */
    override fun consumeBackPress(): Boolean {
        if (parentFragment?.isHidden == true) return false
        if (currentDirectory.isNotEmpty()) {
            val preferences = activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
            val parentDirectory = DirectoryMap.loadDirectoryMap(preferences, activity)[currentDirectory]
            if (parentDirectory != null) {
                openPath(parentDirectory)
            }
            return true
        }
        val mainActivity = activity as? MainActivity ?: return false
        // At the top level, a visible copy-title layout sends the press to onTabChanged and
        // consumes it. Otherwise false leaves the press to the caller.
        return if (mainActivity.copyTitleLayout.visibility == View.VISIBLE) {
            mainActivity.onTabChanged()
            true
        } else {
            false
        }
    }

    /**
     * Any updated item name is treated as a path and reopened.
     */
    override fun onItemUpdated(name: String, value: String?) {
        openPath(name)
    }

    override fun onFilesChanged(
        fileManagerItems: ArrayList<FileManagerItem>?,
        hideMenu: Boolean,
        currentParentPath: String?,
        isDefaultDirectory: Boolean,
        isZip: Boolean,
        fileName: String?,
        currentPath: String?,
        directoryPathElements: ArrayList<DirectoryPathElement>?
    ) {
        // Results can arrive after the fragment is detached. Without the isAdded check,
        // childFragmentManager would throw IllegalStateException.
        if (isAdded) {
            // Each position of the selected sort type picks its own comparator order
            when (sortingPreferences.getSortType().ordinal) {
                // The ordinals do not match the comparator constants. Ordinal 0 sorts with
                // NAME_DESCENDING (5), ordinal 3 with NAME_ASCENDING (2) and ordinal 4 with
                // DATE_ASCENDING (0). Any other ordinal leaves the list in the order FileBrowser
                // produced.
                0 -> {
                    // Null lists and lists of 0 or 1 items skip sorting; a null list goes into the
                    // bundle unchanged.
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        // Collections.sort is stable, so items with equal keys keep their incoming
                        // order.
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.NAME_DESCENDING))
                    }
                }
                1 -> {
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.DATE_DESCENDING))
                    }
                }
                2 -> {
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.SIZE_DESCENDING))
                    }
                }
                3 -> {
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.NAME_ASCENDING))
                    }
                }
                4 -> {
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.DATE_ASCENDING))
                    }
                }
                5 -> {
                    if (fileManagerItems != null && fileManagerItems.size > 1) {
                        Collections.sort(fileManagerItems, SortComparator(SortComparator.SIZE_ASCENDING))
                    }
                }
            }
            // The child fragment reads its items, directory path elements, file name and paths
            // back from these keys.
            val bundle = Bundle()
            bundle.putParcelableArrayList("bundle_array_list_file_manager_items", fileManagerItems)
            bundle.putParcelableArrayList("bundle_array_list_directory_path_elements", directoryPathElements)
            bundle.putString("file_name", fileName)
            bundle.putString("current_parent_path", currentParentPath)
            bundle.putString("current_path", currentPath)
            bundle.putBoolean("hide_menu", false)
            val fragment = FileManagerFragment()
            fragment.listener = this
            fragment.arguments = bundle
            listener?.onFragmentAdded(fragment, currentParentPath)
            // replace removes the previous FileManagerFragment from the container. commit runs
            // asynchronously, after onFragmentAdded has already returned.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }

    /**
     * Forwards the child's selection unchanged to the host.
     */
    override fun onItemsSelected(isCopy: Boolean, item: FileManagerItem?, fragment: FileManagerFragment) {
        listener?.onItemAction(isCopy, item, fragment)
    }

    /**
     * currentDirectory is set before FileBrowser starts, so consumeBackPress already sees the new
     * path while results are pending. lastPath is handed to FileBrowser as given.
     */
    fun openPath(name: String, lastPath: String? = null) {
        currentDirectory = name
        FileBrowser(name, this, true, false, false, lastPath)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle. It stops when the view is destroyed and is
        // added again for each new view.
        App.eventsLiveData.observe(viewLifecycleOwner, PathRefreshCallback(this))
        val preferences = activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        // open_directory is a one-shot request. It and its name and path are cleared with apply
        // before the path opens, so a later view creation opens the empty path instead.
        val openDirectory = preferences?.getBoolean("open_directory", false) ?: false
        if (openDirectory) {
            val fileName = preferences?.getString("open_directory_name", "")
            val path = preferences?.getString("open_directory_path", "")
            preferences?.edit(commit = false) {
                putBoolean("open_directory", false)
                putString("open_directory_name", "")
                putString("open_directory_path", "")
            }
            // A missing stored path falls back to the empty path, and the stored file name becomes
            // lastPath.
            openPath(path ?: "", fileName)
        } else {
            openPath("")
        }
        CommonUtilsKt.loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    /**
     * Items are cast to FileManagerItem, so sorting any other type throws ClassCastException. An
     * order outside 0..5 throws NullPointerException.
     */
    class SortComparator<T>(private val order: Int) : Comparator<T> {
        override fun compare(item1: T, item2: T): Int = when (order) {
            // compareValues puts null before any non-null value. Descending orders only swap the
            // arguments: for sizes 10 and 20, SIZE_ASCENDING returns a negative value and
            // SIZE_DESCENDING a positive one.
            DATE_ASCENDING -> compareValues((item1 as FileManagerItem).modifiedDate, (item2 as FileManagerItem).modifiedDate)
            SIZE_ASCENDING -> compareValues((item1 as FileManagerItem).size, (item2 as FileManagerItem).size)
            NAME_ASCENDING -> compareValues((item1 as FileManagerItem).name, (item2 as FileManagerItem).name)
            DATE_DESCENDING -> compareValues((item2 as FileManagerItem).modifiedDate, (item1 as FileManagerItem).modifiedDate)
            SIZE_DESCENDING -> compareValues((item2 as FileManagerItem).size, (item1 as FileManagerItem).size)
            NAME_DESCENDING -> compareValues((item2 as FileManagerItem).name, (item1 as FileManagerItem).name)
            else -> throw NullPointerException()
        }

        companion object {
            const val DATE_ASCENDING = 0
            const val SIZE_ASCENDING = 1
            const val NAME_ASCENDING = 2
            const val DATE_DESCENDING = 3
            const val SIZE_DESCENDING = 4
            const val NAME_DESCENDING = 5
        }
    }

    companion object
}
