/*
 * Drives the multiplayer table from each data change of the session it listens to. On the first
 * change after a bet, it calls Throwncardfunc twice, writes the player's remaining_count and score
 * under the current user's id, takes the bet from TREASURE_COIN and sets didDealCard. It then
 * settles on game.currentScore: above 21 pays out, exactly 21 is a draw when humanpoint is also 21
 * and a loss otherwise, and below 21 leaves the round open. Each settling branch disables hit and
 * stand, sets gameover and writes 0 as the rival's score. It also schedules the result toast and
 * Restartgame. denemecontrol runs after every change.
 */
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

class RivalScoreListener(private val game: MultiplayerGame) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Stays 0; each of the three settling branches writes it as the second player's score.
        val sumScoreSecond = 0
        // didDealCard turns true at the end of this block, so later changes in the same hand skip
        // the deal.
        if (game.betsum > 0 && !game.didDealCard) {
            for (i in 0..1) {
                game.Throwncardfunc(game.humanornot)
                if (!game.didDealCard) {
                    game.refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("remaining_count").setValue(game.ownCards)
                }
                game.refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("score").setValue(game.humanpoint)
            }

            game.textbetcoin.text = game.resources.getString(R.string.bet) + game.betsum.toString() + "$"
            // The bet leaves the balance at deal time: 1000 with a 100 bet shows 900 here.
            game.TREASURE_COIN -= game.betsum
            game.texttreasure.text = " " + game.TREASURE_COIN.toString() + "$"
            YoYo.with(addbetanim()).playOn(game.textbetcoin)
            game.didDealCard = true

        }
        // Only currentScore of 21 or more settles the round; on 20 or less, only denemecontrol
        // runs.
        if (game.currentScore > 21) {

            if (game.volumeon) {
                game.soundwin.start()
            }
            game.countofwinningforAchievement += 1
            game.bjackcountforAchievement = 0

            game.computerclosecardanim()
            // The payout is twice the bet because the bet was already taken at the deal: 900 + 200
            // = 1100, a net gain of 100. The new balance is saved locally and published as
            // secondCoin.
            game.TREASURE_COIN += (game.betsum * 2)
            game.sharedPreferencesHelper.settreasure(game.TREASURE_COIN)

            game.refCurrentGameSession.child("secondCoin").setValue(game.TREASURE_COIN)

            game.betsum = 0
            game.buttonhit.isEnabled = false
            game.buttonstand.isEnabled = false

            game.gameover = true
            game.BackPressOn = false
            YoYo.with(Techniques.FadeIn).playOn(game.textcomputerpoint)
            game.humanwin = false
            // The result toast shows after GAME_DURATION and the next hand starts after twice that.
            val handler = Handler()
            handler.postDelayed({ game.customhouses(true, false, false, false) }, game.GAME_DURATION)
            handler.postDelayed({ game.Restartgame() }, 2 * game.GAME_DURATION)

            game.refCurrentGameSession.child(game.secondPlayerId).child("score").setValue(sumScoreSecond)
        } else if (game.currentScore == 21) {


            // On this draw branch the balance is saved without any payout, and both achievement
            // counters go back to 0.
            if (game.humanpoint == 21) {
                if (game.volumeon) {
                    game.sounddraw.start()
                }
                val handler = Handler()
                game.countofwinningforAchievement = 0
                game.bjackcountforAchievement = 0
                game.BackPressOn = false
                game.gameover = true
                game.buttonhit.isEnabled = false
                game.buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(game.textcomputerpoint)
                game.computerclosecardanim()
                game.draw = true
                game.humanwin = false
                game.sharedPreferencesHelper.settreasure(game.TREASURE_COIN)

                game.refCurrentGameSession.child(game.secondPlayerId).child("score").setValue(sumScoreSecond)
                handler.postDelayed({ game.customhouses(false, true, false, false) }, game.GAME_DURATION)
                handler.postDelayed({ game.Restartgame() }, 2 * game.GAME_DURATION)
            } else {

                // No coin change on this branch; the loss breaks both achievement streaks.
                game.bjackcountforAchievement = 0
                game.countofwinningforAchievement = 0

                if (game.volumeon) {
                    game.soundlose.start()
                }
                if (game.sharedPreferencesHelper.isVibrateOn) {
                    // Vibrates for 800 ms, and only when vibration is enabled in the shared
                    // preferences.
                    game.vibrator.vibrate(800)
                }
                game.BackPressOn = false
                game.gameover = true
                game.humanwin = false
                val handler = Handler()
                game.buttonhit.isEnabled = false
                game.buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(game.textcomputerpoint)
                game.refCurrentGameSession.child(game.secondPlayerId).child("score").setValue(sumScoreSecond)

                handler.postDelayed({ game.customhouses(false, false, false, false) }, game.GAME_DURATION)
                handler.postDelayed({ game.Restartgame() }, 2 * game.GAME_DURATION)
            }
        }
        // Runs on every change, whether or not a branch above settled the round.
        game.denemecontrol()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        TODO("Not yet implemented")
    }
}
