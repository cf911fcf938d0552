/*
 * EditText that, after a paste from the text context menu, hands the field's whole current text to
 * an optional listener.
 */
package com.example.savefromNew.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MonitoringEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var pasteListener: ((String) -> Unit)? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Super runs first, so the text passed on already includes the pasted content.
        val result = super.onTextContextMenuItem(id)

        if (id == android.R.id.paste) {
            pasteListener?.invoke(text?.toString() ?: "")
        }

        return result
    }

    fun setPasteListener(listener: (String) -> Unit) {
        pasteListener = listener
    }
}
