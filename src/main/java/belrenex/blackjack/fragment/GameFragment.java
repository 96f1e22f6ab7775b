/*
 * Runs a single-player blackjack table against a computer dealer, with a coin balance kept in
 * shared preferences. Chip taps move coins from TREASURE_COIN into betsum, Deal gives two cards to
 * each side with the dealer's first face down, Hit adds a human card, and Stand lets the dealer
 * draw while its total is under 17. After each deal denemecontrol judges the human hand, and after
 * a stand Pointcontrol judges both hands; each ending schedules a toast and then Restartgame,
 * which pays out, clears every per-round field and reshuffles the one 52-card deck. When the
 * balance reaches zero, a popup and a refresh button offer a rewarded video whose reward replaces
 * the balance. Signed-in players also get leaderboard submissions, coin and streak achievements,
 * and a short list of top and nearby leaderboard ranks.
 */
package belrenex.blackjack.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import belrenex.blackjack.R;
import belrenex.blackjack.adapter.TopScoresAdapter;
import belrenex.blackjack.anim.Flipoutanim;
import belrenex.blackjack.anim.addbetanim;
import belrenex.blackjack.gameengine.Card;
import belrenex.blackjack.helper.AnalyticsConstants;
import belrenex.blackjack.helper.AnalyticsHelper;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.helper.SharedPreferencesHelper;
import belrenex.blackjack.model.RatePopUpModel;
import belrenex.blackjack.model.ScoreItemGameServices;
import belrenex.blackjack.view.ToastMessageCustomText;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;

import pl.tajchert.waitingdots.DotsTextView;

/**
 * This is blackjack game's main fragment class.
 * The class contain game processes like blackjack calculations,choose card functionality,
 * create deck,handle it's interactions.It also has payment system with coins,
 * it triger sounds that could be turn on by user setting,also submit coins to leaderboard,
 * unlock achievements depend on user success,show popup and get advertisement on low coining,
 * start analytics tracking depend on won,lost...
 */

public class GameFragment extends BaseFragment implements Animation.AnimationListener, RewardedVideoAdListener {

    /**
     * Static sound flag. init loads it from preferences and the volume button flips and persists
     * it; every sound this class plays is gated on it.
     */
    public static boolean volumeon;
    /*Integers for points*/
    public static int humanpoint;
    /**
     * Dealer's running total, including the face-down first card. Restartgame sets its label to
     * alpha 0 and each round ending fades the label in, so the total shows only once the round is
     * over. Like humanpoint it is static, which is why onViewCreated zeroes both.
     */
    public static int computerpoint;
    /**
     * True while no round result is pending. Every round-ending branch sets it false, and
     * Restartgame's delayed reset sets it back to true as its last step.
     */
    public static boolean BackPressOn =true;
    private SharedPreferencesHelper sharedPreferencesHelper;
    ImageButton buttonback, buttonrefresh, buttonhit, buttonstand;
    ImageButton button25coin, button50coin, button100coin, button250coin, volumebutton;
    RelativeLayout LayoutHuman,LayoutHuman1, LayoutComputer, gametable;
    /**
     * Set by the round-ending branches and read once by Restartgame, which pays twice the bet only
     * when it is true and draw is false.
     */
    boolean humanwin;
    Button buttondeal;
    TextView textbetcoin,texthumanpoint, textcomputerpoint, texttreasure;
    /**
     * Left margins in pixels for the next card in each hand; each dealt card adds 50, and
     * Restartgame sets both back to 0.
     */
    int marginhumancards, margincomputercards;
    View mainview;
    private Animation closeCardAnimation;
    /**
     * Coins placed on the table this round. TREASURE_COIN already has them subtracted, so a loss
     * needs no further change and a win or draw adds coins back.
     */
    private int betsum = 0;
    /**
     * Streak counters for achievements: wins in a row unlock at exactly 10, and 21-point wins in a
     * row unlock at exactly 3. Losses, draws and busts reset them.
     */
    public int countofwinningforAchievement = 0;
    public int bjackcountforAchievement = 0;
    /*Blackjack game cards*/
    Card[] cards = new Card[52];
    Card[] computercards = new Card[52];
    Card[] humancards = new Card[52];
    /**
     * Mirrors the deck by index: slot i holds cards[i] once that card is dealt. humancards and
     * computercards hold each hand's cards in deal order; Restartgame replaces all three arrays
     * every round.
     */
    Card[] throwncards = new Card[52];
    /**
     * thrownindex is the deck position of the next card to deal; the two hand indexes are the next
     * free slot in each hand array.
     */
    int thrownindex, computercardindex = 0, humancardindex = 0;
    /**
     * humanornot picks which hand Throwncardfunc deals to. It is true at the start of each round,
     * so the first two Deal cards go to the human. draw tells Restartgame to refund the bet.
     */
    boolean draw, humanornot = true;
    /**
     * Number of aces in each hand that can still be counted down by 10 when the total goes over
     * 21.
     */
    int humanacecount = 0, computeracecount = 0;
    /**
     * Becomes true once a hand has received any ace; from then on Acecontrolfunc runs after every
     * card dealt to that hand.
     */
    Boolean humanacecontrol = false, computeracecontrol = false;
    /**
     * 0 while the dealer's first card is face down. computermoves sets it to 1 when the hand is
     * first revealed, and Restartgame sets it back to 0.
     */
    int computerfirstcard = 0;
    /**
     * True from onViewCreated until showpopup runs, so the out-of-coins popup appears at most once
     * per created view.
     */
    public boolean newgame;
    /**
     * Set when a round is decided. computermoves checks it so the outer frames of its recursion do
     * not judge the same hand again; Restartgame clears it.
     */
    public boolean gameover = false;
    /**
     * Click and deal sounds are released and recreated before each play in addcoin and
     * Throwncardfunc, so repeated taps restart the sound from the beginning.
     */
    MediaPlayer soundlose, sounddraw, soundwin, throwmusic, maxcoin, lowcoin, buttonclickoff;
    LinearLayout upLinearLayout;
    /**
     * TREASURE_COIN is the in-memory balance, saved through sharedPreferencesHelper at Deal,
     * payout and reward. GAME_DURATION comes from the game speed setting and is used as a delay in
     * milliseconds.
     */
    private int TREASURE_COIN, GAME_DURATION;
    private AnalyticsHelper analyticsHelper;
    private RewardedVideoAd mRewardedVideoAd;
    Vibrator vibrator;
    private DotsTextView dotsTextView;
    /**
     * Whether a gap marker row goes between the top three leaderboard rows and the rows around the
     * player's own rank.
     */
    private boolean scoreListDotState;
    private RelativeLayout relativeLeaderBoard;
    private ListView listViewTopScores;

