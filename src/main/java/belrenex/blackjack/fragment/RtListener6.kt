package belrenex.blackjack.fragment

import android.os.Handler
import android.widget.Toast

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import belrenex.blackjack.R

class RtListener6(internal val outer: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A null value reads as "null" and parses as false.
        val control = dataSnapshot.value.toString()
        outer.exit = control.toBoolean()//rakibin uygulamadan çıkma kontrolü
        if (outer.exit) {
            Toast.makeText(
                outer.applicationContext,
                R.string.exit_toast,
                Toast.LENGTH_LONG
            ).show()
            val handler = Handler()
            // Leaves the game 500 ms after the toast.
            handler.postDelayed(RtListener6Runnable1(this), 500)

            // Reset at once, so the flag is already false when the runnable runs.
            outer.exit = false
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
