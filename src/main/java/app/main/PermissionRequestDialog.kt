/*
 * Shows a transparent-styled dialog with no title whose apply button hands its request code to the
 * host and then dismisses. The host context must implement OnGotItClickListener, or attaching
 * throws. The code is read from the arguments key permissions_request_code.
 */
package app.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.R

class PermissionRequestDialog : DialogFragment(), View.OnClickListener {

    private var listener: OnGotItClickListener? = null
    private var requestCode: Int = 0

    interface OnGotItClickListener {
        fun onGotItClicked(requestCode: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnGotItClickListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implements OnGotItClickListener")
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.apply) {
            listener?.onGotItClicked(this.requestCode)
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.TransparentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_request_permissions, null)
        (view.findViewById<TextView>(R.id.apply)).setOnClickListener(this)
        // Read on every view creation, so a recreated dialog gets its code back from the
        // arguments; missing arguments or a missing key give 0.
        this.requestCode = arguments?.getInt("permissions_request_code") ?: 0
        // Only touches outside are blocked; a back press can still cancel, since cancelability is
        // left unchanged.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets this run after the host saved its state, where commit would
        // throw; any exception is swallowed and the dialog just does not appear.
        try {
            val ft = fragmentManager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }
}
