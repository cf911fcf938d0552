/*
 * Runs the home screen by connecting the toolbar menu, the URL field and the site shortcut rows to
 * listener classes and the presenter, then carrying out the presenter's HomeView commands. Browser
 * pages and the tutorial open as child fragments in child_fragment_container, and each one is
 * pushed onto the child back stack. consumeBackPress pops that stack before it lets a back press
 * pass to the caller. Koin builds the presenter with the fragment's arguments, and Moxy holds it.
 */
package app.browser.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.base.BaseBackFragment
import app.browser.tutorial.TutorialFragment
import app.browser.ui.BrowserFragment
import app.ads.CommonUtilsKt
import app.quality.QualityDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.home.HomePresenter
import com.example.savefromNew.databinding.FragmentHomeBinding
import com.google.android.gms.ads.nativead.NativeAd
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class HomeFragment : BaseBackFragment(R.layout.fragment_home), HomeView {

    val binding by viewBinding(FragmentHomeBinding::bind)
    /**
     * Koin builds the presenter with this fragment's arguments as its parameters, and
     * moxyPresenter keeps the same instance when the fragment is recreated.
     */
    val presenter by moxyPresenter { get<HomePresenter> { CommonUtilsKt.fragmentArguments(this@HomeFragment) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.apply {
                navigationIcon = null
                inflateMenu(R.menu.menu_home)
                setOnMenuItemClickListener(MenuItemClickListener(this@HomeFragment))
            }
            // Pasted text goes straight to the presenter to load, without waiting for an editor
            // action.
            etUrl.setPasteListener {
                presenter.loadUrl(it)
            }
            etUrl.setOnEditorActionListener(SearchEditorActionListener(this@HomeFragment))
            llYoutube.setOnClickListener(YoutubeClickListener(this@HomeFragment))
            llFacebook.setOnClickListener(FacebookClickListener(this@HomeFragment))
            llInstagram.setOnClickListener(InstagramClickListener(this@HomeFragment))
            llVimeo.setOnClickListener(VimeoClickListener(this@HomeFragment))
            llTwitter.setOnClickListener(TwitterClickListener(this@HomeFragment))
            tvTutorial.setOnClickListener(TutorialButtonClickListener(this@HomeFragment))
        }
    }

    /**
     * While hidden this returns false, so the hidden home screen never takes the back press.
     * Otherwise it pops one child entry (a browser page or the tutorial) and reports the press as
     * handled. With an empty child back stack it returns false.
     */
    override fun consumeBackPress(): Boolean {
        return if (isHidden) {
            false
        } else {
            when {
                childFragmentManager.backStackEntryCount > 0 -> {
                    childFragmentManager.popBackStack()
                    true
                }

                else -> {
                    false
                }
            }
        }
    }

    override fun hideKeyboard() {
        // Nothing happens when the fragment is detached or no view has focus, because the window
        // token comes from the focused view.
        activity?.let { host ->
            host.currentFocus?.let {
                val imm: InputMethodManager = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    override fun showSettingsDialog() {
        QualityDialogFragment().show(parentFragmentManager, null)
    }

    override fun clearEditText() {
        binding.etUrl.setText("")
    }

    override fun openBrowser(url: String) {
        // Each call replaces whatever child is shown and adds a back stack entry, so a pop returns
        // to the previous child or to the home content, with the slide animations played in
        // reverse.
        childFragmentManager.commit {
            setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
            replace(
                R.id.child_fragment_container,
                BrowserFragment().apply {
                    arguments = bundleOf("argument_url" to url)
                }
            )
            addToBackStack(null)
        }
    }

    override fun hideBookmarks() {
        binding.llBookmarksTop.visibility = View.GONE
        binding.llBookmarksBottom.visibility = View.GONE
    }

    override fun showTutorial() {
        childFragmentManager.commit {
            setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
            replace(
                R.id.child_fragment_container,
                TutorialFragment(),
                "TURORIAL_TAG"
            )
            addToBackStack(null)
        }
    }

    override fun hideTutorialButton() {
        binding.tvTutorial.visibility = View.GONE
    }

    override fun showNativeAd(ad: NativeAd) {
        // The template becomes visible here, and nothing in this class hides it again.
        binding.templateView.visibility = View.VISIBLE
        binding.templateView.setNativeAd(ad)
    }
}
