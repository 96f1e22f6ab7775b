/*
 * On every session snapshot, cancels and drops the game's current timer and then calls startTime.
 * Any change to the session therefore restarts the timing from scratch.
 */
package belrenex.blackjack.fragment

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class SessionListener(private val dataListener: GameDataListener) : ValueEventListener {
    override fun onDataChange(result: DataSnapshot) {
        dataListener.game.timer?.cancel()
        dataListener.game.timer = null
        dataListener.game.startTime()
    }

    override fun onCancelled(error: DatabaseError) {
        TODO("Not yet implemented")

    }
}
