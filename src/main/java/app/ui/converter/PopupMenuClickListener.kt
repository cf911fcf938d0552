/*
 * When a row's menu button is tapped, this inflates popup_converter and shows it as a focusable
 * dropdown under that button. It then wires the popup's delete view to PopupDeleteListener,
 * passing the holder, its adapter and the window.
 */
package app.ui.converter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.example.savefromNew.R

class PopupMenuClickListener(private val holder: ConverterAdapter.ConverterViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val layoutInflater = holder.adapter.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The root is null because the PopupWindow becomes the view's parent.
        val popupView = layoutInflater.inflate(R.layout.popup_converter, null)
        val popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true
        popupWindow.elevation = 10f
        popupWindow.showAsDropDown(view)

        val delete = popupView.findViewById<View>(R.id.delete)
        delete.setOnClickListener(PopupDeleteListener(holder, holder.adapter, popupWindow))
    }
}
