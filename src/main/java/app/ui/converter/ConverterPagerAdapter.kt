/*
 * Supplies the six tabs of a pager: videos, audios, images, documents, downloads and all files.
 * getPageTitle and getItem map the same positions to the same page. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state, so
 * ImagesFragment, which loads in onResume, loads only when its tab is current. Pages created here
 * are kept in fields and, for most pages, report to the categories fragment.
 */
package app.ui.converter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.audios.ui.AudiosFragment
import app.categories.CategoriesFragment
import app.documents.DocumentsFragment
import app.documents.DownloadsFragment
import app.filemanager.ui.AllFilesFragment
import app.gallery.videos.ConverterFragment
import app.ui.files.ImagesFragment
import com.example.savefromNew.R

class ConverterPagerAdapter(fm: FragmentManager, private val context: Context,
                            private val categories: CategoriesFragment) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * These fields stay null until getItem builds that page. If FragmentManager restores a page
     * instead, getItem is not called and the field stays null.
     */
    private var imagesFragment: app.ui.files.ImagesFragment? = null
    @JvmField var converterFragment: app.gallery.videos.ConverterFragment? = null
    var allFilesFragment: AllFilesFragment? = null
    var audiosFragment: app.audios.ui.AudiosFragment? = null
    private var downloadsFragment: app.documents.DownloadsFragment? = null
    private var documentsFragment: app.documents.DocumentsFragment? = null
    /**
     * This count must match the positions handled in getPageTitle and getItem.
     */
    override fun getCount(): Int {
        return 6
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Any position past 5 gets the all files title, matching getItem's else branch.
        val titleId: Int = when (position) {
            0 -> R.string.videos
            1 -> R.string.audios
            2 -> R.string.images
            3 -> R.string.documents
            4 -> R.string.downloads
            5 -> R.string.all_files
            else -> R.string.all_files
        }
        return context.getString(titleId)
    }

    /**
     * Pages in tab order: videos, audios, images, documents, downloads, all files. Each page is
     * kept in its field and reports to the categories fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // The images and documents pages get no listener. Downloads also gets the categories
            // fragment as its url selection listener.
            0 -> ConverterFragment().also { it.listener = categories; converterFragment = it }
            1 -> AudiosFragment().also { it.listener = categories; audiosFragment = it }
            2 -> ImagesFragment().also { imagesFragment = it }
            3 -> DocumentsFragment().also { documentsFragment = it }
            4 -> DownloadsFragment().also { it.listener = categories; it.urlSelectionListener = categories; downloadsFragment = it }
            else -> AllFilesFragment().also { it.listener = categories; allFilesFragment = it }
        }
    }
}
