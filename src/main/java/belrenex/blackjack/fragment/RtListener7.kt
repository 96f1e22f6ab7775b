package belrenex.blackjack.fragment

import android.os.Handler

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Same pattern as RtListener6 for coinControl, but leaves without a toast.
 */
class RtListener7(internal val outer: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val control = dataSnapshot.value.toString()
        outer.coinControl = control.toBoolean()
        if (outer.coinControl) {
            val handler = Handler()
            handler.postDelayed(RtListener7Runnable1(this), 500)

            // Cleared before the delayed back-press runs.
            outer.coinControl = false
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
