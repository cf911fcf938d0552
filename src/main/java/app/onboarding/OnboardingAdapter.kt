/*
 * Supplies the five pages of a ViewPager onboarding walkthrough. instantiateItem inflates one page
 * layout for each position, fills it through bindStep with that step's text, image and title
 * visibility, then adds it to the container. destroyItem removes that same view, and
 * isViewFromObject matches a page by identity because the view itself is returned as the page key.
 */
package app.onboarding

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewpager.widget.PagerAdapter
import com.example.savefromNew.R

class OnboardingAdapter(val context: Context) : PagerAdapter() {

    /**
     * Fixed at five, matching positions 0 to 4 in instantiateItem; any other position would get a
     * page with no text or image set.
     */
    override fun getCount(): Int {
        return 5
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the view is added to the container explicitly below and
        // returned as the page object.
        val inflated = inflater.inflate(R.layout.onboarding_view, container, false) as ViewGroup

        when (position) {
            0 -> {
                // Only the first page shows the bold title, next to the logo; the other pages set
                // it to GONE so it takes no space.
                bindStep(inflated, R.string.onboarding_title, R.string.onboarding_first, R.drawable.ic_logo, View.VISIBLE)
            }
            1 -> {
                bindStep(inflated, R.string.onboarding_title, R.string.onboarding_second, R.drawable.onboarding_1, View.GONE)
            }
            2 -> {
                bindStep(inflated, R.string.onboarding_title, R.string.onboarding_third, R.drawable.onboarding_2, View.GONE)
            }
            3 -> {
                bindStep(inflated, R.string.onboarding_title, R.string.onboarding_fourth, R.drawable.onboarding_3, View.GONE)
            }
            4 -> {
                bindStep(inflated, R.string.onboarding_title, R.string.onboarding_fifth, R.drawable.onboarding_4, View.GONE)
            }
        }

        container.addView(inflated)
        return inflated
    }

    fun bindStep(
            inflated: View,
            @StringRes titleRes: Int,
            @StringRes textRes: Int,
            @DrawableRes imageRes: Int,
            visibility: Int
    ) {
        // The step text is stored as HTML markup
        inflated.findViewById<TextView>(R.id.stepText).text =
                context.getString(textRes).let {
                    // The flags overload needs API 24 or later, so older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(it)
                }
        inflated.findViewById<ImageView>(R.id.stepImage).setImageResource(imageRes)
        inflated.findViewById<TextView>(R.id.stepTextBold).visibility = visibility
        inflated.findViewById<TextView>(R.id.stepTextBold).setText(titleRes)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

}
