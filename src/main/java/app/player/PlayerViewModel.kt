package app.player

import androidx.lifecycle.ViewModel
import com.example.savefromNew.common.model.FileManagerItem

/**
 * Holds playlist and playback flags so they survive configuration changes; isVideo defaults to
 * true.
 */
class PlayerViewModel : ViewModel() {
    @JvmField var items: ArrayList<FileManagerItem>? = null
    @JvmField var isGuideDismissed = false
    @JvmField var isVideo = true
}
