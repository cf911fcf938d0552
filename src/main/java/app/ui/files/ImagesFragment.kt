/*
 * Shows the device's images in a three-column grid. A load runs on every onResume, and again each
 * time App.eventsLiveData emits through ImagesReloadConsumer. Each load queries on the io
 * scheduler, sorts by the saved sort type and passes the list through SortedItemsFunction. On the
 * main thread it then hands the data to the adapter and switches between loading, list and empty
 * views. The adapter is created in onViewCreated, before onResume starts the first load, and
 * pending loads are disposed in onDestroy.
 */
package app.ui.files

import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.CommonUtilsKt
import app.categories.queryImageFiles
import app.gallery.adapter.GalleryAdapter
import app.gallery.model.SortOrder
import app.notification.SortingPreferences
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.databinding.FragmentImagesBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import java.util.concurrent.Callable

class ImagesFragment : Fragment() {
    val binding by viewBinding(FragmentImagesBinding::bind)

    lateinit var adapter: GalleryAdapter

    private val compositeDisposable: CompositeDisposable =
        CompositeDisposable()

    private val sortingPreferences: SortingPreferences by inject()

    /**
     * The sort type is read once per call, so a changed preference applies only from the next
     * load.
     */
    fun loadImages() {
        val sortBy = sortingPreferences.getSortType()

        compositeDisposable.add(Observable.fromCallable(Callable {
                // If the fragment has no context, the query is skipped and an empty list flows
                // through.
                context?.queryImageFiles() ?: listOf()
        })
            .map { data ->
                when (sortBy) {
                    // DATE puts the newest modifiedDate first, while DATE_DESC puts the oldest
                    // first.
                    SortOrder.DATE -> {
                        data.sortedByDescending { it?.modifiedDate }
                    }
                    SortOrder.DATE_DESC -> {
                        data.sortedBy { it?.modifiedDate }
                    }
                    // SIZE puts the largest first, while SIZE_DESC puts the smallest first.
                    SortOrder.SIZE -> {
                        data.sortedByDescending { it?.size }
                    }
                    SortOrder.SIZE_DESC -> {
                        data.sortedBy { it?.size }
                    }
                    SortOrder.NAME -> {
                        // NAME sorts names in descending order and NAME_DESC in ascending order.
                        // String comparison is case-sensitive, so ascending "b.jpg", "a.jpg",
                        // "A.jpg" becomes "A.jpg", "a.jpg", "b.jpg".
                        data.sortedByDescending { it?.name }
                    }
                    SortOrder.NAME_DESC -> {
                        data.sortedBy { it?.name }
                    }
                }
            }
            .map { data ->
                when (sortBy) {
                    // Every branch builds the same SortedItemsFunction from sortBy and this
                    // fragment, so the grouping does not change the result, which becomes the
                    // adapter's items.
                    SortOrder.NAME_DESC, SortOrder.NAME -> {
                        SortedItemsFunction(sortBy, this).apply(data)
                    }
                    SortOrder.DATE_DESC, SortOrder.DATE -> {
                        SortedItemsFunction(sortBy, this).apply(data)
                    }
                    else -> {
                        SortedItemsFunction(sortBy, this).apply(data)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data->
                adapter.items = data
                // The adapter receives the data even when the fragment is no longer added. Only
                // the view toggles below are skipped in that case.
                adapter.notifyDataSetChanged()
                if (!isAdded) return@subscribe

                binding.llLoading.isVisible = false
                // Exactly one of the list and the empty state is visible after a load.
                binding.recyclerView.isVisible = adapter.items.isNotEmpty()
                binding.llEmptyState.isVisible = adapter.items.isEmpty()

            }) { error: Throwable ->
                error.printStackTrace()
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onDestroy() {
        // Disposing cancels a load still in flight. RxJava disposes anything added to the
        // composite afterwards right away.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops reloads once the view is destroyed.
        App.eventsLiveData.observe(viewLifecycleOwner, ImagesReloadConsumer(this))
        context?.let { fragmentContext ->  var spanCount=3

            val windowManager: WindowManager? = activity?.getWindowManager()
            val display: Display? = windowManager?.getDefaultDisplay()
            val displaySize: Point = Point()
            // With no activity, displaySize stays at 0,0. Otherwise, a 1080 px wide screen with a
            // 48 px total margin gives cells of (1080 - 48) / 3 = 344 px.
            display?.getSize(displaySize)
            // cell size: screen width without the total horizontal margins, split across the columns
            adapter = GalleryAdapter(fragmentContext, (displaySize.x - resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin_all)) / spanCount)
            val gridSpacing = resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)

            // The decoration spaces the three columns by the images_horizontal_margin dimension.
            val decoration = GridSpacingDecoration(spanCount, gridSpacing)

            binding.recyclerView.addItemDecoration(decoration)
            binding.recyclerView.setLayoutManager(GridLayoutManager(fragmentContext, spanCount))
            binding.recyclerView.setAdapter(adapter)

        }
        // The banner ad is loaded into its container on every view creation, independent of the
        // image load.
        CommonUtilsKt.loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
    }
}
