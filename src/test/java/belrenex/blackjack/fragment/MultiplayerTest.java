/*
 * Robolectric tests that drive the multiplayer menu and game screens through their real views,
 * while the in-memory Firebase database plays the other client's side. Each test starts from an
 * empty database and a 500-coin balance. The helpers write session nodes in the shape and order
 * the opponent's client uses, then run the main looper so this player's listeners react. The
 * shared fields me, opp and base are set by the session helpers and must be set before
 * opponentDeals, opponentHits, opponentStands or opponentRestarts run. Database values come back
 * as Long for numbers, which is why the expected values carry an L suffix.
 */
package belrenex.blackjack.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import belrenex.blackjack.BaseActivity;
import belrenex.blackjack.R;
import belrenex.blackjack.gameengine.Card;
import belrenex.blackjack.helper.Constants;
import belrenex.blackjack.helper.SharedPreferencesHelper;

/**
 * The multiplayer menu and game: this player goes through the real activities; the other client
 * is played by writing into the in-memory database what its code writes (createNewGame /
 * createGameSession, deal(), the stand button, restartMultiplayerGame).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * The session path prefix, base, ends with a slash so that child keys can be appended
     * directly, as in base + "turn".
     */
    private SharedPreferencesHelper prefs;
    private String me, opp, base;
    /**
     * Kept so that a test can destroy the game screen that joinAsWaitingPlayer built and then
     * check that it no longer reacts to session writes.
     */
    private ActivityController<MultiplayerGame> game;

    /**
     * YoYo's animations stay in static lists across tests while the looper's queue is cleared, so
     * an animation left running stops all later animation frames (the splash never ends).
     */
    @Before
    @After
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @Before
    public void setUp() {
        // Gives every media source a 100 ms duration and no preparation delay, so the sound
        // players the activities create can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // Every balance in the tests starts from these 500 coins. The flag stops the rules dialog
        // from opening in tests that don't look for it, and the commit lets the activities read
        // both values.
        prefs.settreasure(500);
        prefs.setDidShowMultiplayerTutorial(true);
        prefs.commitPreferences();
        // Clears the whole database from its root so that no queue entry or session is left over
        // from an earlier test. The idle that follows lets the removal finish before the test
        // starts.
        ref("").removeValue();
        idle(0);
    }

    // --- the multiplayer menu ---

    @Test
    public void menuButtonOpensMultiplayerMenuOnlyWithNetwork_offlineMenuStartsDeneme() {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle(2000); // the splash
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        base.findViewById(R.id.buttonStartGamee).performClick();
        assertEquals(MultiplayerGameMenuActivity.class.getName(),
                shadowOf(base).getNextStartedActivity().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(null);
        base.findViewById(R.id.buttonStartGamee).performClick();
        assertNull(shadowOf(base).getNextStartedActivity());
        assertEquals(base.getString(R.string.conn_null), ShadowToast.getTextOfLatestToast());
        // Opened offline anyway, the multiplayer menu starts the single-player table.
        MultiplayerGameMenuActivity menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        assertEquals(deneme.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void randomMatchWaitsInQueueUntilASessionHoldsThisPlayer() {
        MultiplayerGameMenuActivity menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);
        me = menu.getUniqueId();
        // Searching writes this player's id under searching_match with the value 1, and it
        // disables the button so that a second search can't start.
        assertEquals(1L, read("Multiplayer/searching_match/" + me));
        assertFalse(menu.findViewById(R.id.randomGameButton).isEnabled());
        assertEquals(menu.getString(R.string.Multi_rival), ((TextView) menu.findViewById(R.id.rivalText)).getText().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Once a session holding this player's id appears, the menu starts the game with that
        // session key and isInvited false. It also removes the queue entry and finishes itself.
        String session = opponentCreatesSession(me);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(MultiplayerGame.class.getName(), game.getComponent().getClassName());
        assertEquals(session, game.getStringExtra("gameSessionKey"));
        assertFalse(game.getBooleanExtra("isInvited", true));
        assertEquals(me, Constants.currentUserMultiplayerId);
        assertNull(read("Multiplayer/searching_match/" + me));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void leavingTheMenuMidSearchEndsTheSearch() {
        ActivityController<MultiplayerGameMenuActivity> controller =
                Robolectric.buildActivity(MultiplayerGameMenuActivity.class).setup();
        MultiplayerGameMenuActivity menu = controller.get();
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);
        me = menu.getUniqueId();
        // Destroying the menu removes the queue entry, so a session created for this id afterwards
        // opens no game.
        controller.pause().stop().destroy();
        assertNull(read("Multiplayer/searching_match/" + me));
        opponentCreatesSession(me);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void randomMatchCreatesSessionWithTheWaitingPlayer() {
        // A push key serves as the waiting player's id, because push keys are unique.
        String waiting = ref("").push().getKey();
        ref("Multiplayer/searching_match/" + waiting).setValue(1);
        // another menu opened and left without a search leaves the queue alone
        Robolectric.buildActivity(MultiplayerGameMenuActivity.class).setup().pause().stop().destroy();
        MultiplayerGameMenuActivity menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);

        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(MultiplayerGame.class.getName(), game.getComponent().getClassName());
        // When another player is already queued, this player creates the session, takes the first
        // turn and passes the waiting player's id as secondPlayerId.
        assertEquals(waiting, game.getStringExtra("secondPlayerId"));
        Map<?, ?> session = (Map<?, ?>) read("Multiplayer/game_session/" + game.getStringExtra("gameSessionKey"));
        String me = menu.getUniqueId();
        assertEquals(me, session.get("turn"));
        assertTrue(session.containsKey(me) && session.containsKey(waiting));
        assertEquals(me, Constants.currentUserMultiplayerId);
    }

    @Test
    public void noRivalIn30SecondsReturnsToBaseActivity_alsoAfterABreak_zeroBalanceShowsMoneyAlert() {
        ActivityController<MultiplayerGameMenuActivity> controller =
                Robolectric.buildActivity(MultiplayerGameMenuActivity.class).setup();
        MultiplayerGameMenuActivity menu = controller.get();
        menu.findViewById(R.id.randomGameButton).performClick();
        controller.pause().stop(); // the app goes to the background mid-search
        // Forty seconds spent stopped don't end the search. The timeout runs only after resume: at
        // 30 s the rival text changes, and 1.6 s later the menu finishes and returns to
        // BaseActivity.
        idle(40000);
        controller.restart().resume();
        idle(30000);
        assertEquals(menu.getString(R.string.rival), ((TextView) menu.findViewById(R.id.rivalText)).getText().toString());
        assertFalse(menu.isFinishing());
        idle(1600);
        assertTrue(menu.isFinishing());
        assertStarted(menu, BaseActivity.class);

        ref("").removeValue();
        // With a balance of 0, searching shows the money alert and writes nothing to the queue.
        prefs.settreasure(0);
        menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);
        assertEquals(menu.getString(R.string.money_alert), message(ShadowDialog.getLatestDialog()));
        assertNull(read("Multiplayer/searching_match"));
    }

    @Test
    public void dynamicLinkJoinsTheWaitingSession() {
        String inviter = ref("").push().getKey();
        String session = ref("Multiplayer/game_session").push().getKey();
        // The inviter's session waits with matchingUserId "waiting" until someone opens the link.
        ref("Multiplayer/game_session/" + session).setValue(map(inviter, map("score", 0),
                "matchingUserId", "waiting", "turn", inviter, "currentWord", 0));
        Uri deepLink = Uri.parse("https://www.wordrush.example/multiplayer?sessionId=" + session);
        // The link carries the deep link in its link query parameter, and the deep link names the
        // session in sessionId.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wordrush.example").buildUpon()
                .appendQueryParameter("link", deepLink.toString()).build());
        MultiplayerGameMenuActivity menu = Robolectric.buildActivity(MultiplayerGameMenuActivity.class, open).setup().get();
        idle(0);

        String me = Constants.currentUserMultiplayerId;
        // Joining marks the session "done" and writes this player's node with score 0 and
        // remaining_count 0, then opens the game for that session.
        assertEquals("done", read("Multiplayer/game_session/" + session + "/matchingUserId"));
        assertEquals(map("score", 0L, "remaining_count", 0L), read("Multiplayer/game_session/" + session + "/" + me));
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(MultiplayerGame.class.getName(), game.getComponent().getClassName());
        assertEquals(session, game.getStringExtra("gameSessionKey"));

        // the session still holds matchingUserId: the game takes the inviter as the rival
        MultiplayerGame g = Robolectric.buildActivity(MultiplayerGame.class, game).setup().get();
        idle(0);
        assertEquals(inviter, g.getSecondPlayerId());
        assertFalse(g.isFinishing());

        // a link to a session that is gone: the overlay closes and no game opens
        deepLink = Uri.parse("https://www.wordrush.example/multiplayer?sessionId=gone");
        open.setData(Uri.parse("https://wordrush.example").buildUpon().appendQueryParameter("link", deepLink.toString()).build());
        menu = Robolectric.buildActivity(MultiplayerGameMenuActivity.class, open).setup().get();
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void rulesShowOnceAndTheFlagIsCommitted() {
        prefs.setDidShowMultiplayerTutorial(false);
        prefs.commitPreferences();
        Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        String rules = RuntimeEnvironment.getApplication().getString(R.string.multiplayer_rules);
        // Counts every dialog shown so far whose message is the rules text, so a second display
        // would push the count to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> rules.equals(message(d))).count());
        // A fresh helper reads the stored value, which proves the flag was committed and not only
        // kept in memory.
        assertTrue(new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).didShowMultiplayerTutorial());

        Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> rules.equals(message(d))).count());
    }

    // --- the game ---

    @Test
    public void scoredRoundAsTheSecondPlayer() {
        MultiplayerGame g = joinAsWaitingPlayer();
        // Before any cards are dealt it is the opponent's turn, so hit stays disabled. This
        // player's 500 coins are published as secondCoin for the opponent to read.
        assertFalse(g.getButtonhit().isEnabled());
        assertEquals(500L, read(base + "secondCoin"));

        stack(g, 8, 5, 1, 14); // 9 + 6, then hits of 2 and 2
        opponentDeals(100, 17, 9, 6); // 10 + 7
        assertEquals(15, g.getHumanpoint());
        assertEquals(2, g.getLayoutHuman().getChildCount());
        // Matching the opponent's bet of 100 takes it from this player's balance: 500 - 100 = 400.
        assertEquals(400, g.TREASURE_COIN);
        assertEquals(2, g.getLayoutComputer().getChildCount());
        assertEquals("17", g.getTextcomputerpoint().getText().toString());
        assertEquals(15L, read(base + me + "/score"));
        // After the deal the turn still belongs to the opponent, so hit stays disabled.
        assertFalse(g.getButtonhit().isEnabled());

        opponentStands(0);
        g.getButtonhit().performClick();
        idle(0);
        g.getButtonhit().performClick(); // the rival has stood, so the turn stays here
        idle(0);
        // 15 + 2 + 2 = 19, with the two hit cards added to the two dealt ones.
        assertEquals(19, g.getHumanpoint());
        assertEquals(4, g.getLayoutHuman().getChildCount());
        ShadowToast.reset();
        g.getButtonstand().performClick();
        idle(0);
        // The rival has already stood, so standing scores the round at once: 19 beats 17, and 400
        // + 2 × 100 = 600, which is also saved to the preferences.
        assertEquals(600, g.TREASURE_COIN);
        assertEquals(600, prefs.gettreasure());
        // The result toast appears one game duration (800 ms) after the stand.
        idle(800);
        assertEquals(g.getString(R.string.toast_win), toastText());
        assertEquals(1, ShadowToast.shownToastCount()); // the round is scored once
        // The table resets at 2 × 800 + 1000 ms after the stand, and 800 ms of that has already
        // passed. The reset clears both hands and the bet, sets currentWord to 0 and removes this
        // player's card node.
        idle(800 + 1000);
        assertEquals(0, g.getLayoutHuman().getChildCount());
        assertEquals(0, g.getLayoutComputer().getChildCount());
        assertEquals(g.getString(R.string.place_your_bets), g.getTextbetcoin().getText().toString());
        assertEquals(0L, read(base + "currentWord"));
        assertNull(read(base + me + "/remaining_count"));
    }

    @Test
    public void betsAreCappedByThePoorerPlayer() {
        prefs.settreasure(300);
        MultiplayerGame g = createWithWaitingPlayer(100);
        // The bet cap is the lower of the two balances: min(300, 100) = 100.
        assertEquals(100, g.getCurrentCoin());
        // A chip that would take the bet past the cap is ignored. With the bet still at 0, deal
        // stays disabled.
        g.getButton250coin().performClick();
        assertEquals(0, g.betsum);
        assertFalse(g.getButtondeal().isEnabled());
        g.getButton50coin().performClick();
        g.getButton50coin().performClick();
        // 50 + 50 = 100, so this 25 would make 125 and is ignored. The balance becomes 300 - 100 =
        // 200.
        g.getButton25coin().performClick();
        assertEquals(100, g.betsum);
        assertEquals(200, g.TREASURE_COIN);
        assertTrue(g.getButtondeal().isEnabled());

        ref(base + "secondCoin").setValue(1000); // the rival is richer now: this player's coins cap
        idle(0);
        // The cap is now min(300, 1000) = 300. Trace: 100 + 250 = 350 is ignored, two 100 chips
        // reach 300, and the last 25 is ignored.
        g.getButton250coin().performClick();
        g.getButton100coin().performClick();
        g.getButton100coin().performClick();
        g.getButton25coin().performClick();
        assertEquals(300, g.betsum);
        assertEquals(0, g.TREASURE_COIN);

        stack(g, 8, 5);
        g.getButtondeal().performClick();
        idle(0);
        // Dealing publishes the bet under currentWord and this player's two cards under
        // remaining_count.
        assertEquals(300L, read(base + "currentWord"));
        assertEquals(2, ((Map<?, ?>) read(base + me + "/remaining_count")).size());
    }

    @Test
    public void bothStoodScoring_drawReturnsTheBet_lossPaysNothing() {
        MultiplayerGame g = joinAsWaitingPlayer();
        stack(g, 8, 5); // 15
        opponentDeals(50, 15, 9, 4);
        // Matching the opponent's bet of 50 leaves 450.
        assertEquals(450, g.TREASURE_COIN);
        opponentStands(0);
        g.getButtonstand().performClick();
        idle(0);
        // Both players stood on 15, so the draw returns the bet of 50.
        assertEquals(500, g.TREASURE_COIN);
        idle(800);
        assertEquals(g.getString(R.string.toast_draw), toastText());
        // 800 + 1800 ms reaches the 2600 ms reset, which has to happen before the opponent's
        // restart is written.
        idle(1800);

        opponentRestarts();
        stack(g, 8, 5); // 15
        opponentDeals(100, 13, 9, 2);
        assertEquals(400, g.TREASURE_COIN);
        opponentHits(18, 9, 2, 4); // the opponent's hit passes the turn
        // The test writes the turn switch that the opponent's client makes after its hit.
        ref(base + "turn").setValue(me);
        idle(0);
        assertEquals(3, g.getLayoutComputer().getChildCount());
        g.getButtonstand().performClick(); // this player stands first now
        idle(0);
        // Standing first raises standButtonValue from 0 to 1. The opponent's stand then writes 2,
        // and only then is the round scored.
        assertEquals(1L, read(base + "standButtonValue"));
        opponentStands(1);
        // Both players stood, and 15 loses to 18, so nothing is paid and the 400 is saved as the
        // balance.
        assertEquals(400, g.TREASURE_COIN);
        assertEquals(400, prefs.gettreasure());
    }

    @Test
    public void rivalBustOnAHitPaysThisSide_nextRoundDealsAgain() {
        MultiplayerGame g = joinAsWaitingPlayer();
        stack(g, 8, 5); // 15
        opponentDeals(100, 13, 9, 2);
        assertEquals(400, g.TREASURE_COIN);
        // 10 + 3 + 10 = 23, so the rival's hit busts and this side is paid at once: 400 + 2 × 100
        // = 600, with one win counted for the achievement.
        opponentHits(23, 9, 2, 9); // the rival's hit busts
        assertEquals(600, g.TREASURE_COIN);
        assertEquals(600, prefs.gettreasure());
        assertEquals(1, g.getCountofwinningforAchievement());
        idle(800 + 1000);
        assertEquals(0, g.getLayoutHuman().getChildCount());

        opponentRestarts();
        stack(g, 8, 5);
        opponentDeals(50, 15, 9, 4);
        assertEquals(2, g.getLayoutHuman().getChildCount());
        assertEquals(550, g.TREASURE_COIN);
        // The rival's hit reaches 10 + 6 + 5 = 21, so this side loses its 50 without any stand,
        // and the win count drops back to 0.
        opponentHits(21, 9, 4, 8); // the rival's hit makes 21: this side loses
        assertEquals(550, g.TREASURE_COIN);
        assertEquals(0, g.getCountofwinningforAchievement());
    }

    @Test
    public void rivalCardsUnderItsCardsNodeAreAllLaidOut() {
        MultiplayerGame g = joinAsWaitingPlayer();
        // The rival's cards are also laid out when they arrive under a cards node rather than
        // remaining_count.
        ref(base + opp + "/cards").setValue(cards(9, 6));
        idle(0);
        assertEquals(2, g.getLayoutComputer().getChildCount());
    }

    @Test
    public void exitConfirmAndInactivityReturnToBaseActivity() {
        // a game screen that is gone no longer acts for the session
        MultiplayerGame g = joinAsWaitingPlayer();
        game.pause().stop().destroy();
        // The destroyed screen starts nothing on an exit signal and leaves the opponent's node as
        // it was.
        ref(base + "exit").setValue("true");
        idle(0);
        assertNull(shadowOf(g).getNextStartedActivity());
        assertEquals(map("score", 0L), read(base + opp));

        g = joinAsWaitingPlayer();
        g.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(read(base + me));
        assertNull(read(base + opp));
        assertStarted(g, BaseActivity.class);
        assertTrue(g.isFinishing());

        g = joinAsWaitingPlayer();
        // With no action, the game stays open at 24 s and returns to BaseActivity by 25 s.
        idle(24000);
        assertFalse(g.isFinishing());
        idle(1000);
        assertStarted(g, BaseActivity.class);
        assertTrue(g.isFinishing());
    }

    // --- the other client, and helpers ---

    /** The opponent's createNewGame, with this player picked from the queue. */
    private String opponentCreatesSession(String waiting) {
        // Sets opp and base as side effects, which the other opponent helpers need.
        opp = ref("").push().getKey();
        String session = ref("Multiplayer/game_session").push().getKey();
        base = "Multiplayer/game_session/" + session + "/";
        // Writes the session as the opponent creates it: both players with score 0, the opponent's
        // turn, no bet, and the remaining fields empty or 0.
        ref(base).setValue(map(opp, map("score", 0), waiting, map("score", 0), "turn", opp, "currentWord", 0,
                "timer", "", "standButtonValue", 0, "secondCoin", 0, "exit", "", "coinControl", ""));
        // Lets the waiting menu's listener see the new session and start the game.
        idle(0);
        return session;
    }

    private MultiplayerGame joinAsWaitingPlayer() {
        MultiplayerGameMenuActivity menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);
        me = menu.getUniqueId();
        opponentCreatesSession(me);
        game = Robolectric.buildActivity(MultiplayerGame.class, shadowOf(menu).getNextStartedActivity()).setup();
        MultiplayerGame g = game.get();
        // Runs the looper after the timer write so that every listener reaction finishes before
        // the test begins.
        ref(base + "timer").setValue(false); // the opponent's listeners start
        idle(0);
        return g;
    }

    private MultiplayerGame createWithWaitingPlayer(int opponentCoins) {
        opp = ref("").push().getKey();
        // Queuing the opponent first makes this player's search pick it up and create the session.
        ref("Multiplayer/searching_match/" + opp).setValue(1);
        MultiplayerGameMenuActivity menu = Robolectric.setupActivity(MultiplayerGameMenuActivity.class);
        menu.findViewById(R.id.randomGameButton).performClick();
        idle(0);
        me = menu.getUniqueId();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // This player created the session, so its path comes from the key in the game intent.
        base = "Multiplayer/game_session/" + intent.getStringExtra("gameSessionKey") + "/";
        MultiplayerGame g = Robolectric.buildActivity(MultiplayerGame.class, intent).setup().get();
        ref(base + "timer").setValue(false); // the opponent's turn listener publishes its coins
        ref(base + "secondCoin").setValue(opponentCoins);
        idle(0);
        return g;
    }

    /** The opponent's deal(): its cards, the bet, then its score. */
    private void opponentDeals(int bet, int score, int... cards) {
        // Cards go under remaining_count, then the bet under currentWord, then the score, in the
        // same order the opponent's deal writes them.
        ref(base + opp + "/remaining_count").setValue(cards(cards));
        ref(base + "currentWord").setValue(bet);
        ref(base + opp + "/score").setValue(score);
        idle(0);
    }

    /** The opponent's hit: its score, then its cards (switchTurn). */
    private void opponentHits(int score, int... cards) {
        // The score is written before the cards, which is the reverse of a deal.
        ref(base + opp + "/score").setValue(score);
        ref(base + opp + "/remaining_count").setValue(cards(cards));
        idle(0);
    }

    private static Map<String, Object> cards(int... ids) {
        Map<String, Object> cc = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            // Keys run "card 0", "card 1" and so on in dealing order, and each value is a card id.
            cc.put("card " + i, ids[i]);
        }
        return cc;
    }

    /** The opponent's stand button, with the standButtonValue it last read. */
    private void opponentStands(int lastRead) {
        // Writes one more than the value last read: 1 when the opponent stands first, and 2 when
        // this player has already stood.
        ref(base + "standButtonValue").setValue(1 + lastRead);
        ref(base + "timer").setValue(true);
        ref(base + "turn").setValue(me);
        idle(0);
    }

    /** The opponent's restartMultiplayerGame, written after this player's own. */
    private void opponentRestarts() {
        // Puts every field the game reads back to its start-of-round value and gives the turn back
        // to the opponent. Both players' nodes keep only a score of 0.
        ref(base).setValue(map(opp, map("score", 0), me, map("score", 0), "turn", opp, "currentWord", 0,
                "timer", "", "standButtonValue", 0, "exit", "", "coinControl", ""));
        idle(0);
    }

    /** Puts the given card ids on top of this player's deck. */
    private static void stack(MultiplayerGame g, int... ids) {
        // Swaps each requested card into position thrownindex + i, the next cards to be dealt. The
        // search scans the whole deck from index 0, so ids must be distinct, or a card placed for
        // an earlier id could be moved again. An id that isn't found leaves that position
        // unchanged, and thrownindex + ids.length must not pass the deck's length.
        Card[] cards = g.getCards();
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < cards.length; j++) {
                if (cards[j].id == ids[i]) {
                    Card t = cards[g.getThrownindex() + i];
                    cards[g.getThrownindex() + i] = cards[j];
                    cards[j] = t;
                    break;
                }
            }
        }
    }

    private static DatabaseReference ref(String path) {
        // An empty path gives the root of the database.
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Reads a path once by running the main looper, so the listener's callback runs before the
     * return. The result is null when the node is absent or the read is cancelled, and it is a
     * Long for numbers and a Map for child nodes.
     */
    private static Object read(String path) {
        Object[] out = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    /**
     * Takes alternating keys and values. Keys must be Strings, an odd number of arguments throws,
     * and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, so idle(0) runs
     * only what is already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String message(Dialog dialog) {
        // Reads the AlertDialog message view, and returns null for a dialog that has none.
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    private static String toastText() {
        // The result toast uses a custom view, so its text is read from the textdeneme TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textdeneme)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> target) {
        // Takes the next started intent off the activity's queue, so two calls check two different
        // starts.
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
