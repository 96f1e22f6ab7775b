package belrenex.blackjack.fragment

import android.os.Handler
import android.view.View

import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.Techniques
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import belrenex.blackjack.R
import belrenex.blackjack.anim.addbetanim
import belrenex.blackjack.helper.Constants

/**
 * Drives one hand from a database update: deals the opening two cards once a bet exists, then
 * settles by currentScore.
 */
class RtListener10(private val outer: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Always zero; written as the second player's score whenever the hand is settled.
        val sumScoreSecond = 0
        // didDealCard is set below, so the deal and the bet deduction happen once per hand.
        if ((outer.betsum > 0) and (!outer.didDealCard)) {
            for (i in 0..1) {
                outer.Throwncardfunc(outer.humanornot)
                // Remaining count and score are pushed after each of the two cards.
                if (!outer.didDealCard) {
                    outer.refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("remaining_count").setValue(outer.cc)
                }
                outer.refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("score").setValue(outer.humanpoint)
            }

            outer.textbetcoin.text = outer.resources.getString(R.string.bet) + outer.betsum.toString() + "$"
            // The bet leaves the treasure here; a win below adds back twice the bet, e.g. 1000
            // becomes 950, then 1050.
            outer.TREASURE_COIN -= outer.betsum
            outer.texttreasure.text = " " + outer.TREASURE_COIN.toString() + "$"
            YoYo.with(addbetanim()).playOn(outer.textbetcoin)
            outer.didDealCard = true

        }
        if (outer.currentScore > 21) {

            if (outer.volumeon == true) {
                outer.soundwin.start()
            }
            outer.countofwinningforAchievement += 1
            outer.bjackcountforAchievement = 0

            outer.computerclosecardanimanim()
            outer.TREASURE_COIN += (outer.betsum * 2)
            outer.sharedPreferencesHelper.settreasure(outer.TREASURE_COIN)

            outer.refCurrentGameSession.child("secondCoin").setValue(outer.TREASURE_COIN)

            // With betsum at zero the deal block cannot run again until a new bet is placed.
            outer.betsum = 0
            outer.buttonhit.isEnabled = false
            outer.buttonstand.isEnabled = false

            outer.gameover = true
            outer.BackPressOn = false
            YoYo.with(Techniques.FadeIn).playOn(outer.textcomputerpoint)
            outer.humanwin = false
            // The result toast shows after GAME_DURATION and the next hand starts after twice that.
            val handler = Handler()
            handler.postDelayed({ outer.customhouses(true, false, false, false) }, outer.GAME_DURATION.toLong())
            handler.postDelayed({ outer.Restartgame() }, (2 * outer.GAME_DURATION).toLong())

            outer.refCurrentGameSession.child(outer.secondPlayerId).child("score").setValue(sumScoreSecond)
        } else if (outer.currentScore == 21) {


            if (outer.humanpoint == 21) {
                if (outer.volumeon == true) {
                    outer.sounddraw.start()
                }
                val handler = Handler()
                outer.countofwinningforAchievement = 0
                outer.bjackcountforAchievement = 0
                outer.BackPressOn = false
                outer.gameover = true
                outer.buttonhit.isEnabled = false
                outer.buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(outer.textcomputerpoint)
                outer.computerclosecardanimanim()
                outer.draw = true
                outer.humanwin = false
                // No coins are added on this branch; the treasure is saved as it stands.
                outer.sharedPreferencesHelper.settreasure(outer.TREASURE_COIN)

                outer.refCurrentGameSession.child(outer.secondPlayerId).child("score").setValue(sumScoreSecond)
                handler.postDelayed({ outer.customhouses(false, true, false, false) }, outer.GAME_DURATION.toLong())
                handler.postDelayed({ outer.Restartgame() }, (2 * outer.GAME_DURATION).toLong())
            } else {

                // No coin change on this branch; the loss breaks both achievement streaks.
                outer.bjackcountforAchievement = 0
                outer.countofwinningforAchievement = 0

                if (outer.volumeon == true) {
                    outer.soundlose.start()
                }
                if (outer.sharedPreferencesHelper.isVibrateOn) {
                    outer.vibrator.vibrate(800)
                }
                outer.BackPressOn = false
                outer.gameover = true
                outer.humanwin = false
                val handler = Handler()
                outer.buttonhit.isEnabled = false
                outer.buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(outer.textcomputerpoint)
                outer.refCurrentGameSession.child(outer.secondPlayerId).child("score").setValue(sumScoreSecond)

                handler.postDelayed({ outer.customhouses(false, false, false, false) }, outer.GAME_DURATION.toLong())
                handler.postDelayed({ outer.Restartgame() }, (2 * outer.GAME_DURATION).toLong())
            }
        }
        // Runs on every update, whether or not the hand ended.
        outer.denemecontrol()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
