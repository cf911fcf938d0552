/*
 * Shows a dialog with a directory-name field and OK and cancel buttons. Each button's click
 * listener receives the dialog itself. hideKeyboard reads the field, so it works only after
 * onCreateView has run.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

class CreateDirectoryDialog : DialogFragment() {

    @JvmField
    var listener: CreateDirectoryListener? = null

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var etDirectoryName: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(true)
        // Inflating with a null root drops the layout's root layout params.
        val view = inflater.inflate(R.layout.fragment_dialog_create_direcory, null)
        etDirectoryName = view.findViewById(R.id.edit_text_directory_name)
        val textViewOk = view.findViewById<View>(R.id.text_view_ok)
        textViewOk.setOnClickListener(CreateDirectoryClickListener(this))
        val textViewCancel = view.findViewById<View>(R.id.text_view_cancel)
        // The cancel button is wired to CancelDirectoryClickListener.
        textViewCancel.setOnClickListener(CancelDirectoryClickListener(this))
        return view
    }

    fun hideKeyboard() {
        // Skipped once the dialog has no activity. A flags value of 0 requests no extra hide
        // options.
        if (activity != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etDirectoryName.windowToken, DEFAULT_VALUE)
        }
    }

    interface CreateDirectoryListener

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
