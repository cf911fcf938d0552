package app.gallery.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.CommonUtilsKt
import app.base.FileListFragment
import app.categories.queryVideoFiles
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentVideosBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The video tab (page 0 of the storage screen): videos two to a row, with checkboxes in converter
 * mode.
 */
class ConverterFragment : FileListFragment() {

    /**
     * This screen lists video files, two to a row.
     */
    override val isVideoMode = true

    val binding by viewBinding(FragmentVideosBinding::bind)

    /**
     * The subscription goes into disposables so it is disposed with them. Without a context the
     * list comes back empty instead of failing.
     */
    override fun setupLayout() {
        // The media store is read on the io scheduler and the list is delivered on the main thread.
        disposables.add(
            Single
                .fromCallable { context?.queryVideoFiles() ?: listOf() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadedListHandler(this), StackTraceErrorHandler.INSTANCE)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_videos, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity no adapter is made and nothing loads, but the button listeners and
        // the banner are still set.
        activity?.let { activity ->
            // Two thumbnails share the screen width at 16:9.
            val imageHeight = resources.displayMetrics.widthPixels / 2 * 9 / 16
            videoAdapter = VideoGalleryAdapter(activity.applicationContext, activity, imageHeight)
            binding.recyclerView.adapter = videoAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            videoAdapter.listener = this
            // setupLayout is called only after the adapter exists and its listener is set.
            setupLayout()
        }
        binding.btnDownloadVideo.setOnClickListener(DownloadVideoClickListener(this))
        binding.tooltipButton.setOnClickListener(TooltipDismissListener(this))

        CommonUtilsKt.loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    override fun onItemClick(item: FileManagerItem) {
        listener?.onPlay(item)
    }

    override fun onItemLongClick(item: FileManagerItem) {
        listener?.onShare(item)
    }

    override fun onListUpdated() {
        binding.llEmptyState.visibility = if (videoAdapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Converter mode ended or the selection was reset: the checked cells are cleared and the rows
     * rebound, which also shows or hides the checkboxes.
     */
    fun onConverterModeClosed() {
        // isAdded keeps this from touching the adapter once the fragment is detached.
        if (isAdded) {
            try {
                videoAdapter.checkedKeys.clear()
                videoAdapter.notifyDataSetChanged()
            } catch (e: UninitializedPropertyAccessException) {
                // the adapter is not created yet
            }
        }
    }
}
