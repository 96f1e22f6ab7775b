/*
 * Adds the MultiplayerGameActivity fragment to a bare AppCompatActivity and drives it through a
 * Table. The tests play a scripted round with its payout, run the shared round rules, and check
 * that a fragment removed before its reset leaves the next one fresh. setUp zeroes the fragment's
 * static points and activates the remote config, which the app's launcher would otherwise have
 * done.
 */
package belrenex.blackjack.fragment;

import static belrenex.blackjack.fragment.Table.c;
import static belrenex.blackjack.fragment.Table.d;
import static belrenex.blackjack.fragment.Table.h;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import belrenex.blackjack.R;
import belrenex.blackjack.helper.SharedPreferencesHelper;

/** The MultiplayerGameActivity table fragment added to a plain AppCompatActivity. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerGameActivityTest {

    private AppCompatActivity host;

    @Before
    public void addToHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // These points are static, so each test zeroes them to avoid inheriting a previous hand.
        MultiplayerGameActivity.humanpoint = MultiplayerGameActivity.computerpoint = 0; // static
        // Deal reads rate_pop_up from the remote config, which the app's launcher fetches and
        // activates at start; with nothing activated it is "" and Deal throws.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        // The theme is set before setup because AppCompatActivity rejects a theme that is not
        // AppCompat when it is created.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        host = controller.setup().get();
    }

    private Table addTable() {
        MultiplayerGameActivity table = new MultiplayerGameActivity();
        // commitNow builds the fragment's view synchronously, so requireView succeeds on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, table).commitNow();
        return new Table(table.requireView(), table.cards);
    }

    @Test
    public void tablePlaysARoundInAPlainActivity() {
        Table t = addTable();
        t.click(R.id.button100coin);
        t.click(R.id.button50coin);
        // Chips of 100 and 50 take the default 1000 balance down to 850.
        assertEquals(850, t.balance());
        t.stack(c(10), c(2), d(10), d(6), h(5), h(13));
        t.click(R.id.buttondeal);
        t.click(R.id.buttonhit);
        assertEquals("17", t.text(R.id.texthumanpoint));
        // The third player card, the 5 drawn by the hit, is shown fully opaque.
        assertEquals(255, ((ImageView) ((ViewGroup) t.view(R.id.layouthuman)).getChildAt(2)).getImageAlpha());
        t.click(R.id.buttonstand);
        assertEquals(3, ((ViewGroup) t.view(R.id.layoutcomputer)).getChildCount());
        Table.idle(2 * Table.GAME_DURATION + 1000);
        // The win pays twice the 150 bet: 850 + 300 = 1150, both on the table and in the host's
        // preferences.
        assertEquals(1150, t.balance());
        assertEquals(1150, new SharedPreferencesHelper(host).gettreasure());
    }

    @Test
    public void roundRules() {
        addTable().assertRules(true);
    }

    @Test
    public void aTableRemovedBeforeItsResetLeavesTheNextOneFresh() {
        Table t = addTable();
        t.deal(c(10), c(6), d(10), d(7), h(10));
        t.click(R.id.buttonhit); // busted at 26: the toast and the reset are still to come
        // The fragment is removed while its bust toast and reset are still pending. After idling
        // past both, a new table's 10+8 must show 18.
        host.getSupportFragmentManager().beginTransaction()
                .remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        Table.idle(2 * Table.GAME_DURATION + 1000);
        t = addTable();
        t.deal(c(10), c(8), d(10), d(7));
        assertEquals("18", t.text(R.id.texthumanpoint));
    }
}
