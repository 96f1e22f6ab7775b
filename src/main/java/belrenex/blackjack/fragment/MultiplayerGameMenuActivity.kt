/*
 * Runs the multiplayer menu: on creation it checks the network, brings the Firebase Realtime
 * Database online, shows the rules once and reads any incoming dynamic link that names a game
 * session to join. The match button puts the player into a queue under Multiplayer/searching_match
 * and posts a 30-second bot fallback through mHandler. Either another waiting player is picked and
 * a shared session is written under game_session, or a listener waits for a session that contains
 * this player's key. Every path to a real game goes through openGameScreen, and didNotLaunchGame
 * ensures only one of the game screen or the bot game starts.
 */
package belrenex.blackjack.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.kaopiz.kprogresshud.KProgressHUD

import belrenex.blackjack.BaseActivity
import belrenex.blackjack.R
import belrenex.blackjack.helper.Constants
import belrenex.blackjack.helper.SharedPreferencesHelper

import kotlinx.android.synthetic.main.activity_multiplayer_menu_game.*

import java.util.Random

class MultiplayerGameMenuActivity : AppCompatActivity(), View.OnClickListener {


    lateinit var sharedPreferencesHelper: SharedPreferencesHelper
    /**
     * Set to true only after the invite chooser has been launched, so that onResume opens the game
     * screen as the inviting player once the user comes back.
     */
    var startFromInvite = false
    val database = Firebase.database
    val refMultiplayer = database.getReference("Multiplayer")
    val refSearching = refMultiplayer.child("searching_match")
    val refGameSession = refMultiplayer.child("game_session")
    /**
     * This player's key in the database; it is regenerated for each search and for each invite,
     * and it is copied to Constants.currentUserMultiplayerId when the game opens.
     */
    var uniqueId = ""
    /**
     * Key of the game_session child that is passed to the game screen; it is set by whichever path
     * (link, queue listener or new game) finds or creates the session.
     */
    var gameSession = ""
    var secondPlayerUniqueId = ""
    /**
     * Guard shared by openGameScreen and startGameWithBot: the first of them to run clears it, and
     * the other then does nothing.
     */
    var didNotLaunchGame = true
    var mHandler: Handler = Handler()
    /**
     * Replaced with the bot fallback when a search starts; taskRunnable calls whatever lambda is
     * stored here when it runs.
     */
    var task = {  }
    private var queueListener: ValueEventListener? = null
    // Single Runnable instance so that posted callbacks can be removed again
    private val taskRunnable = Runnable { task() }
    /**
     * Empty map that is stored as the "cards" entry of each player record written by this screen.
     */
    var cards = hashMapOf<String, Any>()

    /**
     * The order matters: the preferences helper must exist before showRulesForMultiplayer reads it
     * from initVariables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiplayer_menu_game)
        sharedPreferencesHelper = SharedPreferencesHelper(this)
        checkInternetConnection()
        connectToDatabase()
        initVariables()
        initListiners()
        checkDynamicLink()
    }

    private fun checkInternetConnection() {
        val connMgr: ConnectivityManager = getSystemService(Activity.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo


        // With no active or connecting network, deneme is started; this activity is not
        // finished.
        if (!(networkInfo != null && networkInfo.isConnectedOrConnecting)) {
            startActivity(Intent(this, deneme::class.java))
        }
    }

    private fun connectToDatabase() {
        FirebaseDatabase.getInstance().goOnline()
        Firebase.database.goOnline()
    }

    /**
     * Returning from the share chooser lands here; the invite flag then sends the inviter straight
     * into the session created for the link.
     */
    override fun onResume() {
        super.onResume()

        if (startFromInvite) {
            openGameScreen(true)
        }
    }

