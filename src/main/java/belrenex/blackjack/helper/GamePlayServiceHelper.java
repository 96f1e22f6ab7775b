/*
 * Wraps Google sign-in and the Play Games leaderboard in static methods that take the calling
 * Activity. Each leaderboard method reads the last signed-in account and checks that it holds the
 * game-sign-in scopes before it builds a leaderboards client. Without those scopes,
 * showLeaderBoard and loadScores start silent sign-in, which opens the interactive sign-in screen
 * if it fails; the two score-saving methods only log. The host Activity must pass its results to
 * onActivityResult so the sign-in outcome is handled: a failure shows a retry dialog, and an
 * account without an id is signed out and signed in again. Between calls, nothing is kept here
 * beyond what the sign-in library itself stores.
 */
package belrenex.blackjack.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import belrenex.blackjack.R;

public final class GamePlayServiceHelper {

    private GamePlayServiceHelper() {
    }

    private final static String TAG = GamePlayServiceHelper.class.getSimpleName();

    /**
     * Request code for the interactive sign-in screen; onActivityResult matches it to pick out the
     * sign-in result, so it must not clash with other request codes the host Activity uses.
     */
    private final static int RC_SIGN_IN_CODE = 7865;
    private final static GoogleSignInOptions D_SIGN_IN = GoogleSignInOptions.DEFAULT_SIGN_IN;
    /**
     * Every permission check here uses the scope array of these options, and every sign-in attempt
     * here is made with them.
     */
    private final static GoogleSignInOptions D_GAME_SIGN_IN = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

    /**
     * Request code for the leaderboard screen; onActivityResult checks only RC_SIGN_IN_CODE, so
     * the result for this code is not acted on here.
     */
    private final static int RC_LEADER_BOARD_UI = 7866;
    /**
     * Every show, submit and load call targets this single leaderboard id.
     */
    private final static String TABLE_HIGHEST_SCORE = "your_high_score_table_id";

