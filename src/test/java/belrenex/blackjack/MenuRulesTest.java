/*
 * Checks, under Robolectric, the rules the menu relies on: ForceUpdateChecker's choice to ask for
 * an update, RemoteConfigHelper's parsing of the active remote config into models, MenuFragment's
 * market filter for other games, SharedPreferencesHelper's defaults and BaseActivity.getUserName.
 * Remote config is put in place through MenuJobsTest.activate with a JSON string. The player's
 * display name comes from the "games.player.name" system property. Both are process-wide, so
 * tearDown clears them after each test.
 */
package belrenex.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenex.blackjack.fragment.MenuFragment;
import belrenex.blackjack.helper.ForceUpdateChecker;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.helper.SharedPreferencesHelper;
import belrenex.blackjack.model.ForceUpdateModel;
import belrenex.blackjack.model.OtherAppsModel;
import belrenex.blackjack.model.RatePopUpModel;

/** The rules the menu's jobs rest on: version check, remote config parsing, preferences, names. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    @Before
    public void setUp() {
        // Gives every media source a 100 ms duration and no preparation delay, so the app's sound
        // players have media info when they are prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Clears nineoldandroids animations that an earlier test in the same sandbox left running.
        ValueAnimator.clearAllAnimations();
    }

    @After
    public void tearDown() throws Exception {
        // The property and the activated config outlive a test, so they are reset here rather than
        // inside each test.
        System.clearProperty("games.player.name");
        MenuJobsTest.activate(null);
    }

    /** Runs the update check against an active config and an installed versionName. */
    private static String updateUrlFor(boolean required, String remoteVersion, String installed) throws Exception {
        // The flag is concatenated into a string, so the config holds "true" or "false" as text.
        // For example, updateUrlFor(true, "2.0", "1.0") activates required "true", remote version
        // "2.0" and the fixed store URL.
        MenuJobsTest.activate("{\"force_update_required\":\"" + required + "\",\"force_update_current_version\":\""
                + remoteVersion + "\",\"force_update_store_url\":\"https://store.example/bj\"}");
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the installed versionName in the shadow package manager's package info, which
        // is the value the checker compares against the remote version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .versionName = installed;
        // A one-element array lets the lambda hand the URL back. It stays null when the checker
        // never calls onUpdateNeeded.
        String[] url = {null};
        ForceUpdateChecker.with(context).onUpdateNeeded(updateUrl -> url[0] = updateUrl).check();
        return url[0];
    }

    @Test
    public void forceUpdateAsksOnlyWhenRequiredAndVersionsDiffer() throws Exception {
        // "Not required" gives null even though 2.0 and 1.0 differ, and equal versions give null.
        assertNull(updateUrlFor(false, "2.0", "1.0"));
        assertNull(updateUrlFor(true, "1.0", "1.0"));
        // An installed "1.0-rc" counts as matching a remote "1.0". An installed "1.1-beta" counts
        // as different although it is newer, so the check is for a difference, not for being
        // older.
        assertNull(updateUrlFor(true, "1.0", "1.0-rc"));
        assertEquals("https://store.example/bj", updateUrlFor(true, "2.0", "1.0"));
        assertEquals("https://store.example/bj", updateUrlFor(true, "1.0", "1.1-beta"));
    }

    @Test
    public void remoteConfigHelperParsesTheActiveValues() throws Exception {
        // add_other_games and rate_pop_up are JSON documents escaped inside string values, so the
        // helper must parse them a second time. rateGameCount is itself the string "5", not a
        // number.
        MenuJobsTest.activate("{\"force_update_required\":\"true\",\"force_update_current_version\":\"3.1\","
                + "\"force_update_store_url\":\"https://store.example/u\","
                + "\"add_other_games\":\"{\\\"otherAppList\\\":[{\\\"appName\\\":\\\"Chess\\\",\\\"appUrl\\\":\\\"https://c\\\","
                + "\\\"appLogo\\\":\\\"https://c/logo.png\\\",\\\"appMarket\\\":\\\"googleplay\\\"}]}\","
                + "\"rate_pop_up\":\"{\\\"rateOpen\\\":true,\\\"rateGameCount\\\":\\\"5\\\"}\"}");
        RemoteConfigHelper helper = new RemoteConfigHelper();

        ForceUpdateModel update = helper.getForceUpdateParameters();
        assertTrue(update.getUpdateRequired());
        assertEquals("3.1", update.getCurrentVersion());
        assertEquals("https://store.example/u", update.getUpdateUrl());

        // The raw string from getOtherAppsParameters is passed to setOtherAppsParameters, which
        // returns the parsed model holding the list.
        List<OtherAppsModel> apps = helper.setOtherAppsParameters(helper.getOtherAppsParameters()).getOtherAppsList();
        assertEquals(1, apps.size());
        assertEquals(Arrays.asList("Chess", "https://c", "https://c/logo.png", "googleplay"), Arrays.asList(
                apps.get(0).getAppName(), apps.get(0).getAppUrl(), apps.get(0).getAppLogo(), apps.get(0).getAppMarket()));

        RatePopUpModel rate = helper.setRatePopUp(helper.getRatePopUp());
        assertTrue(rate.getRateOpen());
        assertEquals("5", rate.getRateGameCount());

        // Null input yields a model whose fields are null rather than an exception. Truncated
        // JSON, by contrast, propagates Gson's JsonSyntaxException.
        assertNull(helper.setOtherAppsParameters(null).getOtherAppsList());
        assertNull(helper.setRatePopUp(null).getRateOpen());
        try {
            helper.setRatePopUp("{\"rateOpen\":");
            fail("malformed JSON must throw");
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void otherGamesKeepOnlyTheExactGooglePlayMarket() throws Exception {
        // The five entries differ only in the case of the market or a trailing space. Their
        // escaping nests them inside the add_other_games string, the same as above.
        StringBuilder list = new StringBuilder();
        for (String[] app : new String[][]{{"A", "googleplay"}, {"B", "GooglePlay"}, {"C", "appstore"},
                {"D", "googleplay "}, {"E", "googleplay"}}) {
            list.append(list.length() == 0 ? "" : ",").append("{\\\"appName\\\":\\\"").append(app[0])
                    .append("\\\",\\\"appUrl\\\":\\\"u\\\",\\\"appLogo\\\":\\\"l\\\",\\\"appMarket\\\":\\\"")
                    .append(app[1]).append("\\\"}");
        }
        MenuJobsTest.activate("{\"add_other_games\":\"{\\\"otherAppList\\\":[" + list + "]}\"}");

        List<String> kept = new ArrayList<>();
        // Called on a fragment that was never attached, so the list depends only on the activated
        // config.
        for (OtherAppsModel app : new MenuFragment().getOtherApps()) {
            kept.add(app.getAppName());
        }
        // Only "A" and "E" survive, in input order. This shows the comparison is exact and
        // case-sensitive, that "googleplay " with a space is dropped, and that repeated markets
        // are all kept.
        assertEquals(Arrays.asList("A", "E"), kept);
    }

    @Test
    public void preferencesHaveTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
        // These are the values read from a fresh preference file: a 1000 balance, a game speed of
        // 800, every toggle on, the name_default string, a game count of 0 and the tutorial not
        // yet shown.
        assertEquals(1000, preferences.gettreasure());
        assertEquals(800, preferences.getGameSpeedSetting());
        assertTrue(preferences.isSoundOn());
        assertTrue(preferences.isVibrateOn());
        assertTrue(preferences.isSleepModeOn());
        assertTrue(preferences.isAutoLoginState());
        assertEquals(context.getString(R.string.name_default), preferences.getPlayerNameSetting());
        assertEquals(0, preferences.getGameCount());
        assertFalse(preferences.didShowMultiplayerTutorial());
    }

    @Test
    public void userNameIsTheFirstWordOfTheDisplayName() {
        BaseActivity activity = MenuJobsTest.start();
        // The name is the text before the first space: "Ann Lee Smith" gives "Ann" and "Solo"
        // gives "Solo". " Lead" gives "" because the space comes first.
        System.setProperty("games.player.name", "Ann Lee Smith");
        assertEquals("Ann", activity.getUserName());
        System.setProperty("games.player.name", "Solo");
        assertEquals("Solo", activity.getUserName());
        System.setProperty("games.player.name", " Lead");
        assertEquals("", activity.getUserName());
        // Once the Google API client is disconnected, the name falls back to "?".
        activity.mGoogleApiClient.disconnect();
        assertEquals("?", activity.getUserName());
    }
}
