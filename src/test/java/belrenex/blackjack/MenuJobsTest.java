/*
 * Runs the app under Robolectric and drives BaseActivity as a user would, from the splash to the
 * menu and into each menu screen and app service, checking fragments, saved preferences, dialogs,
 * started intents, alarms, notifications and log lines. The static helpers hold the shared
 * sequence: start() launches and waits out the splash, click() and back() act and then advance the
 * main looper past the menu's delays, and current() reads which screen is shown. All waiting is
 * done by advancing the looper's clock with idle(), so every assertion depends on the fixed delays
 * those helpers use. Between tests, the system properties "google.account", "games.player.name"
 * and the remote config template property are reset, so each test sets only what it needs.
 */
package belrenex.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nineoldandroids.animation.ValueAnimator;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import belrenex.blackjack.fragment.GameFragment;
import belrenex.blackjack.fragment.GameServiceFragment;
import belrenex.blackjack.fragment.HelpFragment;
import belrenex.blackjack.fragment.MenuFragment;
import belrenex.blackjack.fragment.SettingsFragment;
import belrenex.blackjack.gameengine.Card;
import belrenex.blackjack.helper.AnalyticsConstants.FIREBASE_EVENT_NAMES;
import belrenex.blackjack.helper.AnalyticsHelper;
import belrenex.blackjack.helper.GamePlayServiceHelper;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.utils.FirebaseCloudMessagingUtils;

