/*
 * Starts the app so its remote config is active, then saves a balance, removes the active network
 * and opens MultiplayerGameMenuActivity. The activity that menu starts must be deneme, and the
 * test builds it from the captured intent. The Table helper wraps deneme's content view and cards.
 * Through it the tests play a scripted round, run the shared round rules, check that a table left
 * mid-round does not affect the next one, and refill an empty balance through the rewarded ad.
 */
package belrenex.blackjack.fragment;

import static belrenex.blackjack.fragment.Table.c;
import static belrenex.blackjack.fragment.Table.d;
import static belrenex.blackjack.fragment.Table.h;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import belrenex.blackjack.BaseActivity;
import belrenex.blackjack.R;
import belrenex.blackjack.helper.SharedPreferencesHelper;

/** The multiplayer menu started with no network opens the `deneme` table. */
@RunWith(RobolectricTestRunner.class)
public class DenemeTest {

    /**
     * Holds the deneme activity opened by the most recent startOffline call. It serves as the
     * preferences context and as the target of the back press.
     */
    private deneme table;

    /** The app is started first, as a user does, so that its remote config is active. */
    @Before
    public void startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        deneme.humanpoint = deneme.computerpoint = 0; // static: a fresh process
        Robolectric.buildActivity(BaseActivity.class).setup();
        Table.idle(100);
    }

    private Table startOffline(int balance) {
        // Saved before the table opens, so the table starts with this balance.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).settreasure(balance);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the multiplayer menu starts deneme instead of online play.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MultiplayerGameMenuActivity menu =
                Robolectric.buildActivity(MultiplayerGameMenuActivity.class).setup().get();
        // The captured intent is used to build deneme, so the table receives whatever the menu put
        // in it.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(deneme.class.getName(), started.getComponent().getClassName());
        table = Robolectric.buildActivity(deneme.class, started).setup().get();
        Table.idle(100);
        return new Table(table.findViewById(android.R.id.content), table.cards);
    }

    @Test
    public void multiplayerMenuWithoutNetworkOpensThePlayableTable() {
        Table t = startOffline(1000);
        // Uses the same stack as GameFragmentTest's round: 10+2 hits the 5 to reach 17, and the
        // dealer's 16 draws the king and busts. The balance ends 100 higher, both on the table and
        // in preferences.
        assertEquals("You win!", t.round("hs", c(10), c(2), d(10), d(6), h(5), h(13)));
        assertEquals(1100, t.balance());
        assertEquals(1100, new SharedPreferencesHelper(table).gettreasure());
        // The volume button turns sound off and persists that choice.
        t.click(R.id.volumebutton);
        assertFalse(new SharedPreferencesHelper(table).isSoundOn());
    }

    @Test
    public void roundRules() {
        startOffline(1000).assertRules(true);
    }

    @Test
    public void aTableLeftMidRoundLeavesTheNextOneFresh() {
        Table t = startOffline(1000);
        // Leaves with a 16 against 17 on the table. The next table's 10+8 must show 18, which
        // proves the static points of the abandoned hand were not carried over.
        t.deal(c(10), c(6), d(10), d(7));
        table.onBackPressed();
        t = startOffline(900);
        t.deal(c(10), c(8), d(10), d(7));
        assertEquals("18", t.text(R.id.texthumanpoint));
    }

    @Test
    public void anAdThatFailedToLoadIsLoadedByTheRefreshButton() {
        // The property is set only while the table opens, so the first ad load fails. Clearing it
        // lets the refresh button's load succeed: the first click loads the ad and the second
        // shows it, refilling 0 to 500.
        System.setProperty("ads.load.error", "2");
        Table t = startOffline(0);
        System.clearProperty("ads.load.error");
        t.click(R.id.buttonrefresh);
        Table.idle(100);
        t.click(R.id.buttonrefresh);
        Table.idle(100);
        assertEquals(500, t.balance());
    }

    @Test
    public void emptyBalanceOffersTheAdWhoseRewardRefills() {
        Table t = startOffline(0);
        // A zero balance shows a popup and enables the refresh button. The popup's dismiss button
        // grants the 500 reward, which re-enables the chips and disables refresh again.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(t.view(R.id.buttonrefresh).isEnabled());
        popup.getContentView().findViewById(R.id.dismiss).performClick();
        Table.idle(100);
        assertEquals(500, t.balance());
        assertEquals(500, new SharedPreferencesHelper(table).gettreasure());
        assertTrue(t.view(R.id.button250coin).isEnabled());
        assertFalse(t.view(R.id.buttonrefresh).isEnabled());
    }
}
