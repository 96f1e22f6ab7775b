/*
 * Click listener that closes the given popup window, whichever view was clicked.
 */
package belrenex.blackjack.fragment

import android.view.View
import android.widget.PopupWindow

internal class ShowPopupDismiss(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View) {
        popupWindow.dismiss()
    }
}
