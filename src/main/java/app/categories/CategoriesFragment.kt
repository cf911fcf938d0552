/*
 * Shows file categories as tabs over a ViewPager, keeps per-tab new-file badges, and drives an MP3
 * converter panel from the selection held in App.fileManagerItems. The host activity must
 * implement CategoriesListener, which onAttach checks. Child list fragments call back through the
 * Listener interfaces implemented here, which either forward to that activity or edit the shared
 * selection and redraw the convert button. onViewCreated builds the pager adapter and tabs, picks
 * the start tab from stored event preferences and wires the click listeners. onStart then loads
 * the four badge counts off the main thread and redraws the tabs through initTabs.
 */
package app.categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.FileListFragment
import app.analytics.AnalyticsManager
import app.gallery.model.BadgeCount
import app.gallery.model.CategoriesBadges
import app.notification.SortingPreferences
import app.sort.UrlSelectionListener
import app.ui.converter.ConverterAdapter
import app.ui.converter.ConverterPagerAdapter
import app.documents.DownloadsFragment
import app.filemanager.ui.AllFilesFragment
import app.filemanager.ui.FileManagerFragment
import app.search.ui.SearchFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentCategoriesBinding
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Tab positions are used as fixed indexes throughout: 0 videos, 1 audios, 2 images, 3 documents, 4
 * downloads, 5 all files, as the icon, badge, analytics and getTabAt(5) branches show; a change to
 * the adapter's page order must be matched in every one of those places.
 */
