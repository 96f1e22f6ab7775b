/*
 * Watches a boolean database value for the rival's exit; when it reads true, it shows a long toast
 * and posts a runnable built from this listener after 500 milliseconds.
 */
package belrenex.blackjack.fragment

import android.os.Handler
import android.widget.Toast

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import belrenex.blackjack.R

class RivalExitListener(internal val game: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A null value becomes "null", which toBoolean reads as false.
        val control = dataSnapshot.value.toString()
        game.exit = control.toBoolean()//rakibin uygulamadan çıkma kontrolü
        if (game.exit) {
            Toast.makeText(
                game.applicationContext,
                R.string.exit_toast,
                Toast.LENGTH_LONG
            ).show()
            val handler = Handler()
            handler.postDelayed(RivalExitLeaveRunnable(this), 500)

            // Reset after posting, so game.exit stays true only within this call.
            game.exit = false
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
