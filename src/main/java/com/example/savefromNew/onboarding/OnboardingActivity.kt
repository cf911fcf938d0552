/*
 * Onboarding screen with a pager whose finger swipes are blocked in both directions, plus a button
 * and a close text wired to the next and skip listeners. Page changes update the button label and
 * a four-dot indicator for pages 1 to 4. A move event that reaches the pager while page index 4 is
 * current starts MainActivity through the pager's swipe listener.
 */
package com.example.savefromNew.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.example.savefromNew.databinding.ActivityOnboardingBinding
import app.onboarding.OnboardingNextListener
import app.onboarding.OnboardingSkipListener
import app.onboarding.OnboardingAdapter
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.common.ui.CustomViewPager
import com.example.savefromNew.main.MainActivity
import com.rd.PageIndicatorView

class OnboardingActivity : AppCompatActivity(R.layout.activity_onboarding) {

    /**
     * Starts MainActivity without finishing this activity.
     */
    fun launchMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Hand-written binder that looks up the required views one by one. Before each lookup it
     * records that view's id, so the exception below can name the first missing view.
     */
    val binding: ActivityOnboardingBinding by viewBinding(viewBinder = { activity: ComponentActivity ->
        val view = findRootView(activity)
        var id = R.id.btn_swipe
        val button = view.findViewById<Button>(R.id.btn_swipe)
        if (button != null) {
            id = R.id.page_indicator
            val indicator = view.findViewById<PageIndicatorView>(R.id.page_indicator)
            if (indicator != null) {
                id = R.id.tv_close
                val title = view.findViewById<TextView>(R.id.tv_close)
                if (title != null) {
                    id = R.id.view_pager
                    val viewPager = view.findViewById<CustomViewPager>(R.id.view_pager)
                    if (viewPager != null) {
                        // The root view is cast to ConstraintLayout; a root of any other type
                        // throws ClassCastException here.
                        return@viewBinding ActivityOnboardingBinding(view as ConstraintLayout, button, indicator, title, viewPager)
                    }
                }
            }
        }
        // id holds the first view that could not be found
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.tvClose.visibility = View.GONE

        // With both flags set, CustomViewPager rejects any move with a horizontal change. Only
        // moves with zero deltaX reach the pager and the swipe listener.
        binding.viewPager.disableLeftSwipe = true
        binding.viewPager.disableRightSwipe = true
        binding.viewPager.adapter = OnboardingAdapter(this)

        binding.viewPager.listener = object : CustomViewPager.SwipeListener {
            override fun onSwipe() {
                // Runs when a move event reaches the pager while page index 4 is current. Clearing
                // the listener before launching means this listener starts MainActivity only once.
                if (binding.viewPager.currentItem == 4) {
                    binding.viewPager.listener = null // Remove the listener to prevent further events
                    launchMainActivity()
                }
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Not needed here
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Not needed here
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    // Returning here skips the indicator update, so page 0 keeps the indicator
                    // hidden.
                    0 -> {
                        // Set the visibility of title and indicator for the zero pager index
                        binding.tvClose.visibility = View.GONE
                        binding.pageIndicator.visibility = View.GONE
                        return
                    }
                    4 -> {
                        // Change the button text for the last page
                        binding.btnSwipe.text = getString(R.string.start)
                        binding.tvClose.visibility = View.GONE // Hide the close text for the last pager index
                    }
                    else -> {
                        binding.btnSwipe.text = getString(R.string.next)
                        binding.tvClose.visibility = View.GONE // Hide the close text
                    }
                }

                // Has an effect only if the close text is visible, but every branch above has just
                // set it GONE.
                updatePageIndicator()

                binding.pageIndicator.setCount(4)
                // Pages 1 to 4 map to dots 0 to 3; for example, page index 4 selects the last dot,
                // 3.
                binding.pageIndicator.setSelection(position - 1)
            }
        })

        binding.btnSwipe.setOnClickListener(OnboardingNextListener(this))
        binding.tvClose.setOnClickListener(OnboardingSkipListener(this))
    }

    /**
     * Copies the close text's visibility onto the indicator, but only when that text is visible;
     * it never hides the indicator.
     */
    fun updatePageIndicator() {
        if (binding.tvClose.visibility == View.VISIBLE) {
            binding.pageIndicator.visibility = View.VISIBLE
        }
    }
}
