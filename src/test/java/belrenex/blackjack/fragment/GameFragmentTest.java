/*
 * Starts BaseActivity with a saved balance, waits for the menu, presses Start game and wraps the
 * resulting GameFragment in a Table. The tests cover a complete round: betting, dealing with a
 * face-down dealer card, hitting, standing, the delayed result toast, the payout and the reset.
 * They also cover the shared round rules, recreation mid-round, a failed ad followed by a refill,
 * when the rate dialog appears, and the Games achievements and leaderboard. clearSettings removes
 * the player name and the remote config template, then fetches and activates again so the next
 * test does not keep them.
 */
package belrenex.blackjack.fragment;

import static belrenex.blackjack.fragment.Table.GAME_DURATION;
import static belrenex.blackjack.fragment.Table.c;
import static belrenex.blackjack.fragment.Table.d;
import static belrenex.blackjack.fragment.Table.h;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import belrenex.blackjack.BaseActivity;
import belrenex.blackjack.R;
import belrenex.blackjack.helper.SharedPreferencesHelper;

/** The single-player table opened from the menu's Start game button. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    /**
     * The controller is kept so a test can recreate the activity. activity and game are refreshed
     * by each openTable call.
     */
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private GameFragment game;

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Both points are static, so hands from earlier tests in the same JVM would otherwise leak
        // into this one.
        GameFragment.humanpoint = GameFragment.computerpoint = 0; // static: a fresh process
    }

    @After
    public void clearSettings() {
        System.clearProperty("games.player.name");
        System.clearProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY);
        // Fetching and activating after the template property is cleared keeps the rate dialog
        // test's template from staying active in later tests.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    /** Starts the app, saves the balance and opens the table. */
    private Table startGame(int balance) {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // Saved after setup but before Start game is pressed, so the table reads this balance when
        // it opens.
        new SharedPreferencesHelper(controller.get()).settreasure(balance);
        return openTable();
    }

    /** Waits for the menu and presses Start game. */
    private Table openTable() {
        activity = controller.get();
        // The 2000 ms lets the splash give way to the menu. The 1000 ms after the click lets the
        // transaction to GameFragment complete.
        Table.idle(2000);
        activity.findViewById(R.id.buttonStartGame).performClick();
        Table.idle(1000);
        game = (GameFragment) current();
        return new Table(game.requireView(), game.cards);
    }

    private Object current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int image(View card) {
        // Reads the drawable resource the card view was created from, which lets the test tell the
        // face-down card from a face card.
        return shadowOf(((ImageView) card).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startGameFromTheMenuPlaysARound() {
        Table t = startGame(1000);
        t.click(R.id.button100coin);
        t.click(R.id.button25coin);
        // Bets of 100 and 25 give 1000 - 125 = 875.
        assertEquals(875, t.balance());
        assertEquals("Bet: 125$", t.text(R.id.textbetcoin));

        t.stack(c(10), c(2), d(10), d(6), h(5), h(13));
        t.click(R.id.buttondeal);
        ViewGroup player = t.view(R.id.layouthuman);
        ViewGroup dealer = t.view(R.id.layoutcomputer);
        assertEquals(2, player.getChildCount());
        assertEquals(2, dealer.getChildCount());
        // The dealer's first card stays face down until the result. The player's cards are drawn
        // fully opaque.
        assertEquals(R.drawable.close_card, image(dealer.getChildAt(0)));
        assertEquals(255, ((ImageView) player.getChildAt(0)).getImageAlpha());
        t.click(R.id.buttonhit);
        assertEquals("17", t.text(R.id.texthumanpoint));
        t.click(R.id.buttonstand);
        assertEquals(3, dealer.getChildCount()); // 16 draws the king and busts
        t.click(R.id.buttonbackgame); // held while the result shows
        assertTrue(current() instanceof GameFragment);
        // After one GAME_DURATION the result toast shows and the hole card is turned over.
        Table.idle(GAME_DURATION);
        assertEquals("You win!", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.textdeneme)).getText().toString());
        assertNotEquals(R.drawable.close_card, image(dealer.getChildAt(0)));

        Table.idle(GAME_DURATION + 1000);
        // The payout returns twice the 125 bet: 875 + 250 = 1125. It is saved, and both hands are
        // cleared.
        assertEquals(1125, t.balance());
        assertEquals(1125, new SharedPreferencesHelper(activity).gettreasure());
        assertEquals(0, player.getChildCount() + dealer.getChildCount());

        t.click(R.id.volumebutton);
        assertFalse(new SharedPreferencesHelper(activity).isSoundOn());
        t.click(R.id.buttonbackgame);
        Table.idle(100);
        assertTrue(current() instanceof MenuFragment);
    }

    @Test
    public void roundRules() {
        startGame(1000).assertRules(true);
    }

    @Test
    public void aTableRecreatedBeforeItsResetLeavesTheNextOneFresh() {
        Table t = startGame(1000);
        t.deal(c(10), c(6), d(10), d(7), h(10));
        t.click(R.id.buttonhit); // busted at 26: the toast and the reset are still to come
        // The activity is recreated before the pending toast and reset run. The idle then covers
        // both delays, and the reopened table's 10+8 must show 18.
        controller.recreate();
        Table.idle(2 * GAME_DURATION + 1000);
        t = openTable();
        t.deal(c(10), c(8), d(10), d(7));
        assertEquals("18", t.text(R.id.texthumanpoint));
    }

    @Test
    public void refusedChipThenEmptyBalanceIsRefilledByTheRewardedAd() {
        System.setProperty("ads.load.error", "2"); // the first ad fails to load
        Table t = startGame(50);
        System.clearProperty("ads.load.error");
        // With a 50 balance, the 50 chip is taken, leaving 0. The 25 chip is refused, so the bet
        // stays at 50 and the off click sound plays.
        t.click(R.id.button50coin);
        t.click(R.id.button25coin);
        assertEquals(0, t.balance());
        assertEquals("Bet: 50$", t.text(R.id.textbetcoin));
        assertTrue(game.buttonclickoff.isPlaying());

        assertEquals("You lose!", t.round("s", c(10), c(7), d(10), d(8))); // its 100 chip refused too
        // The empty balance opens a popup and disables the chips. Closing it grants nothing, so
        // two refresh clicks are still needed to load and then show the ad that restores 500.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(t.view(R.id.button25coin).isEnabled());
        popup.getContentView().findViewById(R.id.closebutton).performClick();
        t.click(R.id.buttonrefresh); // loads an ad
        Table.idle(100);
        t.click(R.id.buttonrefresh);
        Table.idle(100);
        assertEquals(500, t.balance());
        assertEquals(500, new SharedPreferencesHelper(activity).gettreasure());
        assertTrue(t.view(R.id.button25coin).isEnabled());
        assertFalse(t.view(R.id.buttonrefresh).isEnabled());
    }

    @Test
    public void rateDialogOnTheConfiguredGameCountOrOnEveryDealWhenOpen() throws IOException {
        Table t = startGame(1000);
        // Starting from 8, the first round makes 9 and shows no dialog, the second reaches 10 and
        // shows one, and the third (11) adds none.
        new SharedPreferencesHelper(activity).setGameCount(8);
        t.round("s", c(10), c(8), d(10), d(8));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        t.round("s", c(10), c(8), d(10), d(8)); // game 10, the template's rateGameCount
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        t.round("s", c(10), c(8), d(10), d(8));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        File template = File.createTempFile("remote-config", ".json");
        template.deleteOnExit();
        try (FileWriter out = new FileWriter(template)) {
            out.write("{\"rate_pop_up\": \"{\\\"rateOpen\\\":true,\\\"rateGameCount\\\":\\\"10\\\"}\"}");
        }
        // With rateOpen true in this template, each of the next two rounds shows a dialog although
        // the count is past 10, for a total of 3.
        System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, template.getPath());
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        t.round("s", c(10), c(8), d(10), d(8));
        t.round("s", c(10), c(8), d(10), d(8));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signedInUnlocksAchievementsSubmitsTheBalanceAndListsTopScores() {
        // nanoTime makes the name unique, so leaderboard records from other tests cannot be
        // mistaken for this player's.
        String me = "sp-" + System.nanoTime();
        System.setProperty("games.player.name", me);
        String board = "leaderboard_best_players";
        for (int i = 1; i <= 5; i++) {
            // Five scores sit above any real balance, which pushes the player out of the top
            // three.
            Leaderboards.record(board, me + "-top" + i, 2_000_000_000L - i);
        }
        Leaderboards.record(board, me, 125_000); // a returning player
        Leaderboards.record(board, me + "-low", 1);

        // Opening the table with 125,000 unlocks both coin achievements up to that amount.
        Table t = startGame(125_000);
        assertEquals(Arrays.asList("achievement_50_000_coins_collected",
                "achievement_125_000_coins_collected"), unlocked());
        ListView list = t.view(R.id.listViewTopScores);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(8, list.getCount()); // header, top 3, gap row, the 3 rows around the player
        // Row 4 is the gap row between the top three and the rows around the player.
        assertEquals("...", row(list, 4, R.id.textViewRank));
        // Position 6's row is passed back as the recycled view for position 4. Its name comes back
        // as "", so a reused row does not keep the player's name.
        View recycled = list.getAdapter().getView(4, list.getAdapter().getView(6, null, list), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(me, row(list, 6, R.id.textViewName));
        // The score is shown with grouping separators.
        assertEquals("125,000", row(list, 6, R.id.textViewScore));

        for (int i = 0; i < 3; i++) {
            t.round("", c(14), c(13), d(10), d(7));
        }
        assertTrue(unlocked().contains("achievement_3_blackjacks_in_a_row"));
        // The three blackjack rounds plus six wins make a streak of 9, which is not enough. The
        // seventh win makes 10 and unlocks the achievement.
        for (int i = 0; i < 6; i++) {
            t.round("s", c(10), c(9), d(10), d(7));
        }
        assertFalse(unlocked().contains("achievement_win_10_games_in_a_row"));
        t.round("s", c(10), c(9), d(10), d(7));
        assertTrue(unlocked().contains("achievement_win_10_games_in_a_row"));
        long best = 0;
        // best keeps the last score held by this player. It must equal 126,000, the balance
        // submitted after the rounds.
        for (LeaderboardScore score : Leaderboards.top(board, Integer.MAX_VALUE)) {
            best = score.getScoreHolderDisplayName().equals(me) ? score.getRawScore() : best;
        }
        assertEquals(126_000, best);
    }

    private List<String> unlocked() {
        // The unlocked achievement ids are read from the "unlocked" extra of the achievements
        // intent.
        return Arrays.asList(Games.Achievements.getAchievementsIntent(activity.mGoogleApiClient)
                .getStringArrayExtra("unlocked"));
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row for each lookup.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
