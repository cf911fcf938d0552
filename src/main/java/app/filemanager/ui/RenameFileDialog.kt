/*
 * Lets the user rename a file item. newInstance shows the dialog and attaches the name, item and
 * menu position as arguments. onViewCreated reads them back, prefills the text field and hands the
 * dialog to the OK and cancel click listeners. RenameFileListener carries the new name, item and
 * position, and hideKeyboard closes the soft keyboard over the field.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem

class RenameFileDialog : DialogFragment() {
    /**
     * Both lateinit values are set from arguments in onViewCreated; reading them earlier throws.
     */
    lateinit var fileName: String
    lateinit var fileItem: FileManagerItem

    @JvmField
    var listener: RenameFileListener? = null
    @JvmField
    var nameInput: EditText? = null

    @JvmField
    var position = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.fragment_dialog_rename_file, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null arguments bundle, or a missing name or item, throws IllegalArgumentException.
        fileName = arguments?.getString("file_name") ?: throw IllegalArgumentException()
        fileItem = arguments?.getParcelable("bundle_file_manager_item") ?: throw IllegalArgumentException()
        // getInt returns 0 for a missing key, so this throws only when the whole bundle is null.
        position = arguments?.getInt("bundle_file_manager_position") ?: throw IllegalArgumentException()
        nameInput = view.findViewById(R.id.edit_text_file_name)
        nameInput?.setText(fileName)
        val textViewOk = view.findViewById<TextView>(R.id.text_view_ok)
        textViewOk.setOnClickListener(RenameClickListener(this))
        val textViewCancel = view.findViewById<TextView>(R.id.text_view_cancel)
        textViewCancel.setOnClickListener(CancelClickListener(this))
    }

    fun hideKeyboard() {
        if (activity != null) {
            // nameInput is null until onViewCreated runs, and then a null window token is passed.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(nameInput?.windowToken, DEFAULT_VALUE)
        }
    }

    interface RenameFileListener {
        fun onRenameConfirmed(name: String, item: FileManagerItem, position: Int)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun newInstance(
            fileName: String,
            fragmentManager: FragmentManager,
            fileManagerItem: FileManagerItem,
            menuPosition: Int
        ): RenameFileDialog {
            val rename = RenameFileDialog()
            rename.isCancelable = false
            rename.show(fragmentManager, "dialog_fragment_tag_rename_file")
            // The arguments are set after show() is called. show only schedules the transaction,
            // so they are in place before onViewCreated reads them.
            rename.arguments = bundleOf(
                "file_name" to fileName,
                "bundle_file_manager_item" to fileManagerItem,
                "bundle_file_manager_position" to menuPosition,
            )
            return rename
        }
    }
}
