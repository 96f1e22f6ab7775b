/*
 * Runs a two-player card round whose shared state lives under Multiplayer/game_session/<session
 * key> in Firebase Realtime Database. onCreate binds views, sounds and the rewarded ad, and builds
 * and shuffles a 52-card deck. checkInvitation then locates the session and, through
 * initRtDatabaseVars, the rival's key, after which initRtDatabaseListiners watches the turn, bet,
 * stand count, coins, exit flag and the rival's cards. Bets pass through addcoin; deal and hit
 * draw from the deck and publish cards and score, and stand raises standButtonValue until
 * Pointcontrol settles the round. Outcomes pay into TREASURE_COIN and schedule Restartgame, which
 * rewrites the session node and resets the round fields.
 */
package belrenex.blackjack.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.database.ktx.getValue
import com.google.firebase.ktx.Firebase

import belrenex.blackjack.BaseActivity
import belrenex.blackjack.R
import belrenex.blackjack.anim.Flipoutanim
import belrenex.blackjack.anim.addbetanim
import belrenex.blackjack.gameengine.Card
import belrenex.blackjack.helper.AnalyticsHelper
import belrenex.blackjack.helper.Constants
import belrenex.blackjack.helper.SharedPreferencesHelper
import belrenex.blackjack.view.ToastMessageCustomText

import hotchemi.android.rate.AppRate

import java.util.ArrayList
import java.util.HashMap

import pl.tajchert.waitingdots.DotsTextView

/**
 * The activity is its own listener for two things: closeCardAnimation, whose end turns the rival's
 * first card face up, and the rewarded video ad, whose reward sets the coin balance.
 */
class MultiplayerGame : AppCompatActivity(), Animation.AnimationListener, RewardedVideoAdListener {
    /**
     * Set to false once a round's outcome is decided, and back to true at the end of Restartgame's
     * delayed reset.
     */
    var BackPressOn = true
    /**
     * Replaced in init by the stored game speed setting. Results are timed from it: the outcome
     * toast appears after GAME_DURATION, is cancelled half of it later, and Restartgame is called
     * at twice it. With 800 that is 800, 1200 and 1600 ms.
     */
    var GAME_DURATION = 800L
    /**
     * Set in checkInvitation from the session key. Every read and write of the shared game goes
     * through it, so nothing may touch it before onCreate has called checkInvitation.
     */
    lateinit var refCurrentGameSession: DatabaseReference
    lateinit var texttreasure: TextView
    var exit = false
    lateinit var button100coin: ImageButton
    private lateinit var closeCardAnimation: Animation
    lateinit var textcomputerpoint: TextView
    private lateinit var relativeLeaderBoard: RelativeLayout
    private lateinit var listViewTopScores: ListView
    private var scoreListDotState = false
    lateinit var upLinearLayout: LinearLayout
    lateinit var buttondeal: Button
    /**
     * Local coin balance. It is loaded from preferences in init, lowered by each accepted chip in
     * addcoin, raised by wins and rewards, and saved back with settreasure at the deal click, in
     * the turn listener and at each outcome.
     */
    @JvmField
    var TREASURE_COIN = 0
    lateinit var sharedPreferencesHelper: SharedPreferencesHelper
    lateinit var textbetcoin: TextView
    lateinit var LayoutHuman: RelativeLayout
    lateinit var LayoutHuman1: RelativeLayout
    lateinit var LayoutComputer: RelativeLayout
    lateinit var buttonstand: ImageButton
    lateinit var buttonhit: ImageButton
    var didShowPopup = false
    lateinit var button25coin: ImageButton
    lateinit var button50coin: ImageButton
    lateinit var button250coin: ImageButton
    lateinit var buttonback: ImageButton
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    lateinit var buttonrefresh: ImageButton
    lateinit var volumebutton: ImageButton
    lateinit var soundlose: MediaPlayer
    lateinit var throwmusic: MediaPlayer
    lateinit var sounddraw: MediaPlayer
    lateinit var soundwin: MediaPlayer
    lateinit var buttonclickoff: MediaPlayer
    lateinit var gametable: RelativeLayout
    /**
     * Coins staked this round. addcoin grows it, and it is also overwritten by any non-negative
     * whole number read from the currentWord node, which the deal click writes. It is zeroed when
     * a round is settled and by Restartgame.
     */
    @JvmField
    var betsum = 0
    lateinit var texthumanpoint: TextView
    lateinit var vibrator: Vibrator
    private lateinit var dotsTextView: DotsTextView
    lateinit var lowcoin: MediaPlayer
    lateinit var maxcoin: MediaPlayer
    lateinit var analyticsHelper: AnalyticsHelper
    lateinit var mainview: View
    /**
     * Suffix of the "card N" keys written into ownCards. It advances once per Throwncardfunc call
     * made before the deal and once per ThrowncardfuncOne call on the local turn; Restartgame sets
     * it back to 0.
     */
    var cardKeyIndex = 0
    var shownRivalCardCount = 0
    /**
     * Left margin for the next local and the next rival card. Each card placed adds 50, so the
     * third card sits 100 pixels from the left edge; Restartgame resets both margins to 0.
     */
    var marginhumancards = 0
    var margincomputercards = 0
    var newgame = false
    /**
     * The 25-second countdown of startTime. Restartgame and onDestroy cancel and clear it, so an
     * old countdown cannot finish and leave the activity.
     */
    var timer: CountDownTimer? = null
    var secondTimer: CountDownTimer? = null
    /**
     * Closes the activity when either player's node is missing from the session.
     */
    var currentGameListiner: ValueEventListener? = null
    /** Every listener added on the session, with its node, so that onDestroy can remove them. */
    private val sessionListeners = ArrayList<Pair<Query, ValueEventListener>>()
    /**
     * Read as !flag before denemecontrol runs after a deal or a hit; Restartgame sets it back to
     * false.
     */
    var flag = false
    var humanacecount = 0
    var computeracecount = 0
    var humancardindex = 0
    var computercardindex = 0
    var computerfirstcard = 0
    var humanacecontrol = false
    var computeracecontrol = false
    var thrownindex = 0
    var bjackcountforAchievement = 0
    var countofwinningforAchievement = 0
    var humanwin = false
    var draw = false
    var humanornot = true
    /**
     * Sound setting, read from preferences in init and toggled by the volume button; every sound
     * played here first checks it.
     */
    var volumeon = false
    var gameover = false
    var computerpoint = 0
    var humanpoint = 0
    var currentScore = 0
    var marginHumanCards = 0
    var marginSecondCards = 0

    /**
     * The deck. Createcards fills all 52 slots and Cardshuffle permutes them, and thrownindex
     * points at the next card to hand out.
     */
    var cards: Array<Card?> = arrayOfNulls<Card>(52)
    var computercards: Array<Card?> = arrayOfNulls(52)
    /**
     * Local player's drawn cards, indexed by humancardindex. Restartgame removes them from
     * LayoutHuman before it swaps in a fresh array.
     */
    var humancards: Array<Card?> = arrayOfNulls(52)
    /**
     * Each dealt card is stored at the same index it has in cards, so throwncards[k] is non-null
     * once cards[k] has been dealt this round.
     */
    var throwncards: Array<Card?> = arrayOfNulls(52)

    var currentScoreControl = false
    var currentScoreAlgoritm = 0
    var currentScoreAlgoritmTwo = 0
    var pointCard = false
    var remainingAttempts = 0

