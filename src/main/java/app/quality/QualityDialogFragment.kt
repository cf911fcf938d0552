/*
 * Dialog for choosing between maximum quality and maximum speed. onViewCreated loads the saved
 * choice and checks the matching radio button. onDismiss compares the checked button with that
 * choice, logs an analytics event, and writes the preference only when the choice changed.
 */
package app.quality

import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.databinding.FragmentDialogQualityBinding
import org.koin.android.ext.android.inject

class QualityDialogFragment : DialogFragment(R.layout.fragment_dialog_quality) {

    private val binding by viewBinding(FragmentDialogQualityBinding::bind)
    private val analytics by inject<AnalyticsManager>()
    private val preferences by inject<SharedPreferences>()
    private var quality: Quality = Quality.MAX_QUALITY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A missing preference reads as 0, and any stored value that matches no entry also falls
        // back to MAX_QUALITY.
        quality = Quality.values()
                .firstOrNull { it.value == preferences.getInt("pref_settings_quality", 0) }
                ?: Quality.MAX_QUALITY
        binding.rgQuality.check(if (quality == Quality.MAX_QUALITY) R.id.rb_max_quality else R.id.rb_max_speed)
        // A click on the support row opens an email to support.
        binding.llSupport.setOnClickListener(SupportEmailClickListener(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any state other than the max-quality button being checked counts as MAX_SPEED.
        val newQuality = if (binding.rbMaxQuality.isChecked) {
            Quality.MAX_QUALITY
        } else {
            Quality.MAX_SPEED
        }
        // An unchanged choice is logged as a cancel and nothing is written. For example, if 0 is
        // stored and the user picks speed, the max speed event is logged and 1 is saved.
        if (quality == newQuality) {
            analytics.trackEvent(R.string.event_settings_cancel)
        } else {
            when (newQuality) {
                Quality.MAX_QUALITY -> analytics.trackEvent(R.string.event_settings_max_quality)
                Quality.MAX_SPEED -> analytics.trackEvent(R.string.event_settings_max_speed)
            }
            preferences.edit {
                putInt("pref_settings_quality", newQuality.value)
            }
        }
        super.onDismiss(dialog)
    }
    
}