    /**
     * Only a stored account that already has an id skips sign-in; a missing account and an account
     * without an id both go to signInSilentlyGooglePlayGameService, which checks the scopes again
     * before doing anything.
     */
    public static void checkAccountAndContinue(Activity activity){
        GoogleSignInAccount lastSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastSignInAccount!=null){
            if (lastSignInAccount.getId() == null){
                //Burada id yi çekmek için signIn olmamız gerekir.
                signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN);
            }else {
                Log.e(TAG, "checkAccountAndContinue -> everything is perfect");
            }
        }else {
            //Burada İlk kez giriyor olmalı, yani account null. Bunu oyun içerisinde bir yerde yada ilk menüde tetiklemek gerekir.
            signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN);
        }
    }

    /**
     * Signs in only when the last account lacks the scopes of signInOptions, and hasPermissions
     * reports false when there is no account; when the scopes are present, it only checks that the
     * account has an id.
     */
    private static void signInSilentlyGooglePlayGameService(final Activity activity, final GoogleSignInOptions signInOptions){
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), signInOptions.getScopeArray())){
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);

            // Binding the listener to the Activity means it is dropped if the Activity stops
            // before the task finishes.
            signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                    } else {
                        // Player will need to sign-in explicitly using via UI
                        Log.e(TAG, "silentSignIn onComplete");
                        // The sign-in screen returns through the Activity's onActivityResult with
                        // RC_SIGN_IN_CODE, so the Activity must forward that result to
                        // onActivityResult here.
                        Intent signInIntent = GoogleSignIn.getClient(activity,signInOptions).getSignInIntent();
                        activity.startActivityForResult(signInIntent, RC_SIGN_IN_CODE);
                    }
                }
            });
        }else {
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (signInAccount != null){
                if (signInAccount.getId() == null){
                    //-> User zaten google play games ile sign in olmuş, fakat onun email ile de olma ihtimali var.
                    // Eğer emaille de sign in olmuşsa yukardaki getSignIn aracılığı ile çekebiliriz fakat olmamışsa silentlogin ile olamayız.
                    // Çünkü silentlogin zaten aynı application id ile yapıldğında son girişi tekrar edeceği için yine mail olmayacak.
                    Log.e(TAG, "SignedAccount But No ID");
                    reSignInForIdIfNull(activity);
                }else {
                    Log.e(TAG, "SignedAccount have ID -> " + signInAccount.getId());
                }
            }
        }
    }

    /**
     * Opens the leaderboard screen once the account has the game scopes; otherwise it only starts
     * sign-in and does not reopen the board afterwards, so the caller has to call again.
     */
    public static void showLeaderBoard(final Activity activity){
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);

        if (GoogleSignIn.hasPermissions(signInAccount, D_GAME_SIGN_IN.getScopeArray())) {
            Log.e(TAG, "showLeaderBoard has permission");
            LeaderboardsClient lbClient = Games.getLeaderboardsClient(activity, signInAccount);
            // Exactly one of the two listeners runs, depending on whether fetching the leaderboard
            // intent succeeds; a failure shows the generic alert instead of a retry.
            lbClient.getLeaderboardIntent(TABLE_HIGHEST_SCORE).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "showLeaderBoard onFailure");
                    showAlertForFailure(activity);
                }
            }).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, RC_LEADER_BOARD_UI);
                }
            });
        }else {
            Log.e(TAG, "showLeaderBoard hasn't permission");
            signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN);
        }
    }

    /**
     * Submits without waiting for or checking the outcome; without the game scopes the score is
     * dropped and no sign-in is started.
     */
    public static void saveScore(final Activity activity, final long score){
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (GoogleSignIn.hasPermissions(signInAccount, D_GAME_SIGN_IN.getScopeArray())) {
            Log.e(TAG, "saveScore has permission");
            LeaderboardsClient lbClient = Games.getLeaderboardsClient(activity, signInAccount);
            lbClient.submitScore(TABLE_HIGHEST_SCORE, score);
        }else {
            Log.e(TAG, "saveScore hasn't permission");
        }
    }

    /**
     * Same checks as saveScore, but the immediate submission reports back, and only the outcome is
     * logged; without scopes the score is again dropped.
     */
    public static void saveScoreImmediate(final Activity activity, final long score){
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (GoogleSignIn.hasPermissions(signInAccount, D_GAME_SIGN_IN.getScopeArray())) {
            Log.e(TAG, "saveScore has permission");
            LeaderboardsClient lbClient = Games.getLeaderboardsClient(activity, signInAccount);
            lbClient
                    .submitScoreImmediate(TABLE_HIGHEST_SCORE, score)
                    .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                        public void onComplete(@NonNull Task<ScoreSubmissionData> task) {
                            if (task.isSuccessful()) {
                                Log.e(TAG, "submitScoreImmediate -> Success");
                            }else {
                                Log.e(TAG, "submitScoreImmediate -> Failure");
                            }
                        }
                    });
        }else {
            Log.e(TAG, "saveScore hasn't permission");
        }
    }

    /**
     * Requests the top size scores from the all-time public collection of the table; the results
     * are only written to the log, not returned.
     */
    public static void loadScores(final Activity activity, final int size){
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (GoogleSignIn.hasPermissions(signInAccount, D_GAME_SIGN_IN.getScopeArray())) {
            Games.getLeaderboardsClient(activity, signInAccount)
                    .loadTopScores(TABLE_HIGHEST_SCORE, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                            LeaderboardVariant.COLLECTION_PUBLIC, size)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                            if (task.isSuccessful()) {
                                Log.e(TAG, "LeaderBoard CompleteListener");
                                AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData = task.getResult();
                                // A successful task with no data shows the alert, while a failed
                                // task only logs.
                                if (annotatedData != null){
                                    LeaderboardsClient.LeaderboardScores leaderboardScores = annotatedData.get();
                                    if (leaderboardScores != null){
                                        for (LeaderboardScore score : leaderboardScores.getScores()){
                                            Log.e(TAG, "Leaderboard Player-> " + score.getScoreHolderDisplayName() + " id -> " + score.getRawScore() + " Rank -> " + score.getRank());
                                        }
                                    }
                                }else {
                                    Log.e(TAG, "loadScores is Not Successfully");
                                    showAlertForFailure(activity);
                                }
                            }else {
                                Log.e(TAG, "LeaderBoard CompleteListener no successfully");
                            }
                        }
                    });
        }else {
            Log.e(TAG, "loadScores hasn't permission");
            signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN);
        }
    }

    /**
     * Must be called from the host Activity's own onActivityResult; results with any other request
     * code are ignored.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data){
        if (requestCode == RC_SIGN_IN_CODE){
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (signInResult != null){
                // A failed sign-in shows a dialog whose retry button starts sign-in again with
                // D_GAME_SIGN_IN.
                if (!signInResult.isSuccess()){
                    Log.e(TAG, "SigIn Failure");
                    showSignInAlertForFailureRetry(activity, signInResult);
                }else {
                    Log.e(TAG, "SigIn Success");
                    if (signInResult.getSignInAccount() != null){
                        // An id can be missing even after a successful sign-in, so this case also
                        // goes through sign-out and a renewed sign-in.
                        if (signInResult.getSignInAccount().getId() == null){
                            //Burada Id yine de boş başarılı bir girişten sonra bile olabiliyor. Fakat bu durumunda kontrol etmesi için bakmak istiyorum.
                            Log.e(TAG, "SigIn Success But No ID");
                            reSignInForIdIfNull(activity);
                        }else {
                            Log.e(TAG, "Id zaten var " + signInResult.getSignInAccount().getId());
                        }
                    }
                }
            }else {
                Log.e(TAG, "onActivityResult Null");
            }
        }
    }

    /**
     * Signs out through a client whose options add the email request, then retries sign-in with
     * the game options, without the email. The original request is not replayed, so the toast
     * asks the player to repeat the action.
     */
    private static void reSignInForIdIfNull(final Activity activity){
        GoogleSignInOptions optionsWithMail = new GoogleSignInOptions.Builder(D_GAME_SIGN_IN).requestEmail().build();
        GoogleSignInClient gsc = GoogleSignIn.getClient(activity, optionsWithMail);
        // Sign-in is retried only inside this listener, after sign-out has finished; a failed
        // sign-out passes a null result, so the dialog shows the fixed text.
        gsc.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    Toast.makeText(activity, "Please, try just one more time!",Toast.LENGTH_SHORT).show();
                    signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN); //Tekrar oyun servisi için giriş yapmamız gerekiyor fakat mail olmadan.
                }else {
                    Log.e(TAG, "signOut is not successfully");
                    showSignInAlertForFailureRetry(activity, null);
                }
            }
        });
    }

    /**
     * Picks the message in order: the status message from the result, then the string resource if
     * that message is null or empty, and the fixed text when no result is given (as after a failed
     * sign-out).
     */
    private static void showSignInAlertForFailureRetry(final Activity activity, GoogleSignInResult signInResult){
        String message;
        if (signInResult != null) {
            message = signInResult.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {
                message = activity.getString(R.string.google_signin_error_message);
            }
        }else {
            message = "Please, try again later!";
        }

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.signin_other_error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry asks for the game scopes, which the leaderboard calls need.
                        signInSilentlyGooglePlayGameService(activity, D_GAME_SIGN_IN);
                    }
                }).setNegativeButton(R.string.str_cancel, null).show();
    }

    /**
     * Shows a single OK button and no retry; used when the leaderboard intent cannot be fetched or
     * loaded scores come back empty.
     */
    private static void showAlertForFailure(Activity activity){
        new AlertDialog.Builder(activity)
                .setMessage("Please, try again later!")
                .setPositiveButton(R.string.str_ok, null)
                .show();
    }


}
