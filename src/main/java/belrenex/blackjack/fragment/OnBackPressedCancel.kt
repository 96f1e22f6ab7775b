/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package belrenex.blackjack.fragment

import android.content.DialogInterface

internal object OnBackPressedCancel : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