class CategoriesFragment : Fragment(), FileListFragment.Listener, DownloadsFragment.Listener, AllFilesFragment.AllFilesListener,
    UrlSelectionListener {

    val binding by viewBinding(FragmentCategoriesBinding::bind)
    /**
     * Holds the badge subscriptions from onStart; onDestroyView clears it rather than disposing
     * it, so the same container can take the subscriptions of a later onStart.
     */
    private var composite = CompositeDisposable()
    val analytics: AnalyticsManager by inject()

    /**
     * Assigned in onViewCreated only when a context is available; onUrlSelected,
     * clearSelectedItems and the tab callbacks all read it.
     */
    lateinit var pagerAdapter: ConverterPagerAdapter
    lateinit var converterAdapter: ConverterAdapter
    /**
     * Set from the host in onAttach and nulled in onDetach, so every forward through it uses a
     * safe call and is skipped while detached.
     */
    @JvmField var listener: CategoriesListener? = null

    @JvmField var lastFileManagerFragment: FileManagerFragment? = null

    val storagePrefs: SortingPreferences by inject()
    /**
     * Stays null until the first combined result from onStart arrives; until then initTabs draws
     * every tab without a badge.
     */
    @JvmField var categoriesBadges: CategoriesBadges? = null
    /**
     * Set by onTabUnselected and consumed by the next onTabSelected, so only a real switch between
     * tabs clears the selection and logs analytics; a reselect fires neither callback.
     */
    private var tabWasChanged = false

    override fun onUrlSelected(file: String, url: String) {
        // Tab 5 is the all-files tab; it is selected before the path is opened.
        binding.tabLayout.getTabAt(5)?.select()
        // If the pager has not yet created the all-files page, allFilesFragment is null and the
        // path is not opened, though the tab is still selected.
        pagerAdapter.allFilesFragment?.openPath(file, url)
    }

    override fun onCancel() {
        listener?.onPickerRequested()
    }

    override fun onItemAction(isChecked: Boolean, item: FileManagerItem?, fragment: FileManagerFragment) {
        listener?.onItemSelectionChanged(isChecked, item, fragment)
    }

    /**
     * Removes the item from the selection shared through App.fileManagerItems, then recomputes the
     * convert button from the new selection size.
     */
    override fun onPlay(item: FileManagerItem) {
        App.fileManagerItems.remove(item)
        updateConverterButtonState()
    }

    override fun onShare(item: FileManagerItem) {
        // Adds the item to the shared selection, then recomputes the convert button.
        App.fileManagerItems.add(item)
        updateConverterButtonState()
    }

    /**
     * Enabled with the convert label while at least one item is selected; with an empty selection
     * it is disabled and asks the user to choose a file.
     */
    fun updateConverterButtonState() {
        binding.btnConvertToMp3.isEnabled = App.fileManagerItems.isNotEmpty()
        binding.btnConvertToMp3.setText(
            if (App.fileManagerItems.isNotEmpty()) R.string.categories_convert_to_mp3 else R.string.categories_choose_file
        )
    }

    override fun onRefresh() {
        listener?.onSelectionCleared()
    }

    /**
     * Swaps the convert button and FAB for the progress row, resets the FAB icon and leaves
     * scanning mode. clearSelectedItems(false) then refreshes the converter and audio pages but
     * keeps the selected items.
     */
    fun showConverterProgress() {
        binding.btnConvertToMp3.visibility = View.GONE
        binding.fabConverter.setImageResource(R.drawable.ic_convert)
        binding.fabConverter.visibility = View.GONE
        binding.llConverterProgress.visibility = View.VISIBLE
        App.isScanning = false
        clearSelectedItems(false)
    }

    /**
     * Restyles every tab. A tab that already has a custom view keeps it and gets its badge:
     * positions 0 to 3 map to the four CategoriesBadges entries, and the rest get null. A tab
     * without one gets custom_tab inflated with the pager title and an icon chosen by position, is
     * styled without a badge, and keeps that view. This runs after setup, on each selection and
     * when the badges load.
     */
    fun initTabs() {
        val tabCount = binding.tabLayout.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                if (tab?.customView != null) {
                    val isSelected = binding.tabLayout.getTabAt(i)?.isSelected ?: false
                    val tabTitle = categoriesBadges?.let {
                        when (i) {
                            0 -> it.videoBadge
                            1 -> it.audiosBadge
                            2 -> it.imagesBadge
                            3 -> it.docsBadge
                            else -> null
                        }
                    }
                    tab.customView?.let { customView ->
                        setCustomTab(
                            tabView = customView,
                            selected = isSelected,
                            tabTitle = tabTitle
                        )
                    }
                } else {
                    binding.tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_videos)
                    if (tab != null) {
                        val isSelected = binding.tabLayout.getTabAt(i)?.isSelected ?: false
                        val view =
                            LayoutInflater.from(context)
                                .inflate(R.layout.custom_tab, binding.tabLayout, false)
                        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                        val ivIcon = view.findViewById<ImageView>(R.id.iv_image)
                        tvTitle.text = pagerAdapter.getPageTitle(i)
                        ivIcon.setImageResource(
                            when (i) {
                                0 -> R.drawable.ic_videos
                                1 -> R.drawable.ic_auidios
                                2 -> R.drawable.ic_images
                                3 -> R.drawable.ic_documents
                                4 -> R.drawable.ic_downloads
                                else -> R.drawable.ic_all_files
                            }
                        )
                        // The badge is null on first inflation; the next initTabs call, from a
                        // selection or from the badge load, fills it in through the branch above.
                        setCustomTab(view, selected = isSelected, tabTitle = null)
                        tab.customView = view
                    }
                }
            }
        }
    }

    fun showConvertingItem(item: FileManagerItem) {
        binding.tvSize.text = getString(R.string.mb_size, item.sizeInMb)
        binding.tvTitle.text = getString(R.string.categories_converting_to_mp3, item.name)
    }

    /**
     * Clears the list of selected items if requested and refreshes the tab lists
     */
    fun clearSelectedItems(clearAll: Boolean = true) {
        // With clearAll false the selected items survive, and only the converter page and the
        // audio list are refreshed.
        if (clearAll) {
            App.fileManagerItems.clear()
        }
        // These two refreshes run even when clearAll is false and nothing was removed.
        pagerAdapter.converterFragment?.onConverterModeClosed()
        pagerAdapter.audiosFragment?.refreshAdapter()
    }

    override fun onFragmentAdded(fileManagerFragment: FileManagerFragment, pathToOpen: String?) {
        // Remembered before forwarding so later code can reach the file manager page that was
        // added most recently.
        this.lastFileManagerFragment = fileManagerFragment
        listener?.onFileManagerAttached(fileManagerFragment, pathToOpen)
    }


    /**
     * Style a tab
     * @param tabView On this view the style will be applied
     * @param selected If is tab selected
     * @param tabTitle Badge with the count of new files shown on the tab
     */
    fun setCustomTab(tabView: View, selected: Boolean, tabTitle: BadgeCount?) {
        val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
        val ivIcon = tabView.findViewById<ImageView>(R.id.iv_image)
        val tabBadge = tabView.findViewById<TextView>(R.id.tv_badge)
        // Primary color for the selected tab, gray otherwise; the same color is applied to the
        // title text and as the icon tint at the end.
        val color = if (selected) {
            ContextCompat.getColor(tabView.context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(tabView.context, R.color.custom_gray_1)
        }
        // A zero count hides the badge. Example: an unselected videos tab with countOfNewFiles 3
        // shows 3. Once selected, the badge is hidden, the count is set to 0 on the shared
        // CategoriesBadges entry and lastItemDate is stored, so later redraws show no badge for
        // that tab.
        if (tabTitle != null && tabTitle.countOfNewFiles != 0) {
            tabBadge.visibility = View.VISIBLE
            tabBadge.text = tabTitle.countOfNewFiles.toString()

            if (selected) {
                tabBadge.visibility = View.GONE
                tabTitle.countOfNewFiles = 0
                // Persist date of last item in tab
                val position = binding.tabLayout.selectedTabPosition
                // The key comes from the tab layout's selected position, which is this tab because
                // selected is true; initTabs passes badges only for positions 0 to 3, so no other
                // key is needed.
                if (position == 0) storagePrefs.preferences.edit { putLong("pref_videos_date", tabTitle.lastItemDate) }
                else if (position == 1) storagePrefs.preferences.edit { putLong("pref_audios_date", tabTitle.lastItemDate) }
                else if (position == 2) storagePrefs.preferences.edit { putLong("pref_images_date", tabTitle.lastItemDate) }
                else if (position == 3) storagePrefs.preferences.edit { putLong("pref_docs_date", tabTitle.lastItemDate) }
            }
        } else {
            tabBadge.visibility = View.GONE
        }
        tvTitle.setTextColor(color)
        ivIcon.setColorFilter(color)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host does not implement CategoriesListener,
        // so the rest of the class can assume a listener while attached.
        listener = if (context is CategoriesListener) {
            context
        } else {
            throw RuntimeException("$context must implement CategoriesPagerFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        composite = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pager, tabs, start-tab choice and tab listener are set up only when a context exists;
        // the listeners after this block are wired either way.
        context?.let { context ->
            pagerAdapter = ConverterPagerAdapter(
                childFragmentManager, context,
                this
            )
            binding.viewPager.adapter = pagerAdapter
            // setupWithViewPager fills the tab layout from the adapter's page titles; initTabs
            // then replaces those plain tabs with custom_tab views.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            initTabs()
            // At the end of download in this tab will be navigated after
            val shared: android.content.SharedPreferences? =
                activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
            val finishedFilesBadges =
                shared?.getInt("shared_prefs_finished_files_badges", 0)
            // With no finished-file badges, tab 5 opens only when open_directory is true.
            // Otherwise the stored downloaded_file_type is used as a tab index, so a count of 2
            // with type 3 selects documents. If the preferences are null, the count is null and
            // not 0, so the else branch selects tab 0. An index with no tab selects nothing.
            if (finishedFilesBadges == 0) {
                if (shared?.getBoolean("open_directory", false) == true) binding.tabLayout.getTabAt(5)
                    ?.select()
            } else {
                // Navigate to the tab after each download was finished
                val type =
                    shared?.getInt("downloaded_file_type", 0)
                val tab = binding.tabLayout.getTabAt(type ?: 0)
                tab?.select()
            }
            binding.ibSort.setOnClickListener(SortMenuClickListener(context, this))
            // Added after the start tab is chosen, so that first selection neither clears the
            // selection nor logs an event.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tabWasChanged = true
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Redraws every tab so the new one takes the primary color and consumes its
                    // badge; the new-folder button shows only on tab 5.
                    initTabs()
                    binding.ibNewFolder.visibility =
                        if (tab == binding.tabLayout.getTabAt(5)) View.VISIBLE else View.GONE
                    // Runs only after a real switch: clears the selection, redraws the button,
                    // resets the flag and logs one event by position, with position 5 falling to
                    // the files event.
                    if (tabWasChanged) {
                        clearSelectedItems()
                        updateConverterButtonState()
                        tabWasChanged = false
                        when(tab.position) {
                            0 -> {
                                analytics.trackEvent(R.string.event_storage_video_click)
                            }
                            1 -> {
                                analytics.trackEvent(R.string.event_storage_audio_click)
                            }
                            2 -> {
                                analytics.trackEvent(R.string.event_storage_images_click)
                            }
                            3 -> {
                                analytics.trackEvent(R.string.event_storage_documents_click)
                            }
                            4 -> {
                                analytics.trackEvent(R.string.event_storage_downloads_click)
                            }
                            else -> {
                                analytics.trackEvent(R.string.event_storage_files_click)
                            }
                        }

                    }

                }

            })
        }
        binding.ibNewFolder.setOnClickListener(CreateDirectoryClickListener(this))
        binding.ibSearch.setOnClickListener(SearchClickListener(this))

        // The tooltip appears only when the application is App and its firstTimeInStorage flag is
        // true; page changes hide it again.
        if ((activity?.application as? App)?.firstTimeInStorage == true) {
            binding.rlTooltip.visibility = View.VISIBLE
        }
        binding.ivTooltipClose.setOnClickListener(TooltipDismissClickListener(this))
        binding.fabConverter.setOnClickListener(ConvertToggleListener(this))
        binding.btnConvertToMp3.setOnClickListener(ConvertButtonListener(this))
        App.sessionLiveData.observe(viewLifecycleOwner, ConverterUpdateConsumer(this))
        context?.let { converterAdapter = ConverterAdapter(it) }
        binding.recyclerView.adapter = converterAdapter
        binding.clConverter.setOnClickListener(NoopClickListener.INSTANCE)
        binding.ivBackArrow.setOnClickListener(HideConvertPanelListener(this))
        binding.llConverterProgress.setOnClickListener(ShowConvertPanelListener(this))
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Every page change resets converter state: it hides the convert button and tooltip,
            // empties the selection, leaves scanning mode and closes converter mode. Only pages 0
            // and 1 show the converter FAB. The activity hears about the change for every page
            // except 5.
            override fun onPageSelected(position: Int) {
                if(position!=5)
                    listener?.onTabChanged()
                binding.btnConvertToMp3.visibility = View.GONE
                binding.rlTooltip.visibility = View.GONE
                App.fileManagerItems.clear()
                App.isScanning = false
                clearSelectedItems()
                updateConverterButtonState()
                pagerAdapter.converterFragment?.onConverterModeClosed()
                if (position == 0 || position == 1) {
                    binding.fabConverter.visibility = View.VISIBLE
                    binding.fabConverter.setImageResource(R.drawable.ic_convert)
                } else {
                    binding.fabConverter.visibility = View.GONE
                }
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Each badge comes from its own one-item stream: moved to the io scheduler, dropped if
        // HasContextPredicate rejects it, mapped to a BadgeCount, then moved back to the main
        // thread.
        val videos =
            Observable.just(Unit).observeOn(Schedulers.io())
                .filter(HasContextPredicate(this))
                .map(VideoBadgeFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
        val audios =
            Observable.just(Unit).observeOn(Schedulers.io())
                .filter(HasContextPredicate(this))
                .map(AudioBadgeFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
        val images =
            Observable.just(Unit).observeOn(Schedulers.io())
                .filter(HasContextPredicate(this))
                .map(ImageBadgeFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
        val docs =
            Observable.just(Unit).observeOn(Schedulers.io())
                .filter(HasContextPredicate(this))
                .map(DocumentBadgeFunction(this))
                .observeOn(AndroidSchedulers.mainThread())

        // combineLatest emits only after all four streams have produced a value, so if any one is
        // filtered out no badges are set. A result is stored and the tabs redrawn. An error is
        // printed and logged to Crashlytics instead of being rethrown.
        Observables.combineLatest(videos, audios, images, docs) { v, a, i, d -> CategoriesBadges(v, a, i, d) }
            .subscribe({
                categoriesBadges = it
                initTabs()
            }, {
                it.printStackTrace()
                FirebaseCrashlytics.getInstance().log(it.stackTraceToString())
            }).addTo(composite)
    }

    override fun onDestroyView() {
        // Subscriptions added in onStart live until the view goes, because their results touch
        // the tabs; onStart subscribes again for a new view.
        composite.clear()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so callbacks arriving after detach reach no activity.
        listener = null
    }
}