    public GameFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout without attaching it; all setup happens in onViewCreated once
        // the view exists.
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The totals are static; a table left mid-round or before its reset passes none on.
        humanpoint = 0;
        computerpoint = 0;
        BackPressOn = true;
        // Must run before the checks below: it finds every view, loads TREASURE_COIN from
        // preferences, and creates the sounds and the ad object that later code uses.
        init(view);

        // checking for treasure
        if (TREASURE_COIN <=0) {
            // A player who opens the table with no coins gets the bet row hidden and all four
            // chips shown in their off images.
            upLinearLayout.setVisibility(View.GONE);
            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);
        }

        // show leader board score popup
        if (baseActivity.isSignedIn()) {
            // The leaderboard rank list is loaded only for a signed-in player; otherwise its views
            // keep their layout state.
            showLeaderBoardPopUp();
        }

        newgame = true;
        // Each time the table opens, the stored balance is checked against the coin achievements
        // and submitted to the best-players leaderboard.
        collectedcoinAchievementcontrol();
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure());

        if (volumeon) {
            volumebutton.setImageResource(R.drawable.volumebutton);
        } else {
            volumebutton.setImageResource(R.drawable.volumebuttonoff);
        }

        // Every action starts disabled. The first chip placed enables Deal, and Deal enables Hit
        // and Stand.
        buttonrefresh.setEnabled(false);
        buttondeal.setEnabled(false);
        buttonstand.setEnabled(false);
        buttonhit.setEnabled(false);

        if (TREASURE_COIN <=0) {
            // With no coins at the start, the ad popup opens at once and the refresh button slides
            // in as a second way to ask for a rewarded video.
            showpopup();
            buttonrefresh.setEnabled(true);
            YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh);
        }

        clickmethod();
        // The deck is built after init because each Card needs the fragment's context, and it is
        // ready before Deal can be pressed.
        Createcards();
        // Kept so customtoastmessage can find the toast container inside this screen.
        mainview = view;
    }

