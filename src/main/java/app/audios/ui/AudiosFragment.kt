/*
 * Shows the audio file list. Once the view exists, it creates an AudioAdapter, loads the file list
 * on an io thread, hands the result to the main thread and registers itself as the adapter's
 * listener. Row taps become play requests and long presses become share requests on the host
 * listener. refreshAdapter rebinds the rows and clears the selection, and the empty-state view
 * follows whether the adapter has items.
 */
package app.audios.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.CommonUtilsKt
import app.base.FileListFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentAudiosBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.UninitializedPropertyAccessException

class AudiosFragment : FileListFragment() {

    override val isVideoMode = false

    /**
     * Binds to requireView, so it may only be read between onViewCreated and the destruction of
     * the view.
     */
    val binding by viewBinding(FragmentBindingFactory())

    companion object {

    }

    /**
     * FileListCallable runs on the io scheduler and its result reaches FilesLoadedCallback on the
     * main thread; the subscription is kept in disposables.
     */
    override fun setupLayout() {
        disposables.add(
            Single
                .fromCallable(FileListCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FilesLoadedCallback(this),
                    ErrorLogCallback.instance
                )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result, whatever the request code, broadcasts collapse_player_action.
        if (resultCode == Activity.RESULT_OK) {
            val collapseIntent = Intent("collapse_player_action")
            context?.sendBroadcast(collapseIntent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_audios, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onRefresh()

        // The adapter and the load exist only if an activity is attached; refreshAdapter below
        // tolerates the adapter being absent.
        activity?.let { activity ->
            audioAdapter = AudioAdapter(activity.applicationContext, activity)
            binding.recyclerView.adapter = audioAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            audioAdapter.listener = this
            setupLayout()
        }
        binding.btnDownloadAudio.setOnClickListener(DismissClickListener(this))

        refreshAdapter()

        // Observed with the view's lifecycle owner, so the observer stops when the view is
        // destroyed.
        App.sessionLiveData.observe(viewLifecycleOwner, DelayedRefreshObserver(this))

        CommonUtilsKt.loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    override fun onItemClick(item: FileManagerItem) {
        listener?.onPlay(item)
    }

    override fun onItemLongClick(item: FileManagerItem) {
        listener?.onShare(item)
    }

    override fun onListUpdated() {
        binding.llEmptyState.visibility = if (audioAdapter.items.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun refreshAdapter() {
        if (isAdded) {
            // Rebinding happens on a later layout pass, so the checkboxes show the cleared
            // selection. If audioAdapter was never assigned, the refresh is skipped.
            try {
                audioAdapter.notifyDataSetChanged()
                audioAdapter.checkedPositions.clear()
            } catch (e: UninitializedPropertyAccessException) {
                // the adapter is not created yet
            }
        }
    }

    /**
     * Creates the view binding from the fragment's current view for the viewBinding delegate.
     */
    class FragmentBindingFactory : (Fragment) -> FragmentAudiosBinding {
        override fun invoke(fragment: Fragment): FragmentAudiosBinding = FragmentAudiosBinding.bind(fragment.requireView())
    }
}
