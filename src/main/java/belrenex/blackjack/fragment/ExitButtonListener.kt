/*
 * Click handler that asks the player to confirm leaving the game. Yes hands off to
 * ExitConfirmListener, and no just cancels the dialog.
 */
package belrenex.blackjack.fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

import belrenex.blackjack.R

internal class ExitButtonListener(val game: MultiplayerGame) : View.OnClickListener {

    override fun onClick(view: View) {
        val dlgAlert = AlertDialog.Builder(game)
        dlgAlert.setTitle("Blackjack")
        dlgAlert.setMessage(R.string.exit_alertdialog)
        // The dialog is not cancelable, so the player has to pick one of its two buttons to close
        // it.
        dlgAlert.setCancelable(false)
        dlgAlert.setPositiveButton(R.string.yes_button, ExitConfirmListener(this))
        dlgAlert.setNegativeButton(R.string.no_button, CancelDialogListener)
        dlgAlert.show()
    }
}
