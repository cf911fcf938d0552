/*
 * Asks the user to confirm deleting a file. The given file name is shown, and cancel goes to
 * DismissClickListener. The delete button's listener receives the dialog, through which it can
 * reach the listener and position passed to the constructor.
 */
package app.filemanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

class DeleteConfirmDialog(
    val onFileDeleteConfirmListener: DeleteConfirmListener,
    val position: Int,
    val fileName: String
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root drops the layout's root layout params.
        val view = inflater.inflate(R.layout.fragment_dialog_confirm_delete, null)
        val textViewCancel = view.findViewById<TextView>(R.id.text_view_cancel)
        textViewCancel.setOnClickListener(DismissClickListener(this))
        val textViewDelete = view.findViewById<TextView>(R.id.text_view_delete)
        // The delete button uses ConfirmDeleteClickListener; position is meant for
        // DeleteConfirmListener.onDeleteConfirmed.
        textViewDelete.setOnClickListener(ConfirmDeleteClickListener(this))
        val textViewFileName = view.findViewById<TextView>(R.id.text_view_file_name)
        // The name comes from the constructor, not from fragment arguments.
        textViewFileName.text = fileName
        return view
    }

    interface DeleteConfirmListener {
        fun onDeleteConfirmed(position: Int)
    }
}
