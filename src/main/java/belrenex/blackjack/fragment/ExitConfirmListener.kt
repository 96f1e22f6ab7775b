/*
 * On confirmation, writes the string "true" under the session's exit child, reaching the game
 * through the button listener.
 */
package belrenex.blackjack.fragment

import android.content.DialogInterface

internal class ExitConfirmListener(private val listener: ExitButtonListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        listener.game.refCurrentGameSession.child("exit").setValue("true")
    }
}