    var gameSessionId = ""
    var turn = ""
    /**
     * Multiplayer/game_session holds one child per session key, and refCurrentGameSession is that
     * child for this game.
     */
    val database = Firebase.database.reference
    val refMultiplayer = database.child("Multiplayer")
    val refGameSession = refMultiplayer.child("game_session")
    var secondPlayerId = ""
    var secondPlayerRemainingAttempts = 0
    var secondPlayerMatchScore = 0
    /**
     * Last integer read from standButtonValue. Each stand click writes standValue plus this value,
     * so the stored count reflects both players' stands.
     */
    var standFirebaseValue = 0
    var isInvite = true
    var wordForBot = ""
    var shouldSetAsLeaved = true
    /**
     * Last non-negative whole number read from the secondCoin node. Both the turn listener and
     * onRewardedVideoAdClosed write this client's own balance there, so it holds whichever client
     * wrote last. addcoin compares it with the stored balance.
     */
    var currentCoin = 0
    /**
     * Mirror of the timer node, read as a boolean. The stand click sets it to true, and while it
     * is true switchTurn keeps the turn with this client.
     */
    var standButtonControl = false
    var standValue = 0
    var shouldStartTimer = true
    /**
     * True once the deal click has dealt the opening two cards. It stops Throwncardfunc, changes
     * what the turn and rival-card listeners do, and is cleared by Restartgame.
     */
    var didDealCard = false
    /**
     * Maps "card N" keys to card ids; deal and switchTurn write it to this player's
     * remaining_count node.
     */
    var ownCards = HashMap<String, Any>()
    var dd = HashMap<String, Any>()
    var i = 1
    var coinControl = false
    /**
     * Rival's cards, built from their cards node. Each callback appends to the list and only
     * Restartgame clears it. Entry 0 is the card that computerclosecardanim and onAnimationEnd
     * turn face up.
     */
    var currentFirebaseCards: ArrayList<Card> = ArrayList()
    var userFirebaseCards: ArrayList<Card> = ArrayList()