    /**
     * Cancels the pending bot fallback while the screen is hidden, so the bot game cannot start in
     * the background.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacks(taskRunnable)
    }

    /**
     * The fallback is posted again with a full 30 seconds, not the time that was left. For
     * example, a player who left after 20 seconds waits 30 more after returning.
     */
    override fun onRestart() {
        super.onRestart()
        // A search that is still running gets back the bot fallback that onStop cancelled.
        if (didNotLaunchGame && !randomGameButton.isEnabled) mHandler.postDelayed(taskRunnable, 30000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this player's queue entry so the player can no longer be matched after leaving
        // the screen. With no search made there is no entry, and the queue is left alone.
        if (uniqueId.isNotEmpty()) refSearching.child(uniqueId).removeValue()
        mHandler.removeCallbacks(taskRunnable)
        queueListener?.let { refGameSession.orderByChild(uniqueId).removeEventListener(it) }
    }


    fun initVariables() {
            showRulesForMultiplayer()
    }

    fun initListiners() {
        randomGameButton.setOnClickListener(this)
    }

    /**
     * The button's disabled state doubles as the "search in progress" marker that onRestart reads.
     */
    override fun onClick(v: View?) {

        val viewId = v?.id
        if (viewId != null) {
            if (viewId == randomGameButton.id) {
                // A treasure of zero blocks matchmaking with a dialog that cannot be dismissed;
                // its only button leaves the screen through the superclass back handling.
                if (sharedPreferencesHelper.gettreasure() == 0) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Blackjack")
                    builder.setMessage(R.string.money_alert)
                    builder.setCancelable(false)
                    builder.setPositiveButton(R.string.yes_button, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, p1: Int) {
                            super@MultiplayerGameMenuActivity.onBackPressed()
                        }
                    })
                    builder.show()
                } else {
                    // The flag is reset before queueing so that a match found by this new search
                    // can still open the game.
                    didNotLaunchGame = true
                    addUserToSearchingMatchTree()
                    randomGameButton.isEnabled = false
                    rivalText.setText(R.string.Multi_rival)


                }
            }
        }

    }

    /**
     * The progress overlay stays up until the link task finishes, and it is dismissed on every
     * branch: no link, a malformed query, a failure, or after the session has been read.
     */
    private fun checkDynamicLink() {
        val hud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        hud.show()
        val dynamicLink: Task<PendingDynamicLinkData> = Firebase.dynamicLinks.getDynamicLink(this.intent)
        //Fetching dynamic links
        //dynamicLink.addOnSuccessListener returns the data which clicked.
        dynamicLink.addOnSuccessListener(this) { linkData ->
            val deepLink = linkData?.link
            // Splits a query such as "sessionId=abc" into ["sessionId", "abc"], so the session key
            // is the element at index 1.
            var listOfData = deepLink?.encodedQuery?.split("=")

            if (listOfData != null) {
                if (listOfData.size>1){
                    gameSession = listOfData[1]
                    val gameSessionDatabase = refGameSession.child(gameSession)
                    // Changes the creator's "waiting" marker to "done" so the session records that
                    // someone joined.
                    gameSessionDatabase.child("matchingUserId").setValue("done")
                    val newUser = hashMapOf<String, Any>("score" to 0, "remaining_count" to 0)
                    // The joiner gets a fresh push key as its player id, under which a zeroed
                    // score record is written inside the session.
                    Constants.currentUserMultiplayerId = gameSessionDatabase.push().key ?: ""
                    gameSessionDatabase.child(Constants.currentUserMultiplayerId).setValue(newUser)
                    uniqueId = Constants.currentUserMultiplayerId
                    gameSessionDatabase.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onCancelled(error: DatabaseError) {
                            TODO("Not yet implemented")
                        }
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // The overlay closes once the session is read, also when it holds no
                            // other player.
                            hud.dismiss()
                            val td = dataSnapshot.value as? HashMap<String, Any>
                            // Every child except this player and the fixed keys (turn,
                            // currentWord, timer, matchingUserId) is treated as the other player.
                            for (users in dataSnapshot.children) {
                                if(users.key.toString()!= Constants.currentUserMultiplayerId
                                    && users.key.toString() != "turn"
                                    && users.key.toString() != "currentWord"
                                    && users.key.toString() != "timer"
                                    && users.key.toString() != "matchingUserId"){
                                    val anyname = users.key.toString()
                                    val anyValue = users.value as? String ?: ""
                                    // A string value of "leaved" means the other player is gone:
                                    // the menu restarts on top of the stack and the session is
                                    // deleted. A map value reads as "" and opens the game instead.
                                    if (anyValue == "leaved") {
                                        hud.dismiss()
                                        val intent = Intent(baseContext, MultiplayerGameMenuActivity::class.java)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(intent)
                                        gameSessionDatabase.removeValue()
                                    } else {
                                        hud.dismiss()
                                        openGameScreen(false)
                                    }
                                }
                            }
                        }
                    })
                } else{hud.dismiss()}
            } else{hud.dismiss()}
        }
            .addOnFailureListener(this) { e -> Log.w("dynamicLinkError", "getDynamicLink:onFailure", e)
                hud.dismiss()
            }
    }

    /**
     * Creates a fresh player key and a session owned by it, then builds a long link that carries
     * the session key as the sessionId query parameter read by checkDynamicLink.
     */
    private fun createDynamicLink() {
        uniqueId = refMultiplayer.push().key ?: ""

        createGameSession()

        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.Builder()
                .scheme("https")
                .authority("www.wordrush.example")
                .appendPath("multiplayer")
                .appendQueryParameter("sessionId", gameSession)
                .build()
            domainUriPrefix = "https://wordrush.example"
            // Open links with this app on Android
            androidParameters("com.example.wordrush") {
            }
            // Open links with this app on iOS
            iosParameters("com.example.WordRush") {
                appStoreId = "YOUR_APP_STORE_ID"
            }
        }
        // The long link is shortened asynchronously, and only a successful shortening leads to the
        // share sheet; on failure nothing is shared.
        Firebase.dynamicLinks.shortLinkAsync {
            longLink = dynamicLink.uri
        }.addOnSuccessListener(object : OnSuccessListener<ShortDynamicLink> {
            override fun onSuccess(link: ShortDynamicLink) {
                shareLink(link.shortLink,dynamicLink)
            }
        })
    }
    /**
     * Sends the short link inside a plain-text invitation through the system chooser; the
     * DynamicLink argument is not read.
     */
    private fun shareLink(dynamicLink: Uri?,link: DynamicLink) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }

        val messageToShare = "WordRush'ta kelime bulma yarışına var mısın? Hemen tıkla, başlayalım.\n${dynamicLink}"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WordRush")
        sendIntent.putExtra(Intent.EXTRA_TEXT, messageToShare)
        startActivity(Intent.createChooser(sendIntent, "invite using:"))
        startFromInvite = true
    }

    /**
     * The 30-second fallback is posted before the queue is read, so the timer runs even while the
     * database read is pending.
     */
    private fun addUserToSearchingMatchTree() {
        task = { startGameWithBot() }
        mHandler.postDelayed ( taskRunnable , 30000)//30 saniye

        refSearching.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(searchingSnapshot: DataSnapshot) {
                // A new key is made for every search, so an earlier queue entry under a previous
                // key is not reused.
                uniqueId = database.reference.push().key?:""

                if (!searchingSnapshot.hasChildren()) {
                    // When nobody is waiting, this player becomes the waiting entry, and the entry
                    // is removed by the server if the connection drops.
                    refSearching.child(uniqueId).setValue(1)
                    refSearching.child(uniqueId).onDisconnect().removeValue()
                    queryIfQueueIsNotEmpty()
                } else {
                    // Picks a waiting player uniformly at random; with three entries, nextInt(3)
                    // yields 0, 1 or 2. The chosen entry is left in the queue for its owner to
                    // remove.
                    val snapShot = searchingSnapshot.children.elementAt((Random().nextInt(searchingSnapshot.children.count())))
                    createNewGame(snapShot.key?:"")
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {
                System.out.print("The read failed: " + databaseError.message)
            }
        })

    }

    private fun queryIfQueueIsNotEmpty() {
        // This listener fires on every change under game_session until onDestroy removes it; a
        // session containing this player's key opens the game.
        queueListener = refGameSession.orderByChild(uniqueId).addValueEventListener(object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {
                System.out.print("The read failed: " + p0.message)
            }
            override fun onDataChange(snapshot: DataSnapshot) {
                for (s in snapshot.children) {
                    // A session holding this player's key means an opponent has created the game,
                    // so the queue entry is deleted and the game opens.
                    if (s.hasChild(uniqueId)) {
                        refSearching.child(uniqueId).removeValue(object : DatabaseReference.CompletionListener {
                            override fun onComplete(p0: DatabaseError?, p1: DatabaseReference) {
                                System.out.print(p0.toString())
                                System.out.print(p1.toString())
                            }
                        })
                        gameSession = s.key?:""
                        openGameScreen(false)
                    }
                }
            }
        })
    }

    /**
     * Writes a session that holds only the creator, marked "waiting" with the creator's turn; the
     * server deletes it if the creator disconnects.
     */
    private fun createGameSession() {
        val user = hashMapOf<String, Any>("score" to 0, "cards" to cards)
        val game = hashMapOf<String, Any>(uniqueId to user, "matchingUserId" to "waiting", "turn" to uniqueId, "currentWord" to 0)
        gameSession = refGameSession.push().key?:""
        refGameSession.child(gameSession).setValue(game)
        refGameSession.child(gameSession).onDisconnect().removeValue()
    }

    /**
     * The player who finds a waiting opponent creates the session for both, takes the first turn,
     * and opens the game without waiting for the write to finish.
     */
    private fun createNewGame(secondPlayerId: String) {
        val user = hashMapOf<String, Any>("score" to 0, "cards" to cards)
        secondPlayerUniqueId = secondPlayerId
        // Both players start from the same zero score and empty cards record, and the game's extra
        // fields are initialised empty or zero.
        val game = hashMapOf<String, Any>(uniqueId to user, secondPlayerId to user, "turn" to uniqueId, "currentWord" to 0, "timer" to "", "standButtonValue" to 0, "secondCoin" to 0, "exit" to "", "coinControl" to "")
        gameSession = refGameSession.push().key?:""
        refGameSession.child(gameSession).setValue(game)

        openGameScreen(false)
    }

    /**
     * Cancels the bot fallback and hands the session key, the opponent key (empty unless this
     * player created the match) and the invite flag to the game screen, then closes the menu.
     */
    private fun openGameScreen(isInvited: Boolean) {

        // Several database events can arrive for one match, and this flag lets only the first of
        // them launch the game.
        if (didNotLaunchGame) {
            mHandler.removeCallbacks(taskRunnable)
            didNotLaunchGame = false
            val intent = Intent(baseContext, MultiplayerGame::class.java)
            intent.putExtra("gameSessionKey", gameSession)
            intent.putExtra("secondPlayerId", secondPlayerUniqueId)
            intent.putExtra("isInvited", isInvited)
            Constants.currentUserMultiplayerId = uniqueId
            startActivity(intent)
            finish()
        }
    }

    fun getBaseActivity(): BaseActivity { return BaseActivity() }

    /**
     * Runs when 30 seconds pass without a match; clearing the flag first makes any later match
     * event a no-op, and the bot game opens 1.6 seconds after the rival text changes.
     */
    private fun startGameWithBot() {
        if (didNotLaunchGame) {
            didNotLaunchGame = false
            rivalText.setText(R.string.rival)
            mHandler.postDelayed(object:Runnable{
                override fun run() {
                    val intent = Intent(this@MultiplayerGameMenuActivity, BaseActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            },1600)
        }
    }

    /**
     * The flag is saved and committed right after the dialog is shown, so the rules appear only
     * once across launches.
     */
    private fun showRulesForMultiplayer() {
        if (sharedPreferencesHelper.didShowMultiplayerTutorial()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Blackjack")
        builder.setMessage(R.string.multiplayer_rules)
        builder.setPositiveButton(R.string.str_ok, null)
        builder.show()
        sharedPreferencesHelper.setDidShowMultiplayerTutorial(true)
        sharedPreferencesHelper.commitPreferences()
    }
}
