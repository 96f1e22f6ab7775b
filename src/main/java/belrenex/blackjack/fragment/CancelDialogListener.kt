/*
 * A dialog button handler that cancels the dialog it belongs to. It has no state, so one shared
 * object serves every dialog.
 */
package belrenex.blackjack.fragment

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