/** The menu's jobs and the app services, run from BaseActivity as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Host set-up. The animation library keeps running animations in static lists; one left by an
     * earlier test (whose looper queue Robolectric then wiped) would stop every later animation,
     * the splash's included.
     */
    @Before
    public void setUp() {
        // Every media source gets a 100 ms duration and no preparation delay, so any sound the app
        // loads has media info to play with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ValueAnimator.clearAllAnimations();
        // The account and player-name properties are cleared before each test; the tests that need
        // them set them again themselves.
        System.clearProperty("google.account");
        System.clearProperty("games.player.name");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("google.account");
        System.clearProperty("games.player.name");
        // Passing null clears the template property and activates the default values, so one
        // test's template does not carry into the next.
        activate(null);
    }

    /** Points the remote config stand-in at a template (null: the default one). */
    static void useTemplate(String json) throws Exception {
        // Null only removes the property; no file is written and nothing is fetched.
        if (json == null) {
            System.clearProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY);
            return;
        }
        // The temp file lives until the JVM exits; the property holds only its path.
        File file = File.createTempFile("template", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, file.getPath());
    }

    /** Makes a template's values the active ones, as a fetch plus activation does. */
    static void activate(String json) throws Exception {
        useTemplate(json);
        // A cache expiration of zero seconds means the fetch is not served from an earlier result,
        // so the new template's values are the ones activated.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    static void idle(long ms) {
        // The main looper's clock moves forward by ms, and every task that falls due in that span
        // runs, postDelayed callbacks included.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Launches the app and lets the splash (1000 ms drop + 800 ms) hand over to the menu. */
    static BaseActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible before the
        // splash timers begin.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // 2000 ms covers the 1800 ms splash with room to spare.
        idle(2000);
        assertTrue(current(activity) instanceof MenuFragment);
        return activity;
    }

    /** Clicks a view and waits out the 2 x 100 ms click animation the menu acts after. */
    static void click(Activity activity, int id) {
        // performClick returns true only when a click listener is set, so the assertion also
        // proves the view is wired.
        assertTrue(activity.findViewById(id).performClick());
        // 500 ms is more than the 200 ms the click animation takes.
        idle(500);
    }

    static void back(BaseActivity activity) {
        activity.onBackPressed();
        idle(500);
        // Each back press from a menu screen is expected to land on the menu again.
        assertTrue(current(activity) instanceof MenuFragment);
    }

    static Fragment current(BaseActivity activity) {
        // The fragment in the container is the screen the user is seeing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A finger tap: the material switches toggle on touch, not on performClick. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The tap lands in the view's centre; a view that is not laid out has zero size and is
        // tapped at its corner.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which the switch reads
        // as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message texts for the tag are kept, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startActivatesRemoteConfigAndAutoLoginShowsSignOut() throws Exception {
        // The template value is itself a JSON object escaped inside a JSON string;
        // RemoteConfigHelper is expected to parse its rateGameCount of "7".
        useTemplate("{\"rate_pop_up\":\"{\\\"rateOpen\\\":false,\\\"rateGameCount\\\":\\\"7\\\"}\"}");
        BaseActivity activity = start();

        RemoteConfigHelper config = new RemoteConfigHelper();
        assertEquals("7", config.setRatePopUp(config.getRatePopUp()).getRateGameCount());
        assertTrue(activity.isSignedIn());
        // displayName keeps only the first word of the player's name, as the sign-in test later
        // shows with a two-word name.
        assertEquals("Player", activity.displayName);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void forceUpdateDialogOpensStoreOrFinishes() throws Exception {
        // The update fields are all strings; the required version is set above the app's "1.0".
        useTemplate("{\"force_update_required\":\"true\",\"force_update_current_version\":\"9.9\","
                + "\"force_update_store_url\":\"https://store.example/blackjack\"}");
        start();

        // A second launch is expected to show the update dialog; its positive button should open
        // the store URL and finish the activity.
        BaseActivity updating = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets any work posted by the button click run before the started intent is
        // read.
        idle(100);
        Intent store = shadowOf(updating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/blackjack", store.getDataString());
        assertTrue(updating.isFinishing());

        // On a third launch the negative button is expected to finish the activity without
        // starting anything.
        BaseActivity declining = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(declining.isFinishing());
        assertNull(shadowOf(declining).getNextStartedActivity());
        // Draining 2000 ms lets the pending splash timers of the extra activities run out inside
        // this test.
        idle(2000);
    }

    @Test
    public void settingsAreSavedAtOnceAndShownOnReopen() {
        BaseActivity activity = start();
        click(activity, R.id.buttonSettings);
        assertTrue(current(activity) instanceof SettingsFragment);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.textVersion)).getText().toString());
        // The defaults on a first open are fast speed, sound on and sleep mode off.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioFast)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchSleepMode)).isChecked());

        // Radio buttons respond to performClick; the material switches need the touch sequence
        // from tap().
        activity.findViewById(R.id.radioSlow).performClick();
        tap(activity.findViewById(R.id.switchSound));
        tap(activity.findViewById(R.id.switchVibrate));
        tap(activity.findViewById(R.id.switchSleepMode));
        EditText name = activity.findViewById(R.id.editPlayerName);
        name.setText("Ada");
        // The done action on the keyboard saves the name and shows a toast.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.name_is_updated), ShadowToast.getTextOfLatestToast());

        // Mode 0 is private mode; each default below is the opposite of the expected value, so a
        // pass proves the key was written.
        SharedPreferences saved = activity.getSharedPreferences("Shared_Pref", 0);
        // Choosing slow stores the int 1600 under Game_Speed.
        assertEquals(1600, saved.getInt("Game_Speed", 0));
        assertFalse(saved.getBoolean("Sounds", true));
        assertFalse(saved.getBoolean("Vibrate", true));
        assertFalse(saved.getBoolean("Sleep_Mode", true));
        assertEquals("Ada", saved.getString("Player_Name", null));

        click(activity, R.id.buttonBackSettings);
        assertTrue(current(activity) instanceof MenuFragment);
        click(activity, R.id.buttonSettings);
        // Reopening settings reads the saved values back, so every control shows the changed
        // state.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioSlow)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioFast)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchVibrate)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switchSleepMode)).isChecked());
        name = activity.findViewById(R.id.editPlayerName);
        assertEquals("Ada", name.getText().toString());

        // Saving an empty name stores the default name string instead.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.name_default), saved.getString("Player_Name", null));
    }

    @Test
    public void helpShowsAppNameVersionAndCopyright() {
        BaseActivity activity = start();
        click(activity, R.id.buttonHelp);
        assertTrue(current(activity) instanceof HelpFragment);
        assertEquals("Blackjack 1.0 All rights reserved.",
                ((TextView) activity.findViewById(R.id.helpCopyRightText)).getText().toString());
    }

    @Test
    public void gameServicesOpenGamesScreensOnlyWhileSignedIn() {
        BaseActivity activity = start();
        click(activity, R.id.buttonGameServices);
        assertTrue(current(activity) instanceof GameServiceFragment);
        // While signed in, each button starts the matching Play Games screen, found by its intent
        // action.
        click(activity, R.id.btnAchievements);
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.btnLeaderboard);
        assertEquals(Leaderboards.ACTION_SHOW_ALL_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());

        back(activity);
        // After sign-out the same leaderboard button starts nothing and shows a platform
        // AlertDialog, not the androidx one, hence the different cast.
        click(activity, R.id.sign_out_button);
        click(activity, R.id.buttonGameServices);
        click(activity, R.id.btnLeaderboard);
        assertNull(shadowOf(activity).getNextStartedActivity());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.leaderboards_not_available), shadowOf(dialog).getMessage());
    }

    @Test
    public void signOutStaysOffOverARestartUntilSignInIsPressed() {
        BaseActivity activity = start();
        click(activity, R.id.sign_out_button);
        assertFalse(activity.isSignedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_button).getVisibility());

        // A fresh launch after sign-out stays signed out, so the choice is remembered across
        // activities.
        BaseActivity restarted = start();
        assertFalse(restarted.isSignedIn());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.sign_in_button).getVisibility());

        // Pressing sign in with a two-word player name leaves only the first word in displayName.
        System.setProperty("games.player.name", "Grace Hopper");
        click(restarted, R.id.sign_in_button);
        assertTrue(restarted.isSignedIn());
        assertEquals("Grace", restarted.displayName);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void aDestroyedActivityDisconnectsItsGamesClient() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // The 2000 ms idle also gives the auto login time to connect.
        idle(2000);
        assertTrue(controller.get().isSignedIn());
        // Pausing, stopping and destroying are expected to leave the activity's Games client
        // disconnected.
        controller.pause().stop().destroy();
        assertFalse(controller.get().mGoogleApiClient.isConnected());
    }

    @Test
    public void otherGamesOverlayListsGooglePlayAppsAndCloses() {
        BaseActivity activity = start();
        click(activity, R.id.buttonOthergames);
        ViewGroup overlay = activity.findViewById(R.id.topScreenRelativeLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay's first child is the list layout; its first entry is the close ImageButton,
        // which is not a TextView, so the loop collects only app rows.
        ViewGroup list = (ViewGroup) overlay.getChildAt(0);
        List<String> rows = new ArrayList<>();
        TextView solitaire = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                TextView row = (TextView) list.getChildAt(i);
                rows.add(row.getText().toString());
                if (row.getText().toString().equals("Solitaire Classic")) {
                    solitaire = row;
                }
            }
        }
        // If an expected app is missing, this assertion fails before the null row below could be
        // clicked.
        assertTrue(rows.containsAll(Arrays.asList("Solitaire Classic", "Backgammon Board")));
        assertFalse(rows.contains("Poker Night"));

        solitaire.performClick();
        // The row's listener starts ACTION_VIEW with that app's URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.solitaire", opened.getDataString());

        // The close button is found by the id the overlay layout gives it; closing hides the
        // overlay and removes its children.
        click(activity, R.id.imageButtonCloseHeader);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        click(activity, R.id.buttonOthergames); // opened again: the same two apps
        // Opening the overlay a second time registers the same apps again, and the count is
        // expected to stay at two.
        assertEquals(2, ((MenuFragment) current(activity)).getOtherApps().size());
    }

    @Test
    public void menuSchedulesRemindersThatPostTheirTextAndOpenTheApp() throws Exception {
        BaseActivity activity = start();
        List<String> order = Arrays.asList("first", "second", "third", "fourth", "fifth", "sixth",
                "seventh", "eighth", "ninth", "tenth");
        String[] texts = activity.getResources().getStringArray(R.array.notification_list);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        List<String> fired = new ArrayList<>();

        // Every alarm the menu scheduled is fired in turn by sending its PendingIntent directly.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra("notif_id");
            alarm.operation.send();
            idle(100);
            Notification posted = shadowOf(notifications).getAllNotifications().get(0);
            // The id's position in order picks the expected text, e.g. "second" has index 1 and
            // must post texts[1].
            assertEquals(id, texts[order.indexOf(id)], shadowOf(posted).getContentText());
            assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
            assertEquals(BaseActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            fired.add(id);
        }
        // The alarms may fire in any order; only the first, second and tenth reminders are
        // required among them.
        assertTrue(fired.toString(), fired.containsAll(Arrays.asList("first", "second", "tenth")));
    }

    @Test
    public void pushMessageAndNewTokenAreLogged() throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-42")
                .putExtra("bonus", "500").putExtra("gcm.notification.body", "Come back!");
        // Resolving the messaging action inside the app's package confirms the manifest routes it
        // to FirebaseCloudMessagingUtils.
        ResolveInfo receiver = Robolectric.setupActivity(Activity.class).getPackageManager()
                .resolveService(new Intent(message).setPackage("belrenex.blackjack"), 0);
        assertEquals(FirebaseCloudMessagingUtils.class.getName(), receiver.serviceInfo.name);

        // The two start commands use start ids 1 and 2, one for the message and one for the new
        // token.
        Robolectric.buildService(FirebaseCloudMessagingUtils.class, message).create().startCommand(0, 1);
        Robolectric.buildService(FirebaseCloudMessagingUtils.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t0k")).create().startCommand(0, 2);

        List<String> logged = logs("MyFirebaseMsgService");
        // The data payload is expected to hold only the "bonus" extra, without the sender or the
        // notification body.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList("From: sender-42",
                "Message data payload: {bonus=500}", "Message Notification Body: Come back!",
                "Refreshed token received")));
    }

    /** Moves the cards with these ids to the top of the game's deck, in order. */
    static void stackDeck(Fragment game, int... ids) throws Exception {
        // The deck is a private field of GameFragment, so it is read by reflection and reordered
        // in place.
        Field field = GameFragment.class.getDeclaredField("cards");
        field.setAccessible(true);
        Card[] cards = (Card[]) field.get(game);
        // Each requested card is swapped into the next slot from the top, e.g. ids 9, 7 put card 9
        // at index 0 and card 7 at index 1. The ids must differ, since a repeated id would pull
        // that card out of the slot it already holds.
        for (int top = 0; top < ids.length; top++) {
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].id == ids[top]) {
                    Card card = cards[top];
                    cards[top] = cards[i];
                    cards[i] = card;
                }
            }
        }
    }

    /** Bets 25, deals the stacked cards (player, player, dealer, dealer) and stands. */
    static void playHand(BaseActivity activity, int... ids) throws Exception {
        activity.findViewById(R.id.button25coin).performClick();
        idle(300);
        // The deck is stacked after the bet and its wait, right before the deal, so the stacked
        // order is the one the deal uses.
        stackDeck(current(activity), ids);
        activity.findViewById(R.id.buttondeal).performClick();
        idle(500);
        activity.findViewById(R.id.buttonstand).performClick();
        // 4000 ms gives the hand's delayed steps time to finish before the next hand starts.
        idle(4000);
    }

    @Test
    public void menuClicksAndGameResultsLogTheirEvents() throws Exception {
        BaseActivity activity = start();
        click(activity, R.id.buttonSettings);
        back(activity);
        click(activity, R.id.buttonHelp);
        back(activity);
        click(activity, R.id.buttonGameServices);
        back(activity);
        click(activity, R.id.buttonOthergames);
        click(activity, R.id.imageButtonCloseHeader);
        click(activity, R.id.buttonStartGame);
        playHand(activity, 9, 7, 22, 21);   // 10 + 8 against 10 + 9
        playHand(activity, 9, 22, 10, 6);   // 10 + 10 against 10 + 7

        List<String> events = new ArrayList<>();
        for (String line : logs("FirebaseAnalytics")) {
            // Each analytics log line reads "Logging event: <name> Bundle…", so the name lies
            // between the two markers; a line without " Bundle" would make substring throw.
            events.add(line.substring("Logging event: ".length(), line.indexOf(" Bundle")));
        }
        // The game services button logs the leaderboard event; back presses and closing the
        // overlay log nothing, and the two hands log a loss and then a win.
        assertEquals(Arrays.asList(FIREBASE_EVENT_NAMES.CLICK_SETTINGS.eventName,
                FIREBASE_EVENT_NAMES.CLICK_HELP.eventName, FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.eventName,
                FIREBASE_EVENT_NAMES.CLICK_OTHERS.eventName, FIREBASE_EVENT_NAMES.START_SINGLE_GAME.eventName,
                FIREBASE_EVENT_NAMES.LOST.eventName, FIREBASE_EVENT_NAMES.WIN.eventName), events);

        String win = FIREBASE_EVENT_NAMES.WIN.eventName;
        // AnalyticsEventController logs a Bundle under the tag "event denem" that has the event
        // name as both its key and its value.
        new AnalyticsHelper().AnalyticsEventController(win);
        List<String> controlled = logs("event denem");
        assertEquals("Bundle[{" + win + "=" + win + "}]", controlled.get(controlled.size() - 1));
    }

    @Test
    public void gamePlayServiceHelperServesAHostActivity() {
        // The name is unique per run, so a matching leaderboard log line can only come from this
        // test's scores.
        String player = "Host " + System.nanoTime();
        System.setProperty("games.player.name", player);
        System.setProperty("google.account", "");
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The host is a plain AppCompatActivity that starts signed out, so the helper must handle
        // sign-in itself.
        GoogleSignIn.getClient(host, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();

        GamePlayServiceHelper.saveScore(host, 500);
        GamePlayServiceHelper.saveScoreImmediate(host, 500);
        GamePlayServiceHelper.showLeaderBoard(host);
        idle(100);
        // With no account, showing the leaderboard starts the sign-in flow for a result instead.
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        // A cancelled sign-in result is expected to leave a dialog showing.
        GamePlayServiceHelper.onActivityResult(host, signIn.requestCode, Activity.RESULT_CANCELED, signIn.intent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        System.clearProperty("google.account");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100); // the retry signs in with the games scope
        assertTrue(GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(host),
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray()));
        // With the account in place, checking it continues without starting another sign-in.
        GamePlayServiceHelper.checkAccountAndContinue(host);
        idle(100);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(host));
        GamePlayServiceHelper.saveScore(host, 70);
        // loadScores logs a line per entry with the player name, the score and the rank; the 70
        // from saveScore must appear.
        GamePlayServiceHelper.loadScores(host, 25);
        idle(100);
        assertTrue(logs("GamePlayServiceHelper").toString(), logs("GamePlayServiceHelper").stream()
                .anyMatch(line -> line.startsWith("Leaderboard Player-> " + player + " id -> 70 Rank -> ")));
        // The immediate save of 90 must also show up in the next load.
        GamePlayServiceHelper.saveScoreImmediate(host, 90);
        GamePlayServiceHelper.loadScores(host, 25);
        idle(100);
        assertTrue(logs("GamePlayServiceHelper").stream()
                .anyMatch(line -> line.startsWith("Leaderboard Player-> " + player + " id -> 90 Rank -> ")));

        // Once signed in, showing the leaderboard starts the leaderboard screen rather than
        // sign-in.
        GamePlayServiceHelper.showLeaderBoard(host);
        idle(100);
        ShadowActivity.IntentForResult board = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
    }
}