// ---------------- FUNCTIONS ARE STARTED HERE -----------------

    public void animclick(View animasyon) {
        // The Deal button zooms out downward; every other button plays a short 100 ms click
        // animation.
        if (animasyon.getId() == R.id.buttondeal) {
            YoYo.with(Techniques.ZoomOutDown).playOn(animasyon);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.image_clickgame);
            animation.setDuration(100);
            animasyon.startAnimation(animation);
        }
    }

    /**
     * Make action for lots of buttons. The actions are about: deal,switch volume,
     * return to main menu, choose coins, AddCard etc.
     */
    protected void clickmethod() {

        // All four chip listeners behave the same way apart from the amount: each hides
        // upLinearLayout, plays the click animation and lets addcoin decide whether the bet is
        // accepted.
        button25coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               upLinearLayout.setVisibility(View.GONE);
                animclick(v);
                addcoin(25);

            }
        });

        button50coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(v);
                addcoin(50);
            }
        });

        button100coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(v);
                addcoin(100);
            }
        });

        button250coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(v);
                addcoin(250);

            }
        });

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling instead of leaving the fragment
                // directly.
                getBaseActivity().onBackPressed();
            }
        });

        buttonrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a loaded rewarded video; a reward replaces the balance in onRewarded.
                showRewardedVideo();
            }
        });

        buttondeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* Open app rate depending on the remote config */
                sharedPreferencesHelper.settreasure(TREASURE_COIN);
                // Saves the balance with the bet already taken out and counts one more game.
                // Leaving mid-round therefore keeps the deduction, and Restartgame adds any
                // winnings back later.
                sharedPreferencesHelper.setGameCount(sharedPreferencesHelper.getGameCount()+1);
                RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper();
                // The remote config helper turns its own values into a RatePopUpModel that decides
                // below whether the rating dialog is requested.
                RatePopUpModel ratePopUpModel = remoteConfigHelper.setRatePopUp(remoteConfigHelper.getRatePopUp());

                // When the remote flag is on, the dialog is requested on every deal; otherwise
                // only on the deal whose game count equals the configured number. A count string
                // that is not a number makes parseInt throw.
                if(ratePopUpModel.getRateOpen()){
                    ratePopUp();
                }
                else if(sharedPreferencesHelper.getGameCount()==Integer.parseInt(ratePopUpModel.getRateGameCount())){
                    ratePopUp();
                }

                /* End of the AppRate*/
                animclick(v);
                buttonhit.setImageResource(R.drawable.hit);
                buttonstand.setImageResource(R.drawable.stand);
                buttonhit.setEnabled(true);
                buttonstand.setEnabled(true);

                // humanornot is true here because the round starts with it true, so two cards go
                // to the human before it is switched to false for the dealer's two cards.
                // Throwncardfunc keeps the dealer's first card face down.
                for (int i = 0; i < 2; i++) {
                    Throwncardfunc(humanornot);
                }

                for (int i = 0; i < 2; i++) {
                    humanornot = false;
                    Throwncardfunc(humanornot);
                }

                // Checks the human's first two cards at once: 21 ends the round before Hit can be
                // used, whatever the dealer holds.
                denemecontrol();

                YoYo.with(Techniques.FadeIn).playOn(texthumanpoint);

                // Deal and all chips stay disabled for the rest of the round; Restartgame's
                // delayed reset turns the chips back on.
                buttondeal.setEnabled(false);

                button25coin.setEnabled(false);
                button25coin.setImageResource(R.drawable.coin25off);

                button50coin.setEnabled(false);
                button50coin.setImageResource(R.drawable.coin50off);

                button100coin.setEnabled(false);
                button100coin.setImageResource(R.drawable.coin100off);

                button250coin.setEnabled(false);
                button250coin.setImageResource(R.drawable.coin250off);

                // Both labels are refreshed, but the dealer's label stays transparent until a
                // round ending fades it in.
                textcomputerpoint.setText(computerpoint + "");
                texthumanpoint.setText(humanpoint + "");

            }
        });

        buttonhit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animclick(v);
                // Every hit deals one human card and then checks for 21 or a bust; a total under
                // 21 leaves Hit and Stand enabled.
                humanornot = true;
                Throwncardfunc(humanornot);
                denemecontrol();
            }
        });

        buttonstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animclick(v);
                // Hit and Stand are disabled before the dealer plays, so the human cannot act
                // during the dealer's draws.
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                computermoves();
            }
        });

        volumebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the static flag, stores it and updates the icon. commitPreferences writes
                // the stored setting.
                if (volumeon) {
                    volumeon = false;
                    sharedPreferencesHelper.putSoundSetting(volumeon);
                    volumebutton.setImageResource(R.drawable.volumebuttonoff);
                } else {
                    volumeon = true;
                    sharedPreferencesHelper.putSoundSetting(volumeon);
                    volumebutton.setImageResource(R.drawable.volumebutton);
                }
                sharedPreferencesHelper.commitPreferences();
            }
        });
    }

    /**
     * Open app rate without install day, launch or remind limits
     */

    public void ratePopUp(){
        // Monitor launch times and interval from installation
        AppRate.with(getBaseActivity())
                .setInstallDays(0)
                .setLaunchTimes(0)
                .setRemindInterval(0)
                .monitor();
        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(getBaseActivity());
    }

    /**
     * Choose coins by the user, fixed prices like 25$,50$,100$ and upward are displayed
     * for the coins. If user can't choose the coin because of no enough money for it,
     * a click-off sound is played. Also regarding to user's coin
     * choose setting, sounds is triggered for each coin.
     *
     * @param coin price of coin.
     */
    protected void addcoin(int coin) {
        // A chip is accepted only if the balance covers it: with 80 coins, a 100 chip fails and
        // only the click-off sound plays, while a 50 chip leaves 30 and raises the bet by 50.
        if ((TREASURE_COIN - coin) >= 0) {

            // control for maxcoins sound play
            if (coin > 50) {
                // Chips above 50 play the large-coin sound and the others play the small-coin
                // sound. The player is released and recreated so each tap starts the sound from
                // the beginning.
                if (volumeon == true) {
                    maxcoin.release();
                    maxcoin = MediaPlayer.create(getContext(), R.raw.maxcoinsound);
                    maxcoin.start();
                }
            }
            // control for lowcoins sound play
            if (coin <= 50) {
                if (volumeon == true) {
                    lowcoin.release();
                    lowcoin = MediaPlayer.create(getContext(), R.raw.lowcoinsound);
                    lowcoin.start();
                }
            }
            // on start bet sum is 0
            if (betsum == 0) {
                // The first chip of a round brings in the Deal button and enables it; later chips
                // only add to the bet.
                YoYo.with(Techniques.ZoomInDown).playOn(buttondeal);
                buttondeal.setEnabled(true);
            }
            // bet sum is summed and passed to the textview
            betsum += coin;
            textbetcoin.setText(getResources().getString(R.string.bet) + betsum + "$");
            // at the start remaining coins equal to treasure coins
            TREASURE_COIN -= coin;
            // The balance label drops at once, before the round is played, because the bet is
            // taken from TREASURE_COIN as it is placed.
            texttreasure.setText(" " + TREASURE_COIN + "$");
            YoYo.with(new addbetanim()).playOn(textbetcoin);
        } else if ((volumeon == true)) {
            // This branch plays the click-off sound only when sound is on; a rejected chip changes
            // nothing else.
            buttonclickoff.start();
        }

        // At a balance of zero only the chip images switch to their off versions. The buttons keep
        // their enabled state, so further taps fail the balance check above.
        if (TREASURE_COIN <=0) {
            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);
        }
    }
    /**
     * Submit user's coins to leader board for BEST PLAYER option.
     * */
    public void submitcointoleaderboard(int treasurenumber) {
        // The leaderboard id comes from string resources; the base activity performs the
        // submission.
        String leaderboard_identifer = getResources().getString(R.string.leaderboard_best_players);
        getBaseActivity().submitScoreToLeaderBoard(leaderboard_identifer,treasurenumber);
    }

    /**
     * Control and unlock achievement for top coin collectors for different stages.
     * */
    public void collectedcoinAchievementcontrol() {
        // The three thresholds are independent checks, so a stored balance of 130000 unlocks the
        // first two and 250000 or more unlocks all three.
        if (sharedPreferencesHelper.gettreasure() >= 50000) {
            getBaseActivity().unlockAchievement(R.string.achievement_50_000_coins_collected);
        }
        if (sharedPreferencesHelper.gettreasure() >= 125000) {
            getBaseActivity().unlockAchievement(R.string.achievement_125_000_coins_collected);
        }
        if (sharedPreferencesHelper.gettreasure() >= 250000) {
            getBaseActivity().unlockAchievement(R.string.achievement_250_000_coins_collected);
        }
    }

    /**
     * Restart the game for each role of game for example :
     * if human won the game then the value of total winning bet is passed to the treasurecoin
     * or is humna has a make drawn then betted coins return to treasurecoin.
     */
    public void Restartgame() {

        // Restartgame runs from delayed runnables on the main thread, so this handler posts its
        // reset back to that thread.
        final Handler handler = new Handler();

        // A win returns the bet plus the same amount: a 1000 balance with a 100 bet is at 900
        // during the round and becomes 1100.
        if (humanwin == true && draw == false) {
            TREASURE_COIN += betsum*2;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            humanwin = false;
        }
        // A draw only returns the bet, so 900 with a 100 bet goes back to 1000. A loss matches
        // neither branch, and the deduction made when the chip was placed stands.
        if (draw) {
            TREASURE_COIN += betsum;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            draw = false;
        }
        // A table that has left its screen keeps its payout and does nothing more.
        if (!isAdded()) return;

        // Achievements and the leaderboard are updated from the saved balance right after the
        // payout and before the visible reset.
        collectedcoinAchievementcontrol();
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure());

        // Waits one more second before clearing the table, so the final cards and totals stay on
        // screen briefly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;

                // An empty balance greys the chips and brings back the refresh button. The popup
                // opens only if it has not yet been shown since this view was created.
                if(TREASURE_COIN <=0) {
                    if (newgame) {
                        showpopup();
                    }
                    if (TREASURE_COIN <=0) {
                        button25coin.setImageResource(R.drawable.coin25off);
                        button50coin.setImageResource(R.drawable.coin50off);
                        button100coin.setImageResource(R.drawable.coin100off);
                        button250coin.setImageResource(R.drawable.coin250off);
                        buttonrefresh.setEnabled(true);
                        YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh);
                    }
                }

                // Any nonzero balance re-enables and relights all four chips and shows the bet row
                // again, even if the balance is smaller than some chips. addcoin still rejects
                // chips the balance cannot cover.
                if(TREASURE_COIN !=0) {
                    button25coin.setEnabled(true);
                    button25coin.setImageResource(R.drawable.coin25);
                    button50coin.setEnabled(true);
                    button50coin.setImageResource(R.drawable.coin50);
                    button100coin.setEnabled(true);
                    button100coin.setImageResource(R.drawable.coin100);
                    button250coin.setEnabled(true);
                    button250coin.setImageResource(R.drawable.coin250);
                    upLinearLayout.setVisibility(View.VISIBLE);
                }
                margincomputercards = 0;
                marginhumancards = 0;
                texttreasure.setText(TREASURE_COIN + "$");
                texthumanpoint.setText("");
                textcomputerpoint.setText("");
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                buttonhit.setImageResource(R.drawable.hitbuttonoff);
                buttonstand.setImageResource(R.drawable.standbuttonoff);
                textcomputerpoint.setAlpha(0);
                texthumanpoint.setAlpha(0);
                humanpoint = 0;
                computerpoint = 0;
                // Card views are reused across rounds, and a view can have only one parent, so
                // each must be taken off the table before it can be added again.
                LayoutComputer.removeAllViews();

                // Human cards are removed one by one from the old hand array before that array is
                // replaced below.
                for (int i = 0; i < 52; i++) {
                    LayoutHuman.removeView(humancards[i]);
                }

                betsum = 0;
                thrownindex = 0;
                draw = false;
                textbetcoin.setText(getResources().getString(R.string.place_your_bets));
                // Only the per-round arrays are replaced; the 52 Card objects in cards stay the
                // same and are reused after the shuffle.
                throwncards = new Card[52];
                computercards = new Card[52];
                humancards = new Card[52];
                computercardindex = 0;
                humancardindex = 0;
                computeracecontrol = false;
                humanacecontrol = false;
                humanornot = true;
                computeracecount = 0;
                computerfirstcard = 0;
                humanacecount = 0;
                gameover=false;

                // Every round reshuffles the full deck and starts again at index 0, so one round
                // never continues with cards left over from another.
                Cardshuffle();
                BackPressOn =true;
            }
        }, 1000);
    }

    protected void Createcards() {
        // Card ids run from 1 to 52 and card i is stored at index i-1 before the first shuffle.
        for (int i = 1; i <= 52; i++) {
            cards[i - 1] = new Card(getContext(), i);
        }

        Cardshuffle();
    }

    /**
     * Swaps each position with a random position from 0 up to it, so every order of the deck is
     * equally likely. Every card stays in the array exactly once.
     */
    protected void Cardshuffle() {
        Card geciciarray;
        int degisecekindex;
        for (int i = 0; i < cards.length; i++) {
            // Math.random() is in [0, 1), so multiplying by i+1 and truncating gives an index from
            // 0 to i. For example, i = 3 picks 0, 1, 2 or 3.
            degisecekindex = (int) (Math.random() * (i + 1));
            geciciarray = cards[degisecekindex];
            cards[degisecekindex] = cards[i];
            cards[i] = geciciarray;
        }
    }

    protected void init(View v) {

        upLinearLayout = (LinearLayout) v.findViewById(R.id.upLinearLayout);

        /* To show score list in pop up of score start */
        listViewTopScores = v.findViewById(R.id.listViewTopScores);
        dotsTextView = v.findViewById(R.id.dots);
        relativeLeaderBoard = v.findViewById(R.id.relativeLeaderBoard);
        /* To show score list in pop up of score end */
        
        gametable = (RelativeLayout) v.findViewById(R.id.gametable);

        volumebutton = (ImageButton) v.findViewById(R.id.volumebutton);

        /*Restore the total amount of treasure coin*/
        sharedPreferencesHelper = new SharedPreferencesHelper(getContext());
        // The helper must exist before the balance is read. This value is the balance shown and
        // bet against until it is saved again.
        TREASURE_COIN = sharedPreferencesHelper.gettreasure();

        closeCardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.computerclosecardanim);
        // This fragment listens to closeCardAnimation, so onAnimationEnd handles the end of that
        // animation.
        closeCardAnimation.setAnimationListener(this);

        LayoutHuman = (RelativeLayout) v.findViewById(R.id.layouthuman);
        LayoutComputer = (RelativeLayout) v.findViewById(R.id.layoutcomputer);
        buttonstand = (ImageButton) v.findViewById(R.id.buttonstand);
        buttonhit = (ImageButton) v.findViewById(R.id.buttonhit);
        button25coin = (ImageButton) v.findViewById(R.id.button25coin);
        button50coin = (ImageButton) v.findViewById(R.id.button50coin);
        button250coin = (ImageButton) v.findViewById(R.id.button250coin);
        button100coin = (ImageButton) v.findViewById(R.id.button100coin);
        buttondeal = (Button) v.findViewById(R.id.buttondeal);
        textbetcoin = (TextView) v.findViewById(R.id.textbetcoin);
        texttreasure = (TextView) v.findViewById(R.id.texttreasure);
        texthumanpoint = (TextView) v.findViewById(R.id.texthumanpoint);
        textcomputerpoint = (TextView) v.findViewById(R.id.textcomputerpoint);
        Typeface mjedfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");
        buttondeal.setTypeface(mjedfont);
        texttreasure.setTypeface(mjedfont);
        textbetcoin.setTypeface(mjedfont);
        texttreasure.setText(" " + TREASURE_COIN + "$");
        buttonback = (ImageButton) v.findViewById(R.id.buttonbackgame);
        buttonrefresh = (ImageButton) v.findViewById(R.id.buttonrefresh);
        soundlose = MediaPlayer.create(getContext(), R.raw.sound_lose);
        throwmusic = MediaPlayer.create(getContext(), R.raw.sound_throw);
        sounddraw = MediaPlayer.create(getContext(), R.raw.sound_earn);
        soundwin = MediaPlayer.create(getContext(), R.raw.sound_wingame);
        buttonclickoff = MediaPlayer.create(getContext(), R.raw.buttonclickoff);
        lowcoin = MediaPlayer.create(getContext(), R.raw.lowcoinsound);
        maxcoin = MediaPlayer.create(getContext(), R.raw.maxcoinsound);
        // The sound flag is read before any listener can play a sound.
        volumeon = sharedPreferencesHelper.isSoundOn();
        vibrator =(Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Used as a millisecond delay: each round ending shows the toast after GAME_DURATION and
        // calls Restartgame after twice that.
        GAME_DURATION = sharedPreferencesHelper.getGameSpeedSetting();

        /* Initialize the Google Mobile Ads SDK start */
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        // The listener is set before the first load so that load and reward callbacks reach this
        // fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        /* Initialize the Google Mobile Ads SDK end */
    }

    /**
     * Deals the next card of the deck to the human or to the computer and
     * puts it on the table.
     */
    protected void Throwncardfunc(boolean humanmı) {
        if (humanmı) {
            // Each call deals at most one card: the loop stops at the first slot that does not
            // hold cards[thrownindex], deals that card and breaks.
            for (int k = 0; k < 52; k++) {
                if (throwncards[k] == cards[thrownindex]) {
                    continue;
                } else {
                    if (volumeon == true) {
                        throwmusic.release();
                        throwmusic = MediaPlayer.create(getContext(), R.raw.sound_throw);
                        throwmusic.start();
                    }
                    // The card's points are added before the ace check, so Acecontrolfunc sees the
                    // new total.
                    humanpoint += cards[thrownindex].point;
                    throwncards[thrownindex] = cards[thrownindex];
                    humancards[humancardindex] = cards[thrownindex];
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Each card is shifted 50 pixels further right than the one before it: the
                    // first is at 0, the second at 50 and the third at 100.
                    params.setMargins(marginhumancards, 0, 0, 0);
                    marginhumancards += 50;
                    humancards[humancardindex].setLayoutParams(params);
                    // Ids 13, 26, 39 and 52 are the ones counted as aces; each one adds a possible
                    // 10-point reduction for this hand.
                    if (humancards[humancardindex].id == 13 || humancards[humancardindex].id == 39 || humancards[humancardindex].id == 26 || humancards[humancardindex].id == 52) {
                        humanacecontrol = true;
                        humanacecount++;
                    }
                    // Once the hand holds an ace, the check runs after every later card too. A
                    // non-ace that pushes the total over 21 can therefore still use up one ace's
                    // reduction.
                    if (humanacecontrol == true) {
                        Acecontrolfunc(humanmı);
                    }
                    // The card starts invisible and becomes visible only as the slide-in animation
                    // plays over 700 ms.
                    humancards[humancardindex].setAlpha(0f);
                    LayoutHuman.addView(humancards[humancardindex]);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(humancards[humancardindex]);
                    // Both the deck position and the hand slot move on, so the next call deals the
                    // next deck card into the next free slot.
                    thrownindex++;
                    humancardindex++;
                    texthumanpoint.setText(humanpoint + "");
                    break;
                }
            }
        } else {
            for (int k = 0; k < 52; k++) {
                if (throwncards[k] == cards[thrownindex]) {
                    continue;
                } else {
                    // The dealer branch works like the human one, but its total is written to the
                    // dealer label, which stays transparent until the round ends.
                    computerpoint += cards[thrownindex].point;
                    throwncards[thrownindex] = cards[thrownindex];
                    computercards[computercardindex] = cards[thrownindex];
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margincomputercards, 0, 0, 0);
                    margincomputercards += 50;
                    computercards[computercardindex].setLayoutParams(params);
                    // While computerfirstcard is 0, the dealer's first card is set to the
                    // face-down image again after each dealer card. After computermoves reveals
                    // the hand, later dealer draws no longer hide it.
                    if(computerfirstcard==0){
                        computercards[0].setImageResource(R.drawable.close_card);
                    }
                    if (computercards[computercardindex].id == 13 || computercards[computercardindex].id == 39 || computercards[computercardindex].id == 26 || computercards[computercardindex].id == 52) {
                        computeracecontrol = true;
                        computeracecount++;
                    }
                    if (computeracecontrol == true) {
                        Acecontrolfunc(humanmı);
                    }
                    computercards[computercardindex].setAlpha(0f);
                    LayoutComputer.addView(computercards[computercardindex]);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(computercards[computercardindex]);
                    computercardindex++;
                    thrownindex++;
                    textcomputerpoint.setText(computerpoint + "");
                    break;
                }
            }
        }
    }

    /**
     * Control computer's turn automatically and make action depend on computer's own rule.
     */
    protected void computermoves() {

        // The dealer total is read from its label with whitespace removed, not from computerpoint.
        // The label is kept current by Throwncardfunc and Acecontrolfunc, including after an ace
        // reduction.
        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));
        final int computertoplam = Integer.parseInt(textcomputerpoint.getText().toString());

        // The face-down card is revealed only on the first call of a stand; recursive calls see 1
        // and skip it.
        if(computerfirstcard==0) {
            computerfirstcard++;
            computerclosecardanim();
        }

        // Below 17 the dealer takes one card and the method calls itself to read the new total.
        // For example, 12 draws a 6, and the next call reads 18 and stops drawing.
        if (computertoplam < 17) {

            Handler handler = new Handler();

            humanornot = false;
            Throwncardfunc(humanornot);
            computermoves();
        }
        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));
        // Every frame of the recursion reaches this point after the inner frames return. The
        // gameover check lets only the first frame that gets here judge the hand.
        if(!gameover) {
            Pointcontrol();
        }
    }

    /**
     * When the ace appears as first card or after the first card then ace was control
     * according to the dealer's rule.
     * */
    public void Acecontrolfunc(boolean ishuman) {
        if (ishuman) {
            if (humanpoint < 21) {
                if (humanpoint == 21) {
                    return;
                }
            }
            // Over 21 with an ace left, the total drops by 10 and one ace is used up: 25 becomes
            // 15, and a later bust cannot use that ace again. Only one reduction happens per call.
            if (humanpoint > 21) {
                if (humanacecount > 0) {
                    humanpoint = humanpoint - 10;
                    texthumanpoint.setText(humanpoint + "");
                    humanacecount--;
                }
            }
        } else {
            if (computerpoint < 21) {
                if (computerpoint == 21) {
                    return;
                }
            }
            if (computerpoint > 21) {
                // The dealer side mirrors the human side, using its own total and its own ace
                // count.
                if (computeracecount > 0) {
                    computerpoint = computerpoint - 10;
                    textcomputerpoint.setText(computerpoint + "");
                    computeracecount--;
                }
            }
        }
    }

    public void customtoastmessage(boolean kazandımı, boolean berabere, boolean bjack, boolean busted) {
        // Runs from a delayed runnable, so it stops if the fragment has left its activity since
        // the round ended.
        if (!isAdded()) return;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The toast layout is inflated with the screen's toast container, found through mainview,
        // as its root.
        View layout = inflater.inflate(R.layout.customlayoutfortoastmessage, (ViewGroup) mainview.findViewById(R.id.toastlayout));
        ToastMessageCustomText toast = (ToastMessageCustomText) layout.findViewById(R.id.textdeneme);
        Typeface mjedfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");

        Bundle params = new Bundle();

        // A new analytics helper is created and bound to the activity on each call before events
        // are logged.
        analyticsHelper = new AnalyticsHelper();
        analyticsHelper.setmFirebaseAnalytics(getBaseActivity());

        toast.setTypeface(mjedfont);
        // Each flag combination selects one text. A win and a 21-point win both log the WIN event,
        // a plain loss logs LOST, and draws and busts log nothing. A combination matching no
        // branch leaves the layout's own text.
        if (kazandımı && !berabere && !bjack && !busted) {
            toast.setText(R.string.toast_win);

            params.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.eventName, "WIN");
            analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.eventName, params);
        }
        if (!kazandımı && !berabere && !bjack && !busted) {
            toast.setText(R.string.toast_lose);

            params.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.LOST.eventName, "LOSE");
            analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.LOST.eventName, params);
        }
        if (!kazandımı && berabere && !bjack && !busted) {
            toast.setText(R.string.toast_draw);
        }
        if (kazandımı && !berabere && bjack && !busted) {
            toast.setText(R.string.toast_blackjack);

            params.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.eventName, "WIN");
            analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.eventName, params);
        }
        if (!kazandımı && !berabere && !bjack && busted) {
            toast.setText(R.string.toast_busted);
        }

        // The toast is cancelled GAME_DURATION/2 after it shows. With GAME_DURATION 2000, it
        // appears 2000 ms after the round ends, hides at about 3000 ms, and Restartgame runs at
        // 4000 ms.
        final Toast myToast = new Toast(layout.getContext());
        myToast.setDuration(Toast.LENGTH_SHORT);

        myToast.setView(layout);
        myToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
        myToast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myToast.cancel();
            }
        }, GAME_DURATION/2);
    }

    protected void denemecontrol() {

        // Judges the human hand after each deal. Over 21 is a bust: the dealer's card is revealed
        // and both streaks reset, and no payout follows because humanwin and draw stay false.
        if (humanpoint > 21) {

            if (volumeon == true) {
                soundlose.start();
            }
            countofwinningforAchievement = 0;
            bjackcountforAchievement = 0;
            computerclosecardanim();
            final Handler handler = new Handler();
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);
            gameover=true;
            BackPressOn=false;
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
            humanwin = false;
            // Like every round ending, the result toast comes after GAME_DURATION and Restartgame
            // after twice that, which lets the reveal and fade-in finish first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    customtoastmessage(false, false, false, true);
                }
            }, GAME_DURATION);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Restartgame();
                }
            }, GAME_DURATION*2);

        } else if (humanpoint == 21) {
            // Both hands at 21 is a draw; Restartgame refunds the bet and both streaks reset.
            if (computerpoint == 21) {
                if (volumeon == true) {
                    sounddraw.start();
                }

                final Handler handler = new Handler();

                countofwinningforAchievement = 0;
                bjackcountforAchievement = 0;
                BackPressOn=false;
                gameover=true;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
                computerclosecardanim();
                draw = true;
                humanwin = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customtoastmessage(false, true, false, false);
                    }
                }, GAME_DURATION);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Restartgame();
                    }
                }, GAME_DURATION*2);
            } else {
                // A human 21 against any other dealer total wins at once, adding to both streaks.
                // The branch runs whether the 21 comes from the first two cards or from a hit, and
                // it pays through the humanwin branch of Restartgame.
                ++bjackcountforAchievement;
                ++countofwinningforAchievement;
                if (countofwinningforAchievement == 10) {
                    getBaseActivity().unlockAchievement(R.string.achievement_win_10_games_in_a_row);
                }
                if (bjackcountforAchievement == 3) {
                    getBaseActivity().unlockAchievement(R.string.achievement_3_blackjacks_in_a_row);
                }
                if (volumeon == true) {
                    soundwin.start();
                }

                if(sharedPreferencesHelper.isVibrateOn()) {
                    // Vibrates for 800 ms, but only when the vibrate setting is on.
                    vibrator.vibrate(800);
                }
                BackPressOn=false;
                gameover=true;
                humanwin = true;
                draw = false;
                computerclosecardanim();

                final Handler handler = new Handler();

                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customtoastmessage(true, false, true, false);
                    }
                }, GAME_DURATION);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Restartgame();
                    }
                }, GAME_DURATION*2);

            }
        }
    }

    protected void Pointcontrol() {
        // Called after the dealer stops drawing. When both hands are under 21, the higher total
        // wins and any result here ends the 21-point streak. The equal case is handled in the
        // separate check below.
        if (humanpoint < 21 && computerpoint < 21) {
            bjackcountforAchievement = 0;
            if (humanpoint > computerpoint) {

                if (volumeon == true) {
                    soundwin.start();
                }
                // A win here extends only the win streak, unlocking the achievement on exactly the
                // tenth win in a row.
                ++countofwinningforAchievement;
                if (countofwinningforAchievement == 10) {

                    getBaseActivity().unlockAchievement(R.string.achievement_win_10_games_in_a_row);
                }

                computerclosecardanim();
                gameover=true;
                BackPressOn=false;
                humanwin = true;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
                final Handler handler = new Handler();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customtoastmessage(true, false, false, false);
                    }
                }, GAME_DURATION);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Restartgame();
                    }
                }, GAME_DURATION*2);

            }

            // The dealer's higher total loses the round. The bet stays deducted, and only the win
            // streak resets here because the 21-point streak was already cleared above.
            if (humanpoint < computerpoint) {
                Handler handler = new Handler();

                if (volumeon == true) {
                    soundlose.start();
                }
                countofwinningforAchievement = 0;
                computerclosecardanim();
                gameover=true;
                BackPressOn=false;
                humanwin = false;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customtoastmessage(false, false, false, false);
                    }
                }, GAME_DURATION);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Restartgame();
                    }
                }, GAME_DURATION*2);

            }
        }

        // Equal totals are a draw whatever their value; both streaks reset and Restartgame refunds
        // the bet.
        if (humanpoint == computerpoint) {
            bjackcountforAchievement = 0;
            countofwinningforAchievement = 0;
            if (volumeon == true) {
                sounddraw.start();
            }
            computerclosecardanim();
            gameover=true;
            BackPressOn=false;
            draw = true;
            humanwin = false;
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    customtoastmessage(false, true, false, false);
                }
            }, GAME_DURATION);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Restartgame();
                }
            }, GAME_DURATION*2);
        } else {
            // A dealer over 21 against a human under 21 is a win that extends the win streak.
            if (computerpoint > 21 && humanpoint < 21) {
                bjackcountforAchievement = 0;
                if (volumeon == true) {
                    soundwin.start();
                }
                ++countofwinningforAchievement;
                if (countofwinningforAchievement == 10) {
                    getBaseActivity().unlockAchievement(R.string.achievement_win_10_games_in_a_row);
                }
                computerclosecardanim();

                final Handler handler = new Handler();

                gameover=true;
                BackPressOn=false;
                humanwin = true;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customtoastmessage(true, false, false, false);
                    }
                }, GAME_DURATION);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Restartgame();
                    }
                }, GAME_DURATION*2);
            } else {
                // A dealer total of exactly 21 against an unequal human total loses the round and
                // resets both streaks.
                if (computerpoint == 21) {
                    if (volumeon == true) {
                        soundlose.start();
                    }
                    countofwinningforAchievement = 0;
                    bjackcountforAchievement = 0;
                    computerclosecardanim();
                    final Handler handler = new Handler();
                    humanwin = false;
                    BackPressOn=false;
                    gameover=true;
                    draw = false;
                    buttonhit.setEnabled(false);
                    buttonstand.setEnabled(false);
                    YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customtoastmessage(false, false, false, false);
                        }
                    }, GAME_DURATION);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Restartgame();
                        }
                    }, GAME_DURATION*2);

                }
            }
        }
    }

    protected void computerclosecardanim() {
        final Handler handler = new Handler();
        // Plays the flip-out animation on the dealer's first card and, 300 ms later, calls
        // setimage with that card view's id to replace the face-down image.
        YoYo.with(new Flipoutanim()).playOn(computercards[0]);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                computercards[0].setimage(computercards[0].getId());
            }
        }, 300);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Listener for closeCardAnimation, which is set in init; it shows the hole card's face and
     * clears the animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        computercards[0].setimage(computercards[0].getId());
        computercards[0].clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void loadRewardedVideoAd() {
        // The listener set in init receives the result of this load; showRewardedVideo checks
        // isLoaded before showing.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next ad starts loading as soon as one closes, so a later tap can show it.
        loadRewardedVideoAd();

        // The refresh button leaves only when the balance is no longer zero, which means a reward
        // arrived. Closing the video early keeps the balance at 0 and leaves the button in place.
        if (TREASURE_COIN != 0) {
            texttreasure.setText(" " + TREASURE_COIN + "$");
            YoYo.with(Techniques.ZoomOutRight).playOn(buttonrefresh);
            buttonrefresh.setEnabled(false);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // A reward re-enables all four chips and shows the bet row again.
        button25coin.setImageResource(R.drawable.coin25);
        button25coin.setEnabled(true);
        button50coin.setImageResource(R.drawable.coin50);
        button50coin.setEnabled(true);
        button100coin.setImageResource(R.drawable.coin100);
        button100coin.setEnabled(true);
        button250coin.setImageResource(R.drawable.coin250);
        button250coin.setEnabled(true);
        // The reward replaces the balance rather than adding to it, and it is saved at once.
        TREASURE_COIN = rewardItem.getAmount();
        texttreasure.setText(" " + TREASURE_COIN + "$");
        sharedPreferencesHelper.settreasure(TREASURE_COIN);
        upLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Only a network error produces a message; other load failures are silent.
        if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            Toast.makeText(getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    private void showRewardedVideo() {
        // If no ad has finished loading, a tap loads one, and the next tap shows it.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
        }
    }


    /* To show the user's rank on Google leader boards Start*/

    private void showLeaderBoardPopUp() {

        // The header is added before the scores load, so it sits above whatever rows arrive later.
        addHeaderViewToScoreList(getContext().getString(R.string.score_header));

        loadCurrentUserScoreOfLeaderBoardForAllTime(R.string.leaderboard_best_players);
    }

    private void loadCurrentUserScoreOfLeaderBoardForAllTime(final int leaderBoardCode) {

        // The gap marker defaults to on; the checks below switch it off when the player's rank
        // joins up with the top three.
        scoreListDotState = true;

        try {
            if (baseActivity.isSignedIn()) {
                showLoadingAnim(true);
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(baseActivity.mGoogleApiClient, getContext().getString(leaderBoardCode),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(@NonNull Leaderboards.LoadPlayerScoreResult allTime) {
                        if (BaseFragment.baseActivity.isScoreNotNull(allTime)) {

                            if (BaseFragment.baseActivity.isScoreResultValid(allTime)) {
                                long playerRank = allTime.getScore().getRank();
                                // A player ranked 1 or 2 already appears among the top three, so
                                // no gap is needed. A missing or invalid score also turns the
                                // marker off.
                                if (playerRank == 1 || playerRank == 2) {
                                    scoreListDotState = false;
                                }
                            } else {
                                scoreListDotState = false;
                            }
                        } else {
                            scoreListDotState = false;
                        }
                        // The top scores load only after the player's own score has set the marker
                        // state.
                        loadTop3Scores(leaderBoardCode);
                    }
                });
            } else {
                // Without sign-in the list and the loading dots are hidden.
                showPopUpWithScoreList(false);
                showLoadingAnim(false);
            }
        } catch (Exception e) {
            // Any exception is only logged, so the list and loading views stay as they were.
            Log.e("BLACKJACK", "loadCurrentUserScoreOfLeaderBoardForToday Exception: " + e.toString());
        }
    }

    /*top 3 bigest score in the leaderboards*/

    private void loadTop3Scores(final int leaderBoardCode) {
        // The top three and the player-centered rows are collected separately, then joined in the
        // order top, marker, centered.
        final ArrayList<ScoreItemGameServices> arrayListScoresAll = new ArrayList<>();
        final ArrayList<ScoreItemGameServices> arrayListScoresCenter = new ArrayList<>();
        try {
            if (baseActivity.isSignedIn()) {
                // Asks for at most three all-time public top scores.
                Games.Leaderboards.loadTopScores(baseActivity.mGoogleApiClient, getContext().getString(leaderBoardCode),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC,
                        3).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(@NonNull Leaderboards.LoadScoresResult topResult) {
                        LeaderboardScoreBuffer topScores = topResult.getScores();
                        for (LeaderboardScore leaderboardScore : topScores) {
                            ScoreItemGameServices scoreItemGameServices = new ScoreItemGameServices();
                            scoreItemGameServices.setRank(leaderboardScore.getRank());
                            scoreItemGameServices.setName(leaderboardScore.getScoreHolderDisplayName());
                            scoreItemGameServices.setScore(leaderboardScore.getRawScore());
                            scoreItemGameServices.setDotState(false);
                            arrayListScoresAll.add(scoreItemGameServices);
                        }
                        // With fewer than three top scores there can be no gap to mark.
                        if (topScores.getCount() < 3) {
                            scoreListDotState = false;
                        }
                        // Each score buffer is closed once its rows are copied into plain items.
                        topScores.close();
                        if (BaseFragment.baseActivity.isSignedIn()) {
                            // A second request loads up to three scores around the player, with a
                            // forced reload.
                            Games.Leaderboards.loadPlayerCenteredScores(BaseFragment.baseActivity.mGoogleApiClient, getContext().getString(leaderBoardCode),
                                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                                    LeaderboardVariant.COLLECTION_PUBLIC,
                                    3,true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

                                @Override
                                public void onResult(@NonNull Leaderboards.LoadScoresResult centeredResult) {
                                    LeaderboardScoreBuffer centeredScores = centeredResult.getScores();
                                    for (LeaderboardScore leaderboardScore : centeredScores) {
                                        // Ranks 1 to 3 are already in the top list and are
                                        // skipped. A player ranked 10 might get 9, 10 and 11 here,
                                        // shown after the marker row.
                                        if (leaderboardScore.getRank() == 1 || leaderboardScore.getRank() == 2 || leaderboardScore.getRank() == 3) {
                                            continue;
                                        } else {
                                            // A rank 4 row follows rank 3 directly, so the marker
                                            // is dropped. For example, centered ranks 3, 4 and 5
                                            // show as 1, 2, 3, 4, 5.
                                            if (leaderboardScore.getRank() == 4) {
                                                scoreListDotState = false;
                                            }
                                            ScoreItemGameServices scoreItemGameServices = new ScoreItemGameServices();
                                            scoreItemGameServices.setRank(leaderboardScore.getRank());
                                            scoreItemGameServices.setName(leaderboardScore.getScoreHolderDisplayName());
                                            scoreItemGameServices.setScore(leaderboardScore.getRawScore());
                                            scoreItemGameServices.setDotState(false);
                                            arrayListScoresCenter.add(scoreItemGameServices);
                                        }
                                    }
                                    centeredScores.close();
                                    // The marker is an empty item with only its dot state set;
                                    // TopScoresAdapter receives it between the two groups.
                                    if (scoreListDotState) {
                                        ScoreItemGameServices scoreItemGameServices = new ScoreItemGameServices();
                                        scoreItemGameServices.setDotState(true);
                                        arrayListScoresAll.add(scoreItemGameServices);
                                    }
                                    if (arrayListScoresCenter.size() > 0) {
                                        arrayListScoresAll.addAll(arrayListScoresCenter);
                                    }
                                    // An empty result hides the list instead of showing only a
                                    // header.
                                    if (arrayListScoresAll.size() > 0) {
                                        TopScoresAdapter topScoresAdapter = new TopScoresAdapter(getContext(), arrayListScoresAll);
                                        listViewTopScores.setAdapter(topScoresAdapter);
                                        showLoadingAnim(false);
                                        showPopUpWithScoreList(true);
                                    } else {
                                        showPopUpWithScoreList(false);
                                        showLoadingAnim(false);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Without sign-in the list is hidden outright, along with the loading dots.
                listViewTopScores.setVisibility(View.GONE);
                showPopUpWithScoreList(false);
                showLoadingAnim(false);
            }
        } catch (Exception e) {
            Log.e("BLACKJACK", "loadTop3Scores Exception: " + e.toString());
            // On an exception the list is hidden, but the loading dots keep their current state.
            listViewTopScores.setVisibility(View.GONE);
        }
    }

    private void showPopUpWithScoreList(boolean state) {
        // Changes visibility only when the current state differs from the one asked for; VISIBLE,
        // GONE and the requested state decide it.
        if (listViewTopScores.getVisibility() == View.VISIBLE && !state) {
            listViewTopScores.setVisibility(View.GONE);
        } else if (listViewTopScores.getVisibility() == View.GONE && state) {
            listViewTopScores.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingAnim(boolean state) {
        if (state) {
            // The loading dots and the leaderboard container are null-checked before use; the list
            // itself is not.
            if (dotsTextView != null) {
                dotsTextView.showAndPlay();
            }

            if (relativeLeaderBoard != null) {
                relativeLeaderBoard.setVisibility(View.VISIBLE);
            }
        } else {

            if (dotsTextView != null) {
                dotsTextView.hideAndStop();
            }

            if (relativeLeaderBoard != null) {
                relativeLeaderBoard.setVisibility(View.GONE);
            }
        }
    }

    private void addHeaderViewToScoreList(String title) {
        LayoutInflater layoutInflater = getLayoutInflater();
        Typeface mjedfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");
        // The header is added as not selectable, so taps on it are ignored by the list.
        TextView textView = (TextView) layoutInflater.inflate(R.layout.score_list_header, listViewTopScores, false);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
        textView.setTypeface(mjedfont);
        textView.setText(title);
        listViewTopScores.addHeaderView(textView, null, false);
    }

    /* To show the user's rank on google leader boards End */


    public void showpopup(){

        // Clearing newgame here stops Restartgame from opening this popup again until the view is
        // created again.
        newgame =false;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupforad, null);
        // The last constructor argument makes the popup focusable, so it takes input while open.
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        Typeface mjedfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");
        TextView popuptext=(TextView) popupView.findViewById(R.id.popuptext);
        popuptext.setTypeface(mjedfont);
        ImageButton dissmissbutton=(ImageButton)popupView.findViewById(R.id.dismiss);
        ImageButton closebutton=(ImageButton)popupView.findViewById(R.id.closebutton);

        dissmissbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button both closes the popup and asks for the rewarded video; the close
                // button only dismisses.
                popupWindow.dismiss();
                showRewardedVideo();
            }
        });

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is centered over the game table view.
        popupWindow.showAtLocation(gametable, Gravity.CENTER, 0, 0);
    }

}
