/*
 * Hosts the app's single fragment container and ties it to Google Play Games sign-in,
 * achievements, leaderboards, Firebase remote config and a forced-update check. onCreate reads the
 * saved auto-login flag, builds the Games API client without connecting it, starts a remote-config
 * fetch, registers for the update check and shows the splash fragment. Connection callbacks tell
 * whichever BaseFragment sits in the container that Google is connected or disconnected, and they
 * store the auto-login flag through SharedPreferencesHelper. Fragments call the public methods
 * here to switch screens, sign in or out, unlock achievements, submit scores or open the Play
 * Games screens. The achievement and leaderboard calls do nothing, or show a dialog, unless
 * isSignedIn holds.
 */
package belrenex.blackjack;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import belrenex.blackjack.fragment.BaseFragment;
import belrenex.blackjack.fragment.GameFragment;
import belrenex.blackjack.fragment.SplashFragment;
import belrenex.blackjack.helper.ForceUpdateChecker;
import belrenex.blackjack.helper.SharedPreferencesHelper;

public class BaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Request code for the sign-in resolution; onActivityResult matches it to tell the sign-in
     * result apart from the Play Games screens.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the achievements and leaderboards screens; their result is checked only for
     * a sign-out made inside those screens.
     */
    private static final int RC_UNUSED = 5001;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set while a sign-in resolution is on screen, so repeated onConnectionFailed calls don't
     * launch a second one; onActivityResult clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    /**
     * Starts true and is cleared on the first connection failure, so only that first failure
     * starts sign-in by itself; later failures need mSignInClicked.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * Copy of the stored auto-login flag: set true on connect, and false when sign-in is declined
     * or the user signs out from a Play Games screen.
     */
    public boolean autoLoginState;
    /**
     * Stays "?" until onConnected replaces it with getUserName's result.
     */
    public String displayName = "?";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        getSharedPref();
        // The client is only built here; this class starts a connection from the sign-in button, a
        // successful sign-in result or a suspension.
        createApiClient();
        remoteConfigFetch();
        myPostDelay();
        // This activity is the listener, so onUpdateNeeded runs if the checker decides an update
        // is required.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
        // Because it is not added to the back stack, pressing back on the splash leaves the
        // activity instead of returning to an empty container.
        startFragmentWithoutBackStack(new SplashFragment());

    }

    private void myPostDelay(){
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 0); // time in milisecond
    }

    private void remoteConfigFetch(){
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The argument is the cache expiration in seconds, so values fetched within the last
        // minute are reused; fetched values take effect only after activateFetched runs on
        // success.
        firebaseRemoteConfig.fetch(60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("RemoteConfig", "remote config is fetched.");
                            firebaseRemoteConfig.activateFetched();
                        }
                    }
                });

    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void getSharedPref(){
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        autoLoginState = sharedPreferencesHelper.isAutoLoginState();
    }

    private void createApiClient(){
        mGoogleApiClient = new GoogleApiClient.Builder(BaseActivity.this)
                .addConnectionCallbacks(BaseActivity.this)
                .addOnConnectionFailedListener(BaseActivity.this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    /**
     * Returns the first word of the player's display name: "Ann Lee" gives "Ann", and a name with
     * no space comes back whole. Returns "?" when the client has no current player.
     */
    public String getUserName(){
        Player currentPlayer=Games.Players.getCurrentPlayer(mGoogleApiClient);
        if(currentPlayer==null){
            return "?";
        }

        int position=currentPlayer.getDisplayName().indexOf(" ");

        if(position==-1 || currentPlayer.getDisplayName().length()<position){
            return currentPlayer.getDisplayName();
        } else{
            return currentPlayer.getDisplayName().substring(0, position);
        }

    }

    public boolean isSignedIn () {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void onShowAchievementsRequested () {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(
                    mGoogleApiClient), RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this,
                    getString(R.string.achievements_not_available)).show();
        }
    }

    //Leaderboard

    public void onShowLeaderboardsRequested () {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
                    RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this,
                    getString(R.string.leaderboards_not_available)).show();
        }
    }

    /**
     * achievementId is a string resource id that getString turns into the Play Games achievement
     * id; calls made while signed out are dropped without notice.
     */
    public void unlockAchievement (int achievementId) {
        if (isSignedIn()) {
            Games.Achievements.unlock(mGoogleApiClient, getString(achievementId));
        }
    }

    /**
     * Submits only when signed in and the score is positive. It first loads the player's all-time
     * public score, then sends the new score from the callback whatever that result holds.
     * Exceptions thrown while the request is set up are logged and swallowed.
     */
    public void submitScoreToLeaderBoard (final String leaderBoardId, final int scoreSend) {
        Log.i("BLACKJACK", "submitScoreToLeaderBoard");
        try {
            if (isSignedIn() && scoreSend > 0) {
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
                        leaderBoardId,
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                                               @Override
                                               public void onResult (Leaderboards.LoadPlayerScoreResult results) {
                                                   Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, leaderBoardId, scoreSend);
                                               }
                                           }
                        );
            }
        } catch (Exception e) {
            Log.e("BLACKJACK", "submitScoreToLeaderBoard Exception: " + e.toString());
        }
    }



    /**
     * Checks that all data required for a non-null result are present and not null.
     */
    public boolean isScoreNotNull (Leaderboards.LoadPlayerScoreResult scoreResult) {
        return scoreResult != null && scoreResult.getScore() != null;
    }

    /**
     * Returns whether the result from requesting the current player's score has completed
     * successfully or not.
     */
    public boolean isScoreResultValid (Leaderboards.LoadPlayerScoreResult result) {
        // Unlike isScoreNotNull, this reads result with no null check, so a null result throws
        // NullPointerException.
        return result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK;
    }

    public void onSignInButtonClicked () {
        // Lets onConnectionFailed start the sign-in flow even after the automatic attempt has been
        // used up.
        mSignInClicked = true;
        mGoogleApiClient.connect();

    }

    public void onSignOutButtonClicked () {
        mSignInClicked = false;
        if (mGoogleApiClient.isConnected()) {
            Games.signOut(mGoogleApiClient);
            try {
                // An IllegalStateException from disconnect is printed and ignored, so the fragment
                // below is still notified.
                mGoogleApiClient.disconnect();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
        // The fragment is notified even when the client was not connected; this line assumes a
        // fragment is in the container, whereas onConnected checks for null.
        BaseFragment activeFragment = getActiveFragment();
        activeFragment.onDisconnectedGoogle();
    }


    /**
     * Returns null when the container is empty. The cast relies on every fragment put in the
     * container being a BaseFragment, which the parameter types of the start methods enforce.
     */
    private BaseFragment getActiveFragment() {
        return  (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void removeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(getActiveFragment());
        // commitAllowingStateLoss lets the change commit even after the state has been saved, at
        // the cost of losing it if the activity is restored.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().popBackStack();
    }

    public void startFragment(BaseFragment fragment, String backStackTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The tagged back-stack entry lets a back press or popBackStack bring back the fragment
        // that was replaced.
        transaction.addToBackStack(backStackTag);
        transaction.commitAllowingStateLoss();
    }

    public void startFragmentWithoutBackStack(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        BaseFragment activeFragment = getActiveFragment();
        // Leaving the game screen resets both static point counters. The back press then goes
        // through only while GameFragment.BackPressOn is set; otherwise it is swallowed, and the
        // counters stay reset anyway.
        if(activeFragment instanceof GameFragment){
            GameFragment.computerpoint=0;
            GameFragment.humanpoint=0;
            if(GameFragment.BackPressOn){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showAd(){
        // Shows the interstitial only once it has loaded; otherwise no ad is shown.
        if (isAdLoaded()) {
            mInterstitialAd.show();
        }else{
            BaseFragment activeFragment = getActiveFragment();
            if(activeFragment instanceof GameFragment){
            }
        }
    }

    public boolean isAdLoaded() {

        // False while no interstitial object exists or while it is still loading.
        return this.mInterstitialAd != null && mInterstitialAd.isLoaded();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Calls loadAd on mInterstitialAd, so the interstitial must already exist; isAdLoaded
        // turns true once loading completes.
        mInterstitialAd.loadAd(adRequest);
    }


    //Activity override methods

    @Override
    protected void onActivityResult (int requestCode, int responseCode,
                                     Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Both flags are cleared so a later failure can start a new resolution. Success
        // reconnects, and any other result shows an error and stores auto-login as off.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
                autoLoginState = false;
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
                sharedPreferencesHelper.putAutoLoginState(autoLoginState);
                sharedPreferencesHelper.commitPreferences();
            }
        } else if (requestCode == RC_UNUSED && responseCode == GamesActivityResultCodes.RESULT_SIGN_OUT){
            mGoogleApiClient.disconnect();
            autoLoginState = false;
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
            sharedPreferencesHelper.putAutoLoginState(autoLoginState);
            sharedPreferencesHelper.commitPreferences();
            mSignInClicked = false;
        }
    }

    @Override
    public void onConnected (Bundle connectionHint) {
        Log.d("BLACKJACK", "onConnected(): connected to Google APIs");
        // The container may still be empty during start-up, hence the null check before notifying.
        if(getActiveFragment()!=null){
            getActiveFragment().onConnectedGoogle();
        }

        // getUserName reads the current player from the client, so it is refreshed here, once a
        // connection exists.
        displayName = getUserName();

        autoLoginState = true;
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        sharedPreferencesHelper.putAutoLoginState(autoLoginState);
        sharedPreferencesHelper.commitPreferences();

    }

    @Override
    public void onConnectionSuspended (int i) {
        Log.d("BLACKJACK", "onConnectionSuspended(): attempting to connect");
        // Reconnects at once on every suspension, with no retry limit.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed (ConnectionResult connectionResult) {
        Log.d("BLACKJACK", "onConnectionFailed(): attempting to resolve");
        // Returns early, so the fragment is not told it is disconnected while a resolution is on
        // screen.
        if (mResolvingConnectionFailure) {
            // Already resolving
            Log.d("BLACKJACK", "onConnectionFailed(): already resolving");
            return;
        }

        // If the sign in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;

            // Stores whether BaseGameUtils started a resolution; while true, later failures return
            // early until onActivityResult clears it.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, R.string.signin_other_error);
        }

        // Reached whether or not a resolution started, so the fragment shows its signed-out state
        // while sign-in is pending.
        if(getActiveFragment()!=null){
            getActiveFragment().onDisconnectedGoogle();
        }

    }

    @Override
    public void onUpdateNeeded (final String updateUrl) {

        // Every way out of this dialog finishes the activity: a button click dismisses the dialog
        // and the dismiss listener calls finish, and Update opens the store first.
        new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("No, thanks",
                new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss (DialogInterface dialog) {
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // The client holds this activity as its callbacks; a recreated activity builds its own.
        mGoogleApiClient.disconnect();
    }

    private void redirectStore (String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        // FLAG_ACTIVITY_NEW_TASK opens the store URL in its own task, apart from this activity,
        // which finishes when the dialog closes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
