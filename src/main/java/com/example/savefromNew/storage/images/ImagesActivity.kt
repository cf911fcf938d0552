/*
 * Full-screen pager of images. The images come either from a single URI in a send or view intent,
 * or from a "list_uris" string array with a starting "position" extra. prepareImages turns the raw
 * list into validUris, the only list the pager adapter reads, and picks the start page. It
 * therefore has to run before the adapter is set. remove, called back from RemoveDialog, deletes
 * the current image from the media store and from disk, drops it from validUris and reattaches the
 * adapter to refresh the pages.
 */
package com.example.savefromNew.storage.images

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.files.ImagePageFragment
import com.example.savefromNew.R
import com.example.savefromNew.storage.dialog.RemoveDialog
import java.io.File

class ImagesActivity : AppCompatActivity(), RemoveDialog.RemoveListener {

    private lateinit var mViewPager: ViewPager2
    private lateinit var adapter: ImagesPagerAdapter
    /**
     * Raw list from the intent. Pager positions index validUris, not this list.
     */
    private var uris: List<String> = emptyList()
    private var validUris: MutableList<String> = mutableListOf()
    /**
     * Start page as an index into validUris, set by prepareImages.
     */
    private var startIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)
        intent?.let { intent ->
            if (Intent.ACTION_SEND == intent.action &&
                intent.type != null
            ) {
                uris = listOf(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)!!.toString())
                prepareImages()
            } else if (Intent.ACTION_VIEW == intent.action
                && intent.type != null
                && intent.data != null
            ) {
                uris = listOf(intent.data.toString())
                prepareImages()
            } else {
                // A missing extra yields an empty list, and so a pager with no pages.
                uris = intent.getStringArrayExtra("list_uris")?.toList() ?: emptyList()
                prepareImages()
            }
        }


        mViewPager = findViewById(R.id.view_pager_images)
        adapter = ImagesPagerAdapter(this)
        mViewPager.adapter = adapter
        mViewPager.setCurrentItem(startIndex, false)

        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MimeTypeMap.getFileExtensionFromUrl(validUris[position])
            }
        }
        mViewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun prepareImages() {
        // Empty and null entries are dropped, so validUris can be shorter than uris.
        validUris = uris.filterNotNull().filter { it.isNotEmpty() }.toMutableList()
        val startIndex = intent.getIntExtra("position", 0)
        // Shifts the requested position left by the nulls before it. For example, position 3 with
        // one null among the first three entries gives start index 2.
        val nullsBefore = if (startIndex > 0) uris.asSequence()
            .take(startIndex).count { it == null } else 0
        this.startIndex = startIndex - nullsBefore
        MimeTypeMap.getFileExtensionFromUrl(validUris.getOrNull(this.startIndex))
    }

    override fun remove() {
        // The current pager index maps straight into validUris because the adapter reads that
        // list.
        val uriLoaded = Uri.parse(validUris[mViewPager.currentItem])
        val fileLoaded = File(uriLoaded.path)
        // A URI with no scheme or a "file" scheme is treated as a disk path. Only then is the file
        // itself deleted below.
        val isLocalFile = uriLoaded.scheme == null || "file" == uriLoaded.scheme
        val appContext = applicationContext
        // Removes the media store row whose _data column equals the file's absolute path.
        appContext.contentResolver.delete(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else
                MediaStore.Files.getContentUri("external"),

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                "_data=?"
            else
                "_data=?",

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                arrayOf(fileLoaded.absolutePath)
            else
                arrayOf(fileLoaded.absolutePath)
        )
        if (isLocalFile && fileLoaded.exists()) {
            fileLoaded.delete()
            // If the file is still there after the first delete, a retry goes through the
            // canonical path, which resolves symbolic links.
            if (fileLoaded.exists()) {
                fileLoaded.canonicalFile.delete()
            }
        }
        // Asks the media scanner to rescan the path so its index reflects the removal.
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanFileIntent.data = Uri.parse("file://" + fileLoaded.path)
        appContext.sendBroadcast(scanFileIntent)
        // The entry is removed before the adapter is reassigned, so the item count drops by one.
        // Reassigning the same adapter rebinds all pages, and the saved index keeps the pager at
        // the same position, which now shows the following image.
        validUris.removeAt(mViewPager.currentItem)
        val currentItem = mViewPager.currentItem
        mViewPager.adapter = adapter
        mViewPager.setCurrentItem(currentItem, false)
    }

    inner class ImagesPagerAdapter(fm: FragmentActivity)
        : FragmentStateAdapter(fm) {
        /**
         * Count and fragments both read validUris, so changes to that list appear only after the
         * adapter is reattached.
         */
        override fun getItemCount(): Int = validUris.size

        override fun createFragment(position: Int): Fragment =
            ImagePageFragment.newInstance(validUris[position])
    }
}
