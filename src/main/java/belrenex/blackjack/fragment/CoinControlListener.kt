/*
 * Watches a boolean database value for coin control; when it reads true, it posts a runnable built
 * from this listener after 500 milliseconds.
 */
package belrenex.blackjack.fragment

import android.os.Handler

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Same pattern as RivalExitListener for coinControl, but leaves without a toast.
 */
class CoinControlListener(internal val game: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A null value becomes the text "null", which toBoolean reads as false.
        val control = dataSnapshot.value.toString()
        game.coinControl = control.toBoolean()
        if (game.coinControl) {
            val handler = Handler()
            handler.postDelayed(CoinControlLeaveRunnable(this), 500)

            // Cleared once the runnable is posted, so the flag is true only during this call.
            game.coinControl = false
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
