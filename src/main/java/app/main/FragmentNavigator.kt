/*
 * Switches what fills fl_fragment_container by fragment tag; JvmName exposes these functions to
 * Java as static methods of FragmentNavigator. showHomeFragment swaps in a new HomeFragment
 * carrying a shared link, while showFragmentByTag shows an existing tagged fragment when there is
 * one.
 */
@file:JvmName("FragmentNavigator")

package app.main

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.browser.home.HomeFragment
import app.categories.CategoriesFragment
import com.example.savefromNew.R

fun showHomeFragment(fragmentManager: FragmentManager, url: String) {
    // replace removes every fragment in the container, including ones showFragmentByTag only hid.
    fragmentManager.beginTransaction().apply {
        replace(R.id.fl_fragment_container,
                HomeFragment().apply {
                    arguments = bundleOf(
                            "argument_shared_link" to url)
                },
                "home_tag")
    }.commit()
}

fun showFragmentByTag(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    // Going to categories only hides home, so home keeps its state, and removes downloads; going
    // home removes both others.
    if (tag == "categories_tag") {
        (fragmentManager.findFragmentByTag("home_tag"))?.let {
            ft.hide(it)
        }
        (fragmentManager.findFragmentByTag("downloads_tag"))?.let {
            ft.remove(it)
        }
    } else if (tag == "home_tag") {
        (fragmentManager.findFragmentByTag("downloads_tag"))?.let {
            ft.remove(it)
        }
        (fragmentManager.findFragmentByTag("categories_tag"))?.let {
            ft.remove(it)
        }
    }

    val fragmentToShow = fragmentManager.findFragmentByTag(tag)
    if (fragmentToShow == null) {
        // A tag other than the two known ones adds a new HomeFragment under that tag.
        ft.add(R.id.fl_fragment_container,
                when (tag) {
                    "categories_tag" -> CategoriesFragment()
                    "home_tag" -> HomeFragment()
                    else -> HomeFragment()
                }, tag)
    } else {
        ft.show(fragmentToShow)
    }
    ft.commit()
}
