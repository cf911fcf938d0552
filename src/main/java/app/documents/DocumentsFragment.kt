/*
 * Shows the document list in a RecyclerView below a banner ad and takes its sorting, sharing,
 * rename and delete behaviour from BaseFileListFragment. Each onResume starts a new thread running
 * LoadStorageRunnable with a fresh FileBrowser, and the loaded files go through the base class's
 * onFilesLoaded, which calls showFiles. showFiles posts a FileListUpdater to the UI thread. The
 * adapter is created in onViewCreated, and the view binding is built lazily from the fragment's
 * view by BindingFactory.
 */
package app.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CommonUtilsKt
import app.downloads.ui.adapter.FileListAdapter
import app.gallery.model.DocumentModel
import app.notification.FileBrowser
import app.notification.LoadStorageRunnable
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentDocumentsBinding

class DocumentsFragment : BaseFileListFragment() {

    /**
     * Because BindingFactory reads the fragment's view, binding can only be used once onCreateView
     * has returned a view.
     */
    val binding: FragmentDocumentsBinding by viewBinding(BindingFactory())

    override fun showFiles(data: List<DocumentModel>) {
        // Updates are posted to the UI thread and are dropped when no activity is attached.
        activity?.runOnUiThread(FileListUpdater(this, data))
    }

    /**
     * Opening images, opening files, file-opened and archive-extracted callbacks from the adapter
     * do nothing on this screen.
     */
    override fun onOpenImage(filePath: FileManagerItem) {
        // no-op
    }

    override fun onOpenFile(filePath: FileManagerItem) {
        // no-op
    }

    override fun onFileOpened(extension: String, filePath: String) {
        // no-op
    }

    override fun onArchiveExtracted(fileName: String) {
        // no-op
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_documents, container, false)

    override fun onResume() {
        super.onResume()
        val fileBrowser = FileBrowser()

        // A new thread and FileBrowser are created at every resume, so coming back to the screen
        // reloads the list.
        Thread(LoadStorageRunnable(fileBrowser, this)).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are observed only while the view exists, because the view lifecycle owner is
        // used.
        App.eventsLiveData.observe(viewLifecycleOwner, DocumentsScanObserver(this))

        // The adapter is created only when a context is present, and the base class callbacks rely
        // on it being set.
        context?.let { context ->
            adapter = FileListAdapter(context, false).apply {
                listener = this@DocumentsFragment
            }
            binding.recyclerView.adapter = adapter
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val flBanner: FrameLayout = view.findViewById(R.id.fl_banner_container)
        // Loads a banner ad into the container, using the ad unit string resource.
        CommonUtilsKt.loadBannerAd(flBanner, getString(R.string.admob_banner))
    }

    private class BindingFactory : Function1<Fragment, FragmentDocumentsBinding> {
        /**
         * The four views are checked in the order banner container, empty state, loading and list,
         * and the first missing one throws NullPointerException naming its resource; the root view
         * must be a FrameLayout.
         */
        override fun invoke(fragment: Fragment): FragmentDocumentsBinding {
            val rootView = fragment.requireView()
            val bannerContainer = rootView.findViewById<FrameLayout?>(R.id.fl_banner_container)
            val emptyStateView = rootView.findViewById<LinearLayout?>(R.id.ll_empty_state)
            val loadingView = rootView.findViewById<LinearLayout?>(R.id.ll_loading)
            val recyclerView = rootView.findViewById<RecyclerView?>(R.id.recycler_view)
            if (bannerContainer != null) {
                if (emptyStateView != null) {
                    if (loadingView != null) {
                        if (recyclerView != null) {
                            return FragmentDocumentsBinding(
                                rootView as FrameLayout,
                                bannerContainer,
                                emptyStateView,
                                loadingView,

                                recyclerView
                            )
                        } else {
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    rootView.resources.getResourceName(R.id.recycler_view)
                                )
                            )
                        }
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                rootView.resources.getResourceName(R.id.ll_loading)
                            )
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(R.id.ll_empty_state)
                        )
                    )
                }
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(R.id.fl_banner_container)
                    )
                )
            }
        }
    }

    companion object
}
