/*
 * Handles each change to the multiplayer session in the database. The first snapshot also attaches
 * a SessionListener. Each snapshot then reads the rival's score and card ids, lays out any rival
 * cards not yet shown with a slide-in, updates the rival's point text and reacts to the rival
 * leaving. All progress lives on the shared MultiplayerGame, so counters such as
 * shownRivalCardCount and marginHumanCards carry over between snapshots.
 */
package belrenex.blackjack.fragment

import android.view.ViewGroup
import android.widget.RelativeLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import belrenex.blackjack.R
import belrenex.blackjack.gameengine.Card
import belrenex.blackjack.helper.Constants

class GameDataListener(val game: MultiplayerGame) : ValueEventListener {

    private var sessionListener: ValueEventListener? = null

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        // The SessionListener is registered with the first snapshot only.
        if (sessionListener == null) {
            // Inside with(game), this is the game, so the label selects the listener. Registration
            // repeats on later snapshots until keepListener returns non-null.
            sessionListener = with(game) { refCurrentGameSession.keepListener(SessionListener(this@GameDataListener)) }
        }
        val gameSnapshot = dataSnapshot.value as? HashMap<String, Any>
        // Card ids come from the rival's remaining_count node. When that node is missing or is not
        // a map, an empty map is used, the loop below is skipped and the point text is left as it
        // was.
        val rivalCards = dataSnapshot.child(game.secondPlayerId).child("remaining_count").value as? HashMap<String, Any> ?: hashMapOf()

        // Kotlin turns a null value into the text "null", so this check skips a missing score
        // node.
        if(dataSnapshot.child(game.secondPlayerId).child("score").value.toString() != "null") {
            game.currentScore = Integer.parseInt(dataSnapshot.child(game.secondPlayerId).child("score").value.toString())
        }
        var rivalStatus = ""

        for (cardId in rivalCards.values) {
            // shownRivalCardCount counts the cards already laid out; a card not yet laid out is
            // added, and adding stops once the count reaches the snapshot's value count.
            if (game.shownRivalCardCount < rivalCards.size && game.currentFirebaseCards.none { it.id == Integer.parseInt(cardId.toString()) }) {
                game.currentFirebaseCards.add(Card(game.baseContext, Integer.parseInt(cardId.toString())))
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // Each new card sits 50 pixels to the right of the previous one. With a starting
                // margin of 0, the first three cards land at 0, 50 and 100.
                params.setMargins(game.marginHumanCards, 0, 0, 0)
                game.marginHumanCards += 50
                // While computerfirstcard is 0, the rival's first card shows the close_card image.
                if(game.computerfirstcard == 0) game.currentFirebaseCards[0].setImageResource(R.drawable.close_card)

                // The card just added is at index shownRivalCardCount, as long as the list and the
                // counter grow together.
                game.currentFirebaseCards[game.shownRivalCardCount].layoutParams = params

                // Card ids 13, 26, 39 and 52 are the aces
                if (game.currentFirebaseCards[game.shownRivalCardCount].id == 13 || game.currentFirebaseCards[game.shownRivalCardCount].id == 39 || game.currentFirebaseCards[game.shownRivalCardCount].id == 26 || game.currentFirebaseCards[game.shownRivalCardCount].id == 52) {
                    game.computeracecontrol = true
                    game.computeracecount += 1
                }

                // computeracecontrol is never reset here, so after the first ace this runs for
                // every card added later.
                if (game.computeracecontrol) game.Acecontrolfunc(true)

                // The card is added fully transparent, and the 700 ms slide-in then brings it into
                // view.
                game.currentFirebaseCards[game.shownRivalCardCount].alpha = 0.0f
                game.LayoutComputer.addView(game.currentFirebaseCards[game.shownRivalCardCount])

                YoYo.with(Techniques.SlideInRight).duration(700).playOn(game.currentFirebaseCards[game.shownRivalCardCount])

                game.shownRivalCardCount += 1
            }

            // currentScoreAlgoritmTwo works out to the score itself. For a score of 17, that is 17
            // + (17 − 17) = 17. A score of 0 keeps the earlier value.
            if (game.currentScore != 0) {
                game.currentScoreAlgoritm = game.currentScore
                game.currentScoreAlgoritmTwo = game.currentScoreAlgoritm + (game.currentScoreAlgoritm - game.currentScore)
            }
            game.textcomputerpoint.text = "" + game.currentScoreAlgoritmTwo
        }

        val currentUserRemainingAttempt = dataSnapshot.child(Constants.currentUserMultiplayerId).child("remaining_count")
        val secondPlayerRemainingAttempt = dataSnapshot.child(game.secondPlayerId).child("remaining_count")

        if (rivalCards.containsKey("score")) {
            val score = rivalCards.getValue("score")
            // Numbers come back as Long. Any other type keeps the previous value.
            game.secondPlayerMatchScore = (score as? Long)?.toInt() ?: game.secondPlayerMatchScore
        }

        if (rivalCards.containsKey("remaining_count")) {
            val remainingAttempts = rivalCards.getValue("remaining_count")
            game.secondPlayerRemainingAttempts = (remainingAttempts as? Long)?.toInt() ?: game.secondPlayerRemainingAttempts
        }

        val currentWord = dataSnapshot.child("currentWord").value as? String
        // When the rival's node is a map rather than a string, rivalStatus stays empty.
        rivalStatus = dataSnapshot.child(game.secondPlayerId).value as? String ?: rivalStatus

        if (gameSnapshot != null && gameSnapshot.containsKey("timer")) {
            val timeRemaining = (gameSnapshot.getValue("timer") as? Long)
            timeRemaining?.toLong()
        }

        if (rivalStatus == "leaved") {
            game.shouldSetAsLeaved = false
            // With 5 and 7 remaining attempts, only the second timer stops. With 4 and 7, the
            // whole session node is also removed.
            if (game.remainingAttempts >= 5 && game.secondPlayerRemainingAttempts >= 5) {
                game.secondTimer?.cancel()
                game.secondTimer = null
                game.didShowPopup
            } else {
                game.refCurrentGameSession.removeValue()
                game.secondTimer?.cancel()
                game.secondTimer = null
                game.didShowPopup
            }
        }

        if (game.turn == Constants.currentUserMultiplayerId) {

        }

        // When shouldStartTimer is set, the running second timer is cancelled and cleared.
        if (game.shouldStartTimer) {
            game.secondTimer?.cancel()
            game.secondTimer = null
        }

    }

    override fun onCancelled(error: DatabaseError) {}
}