    /**
     * Reads the session key, the invite flag and the rival id from the intent, then chooses how
     * the session starts.
     */
    private fun checkInvitation() {
        gameSessionId = intent.getStringExtra("gameSessionKey") ?: ""
        refCurrentGameSession = refGameSession.child(gameSessionId)
        isInvite = intent.getBooleanExtra("isInvited", false)
        secondPlayerId = intent.getStringExtra("secondPlayerId") ?: ""
        // With the rival id "bot" the turn is taken locally and no session listeners are attached.
        // An invited player waits until matchingUserId becomes "done"; anyone else looks up the
        // rival straight away.
        if (secondPlayerId == "bot") {
            turn = Constants.currentUserMultiplayerId
        } else {
            if (isInvite) {
                refCurrentGameSession.child("matchingUserId")
                    .keepListener(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            val status = dataSnapshot.getValue<String>()
                            if (status == "done") {
                                // Removing matchingUserId makes the next callback read null, so
                                // initRtDatabaseVars runs only once for each "done" write.
                                refCurrentGameSession.child("matchingUserId").removeValue()
                                isInvite = false
                                initRtDatabaseVars()
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                        }
                    })
            } else {
                initRtDatabaseVars()
            }


        }
    }

    /**
     * Replaces the whole session node, so keys not listed here, such as secondCoin,
     * remaining_count and matchingUserId, are dropped. Both player ids get a score of 0 and an
     * empty cards map, and since the database keeps no empty maps, cards reads as absent
     * afterward. The turn goes to the client that makes this write.
     */
    private fun restartMultiplayerGame() {
        val emptyCards = HashMap<String, Any>()
        val score = 0
        val playerNode = hashMapOf<String, Any>(
            "score" to score,
            "cards" to emptyCards
        )
        val multiplayerGameSession = hashMapOf<String, Any>(
            Constants.currentUserMultiplayerId to playerNode,
            secondPlayerId to playerNode,
            "turn" to Constants.currentUserMultiplayerId,
            "currentWord" to score,
            "timer" to "",
            "standButtonValue" to score,
            "exit" to "",
            "coinControl" to ""
        )
        refGameSession.child(gameSessionId).setValue(multiplayerGameSession)
    }


    /**
     * Reads the session once and treats any child whose key is neither the local id nor a listed
     * control key as the rival. initRtDatabaseListiners runs once for each such key, and not at
     * all if there is none.
     */
    private fun initRtDatabaseVars() {
        refCurrentGameSession.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (data in dataSnapshot.children) {
                    // This list has to cover every control node written elsewhere in the session;
                    // a control key left off it would be taken for the rival's id.
                    if (data.key.toString() != Constants.currentUserMultiplayerId && data.key.toString() != "turn" && data.key.toString()
                        != "currentWord" && data.key.toString() != "timer" &&
                        data.key.toString() != "standButtonValue" && data.key.toString() != "secondCoin" && data.key.toString() != "exit" &&
                        data.key.toString() != "coinControl" && data.key.toString() != "matchingUserId"
                    ) {
                        secondPlayerId = data.key.toString()
                        initRtDatabaseListiners()
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }


    /**
     * Cancelling the timer stops its onFinish from starting another activity after this one is
     * gone, and removing the session listeners stops them from acting for it.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        for ((node, listener) in sessionListeners) node.removeEventListener(listener)
    }

    /**
     * Adds the listener and records it with its node. It returns what addValueEventListener
     * returns, which is the same listener.
     */
    internal fun Query.keepListener(listener: ValueEventListener) =
        addValueEventListener(listener).also { sessionListeners.add(this to it) }

    /**
     * Attaches the live listeners for one session. It must run only after secondPlayerId is known,
     * because several of the nodes are addressed by it.
     */
    private fun initRtDatabaseListiners() {
        // The server deletes the whole session if this client's connection drops. The other
        // client's currentGameListiner then finds a player node gone and closes the game.
        refCurrentGameSession.onDisconnect().removeValue()

        currentGameListiner = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The check passes while both player nodes exist. restartMultiplayerGame writes
                // both nodes, so a reset does not trip it.
                if (!dataSnapshot.child(Constants.currentUserMultiplayerId)
                        .exists() || !dataSnapshot.child(
                        secondPlayerId
                    ).exists()
                ) {
                    Toast.makeText(this@MultiplayerGame, R.string.error_starting_game_session, Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }
        currentGameListiner?.let { refCurrentGameSession.keepListener(it) }
        refCurrentGameSession.keepListener(GameDataListener(this))

        refCurrentGameSession.child("turn").keepListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing or non-string turn value keeps the previous turn.
                turn = dataSnapshot.value as? String ?: turn
                if (turn == Constants.currentUserMultiplayerId) {
                    // deal only installs the deal button's click handler. When the opening cards
                    // are already dealt, hit and stand become usable at once.
                    deal()
                    if (didDealCard) {
                        buttonhit.setImageResource(R.drawable.hit)
                        buttonstand.setImageResource(R.drawable.stand)
                        buttonhit.isEnabled = true
                        buttonstand.isEnabled = true
                    }
                } else if (turn != Constants.currentUserMultiplayerId) {
                    // Before the deal, the waiting client saves its balance and publishes it to
                    // secondCoin, which the rival reads into currentCoin for addcoin.
                    if (!didDealCard) {
                        textbetcoin.setText(R.string.bet_value)
                        sharedPreferencesHelper.settreasure(TREASURE_COIN)
                        refCurrentGameSession.child("secondCoin")
                            .setValue(sharedPreferencesHelper.gettreasure())
                    }
                    buttonhit.setImageResource(R.drawable.hitbuttonoff)
                    buttonstand.setImageResource(R.drawable.standbuttonoff)
                    buttonhit.isEnabled = false
                    buttonstand.isEnabled = false
                    button25coin.setEnabled(false)
                    button25coin.setImageResource(R.drawable.coin25off)
                    button50coin.setEnabled(false)
                    button50coin.setImageResource(R.drawable.coin50off)
                    button100coin.setEnabled(false)
                    button100coin.setImageResource(R.drawable.coin100off)
                    button250coin.setEnabled(false)
                    button250coin.setImageResource(R.drawable.coin250off)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })

        refCurrentGameSession.child("currentWord").keepListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Kotlin renders a null value as the string "null", which marks an absent node.
                // toIntOrNull accepts 150 but rejects a stored 150.5 or text, so only whole
                // non-negative numbers replace betsum.
                if (dataSnapshot.value.toString() != "null") {
                    val value = dataSnapshot.value.toString().toIntOrNull()
                    if (value != null && value >= 0) {
                        betsum = value
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                TODO("Not yet implemented")
            }
        })
        // RivalScoreListener, built with this activity, receives the rival's score node.
        refCurrentGameSession.child(secondPlayerId).child("score").keepListener(RivalScoreListener(this))


        refCurrentGameSession.child("timer").keepListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Only the text "true", in any letter case, gives true; an absent node gives
                // false.
                standButtonControl = dataSnapshot.value.toString().toBoolean()
            }

            override fun onCancelled(databaseError: DatabaseError) {
                TODO("Not yet implemented")
            }
        })
        refCurrentGameSession.child("exit").keepListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val controlstring = snapshot.getValue<String>()
                // When either client writes "true" here, as onBackPressed does, every listening
                // client deletes the session and returns to BaseActivity.
                if (controlstring == "true") {
                    refCurrentGameSession.removeValue()
                    restartActivity()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })

        refCurrentGameSession.child("coinControl")
            .keepListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    if (dataSnapshot.value.toString() != "null") {
                        // A "true" here starts Restartgame on this client. Restartgame writes
                        // "true" itself when exactly one side's coins are at zero, and the
                        // restartMultiplayerGame call one second later sets the node back to an
                        // empty string.
                        if (dataSnapshot.value.toString().toBoolean()) {
                            Restartgame()
                        }

                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
        // Publishes the current stand flag, which is false on a fresh session, to the timer node
        // that the listener above mirrors.
        refCurrentGameSession.child("timer").setValue(standButtonControl)
        refCurrentGameSession.child("standButtonValue")
            .keepListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.value.toString() != "null") {
                        // A value that is not an integer ends the callback and leaves
                        // standFirebaseValue unchanged.
                        standFirebaseValue = dataSnapshot.value.toString().toIntOrNull() ?: return
                        // A value of 2 means both players have stood. Player A, with both counts
                        // at 0, writes 1; player B reads 1 and writes 1 + 1 = 2. Each client then
                        // settles the round and writes 0 back.
                        if (standFirebaseValue == 2) {
                            Pointcontrol()
                            refCurrentGameSession.child("standButtonValue").setValue(0)
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    TODO("Not yet implemented")
                }
            })
        refCurrentGameSession.child("secondCoin")
            .keepListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.value.toString() != "null") {
                        val value = dataSnapshot.value.toString().toIntOrNull()
                        // Negative or non-integer values are ignored, and currentCoin keeps its
                        // last value.
                        if (value != null && value >= 0) {
                            currentCoin = value
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    TODO("Not yet implemented")
                }
            })
        // Fires on any change under the rival's node, including its score, and walks all their
        // cards each time.
        refCurrentGameSession.child(secondPlayerId).keepListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.child("cards").value.toString() != "null") {
                    var index = 0
                    for (card in dataSnapshot.child("cards").children) {
                        val cardValue = card.value.toString().toIntOrNull()
                        // Only values from 1 to 52, the range Createcards passes to Card, become
                        // cards. Anything else is skipped without advancing index.
                        if (cardValue == null || cardValue < 1 || cardValue > cards.size) {
                            continue
                        }
                        currentFirebaseCards.add(Card(this@MultiplayerGame, cardValue))
                        currentFirebaseCards[index].visibility = View.VISIBLE
                        val computercardlayoutparams =
                            RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                        // On every pass computerpoint is set from the first card in the list, not
                        // summed over the cards. The ace count is tested on entry 0 and rises once
                        // for each accepted card while that entry's id is 13, 26, 39 or 52.
                        computerpoint = currentFirebaseCards[0].point
                        computercardlayoutparams.setMargins(margincomputercards, 0, 0, 0)
                        margincomputercards += 50
                        currentFirebaseCards[index].layoutParams = computercardlayoutparams
                        if (currentFirebaseCards[0].id == 13) {
                            computeracecontrol = true
                            computeracecount++
                        } else if (currentFirebaseCards[0].id == 39) {
                            computeracecontrol = true
                            computeracecount++
                        } else if (currentFirebaseCards[0].id == 26) {
                            computeracecontrol = true
                            computeracecount++
                        } else if (currentFirebaseCards[0].id == 52) {
                            computeracecontrol = true
                            computeracecount++
                        }
                        // Acecontrolfunc(false) takes 10 off computerpoint only while it is above
                        // 21 and computeracecount is positive.
                        if (computeracecontrol) {
                            Acecontrolfunc(false)
                        }
                        // Before this client's deal the rival's card is shown. It slides in when
                        // the turn is the rival's; otherwise it flips and gets its face image 300
                        // ms into the 500 ms flip.
                        if (!didDealCard) {
                            textcomputerpoint.text = "" + computerpoint
                            texthumanpoint.text = "" + humanpoint
                            currentFirebaseCards[index].alpha = 0f
                            if (turn != Constants.currentUserMultiplayerId) {
                                LayoutComputer.addView(currentFirebaseCards[index])
                                YoYo.with(Techniques.SlideInLeft).duration(700)
                                    .playOn(currentFirebaseCards[index])
                            } else {
                                YoYo.with(Techniques.FlipOutX).duration(500).playOn(currentFirebaseCards[index])
                                val handler = Handler()
                                val flipped = currentFirebaseCards[index]
                                handler.postDelayed({
                                    flipped.setimage(flipped.id)
                                }, 300)
                            }
                        }
                        index++
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })



    }

    /**
     * Only installs the deal button's handler. The turn listener calls it each time the turn comes
     * to this client, replacing the previous handler.
     */
    fun deal() {
        buttondeal.setOnClickListener(View.OnClickListener { v ->
            sharedPreferencesHelper.settreasure(TREASURE_COIN)
            animclick(v)
            buttonhit.setImageResource(R.drawable.hit)
            buttonstand.setImageResource(R.drawable.stand)
            buttonhit.isEnabled = true
            buttonstand.isEnabled = true
            // These two calls deal the opening hand while didDealCard is still false; setting the
            // flag before them would make Throwncardfunc do nothing.
            Throwncardfunc(humanornot)

            Throwncardfunc(humanornot)
            // The hand and the bet are published before denemecontrol may end the round, and the
            // score is written after it.
            refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("remaining_count")
                .setValue(ownCards)
            refCurrentGameSession.child("currentWord").setValue(betsum)
            didDealCard = true
            if (!flag) {
                denemecontrol()
            }
            refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("score")
                .setValue(humanpoint)


            buttondeal.isEnabled = false
            button25coin.setEnabled(false)
            button25coin.setImageResource(R.drawable.coin25off)
            button50coin.setEnabled(false)
            button50coin.setImageResource(R.drawable.coin50off)
            button100coin.setEnabled(false)
            button100coin.setImageResource(R.drawable.coin100off)
            button250coin.setEnabled(false)
            button250coin.setImageResource(R.drawable.coin250off)
            // At this point the rival label shows currentScore.
            textcomputerpoint.text = "" + currentScore
            texthumanpoint.text = "" + humanpoint
        })
    }

    /**
     * Leaves for BaseActivity without writing the exit node, unlike onBackPressed.
     */
    fun backPressedFunc() {
        startActivity(Intent(this, BaseActivity::class.java))


        finish()
    }

    /**
     * Confirms leaving. The yes button only writes "true" to exit; the exit listener then deletes
     * the session and navigates away on both clients.
     */
    override fun onBackPressed() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("Blackjack")
        alert.setMessage(R.string.exit_alertdialog)
        alert.setCancelable(false)
        alert.setPositiveButton(
            R.string.yes_button
        ) { dialog, which ->
            refCurrentGameSession.child("exit").setValue("true")
        }
        alert.setNegativeButton(R.string.no_button) { dialogInterface, _ ->
            dialogInterface.cancel()
        }
        alert.show()
    }

    /**
     * setContentView must come before init's findViewById calls. checkInvitation comes last
     * because its listeners touch the views, sounds and deck set up before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_multiplayer)
        init()
        // With no coins left, the bet row is hidden and the coin images are dimmed.
        if (TREASURE_COIN <= 0) {
            upLinearLayout.visibility = View.GONE
            button25coin.setImageResource(R.drawable.coin25off)
            button50coin.setImageResource(R.drawable.coin50off)
            button100coin.setImageResource(R.drawable.coin100off)
            button250coin.setImageResource(R.drawable.coin250off)
        }
        newgame = true
        collectedcoinAchievementcontrol()
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure())

        if (volumeon) {
            volumebutton.setImageResource(R.drawable.volumebutton)
        } else {
            volumebutton.setImageResource(R.drawable.volumebuttonoff)
        }
        buttonrefresh.isEnabled = false
        buttondeal.isEnabled = false
        buttonstand.isEnabled = false
        buttonhit.isEnabled = false
        // The refresh button, which shows the rewarded video, is enabled only when the balance is
        // zero or below; the popup offers the same video.
        if (TREASURE_COIN <= 0) {
            showpopup()
            buttonrefresh.isEnabled = true
            YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh)
        }
        YoYo.with(Techniques.FadeIn).playOn(texthumanpoint)
        clickmethod()
        Createcards()
        checkInvitation()
    }

    /**
     * The deal button zooms out downward; every other view plays image_clickgame shortened to 100
     * ms.
     */
    fun animclick(v: View) {
        if (v.id != R.id.buttondeal) {
            val animation =
                AnimationUtils.loadAnimation(this, R.anim.image_clickgame)
            animation.duration = 100
            v.startAnimation(animation)
        } else YoYo.with(Techniques.ZoomOutDown).playOn(v)
    }

    /**
     * Installs the click handlers for the bet, navigation, play and volume buttons. The deal
     * button's handler is installed separately, by deal.
     */
    protected fun clickmethod() {
        // Each coin button hides the bet row and tries to add its value through addcoin, which may
        // refuse it.
        button25coin.setOnClickListener(View.OnClickListener { v ->
            upLinearLayout.visibility = View.GONE
            animclick(v)
            addcoin(25)
        })
        button50coin.setOnClickListener(View.OnClickListener { v ->
            upLinearLayout.visibility = View.GONE
            animclick(v)
            addcoin(50)
        })
        button100coin.setOnClickListener(View.OnClickListener { v ->
            upLinearLayout.visibility = View.GONE
            animclick(v)
            addcoin(100)
        })
        button250coin.setOnClickListener(View.OnClickListener { v ->
            upLinearLayout.visibility = View.GONE
            animclick(v)
            addcoin(250)
        })
        buttonback.setOnClickListener { view ->
            animclick(view)
            backPressedFunc()
        }
        buttonrefresh.setOnClickListener { v ->
            showRewardedVideo()
        }
        // Hit draws one card (only on the local turn), checks for 21 or a bust, publishes the
        // score, then passes the turn on through switchTurn.
        buttonhit.setOnClickListener(View.OnClickListener { v ->
            animclick(v)
            humanornot = true
            ThrowncardfuncOne(humanornot)
            if (!flag) {
                denemecontrol()
            }
            refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("score")
                .setValue(humanpoint)
            switchTurn()
        })
        // Stand adds one to this client's count and writes it summed with the last count read from
        // standButtonValue. It then raises the stand flag in the timer node and passes the turn to
        // the rival.
        buttonstand.setOnClickListener(View.OnClickListener { v ->
            animclick(v)
            buttonhit.setEnabled(false)
            buttonstand.setEnabled(false)
            buttonhit.isEnabled = false
            buttonhit.setImageResource(R.drawable.hitbuttonoff)
            standValue += 1
            refCurrentGameSession.child("standButtonValue").setValue(standValue + standFirebaseValue)

            standButtonControl = true
            refCurrentGameSession.child("timer").setValue(standButtonControl)
            refCurrentGameSession.child("turn").setValue(secondPlayerId)
        })
        // The setting is saved at once, so init reads it the next time the screen opens.
        volumebutton.setOnClickListener(View.OnClickListener {
            if (volumeon) {
                volumeon = false
                sharedPreferencesHelper.putSoundSetting(volumeon)
                volumebutton.setImageResource(R.drawable.volumebuttonoff)
            } else {
                volumeon = true
                sharedPreferencesHelper.putSoundSetting(volumeon)
                volumebutton.setImageResource(R.drawable.volumebutton)
            }
        })
    }

    /**
     * With install days, launch count and reminder interval all zero, no waiting period applies;
     * showRateDialogIfMeetsConditions still decides whether the dialog opens.
     */
    fun ratePopUp() {
        AppRate.with(this)
            .setInstallDays(0)
            .setLaunchTimes(0)
            .setRemindInterval(0)
            .monitor()
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    /**
     * Adds one chip to the bet after comparing the stored balance with currentCoin. When the
     * stored balance is below or equal to currentCoin, the chip is limited by TREASURE_COIN and
     * only TREASURE_COIN falls. When it is above, the chip is limited by currentCoin and both
     * values fall. Example: stored 300, currentCoin 500, TREASURE_COIN 300 and a 50 chip take the
     * first branch, so betsum grows by 50 and TREASURE_COIN drops to 250.
     */
    protected fun addcoin(bet: Int) {
        if (sharedPreferencesHelper.gettreasure() < currentCoin) {
            Log.i("currentCoindegeri", "" + currentCoin)
            if (TREASURE_COIN - bet >= 0) {
                // Chips above 50 play maxcoin, others lowcoin. The player is released and
                // recreated so the sound starts from the beginning on every click.
                if (bet > 50 && volumeon) {
                    maxcoin.release()
                    maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound)
                    maxcoin.start()
                }
                if (bet <= 50 && volumeon) {
                    lowcoin.release()
                    lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound)
                    lowcoin.start()
                }
                // The first chip of a round reveals and enables the deal button.
                if (betsum == 0) {
                    YoYo.with(Techniques.ZoomInDown).playOn(buttondeal)
                    buttondeal.isEnabled = true
                }
                betsum += bet
                textbetcoin.text = resources.getString(R.string.bet) + betsum + "$"
                TREASURE_COIN -= bet
                texttreasure.text = " " + TREASURE_COIN + "$"
                YoYo.with(addbetanim()).playOn(textbetcoin)
            } else {
                if (volumeon) {
                    buttonclickoff.start()
                }
            }
            if (TREASURE_COIN == 0) {
                button25coin.setImageResource(R.drawable.coin25off)
                button50coin.setImageResource(R.drawable.coin50off)
                button100coin.setImageResource(R.drawable.coin100off)
                button250coin.setImageResource(R.drawable.coin250off)
            }
        }
        if (sharedPreferencesHelper.gettreasure() > currentCoin) {
            Log.i("ssdegeri", "" + bet)

            // In this branch a 100 chip with currentCoin at 100 is accepted and leaves currentCoin
            // at 0, which dims all the coin images; a 250 chip would be refused.
            if (currentCoin - bet >= 0) {
                if (bet > 50 && volumeon) {

                    maxcoin.release()
                    maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound)
                    maxcoin.start()
                }
                if (bet <= 50 && volumeon) {
                    lowcoin.release()
                    lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound)
                    lowcoin.start()
                }
                if (betsum == 0) {
                    YoYo.with(Techniques.ZoomInDown).playOn(buttondeal)
                    buttondeal.isEnabled = true
                }
                betsum += bet
                textbetcoin.text = resources.getString(R.string.bet) + betsum + "$"
                currentCoin -= bet
                TREASURE_COIN -= bet
                texttreasure.text = " " + TREASURE_COIN + "$"
                YoYo.with(addbetanim()).playOn(textbetcoin)
            } else {
                if (volumeon) {
                    buttonclickoff.start()
                }
            }
            if (currentCoin == 0) {
                button25coin.setImageResource(R.drawable.coin25off)
                button50coin.setImageResource(R.drawable.coin50off)
                button100coin.setImageResource(R.drawable.coin100off)
                button250coin.setImageResource(R.drawable.coin250off)
            }
        }
        if (sharedPreferencesHelper.gettreasure() == currentCoin) {

            if (TREASURE_COIN - bet >= 0) {
                if (bet > 50 && volumeon) {
                    maxcoin.release()
                    maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound)
                    maxcoin.start()
                }
                if (bet <= 50 && volumeon) {
                    lowcoin.release()
                    lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound)
                    lowcoin.start()
                }
                if (betsum == 0) {
                    YoYo.with(Techniques.ZoomInDown).playOn(buttondeal)
                    buttondeal.isEnabled = true
                }
                betsum += bet
                textbetcoin.text = resources.getString(R.string.bet) + betsum + "$"
                TREASURE_COIN -= bet
                texttreasure.text = " " + TREASURE_COIN + "$"
                YoYo.with(addbetanim()).playOn(textbetcoin)
            } else {
                if (volumeon) {
                    buttonclickoff.start()
                }
            }
            if (TREASURE_COIN == 0) {
                button25coin.setImageResource(R.drawable.coin25off)
                button50coin.setImageResource(R.drawable.coin50off)
                button100coin.setImageResource(R.drawable.coin100off)
                button250coin.setImageResource(R.drawable.coin250off)
            }
        }
    }

    val baseActivity: BaseActivity
        get() = BaseActivity()

    /**
     * Submits the given coin count under the leaderboard id stored in
     * R.string.leaderboard_best_players.
     */
    fun submitcointoleaderboard(coin: Int) {
        val leaderboard = resources.getString(R.string.leaderboard_best_players)
        baseActivity.submitScoreToLeaderBoard(leaderboard, coin)
    }

    fun collectedcoinAchievementcontrol() {
        sharedPreferencesHelper.gettreasure()
        sharedPreferencesHelper.gettreasure()
        sharedPreferencesHelper.gettreasure()
    }

    /**
     * Cancels the countdown and flags coinControl when exactly one side has run out. One second
     * later it resets the table and round state, rewrites the session through
     * restartMultiplayerGame and reshuffles.
     */
    fun Restartgame() {
        timer?.cancel()
        timer = null
        val handler = Handler()
        // Two cases write "true" to coinControl, each with its own message: a local balance of
        // zero while currentCoin is not, and the reverse.
        if ((TREASURE_COIN == 0) && (currentCoin != 0)) {
            refCurrentGameSession.child("coinControl").setValue("true")
            Toast.makeText(
                applicationContext,
                R.string.moneyfinish,
                Toast.LENGTH_SHORT
            ).show()
        }
        if ((TREASURE_COIN != 0) && (currentCoin == 0)) {
            refCurrentGameSession.child("coinControl").setValue("true")
            Toast.makeText(
                applicationContext,
                R.string.second_moneyRanOut,
                Toast.LENGTH_SHORT
            ).show()
        }
        collectedcoinAchievementcontrol()
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure())
        // The reset runs one second after the call, so the finished hands stay on the table until
        // then.
        handler.postDelayed({
            // A balance of zero or below dims the coins and brings in the refresh button for the
            // rewarded video.
            if (TREASURE_COIN <= 0) {
                if (TREASURE_COIN <= 0) {
                    button25coin.setImageResource(R.drawable.coin25off)
                    button50coin.setImageResource(R.drawable.coin50off)
                    button100coin.setImageResource(R.drawable.coin100off)
                    button250coin.setImageResource(R.drawable.coin250off)
                    buttonrefresh.isEnabled = true
                    YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh)
                }
            }

            // Any non-zero balance re-enables the four coin buttons and shows the bet row.
            if (TREASURE_COIN != 0) {
                button25coin.isEnabled = true
                button25coin.setImageResource(R.drawable.coin25)
                button50coin.isEnabled = true
                button50coin.setImageResource(R.drawable.coin50)
                button100coin.isEnabled = true
                button100coin.setImageResource(R.drawable.coin100)
                button250coin.isEnabled = true
                button250coin.setImageResource(R.drawable.coin250)
                upLinearLayout.visibility = View.VISIBLE
            }
            margincomputercards = 0
            marginhumancards = 0
            texttreasure.text = TREASURE_COIN.toString() + "$"
            texthumanpoint.text = ""
            textcomputerpoint.text = ""
            buttonhit.isEnabled = false
            buttonstand.isEnabled = false
            textcomputerpoint.alpha = 0f
            texthumanpoint.alpha = 0f
            humanpoint = 0
            computerpoint = 0

            restartMultiplayerGame()
            ownCards.clear()
            cardKeyIndex = 0
            currentFirebaseCards.clear()
            LayoutComputer.removeAllViews()
            // The old humancards array is still in place here, so its cards can be taken off
            // LayoutHuman before the array is replaced further down.
            for (b in 0..51) {
                LayoutHuman.removeView(humancards[b])
            }
            YoYo.with(Techniques.FadeIn).playOn(texthumanpoint)
            shownRivalCardCount = 0
            marginHumanCards = 0
            buttonhit.setImageResource(R.drawable.hitbuttonoff)
            buttonstand.setImageResource(R.drawable.standbuttonoff)
            didDealCard = false
            standButtonControl = false
            standFirebaseValue = 0
            standValue = 0
            betsum = 0
            flag = false
            thrownindex = 0
            draw = false
            textbetcoin.setText(resources.getString(R.string.place_your_bets))
            throwncards = arrayOfNulls(52)
            computercards = arrayOfNulls(52)
            humancards = arrayOfNulls(52)
            computercardindex = 0
            humancardindex = 0
            computeracecontrol = false
            humanacecontrol = false
            humanornot = true
            computeracecount = 0
            computerfirstcard = 0
            humanacecount = 0
            gameover = false
            // The same 52 Card objects are reshuffled for the next round; thrownindex was set back
            // to 0 above, so dealing starts again at the top of the deck.
            Cardshuffle()
            BackPressOn = true
        }, 1000)
    }

    /**
     * Builds one Card for each number from 1 to 52, placing card n at index n - 1, then shuffles
     * the deck once.
     */
    protected fun Createcards() {
        var i = 1
        while (i <= 52) {
            cards[i - 1] = Card(this, i)
            i++
        }
        Cardshuffle()
    }

    /**
     * Swaps every position with a random position in 0..i. Math.random() stays below 1, so rand
     * never passes i.
     */
    protected fun Cardshuffle() {
        var rand: Int
        var tempcard: Card?

        var i = 0
        while (i <= 51) {
            // For i = 3 and Math.random() returning 0.6, rand is 0.6 * 4 = 2.4 truncated to 2, so
            // positions 2 and 3 swap.
            rand = (Math.random() * (i + 1)).toInt()
            tempcard = cards[rand]
            cards[rand] = cards[i]
            cards[i] = tempcard
            i++
        }
    }


    /**
     * Binds the views, loads the balance and sound setting from preferences, and prepares the
     * sounds and the rewarded ad. sharedPreferencesHelper must be created before the balance,
     * sound and speed reads that use it.
     */
    private fun init() {
        upLinearLayout = findViewById(R.id.upLinearLayout)
        listViewTopScores = findViewById(R.id.listViewTopScores)
        dotsTextView = findViewById(R.id.dots)
        relativeLeaderBoard = findViewById(R.id.relativeLeaderBoard)

        gametable = findViewById(R.id.gametable)
        volumebutton = findViewById(R.id.volumebutton)
        sharedPreferencesHelper = SharedPreferencesHelper(this)
        TREASURE_COIN = sharedPreferencesHelper.gettreasure()
        closeCardAnimation = AnimationUtils.loadAnimation(this, R.anim.computerclosecardanim)
        // The activity is the listener, so onAnimationEnd runs when this animation finishes.
        closeCardAnimation.setAnimationListener(this)
        LayoutHuman = findViewById(R.id.layouthuman)
        LayoutComputer = findViewById(R.id.layoutcomputer)
        buttonstand = findViewById(R.id.buttonstand)
        buttonhit = findViewById(R.id.buttonhit)
        button25coin = findViewById(R.id.button25coin)
        button50coin = findViewById(R.id.button50coin)
        button250coin = findViewById(R.id.button250coin)
        button100coin = findViewById(R.id.button100coin)
        buttondeal = findViewById(R.id.buttondeal)
        textbetcoin = findViewById(R.id.textbetcoin)

        texttreasure = findViewById(R.id.texttreasure)
        texthumanpoint = findViewById(R.id.texthumanpoint)
        textcomputerpoint = findViewById(R.id.textcomputerpoint)
        val custom_font =
            Typeface.createFromAsset(
                assets,
                "fonts/Asimov.otf"
            )
        buttondeal.typeface = custom_font
        texttreasure.typeface = custom_font
        textbetcoin.typeface = custom_font
        texttreasure.text = " " + TREASURE_COIN + "$"
        buttonback = findViewById(R.id.buttonbackgame)
        buttonrefresh = findViewById(R.id.buttonrefresh)
        soundlose = MediaPlayer.create(this, R.raw.sound_lose)
        throwmusic = MediaPlayer.create(this, R.raw.sound_throw)
        sounddraw = MediaPlayer.create(this, R.raw.sound_earn)
        soundwin = MediaPlayer.create(this, R.raw.sound_wingame)
        buttonclickoff = MediaPlayer.create(this, R.raw.buttonclickoff)
        lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound)
        maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound)
        volumeon = sharedPreferencesHelper.isSoundOn()
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        GAME_DURATION = sharedPreferencesHelper.getGameSpeedSetting().toLong()
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before loadRewardedVideoAd so that load results reach this activity.
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()
    }

    /**
     * Deals the next deck card into the local hand, but only before the opening deal is marked
     * done, and passes the human flag on to Acecontrolfunc. thrownindex must stay below 52;
     * Restartgame sets it back to 0.
     */
    internal fun Throwncardfunc(human: Boolean) {

        if (!didDealCard) {

            // The loop deals at most one card. The first position b whose throwncards entry is not
            // the very object at cards[thrownindex] falls through to the dealing code, and the
            // break ends the loop.
            for (b in 0..51) {
                if (throwncards[b] === cards[thrownindex]) {
                    continue
                }
                if (volumeon) {
                    throwmusic.release()
                    throwmusic = MediaPlayer.create(this, R.raw.sound_throw)
                    throwmusic.start()
                }
                val humancardlayoutparams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // The card's point is added to humanpoint, and the card is recorded at its deck
                // index in throwncards and at the next hand slot in humancards.
                humanpoint += cards[thrownindex]!!.point
                throwncards[thrownindex] = cards[thrownindex]
                humancards[humancardindex] = cards[thrownindex]
                humancardlayoutparams.setMargins(marginhumancards, 0, 0, 0)
                marginhumancards += 50
                humancards[humancardindex]!!.layoutParams = humancardlayoutparams
                // A card with id 13, 26, 39 or 52 raises humanacecount. From then on
                // Acecontrolfunc runs after every later card, and the count limits how many
                // 10-point reductions it can make.
                if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 13) {
                    humanacecontrol = true
                    humanacecount++
                } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 39) {
                    humanacecontrol = true
                    humanacecount++
                } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 26) {
                    humanacecontrol = true
                    humanacecount++
                } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 52) {
                    humanacecontrol = true
                    humanacecount++
                }
                if (humanacecontrol) {
                    Acecontrolfunc(human)
                }
                // The card is added invisible, and SlideInRight brings it in from the right.
                humancards[humancardindex]!!.alpha = 0f
                LayoutHuman.addView(humancards[humancardindex])
                YoYo.with(Techniques.SlideInRight).duration(700).playOn(
                    humancards[humancardindex]
                )
                thrownindex++
                humancardindex++

                texthumanpoint.text = "" + humanpoint
                // Every non-null card writes the same key "card $cardKeyIndex", so the last dealt
                // card is the one kept. cardKeyIndex then advances, giving one key per dealt card.
                for (card in humancards) {
                    if (card != null) {
                        ownCards["card $cardKeyIndex"] = card.id
                    }
                }
                break
            }
            // cardKeyIndex advances on every call, including calls made after didDealCard is
            // already set.
            cardKeyIndex++

        }
    }

    /**
     * Hit's draw runs the same dealing steps as Throwncardfunc, but it is gated on the local turn
     * instead of on didDealCard, and it updates the hand map and cardKeyIndex only on that turn.
     * Acecontrolfunc always receives true here, whatever human is.
     */
    private fun ThrowncardfuncOne(human: Boolean) {
        if(turn == Constants.currentUserMultiplayerId){
        for (b in 0..51) {
            if (throwncards[b] === cards[thrownindex]) {
                continue
            }
            if (volumeon) {
                throwmusic.release()
                throwmusic = MediaPlayer.create(this, R.raw.sound_throw)
                throwmusic.start()
            }
            val humancardlayoutparams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            humanpoint += cards[thrownindex]!!.point
            throwncards[thrownindex] = cards[thrownindex]
            humancards[humancardindex] = cards[thrownindex]
            humancardlayoutparams.setMargins(marginhumancards, 0, 0, 0)
            marginhumancards += 50
            humancards[humancardindex]!!.layoutParams = humancardlayoutparams

            if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 13) {
                humanacecontrol = true
                humanacecount++
            } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 39) {
                humanacecontrol = true
                humanacecount++
            } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 26) {
                humanacecontrol = true
                humanacecount++
            } else if (humancards[humancardindex] != null && humancards[humancardindex]!!.id == 52) {
                humanacecontrol = true
                humanacecount++
            }
            if (humanacecontrol) {
                Acecontrolfunc(true)
            }
            humancards[humancardindex]!!.alpha = 0f
            LayoutHuman.addView(humancards[humancardindex])
            YoYo.with(Techniques.SlideInRight).duration(700).playOn(
                humancards[humancardindex]
            )
            thrownindex++
            humancardindex++

            texthumanpoint.text = "" + humanpoint
            break
        }
        // As in Throwncardfunc, only the last non-null entry's id survives under the current key.
        for (card in humancards) {
            if (card != null) {
                ownCards["card $cardKeyIndex"] = card.id
            }
        }
        cardKeyIndex++
    }
    }


    /**
     * Takes 10 off the local total when human is true, otherwise off computerpoint, but only when
     * that total is above 21 and its ace count is positive. Each call makes at most one reduction:
     * a total of 32 with two counted aces becomes 22 and the count drops to 1.
     */
    fun Acecontrolfunc(human: Boolean) {
        if (human) {
            if (humanpoint < 21 && humanpoint == 21) {
                return
            }
            if (humanpoint > 21 && humanacecount > 0) {
                humanpoint -= 10
                texthumanpoint.text = "" + humanpoint
                humanacecount--
            }
        } else {
            if (computerpoint < 21 && computerpoint == 21) {
                return
            }
            if (computerpoint > 21 && computeracecount > 0) {
                computerpoint -= 10
                textcomputerpoint.text = "" + computerpoint
                computeracecount--
            }
        }
    }

    /**
     * Shows the round result as a full-width custom toast and cancels it GAME_DURATION / 2 after
     * showing, which is 400 ms with a setting of 800. The message comes from the four flags, and
     * only the five combinations tested below set a text.
     */
    internal fun customhouses(winorlose: Boolean, draw: Boolean, blackjack: Boolean, brust: Boolean) {

        val inflater = layoutInflater
        val layout = inflater.inflate(
            R.layout.customlayoutfortoastmessage,
            findViewById<ViewGroup>(R.id.toastlayout)
        )
        val custom_font = Typeface.createFromAsset(assets, "fonts/Asimov.otf")
        val toasttext = layout.findViewById<View>(R.id.textdeneme) as ToastMessageCustomText
        toasttext.typeface = custom_font
        if (winorlose && !draw && !blackjack && !brust) {
            toasttext.setText(R.string.toast_win)
        }
        if (!winorlose && !draw && !blackjack && !brust) {
            toasttext.setText(R.string.toast_lose)
        }
        if (!winorlose && draw && !blackjack && !brust) {
            toasttext.setText(R.string.toast_draw)
        }
        if (winorlose && !draw && blackjack && !brust) {
            toasttext.setText(R.string.toast_blackjack)
        }
        if (!winorlose && !draw && !blackjack && brust) {
            toasttext.setText(R.string.toast_busted)
        }
        val toast = Toast(layout.context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
        toast.show()
        val handler = Handler()
        handler.postDelayed(
            { toast.cancel() }
            , GAME_DURATION/2)
    }

    /**
     * Ends the round early after the deal or a hit. A total above 21 is a bust; 21 is a draw if
     * currentScore is also 21, otherwise a win paid at twice the bet. Only the bust and draw
     * endings reveal the rival's first card. Every ending shows the toast after GAME_DURATION and
     * calls Restartgame after twice that.
     */
    internal fun denemecontrol() {
        if (humanpoint > 21 && !flag) {
            if (volumeon) {
                soundlose.start()
            }
            gameover = true
            countofwinningforAchievement = 0
            bjackcountforAchievement = 0
            computerclosecardanim()
            buttonhit.setEnabled(false)
            buttonstand.setEnabled(false)
            BackPressOn = false
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
            humanwin = true
            // The bet was taken from TREASURE_COIN when it was placed, so saving the balance
            // unchanged here makes the loss final.
            sharedPreferencesHelper.settreasure(TREASURE_COIN)
            val handler = Handler()
            handler.postDelayed(Runnable {
                customhouses(
                    winorlose = false,
                    draw = false,
                    blackjack = false,
                    brust = true
                )
            }, GAME_DURATION)
            handler.postDelayed(Runnable { Restartgame() }, GAME_DURATION * 2)
        } else if (humanpoint == 21) {

            if (currentScore == 21) {
                if (volumeon) {
                    sounddraw.start()
                }
                val handler = Handler()
                countofwinningforAchievement = 0
                bjackcountforAchievement = 0
                BackPressOn = false
                gameover = true
                buttonhit.isEnabled = false
                buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
                computerclosecardanim()
                draw = true
                humanwin = true
                handler.postDelayed(Runnable {
                    customhouses(
                        winorlose = false,
                        draw = true,
                        blackjack = false,
                        brust = false
                    )
                }, GAME_DURATION)
                handler.postDelayed(Runnable { Restartgame() }, GAME_DURATION * 2)
            } else {
                bjackcountforAchievement++
                countofwinningforAchievement++
                if (volumeon) {
                    soundwin.start()
                }
                if (sharedPreferencesHelper.isVibrateOn()) {
                    vibrator.vibrate(800)
                }
                BackPressOn = false
                gameover = true
                humanwin = false
                // A bet of 100 was already taken off when placed, so adding 200 here leaves the
                // player 100 ahead.
                TREASURE_COIN += betsum * 2
                sharedPreferencesHelper.settreasure(TREASURE_COIN)
                betsum = 0
                val handler = Handler()
                buttonhit.isEnabled = false
                buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
                handler.postDelayed(Runnable {
                    customhouses(
                        winorlose = true,
                        draw = false,
                        blackjack = true,
                        brust = false
                    )
                }, GAME_DURATION)
                handler.postDelayed(Runnable { Restartgame() }, GAME_DURATION * 2)
            }
        }
    }

    /**
     * Settles the round once both players have stood, comparing humanpoint with currentScore. With
     * both totals below 21 the higher one wins; equal totals return the bet; a rival above 21
     * against a local total below 21 is a win; a rival total of exactly 21 is a loss. Wins pay
     * twice the bet, and losses leave the balance as it stands.
     */
    protected fun Pointcontrol() {
        if (humanpoint < 21 && currentScore < 21) {
            bjackcountforAchievement = 0
            // For example, 19 against 17 with a bet of 50 adds 100 to TREASURE_COIN, a net gain of
            // 50.
            if (humanpoint > currentScore) {
                if (volumeon) {
                    soundwin.start()
                }
                countofwinningforAchievement++
                computerclosecardanim()
                gameover = true
                BackPressOn = false
                humanwin = false
                draw = false
                buttonhit.isEnabled = false
                buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
                currentScoreControl = true
                TREASURE_COIN += betsum * 2
                sharedPreferencesHelper.settreasure(TREASURE_COIN)
                betsum = 0

                val handler = Handler()
                handler.postDelayed(
                    {
                        customhouses(
                            winorlose = true,
                            draw = false,
                            blackjack = false,
                            brust = false
                        )
                    }, GAME_DURATION
                )
                handler.postDelayed({ Restartgame() }, GAME_DURATION * 2)
            }
            // A lower total loses, and the balance is saved without the bet.
            if (humanpoint < currentScore) {
                if (volumeon) {
                    soundlose.start()
                }
                countofwinningforAchievement = 0
                computerclosecardanim()
                gameover = true
                BackPressOn = false
                humanwin = true
                draw = false
                buttonhit.isEnabled = false
                buttonstand.isEnabled = false
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
                sharedPreferencesHelper.settreasure(TREASURE_COIN)
                betsum = 0
                val handler = Handler()
                handler.postDelayed(
                    {
                        customhouses(
                            winorlose = false,
                            draw = false,
                            blackjack = false,
                            brust = true
                        )
                    }, GAME_DURATION
                )
                handler.postDelayed({ Restartgame() }, GAME_DURATION * 2)
            }
        }
        // Equal totals below 21 reach this branch as well, since neither comparison above matched
        // them. The bet is added back once, so the player ends even.
        if (humanpoint == currentScore) {
            bjackcountforAchievement = 0
            countofwinningforAchievement = 0
            if (volumeon) {
                sounddraw.start()
            }
            computerclosecardanim()
            gameover = true
            BackPressOn = false
            draw = true
            humanwin = false
            buttonhit.isEnabled = false
            buttonstand.isEnabled = false
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
            val handler = Handler()
            TREASURE_COIN += betsum
            sharedPreferencesHelper.settreasure(TREASURE_COIN)
            betsum = 0
            handler.postDelayed(
                {
                    customhouses(
                        winorlose = false,
                        draw = true,
                        blackjack = false,
                        brust = false
                    )
                }, GAME_DURATION
            )
            handler.postDelayed({ Restartgame() }, GAME_DURATION * 2)
        } else if (currentScore > 21 && humanpoint < 21) {
            bjackcountforAchievement = 0
            if (volumeon) {
                soundwin.start()
            }
            countofwinningforAchievement++
            computerclosecardanim()
            val handler = Handler()
            gameover = true
            BackPressOn = false
            humanwin = true
            draw = false
            buttonhit.isEnabled = false
            buttonstand.isEnabled = false
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
            TREASURE_COIN += betsum * 2
            sharedPreferencesHelper.settreasure(TREASURE_COIN)
            betsum = 0
            handler.postDelayed(
                {
                    customhouses(
                        winorlose = true,
                        draw = false,
                        blackjack = false,
                        brust = false
                    )
                }, GAME_DURATION
            )
            handler.postDelayed({ Restartgame() }, GAME_DURATION * 2)
        } else if (currentScore == 21) {
            if (volumeon) {
                soundlose.start()
            }
            countofwinningforAchievement = 0
            bjackcountforAchievement = 0
            computerclosecardanim()
            val handler = Handler()
            humanwin = true
            BackPressOn = false
            gameover = true
            draw = false
            buttonhit.isEnabled = false
            buttonstand.isEnabled = false
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint)
            sharedPreferencesHelper.settreasure(TREASURE_COIN)
            betsum = 0
            handler.postDelayed(
                {
                    customhouses(
                        winorlose = false,
                        draw = false,
                        blackjack = true,
                        brust = false
                    )
                }, GAME_DURATION
            )
            handler.postDelayed({ Restartgame() }, GAME_DURATION * 2)
        }
    }

    /**
     * Plays Flipoutanim on the rival's first card and sets its face image 300 ms later. It needs
     * at least one entry in currentFirebaseCards; with an empty list, index 0 throws.
     */
    internal fun computerclosecardanim() {
        val handler = Handler()
        YoYo.with(Flipoutanim()).playOn(currentFirebaseCards[0])
        handler.postDelayed({
            currentFirebaseCards[0].setimage(currentFirebaseCards[0].id)
        }, 300)
    }


    /**
     * Requests a rewarded ad. onRewardedVideoAdClosed calls this again, so a fresh ad is loading
     * for the next refresh.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(
            "ca-app-pub-0000000000000000/0000000000",
            AdRequest.Builder().build()
        )
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()

        // With a non-zero balance after the ad, the refresh button is hidden and the new balance
        // is published to secondCoin for the rival.
        if (TREASURE_COIN != 0) {
            texttreasure.text = " " + TREASURE_COIN + "$"
            YoYo.with(Techniques.ZoomOutRight).playOn(buttonrefresh)
            buttonrefresh.isEnabled = false

            refCurrentGameSession.child("secondCoin").setValue(TREASURE_COIN)
        }
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    /**
     * Changes the score list only when its visibility differs from the request; a list in the
     * INVISIBLE state is left as it is.
     */
    private fun showPopUpWithScoreList(areScoresOpen: Boolean) {
        if (listViewTopScores.visibility == View.VISIBLE && !areScoresOpen) listViewTopScores.visibility =
            View.GONE
        else if (listViewTopScores.visibility == View.GONE && areScoresOpen) listViewTopScores.visibility =
            View.VISIBLE
    }

    /**
     * Toggles the waiting dots together with the leaderboard panel.
     */
    private fun showLoadingAnim(isShown: Boolean) {
        if (isShown) {
            dotsTextView.showAndPlay()
            relativeLeaderBoard.visibility = View.VISIBLE
        } else {
            dotsTextView.hideAndStop()
            relativeLeaderBoard.visibility = View.GONE
        }
    }

    /**
     * Inflates the score header against the list without attaching it, styles it and adds it as a
     * header that cannot be selected.
     */
    private fun addHeaderViewToScoreList(gameTypeStr: String) {
        val inflater = layoutInflater
        val custom_font =
            Typeface.createFromAsset(assets, "fonts/Asimov.otf")
        val header = inflater?.inflate(
            R.layout.score_list_header,
            listViewTopScores,
            false
        ) as TextView
        header.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        header.typeface = custom_font
        header.text = gameTypeStr
        listViewTopScores.addHeaderView(header, null, false)
    }

    /**
     * Opens a focusable popup centred on the game table. Its dismiss button closes the popup and
     * shows the rewarded video; the close button only closes it.
     */
    fun showpopup() {
        newgame = false
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popupforad, null)
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        val custom_font =
            Typeface.createFromAsset(assets, "fonts/Asimov.otf")
        val popuptext = popupView.findViewById<View>(R.id.popuptext) as TextView
        popuptext.typeface = custom_font
        val dismissButton = popupView.findViewById<View>(R.id.dismiss) as ImageButton
        val closebutton = popupView.findViewById<View>(R.id.closebutton) as ImageButton
        dismissButton.setOnClickListener { v ->
            popupWindow.dismiss()
            showRewardedVideo()
        }
        closebutton.setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAtLocation(gametable, Gravity.CENTER, 0, 0)
    }

    /**
     * Only a network failure is reported to the player; other load errors go unreported.
     */
    override fun onRewardedVideoAdFailedToLoad(i: Int) {
        if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            Toast.makeText(this, "Network Error!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRewardedVideoCompleted() {
    }

    /**
     * Sets the balance to the reward amount rather than adding to it, so a reward of 500 on a
     * balance of 0 gives 500, and saves it. The coin buttons come back only on the local turn, but
     * the bet row is shown either way.
     */
    override fun onRewarded(rewardItem: RewardItem) {

         if(turn == Constants.currentUserMultiplayerId) {
             button25coin.setImageResource(R.drawable.coin25)
             button25coin.isEnabled = true
             button50coin.setImageResource(R.drawable.coin50)
             button50coin.isEnabled = true
             button100coin.setImageResource(R.drawable.coin100)
             button100coin.isEnabled = true
             button250coin.setImageResource(R.drawable.coin250)
             button250coin.isEnabled = true
         }
        TREASURE_COIN = rewardItem.amount
        texttreasure.text = " " + TREASURE_COIN + "$"
        sharedPreferencesHelper.settreasure(TREASURE_COIN)
        upLinearLayout.visibility = View.VISIBLE
    }

    /**
     * Does nothing until an ad has loaded.
     */
    private fun showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }
    }

    override fun onAnimationStart(animation: Animation) {}
    /**
     * Called when closeCardAnimation ends; shows the face of the opponent's first card and clears
     * the animation.
     */
    override fun onAnimationEnd(animation: Animation) {
        currentFirebaseCards[0].setimage(currentFirebaseCards[0].id)
        currentFirebaseCards[0].clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    /**
     * With a human opponent, the turn passes to them unless the stand flag is set, in which case
     * this client keeps it. The local turn string flips between the local id and "bot", except
     * while the stand flag is set: the turn node then does not change, so no listener would flip
     * it back.
     */
    private fun switchTurn() {
        if (secondPlayerId != "bot") {
            // With a human rival, remainingAttempts starts from betsum. A bet of 100 with no
            // stand, when the turn was the local id, gives 101, because the local turn string then
            // becomes "bot".
            remainingAttempts = betsum
            refCurrentGameSession.child(Constants.currentUserMultiplayerId).child("remaining_count")
                .setValue(ownCards)
            if (!standButtonControl) {
                refCurrentGameSession.child("turn").setValue(secondPlayerId)
            } else {
                refCurrentGameSession.child("turn").setValue(Constants.currentUserMultiplayerId)
            }
        }
        turn = if (turn == Constants.currentUserMultiplayerId && !standButtonControl) "bot" else Constants.currentUserMultiplayerId
        if (turn != Constants.currentUserMultiplayerId) {
            remainingAttempts++
        }
    }

    /**
     * Returns to BaseActivity and closes this screen.
     */
    fun restartActivity() {
        startActivity(Intent(this, BaseActivity::class.java))
        finish()
    }

    /**
     * Restarts a 25-second countdown whose one-second ticks do nothing. When it runs out, the
     * activity shows a connection message and returns to BaseActivity, whatever network state it
     * finds.
     */
    fun startTime() {
        timer?.cancel()
        timer = null
        timer = object : CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                val cm =
                    applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
                val isConnected = activeNetwork?.isConnected == true
                val isAvailable = activeNetwork?.isAvailable == true
                // Both outcomes restart the activity; they differ only in which message string is
                // shown.
                if (isAvailable && isConnected) {
                    Toast.makeText(
                        applicationContext,
                        R.string.connectionNull,
                        Toast.LENGTH_SHORT
                    ).show()
                    restartActivity()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.connection_null,
                        Toast.LENGTH_SHORT
                    ).show()
                    restartActivity()
                }
            }
        }.start()
    }

}
