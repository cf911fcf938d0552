package app.player

import androidx.lifecycle.ViewModel
import com.example.savefromNew.common.model.FileManagerItem

/**
 * Holds playlist and playback flags so they survive configuration changes; autoPlay defaults to
 * true.
 */
class PlayerViewModel : ViewModel() {
    var items: ArrayList<FileManagerItem>? = null
    var isLoading = false
    var autoPlay = true
}
