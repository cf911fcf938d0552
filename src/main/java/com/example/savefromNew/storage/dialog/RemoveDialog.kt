package com.example.savefromNew.storage.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

/**
 * Asks before the shown image is deleted; on confirm the host activity, a RemoveListener, removes
 * it. Cancel only closes the dialog.
 */
class RemoveDialog : DialogFragment() {

    /**
     * If the host activity is not a RemoveListener, the as? cast gives null and confirming deletes
     * nothing; the dialog just closes.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.remove_image_message)
            .setPositiveButton(R.string.remove_image_delete) { _, _ -> (activity as? RemoveListener)?.remove() }
            .setNegativeButton(R.string.cancel, null)
            .create()

    interface RemoveListener {
        fun remove()
    }

    companion object {
        const val TAG = "remove_dialog"
    }
}
