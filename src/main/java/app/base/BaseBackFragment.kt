package app.base

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import moxy.MvpAppCompatFragment

/**
 * Registers its own back-press callback on attach; subclasses decide through consumeBackPress
 * whether the fragment swallows the press.
 */
abstract class BaseBackFragment(@LayoutRes layoutId: Int) : MvpAppCompatFragment(layoutId) {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback stays enabled only while the fragment handles back presses itself
                isEnabled = consumeBackPress()
                if (!isEnabled) {
                    // When the fragment declines, the callback is already disabled, so this falls
                    // through to the activity's default back handling; then it is enabled again
                    // so the next press reaches the fragment.
                    requireActivity().onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    /**
     * Return true to keep handling back presses here, false to hand them to the activity.
     */
    abstract fun consumeBackPress(): Boolean
}
