/*
 * Runs a single-player blackjack table against a computer dealer. Chip taps move coins from the
 * stored treasure into a bet. Deal gives two cards to each side, Hit adds player cards, and Stand
 * makes the dealer draw while under 17 before the totals are compared. All round state sits in
 * fields shared by the handlers: one shuffled 52-card deck, per-side card arrays and indices, and
 * the static totals. Each finished round posts a result toast and then Restartgame on a Handler,
 * which pays out the bet and clears the table. Rewarded video ads refill an empty treasure, and a
 * few Firebase helpers read a shared game session.
 */
package belrenex.blackjack.fragment;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import belrenex.blackjack.R;
import belrenex.blackjack.anim.Flipoutanim;
import belrenex.blackjack.anim.addbetanim;
import belrenex.blackjack.gameengine.Card;
import belrenex.blackjack.helper.AnalyticsHelper;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.helper.SharedPreferencesHelper;
import belrenex.blackjack.model.RatePopUpModel;
import belrenex.blackjack.view.ToastMessageCustomText;

import hotchemi.android.rate.AppRate;

import pl.tajchert.waitingdots.DotsTextView;

/**
 * The activity is its own listener for the card-close animation and for rewarded video callbacks;
 * init registers both.
 */
public class deneme extends AppCompatActivity implements Animation.AnimationListener, RewardedVideoAdListener  {

    /**
     * The totals are static, so all instances of this activity share them; onCreate and
     * Restartgame set them back to 0.
     */
    public static int humanpoint;
    public static int computerpoint;
    /**
     * Streak counters: a player blackjack raises both, any other win raises only the win count,
     * and losses and draws zero them.
     */
    public int bjackcountforAchievement = 0;
    public int countofwinningforAchievement = 0;
    /**
     * Set by every round-ending branch; computermoves checks it so a round already settled is not
     * scored again.
     */
    public boolean gameover = false;
    /**
     * Coins not currently bet: addcoin subtracts each chip as it is placed, and Restartgame adds
     * winnings back.
     */
    private int TREASURE_COIN;
    public static boolean volumeon;
    private Animation closeCardAnimation;
    private AnalyticsHelper analyticsHelper;
    View mainview;
    /**
     * Zero while the dealer's first card is face down; computermoves raises it when it reveals
     * that card.
     */
    int computerfirstcard = 0;
    /**
     * Dealer cards in deal order, filled from index 0 by Throwncardfunc; index 0 is the face-down
     * card.
     */
    Card[] computercards = new Card[52];
    Card[] humancards = new Card[52];
    int humancardindex = 0;
    int computercardindex = 0;
    /**
     * The deck in shuffled order; thrownindex is the position of the next card to deal, shared by
     * both sides.
     */
    Card[] cards = new Card[52];
    /**
     * Holds cards[k] at index k for each position already dealt this round; Restartgame replaces
     * it with an empty array.
     */
    Card[] throwncards = new Card[52];
    ImageButton buttonrefresh;
    ImageButton button25coin, button50coin, button100coin, button250coin, buttonhit, buttonstand, buttonback;
    Button buttondeal;
    TextView textbetcoin, texttreasure, texthumanpoint, textcomputerpoint;
    /**
     * Once a side receives an ace, this stays true, and every later card to that side runs
     * Acecontrolfunc.
     */
    Boolean humanacecontrol = false;
    Boolean computeracecontrol = false;
    int thrownindex = 0;
    /**
     * Left margin in pixels for the next card of each side; it grows by 50 per card so cards
     * overlap in a fan.
     */
    int marginhumancards = 0;
    int margincomputercards = 0;
    /**
     * Coins on the table this round; it is zero until the first chip and is cleared by
     * Restartgame.
     */
    private int betsum = 0;
    MediaPlayer soundlose;
    MediaPlayer throwmusic;
    MediaPlayer sounddraw;
    MediaPlayer soundwin;
    /**
     * Read by Restartgame to choose the payout: humanwin with no draw pays twice the bet, and draw
     * returns the bet.
     */
    boolean humanwin;
    MediaPlayer buttonclickoff;
    RelativeLayout LayoutHuman;
    RelativeLayout LayoutComputer;
    RelativeLayout LayoutHuman1;
    boolean draw = false;
    RelativeLayout gametable;
    LinearLayout upLinearLayout;
    /**
     * True from onCreate until showpopup runs, so the out-of-coins popup shows at most once per
     * activity instance.
     */
    public boolean newgame;
    boolean humanornot = true;
    /**
     * Number of aces dealt to each side that have not yet had 10 taken off the total by
     * Acecontrolfunc.
     */
    int humanacecount = 0;
    int computeracecount = 0;
    ImageButton volumebutton;
    MediaPlayer lowcoin;
    MediaPlayer maxcoin;
    /**
     * Delay in milliseconds read from the game speed setting: the result toast appears after one
     * delay and Restartgame runs after two.
     */
    private int GAME_DURATION;
    Vibrator vibrator;
    /**
     * False from the end of a round until Restartgame finishes resetting the table.
     */
    public static boolean BackPressOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deneme);
        // The totals are static; a table left mid-round or before its reset passes none on.
        humanpoint = 0;
        computerpoint = 0;
        // Each new table starts by allowing back presses, whatever a previous instance left in
        // this static.
        BackPressOn = true;

        init();

        // With no coins the chip row is hidden and the chips greyed until a rewarded ad refills
        // the treasure.
        if (TREASURE_COIN == 0) {
            upLinearLayout.setVisibility(View.GONE);
            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);
        }

        newgame = true;
        collectedcoinAchievementcontrol();
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure());

        if (volumeon)
            volumebutton.setImageResource(R.drawable.volumebutton);
         else
            volumebutton.setImageResource(R.drawable.volumebuttonoff);


        // All actions start disabled: the first chip enables Deal, and Deal enables Hit and Stand.
        buttonrefresh.setEnabled(false);
        buttondeal.setEnabled(false);
        buttonstand.setEnabled(false);
        buttonhit.setEnabled(false);


        // A zero balance opens the ad offer and enables the refresh button, which also requests
        // the rewarded video.
        if (TREASURE_COIN == 0) {

                showpopup();

                buttonrefresh.setEnabled(true);
                YoYo.with(Techniques.ZoomInLeft)
                        .playOn(buttonrefresh);

        }

        clickmethod();

        // Must run before any deal, since Throwncardfunc reads from the deck this fills.
        Createcards();
    }

    /**
     * Deal flies away with a zoom-out; every other button gets a 100 ms press animation from a
     * resource.
     */
    public void animclick(View view) {
        if (view.getId() == R.id.buttondeal)
            YoYo.with(Techniques.ZoomOutDown)
                    .playOn(view);
         else {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.image_clickgame);
            myAnim.setDuration(100);
            view.startAnimation(myAnim);
        }
    }

    protected void clickmethod() {
        // Each chip hides the chip row and tries to bet its value; addcoin refuses chips larger
        // than the balance.
        button25coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(view);
                addcoin(25);
            }
        });

        button50coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upLinearLayout.setVisibility(View.GONE);
                animclick(view);
                addcoin(50);
            }
        });

        button100coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(view);
                addcoin(100);
            }
        });

        button250coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLinearLayout.setVisibility(View.GONE);
                animclick(view);
                addcoin(250);
            }
        });

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });

        // Refresh shows a loaded rewarded video, or starts loading one if none is ready.
        buttonrefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

              showRewardedVideo();

            }
        });

        buttondeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored balance already has the stake taken off, so a round left unfinished
                // keeps the bet deducted; Restartgame stores the payout.
                sharedPreferencesHelper.settreasure(TREASURE_COIN);

                            int gameCount = sharedPreferencesHelper.getGameCount() + 1;
                            sharedPreferencesHelper.setGameCount(gameCount);

                            RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper();
                            RatePopUpModel ratePopUpModel = remoteConfigHelper.setRatePopUp(remoteConfigHelper.getRatePopUp());

                            // With rateOpen the rating check runs on every deal; otherwise only on
                            // the deal whose count equals the configured rate count, which must be
                            // numeric text or parseInt throws.
                            if (ratePopUpModel.getRateOpen()) {
                                ratePopUp();
                            } else {
                                if ((sharedPreferencesHelper.getGameCount() == Integer.parseInt(ratePopUpModel.getRateGameCount()))) {
                                    ratePopUp();
                                }
                            }


                animclick(view);

                buttonhit.setImageResource(R.drawable.hit);
                buttonstand.setImageResource(R.drawable.stand);
                buttonhit.setEnabled(true);
                buttonstand.setEnabled(true);

                /*  Deal two cards to the player, then two to the dealer */

                for (int i = 0; i < 2; i++)
                    Throwncardfunc(humanornot);

                    // humanornot stays false after these two dealer cards; Hit sets it back to
                    // true and Restartgame resets it before the next deal.
                    for (int i = 0; i < 2; i++) {
                        humanornot = false;
                        Throwncardfunc(humanornot);
                    }

                    // Only the player's total is judged here: a bust ends the round, and 21 gives
                    // a draw if the dealer also has 21, otherwise a blackjack win.
                    denemecontrol();

                YoYo.with(Techniques.FadeIn)
                      .playOn(texthumanpoint);

                buttondeal.setEnabled(false);

                button25coin.setEnabled(false);
                button25coin.setImageResource(R.drawable.coin25off);

                button50coin.setEnabled(false);
                button50coin.setImageResource(R.drawable.coin50off);

                button100coin.setEnabled(false);
                button100coin.setImageResource(R.drawable.coin100off);

                button250coin.setEnabled(false);
                button250coin.setImageResource(R.drawable.coin250off);

                // computermoves later parses this text, so it must hold the dealer's current
                // total.
                textcomputerpoint.setText(computerpoint + "");
                texthumanpoint.setText(humanpoint + "");

            }
        });

        // One more card to the player, then the same bust or 21 check as after the deal; at 21 the
        // round ends at once without the dealer drawing.
        buttonhit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                animclick(view);

                humanornot = true;
                Throwncardfunc(humanornot);
                denemecontrol();

            }
        });

        // Hit and Stand are disabled before the dealer plays so no further player cards can be
        // dealt.
        buttonstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animclick(view);

                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);

                computermoves();
            }
        });

        // Flips the sound setting, stores it and commits the preferences so it survives restarts.
        volumebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Sets the rating library's install-day, launch-count and reminder thresholds to zero, then
     * asks it to show its dialog if its conditions hold.
     */
    public void ratePopUp() {

        AppRate.with(deneme.this)
                .setInstallDays(0)
                .setLaunchTimes(0)
                .setRemindInterval(0)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(deneme.this);
    }

    /**
     * Bets one chip if the balance covers it. For example, with 80 coins a 100 chip is refused
     * with the click-off sound, while a 50 chip leaves 30 coins and a bet of 50.
     */
    protected void addcoin(int coinvalue) {

        if (TREASURE_COIN - coinvalue >= 0) {
            // Chips above 50 (100 and 250) use the high coin sound, and 25 and 50 use the low one.
            if (coinvalue > 50)
                if (volumeon) {

                    // The old player is released and a new one created so every tap plays from the
                    // start, even if the last sound is still playing.
                    maxcoin.release();
                    maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound);
                    maxcoin.start();

                }
            if (coinvalue <= 50)
                if (volumeon) {

                    lowcoin.release();
                    lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound);
                    lowcoin.start();

                }

            // Only the first chip of a round shows and enables Deal; later chips just add to the
            // bet.
            if (betsum == 0) {

                YoYo.with(Techniques.ZoomInDown)
                        .playOn(buttondeal);

                buttondeal.setEnabled(true);

            }

            betsum = betsum + coinvalue;
            textbetcoin.setText(getResources().getString(R.string.bet) + betsum + "$");
            TREASURE_COIN = TREASURE_COIN - coinvalue;
            texttreasure.setText(" " + TREASURE_COIN + "$");


            YoYo.with(new addbetanim())
                    .playOn(textbetcoin);

        } else {
            if (volumeon) {

                buttonclickoff.start();

            }
        }

        // The chips are only greyed here, not disabled; a further tap fails the balance check.
        if (TREASURE_COIN == 0) {
            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);

        }

    }

    public void submitcointoleaderboard(int treasurenumber) {

        getResources().getString(R.string.leaderboard_best_players);

    }

    public void collectedcoinAchievementcontrol() {

        sharedPreferencesHelper.gettreasure();
        sharedPreferencesHelper.gettreasure();
        sharedPreferencesHelper.gettreasure();

    }

    /**
     * Pays out the finished round, then after one second clears the table for new bets. A loss
     * pays nothing, since the bet left the balance when it was placed.
     */
    public void Restartgame() {
        Handler restart = new Handler();

        // The stake was already deducted, so adding twice the bet returns it plus an equal win;
        // 500 coins with a 100 bet goes to 400 when betting and to 600 on a win.
        if (humanwin == true && draw == false) {

            TREASURE_COIN = TREASURE_COIN + betsum * 2;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            humanwin = false;

        }

        // A draw returns only the stake: 400 goes back to 500 in the example above.
        if (draw == true) {

            TREASURE_COIN = TREASURE_COIN + betsum;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            draw = false;

        }

        collectedcoinAchievementcontrol();
        submitcointoleaderboard(sharedPreferencesHelper.gettreasure());


        restart.postDelayed(new Runnable() {
            public void run() {
                // An empty balance greys the chips and enables refresh; the popup opens only if it
                // has not been shown yet in this activity.
                if (TREASURE_COIN == 0) {

                    if (newgame)
                        showpopup();

                    if (TREASURE_COIN == 0) {
                        button25coin.setImageResource(R.drawable.coin25off);
                        button50coin.setImageResource(R.drawable.coin50off);
                        button100coin.setImageResource(R.drawable.coin100off);
                        button250coin.setImageResource(R.drawable.coin250off);

                        buttonrefresh.setEnabled(true);
                        YoYo.with(Techniques.ZoomInLeft)
                                .playOn(buttonrefresh);

                    }

                }

                // Any coins left re-enable all four chips and show the chip row again.
                if (TREASURE_COIN != 0) {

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

                // Both totals go fully transparent so the next round's numbers stay hidden until a
                // fade-in plays on them.
                textcomputerpoint.setAlpha(0);
                texthumanpoint.setAlpha(0);

                humanpoint = 0;
                computerpoint = 0;

                // Card views are removed from both layouts before the same Card objects are dealt
                // again, since a view that still has a parent cannot be added to another layout.
                LayoutComputer.removeAllViews();

                for (int i = 0; i < 52; i++)
                    LayoutHuman.removeView(humancards[i]);

                betsum = 0;
                thrownindex = 0;
                draw = false;
                textbetcoin.setText(getResources().getString(R.string.place_your_bets));

                // Fresh arrays drop all references to this round's cards, and the indices below
                // start dealing from deck position 0 again.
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
                gameover = false;

                // Reshuffles all 52 cards, including ones not dealt this round.
                Cardshuffle();

                BackPressOn = true;

            }
        }, 1000);

    }

    /**
     * Builds one Card per value 1 to 52; ids 13, 26, 39 and 52 are the ones the dealing code
     * treats as aces.
     */
    protected void Createcards() {

        for (int i = 1; i <= 52; i++)
            cards[i - 1] = new Card(this, i);

        Cardshuffle();
    }

    /**
     * Swaps each of the 52 positions with a random position from 0 up to it; a card may be swapped
     * with itself.
     */
    protected void Cardshuffle() {
        for (int i = 0; i < 52; i++) {

            int j = (int) (Math.random() * (i + 1));
            Card temp = cards[j];
            cards[j] = cards[i];
            cards[i] = temp;

        }
    }

    /**
     * Binds every view, sound and preference the handlers use, so it must run before clickmethod
     * and before any deal; sharedPreferencesHelper has to exist before the treasure, sound and
     * speed reads that follow.
     */
    protected void init() {
        upLinearLayout = findViewById(R.id.upLinearLayout);
        listViewTopScores = findViewById(R.id.listViewTopScores);
        dotsTextView = findViewById(R.id.dots);
        relativeLeaderBoard = findViewById(R.id.relativeLeaderBoard);
        gametable = findViewById(R.id.gametable);
        volumebutton = findViewById(R.id.volumebutton);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        TREASURE_COIN = sharedPreferencesHelper.gettreasure();
        closeCardAnimation = AnimationUtils.loadAnimation(this, R.anim.computerclosecardanim);
        closeCardAnimation.setAnimationListener(this);

        LayoutHuman = findViewById(R.id.layouthuman);
        LayoutComputer = findViewById(R.id.layoutcomputer);

        buttonstand = findViewById(R.id.buttonstand);
        buttonhit = findViewById(R.id.buttonhit);

        button25coin = findViewById(R.id.button25coin);
        button50coin = findViewById(R.id.button50coin);
        button250coin = findViewById(R.id.button250coin);
        button100coin = findViewById(R.id.button100coin);

        buttondeal = findViewById(R.id.buttondeal);

        textbetcoin = findViewById(R.id.textbetcoin);
        texttreasure = findViewById(R.id.texttreasure);
        texthumanpoint = findViewById(R.id.texthumanpoint);

        textcomputerpoint = findViewById(R.id.textcomputerpoint);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Asimov.otf");
        buttondeal.setTypeface(typeFace);
        texttreasure.setTypeface(typeFace);
        textbetcoin.setTypeface(typeFace);
        texttreasure.setText(" " + TREASURE_COIN + "$");

        buttonback = findViewById(R.id.buttonbackgame);
        buttonrefresh = findViewById(R.id.buttonrefresh);

        soundlose = MediaPlayer.create(this, R.raw.sound_lose);
        throwmusic = MediaPlayer.create(this, R.raw.sound_throw);
        sounddraw = MediaPlayer.create(this, R.raw.sound_earn);
        soundwin = MediaPlayer.create(this, R.raw.sound_wingame);
        buttonclickoff = MediaPlayer.create(this, R.raw.buttonclickoff);

        lowcoin = MediaPlayer.create(this, R.raw.lowcoinsound);
        maxcoin = MediaPlayer.create(this, R.raw.maxcoinsound);

        volumeon = sharedPreferencesHelper.isSoundOn();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        GAME_DURATION = sharedPreferencesHelper.getGameSpeedSetting();

        // Sets up the rewarded video object with this activity as listener and starts loading an
        // ad right away, so one may be ready when coins run out.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

    }

    /**
     * Deals the card at deck position thrownindex to the given side, adds its points, places it on
     * the table and updates that side's total text. The loop deals at most one card, since each
     * pass that gets past the check breaks.
     */
    protected void Throwncardfunc(boolean ishuman) {

        int i;

        if (ishuman) {
            for (i = 0; i < 52; i++) {
                // During a round throwncards holds only cards from earlier positions, so this
                // check never matches the card about to be dealt, and that card is dealt on the
                // first pass.
                if (throwncards[i] == cards[thrownindex])
                    continue;
                if (volumeon) {

                    throwmusic.release();
                    throwmusic = MediaPlayer.create(this, R.raw.sound_throw);
                    throwmusic.start();

                }
                humanpoint += cards[thrownindex].point;
                throwncards[thrownindex] = cards[thrownindex];
                humancards[humancardindex] = cards[thrownindex];

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each card sits 50 px right of the previous one: the third card of a hand gets a
                // margin of 100.
                p.setMargins(marginhumancards, 0, 0, 0);
                marginhumancards += 50;

                humancards[humancardindex].setLayoutParams(p);

                // Ace ids are tested on the card just stored; a match turns on the ace check for
                // this side and records one more ace that can still drop 10.
                if (humancards[humancardindex].id == 13 || humancards[humancardindex].id == 39 || humancards[humancardindex].id == 26 || humancards[humancardindex].id == 52) {

                    humanacecontrol = true;
                    humanacecount++;

                }
                if (humanacecontrol)
                    Acecontrolfunc(ishuman);

                // The card is added at alpha 0 and then handed to the 700 ms SlideInRight
                // animation.
                humancards[humancardindex].setAlpha(0f);
                LayoutHuman.addView(humancards[humancardindex]);

                YoYo.with(Techniques.SlideInRight)
                        .duration(700)
                        .playOn(humancards[humancardindex]);
                thrownindex++;
                humancardindex++;

                texthumanpoint.setText(humanpoint + "");
                break;
            }
        } else
            for (i = 0; i < 52; i++) {
                // Same dealing steps as the player branch, but into the dealer arrays and layout
                // and without the throw sound.
                if (throwncards[i] == cards[thrownindex])
                    continue;
                computerpoint += cards[thrownindex].point;
                throwncards[thrownindex] = cards[thrownindex];
                computercards[computercardindex] = cards[thrownindex];

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setMargins(margincomputercards, 0, 0, 0);
                margincomputercards += 50;

                computercards[computercardindex].setLayoutParams(p);

                // Until the first card is revealed, every dealer card dealt re-applies the
                // face-down image to card 0.
                if (computerfirstcard == 0)
                    computercards[0].setImageResource(R.drawable.close_card);

                if (computercards[computercardindex].id == 13 || computercards[computercardindex].id == 39 || computercards[computercardindex].id == 26 || computercards[computercardindex].id == 52) {
                    computeracecontrol = true;
                    computeracecount++;

                }

                if (computeracecontrol)
                    Acecontrolfunc(ishuman);

                computercards[computercardindex].setAlpha(0f);
                LayoutComputer.addView(computercards[computercardindex]);

                YoYo.with(Techniques.SlideInRight)
                        .duration(700)
                        .playOn(computercards[computercardindex]);

                computercardindex++;
                thrownindex++;
                textcomputerpoint.setText(computerpoint + "");
                break;

            }
    }

    /**
     * Plays the dealer's hand by recursion: the displayed total is parsed, and below 17 one card
     * is dealt and the method calls itself. For example, 12 draws a 5, and the inner call reads
     * 17, stops, and settles the round with Pointcontrol.
     */
    protected void computermoves() {

        // Whitespace is removed so parseInt gets only digits; spaces in the text would make it
        // throw.
        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));

        int computercomputed = Integer.parseInt(textcomputerpoint.getText().toString());

        // The hidden first card is revealed only on the first call of the chain.
        if (computerfirstcard == 0) {

            computerfirstcard++;
            computerclosecardanim();

        }

        if (computercomputed < 17) {

            Handler compmove = new Handler();

            humanornot = false;
            Throwncardfunc(humanornot);
            computermoves();

        }

        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));

        // When the player stands below 21, each branch of Pointcontrol sets gameover, so outer
        // calls of the recursion skip scoring again.
        if (gameover == false)
            Pointcontrol();
    }

    /**
     * Below 21 it returns at once, and at exactly 21 nothing changes. Above 21 it takes 10 off
     * once per call if an ace is still counted: 25 with one such ace becomes 15 and the ace count
     * drops to 0.
     */
    public void Acecontrolfunc(boolean ishuman) {
        if (ishuman) {

            if (humanpoint < 21) {
                if (humanpoint != 21) return;

            }

            if (humanpoint > 21) {
                if (humanacecount > 0) {
                    humanpoint -= 10;
                    texthumanpoint.setText(humanpoint + "");
                    humanacecount--;
                }

            }

        } else {
            if (computerpoint < 21) {
                if (computerpoint != 21) return;

            }

            if (computerpoint > 21) {
                if (computeracecount > 0) {
                    computerpoint -= 10;
                    textcomputerpoint.setText(computerpoint + "");
                    computeracecount--;
                }

            }
        }
    }

    /**
     * Picks the result message from five flag combinations; any other combination leaves the
     * layout's default text. The toast spans the screen width and is cancelled after half of
     * GAME_DURATION.
     */
    public void customtoastmessage(boolean isWin, boolean isDraw, boolean isBlackjack, boolean isBusted) {

        View layout = getLayoutInflater().inflate(R.layout.customlayoutfortoastmessage, (ViewGroup) findViewById(R.id.toastlayout));

        ToastMessageCustomText text = (ToastMessageCustomText) layout.findViewById(R.id.textdeneme);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Asimov.otf");

        text.setTypeface(typeFace);
        if (isWin && !isDraw && !isBlackjack && !isBusted)
            text.setText(R.string.toast_win);
        if (!isWin && !isDraw && !isBlackjack && !isBusted)
            text.setText(R.string.toast_lose);
        if (!isWin && isDraw && !isBlackjack && !isBusted)
            text.setText(R.string.toast_draw);
        if (isWin && !isDraw && isBlackjack && !isBusted)
            text.setText(R.string.toast_blackjack);
        if (!isWin && !isDraw && !isBlackjack && isBusted)
            text.setText(R.string.toast_busted);

        final Toast myToast = new Toast(layout.getContext());

        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.setView(layout);
        myToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
        myToast.show();
        Handler handler1 = new Handler();

        // With a 2000 ms setting, the toast appears at 2000 ms after the round ends, closes at
        // 3000 ms, and Restartgame runs at 4000 ms.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {

                myToast.cancel();

            }
        }, (GAME_DURATION / 2));

    }

    protected void denemecontrol() {
        // Player bust: the round is lost whatever the dealer holds, and the dealer's card is
        // revealed before the toast and reset are scheduled.
        if (humanpoint > 21) {
            if (volumeon) {

                soundlose.start();

            }
            countofwinningforAchievement = 0;
            bjackcountforAchievement = 0;

            computerclosecardanim();

            Handler denememethod = new Handler();

            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);

            gameover = true;
            BackPressOn = false;

            YoYo.with(Techniques.FadeIn)
                    .playOn(textcomputerpoint);

            humanwin = false;

            denememethod.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoastmessage(false, false, false, true);

                }
            }, GAME_DURATION);

            denememethod.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Restartgame();

                }
            }, GAME_DURATION * 2);

        } else if (humanpoint == 21)
            if (computerpoint == 21) {
                // Both sides at 21 after the deal or a hit is a draw, so Restartgame returns the
                // stake.
                if (volumeon) {

                    sounddraw.start();

                }
                Handler denemeBlackhandle = new Handler();
                countofwinningforAchievement = 0;
                bjackcountforAchievement = 0;

                BackPressOn = false;
                gameover = true;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);

                YoYo.with(Techniques.FadeIn)
                        .playOn(textcomputerpoint);

                computerclosecardanim();
                draw = true;
                humanwin = false;

                denemeBlackhandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        customtoastmessage(false, true, false, false);

                    }
                }, GAME_DURATION);

                denemeBlackhandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Restartgame();

                    }
                }, GAME_DURATION * 2);

            } else {

                // The player has 21 and the dealer does not: a blackjack win, counted in both
                // streaks, with an 800 ms vibration if the setting allows.
                bjackcountforAchievement++;
                countofwinningforAchievement++;

                if (volumeon)
                    soundwin.start();

                if (sharedPreferencesHelper.isVibrateOn())
                    vibrator.vibrate(800);

                BackPressOn = false;
                gameover = true;
                humanwin = true;
                draw = false;
                computerclosecardanim();

                Handler denemeBlackhandle = new Handler();

                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);

                YoYo.with(Techniques.FadeIn)
                        .playOn(textcomputerpoint);

                denemeBlackhandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        customtoastmessage(true, false, true, false);

                    }
                }, GAME_DURATION);

                denemeBlackhandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Restartgame();

                    }
                }, GAME_DURATION * 2);
            }
    }

    /**
     * Settles the round after the dealer stops drawing. Two totals both below 21 are compared.
     * Equal totals are a draw, a dealer bust is a win for a player under 21, and a dealer 21 is a
     * loss.
     */
    protected void Pointcontrol() {

        if (humanpoint < 21 && computerpoint < 21) {

            // A win decided on points is not a blackjack, so the blackjack streak resets here.
            bjackcountforAchievement = 0;

            if (humanpoint > computerpoint) {
                if (volumeon) {

                    soundwin.start();

                }
                countofwinningforAchievement++;

                computerclosecardanim();
                gameover = true;
                BackPressOn = false;
                humanwin = true;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);

                YoYo.with(Techniques.FadeIn)
                        .playOn(textcomputerpoint);

                Handler comparepoint = new Handler();

                comparepoint.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        customtoastmessage(true, false, false, false);

                    }
                }, GAME_DURATION);

                comparepoint.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Restartgame();

                    }
                }, GAME_DURATION * 2);

            }
            // Higher dealer total below 21: a loss, so the win streak resets and no payout flag is
            // set.
            if (humanpoint < computerpoint) {
                if (volumeon) {

                    soundlose.start();

                }
                countofwinningforAchievement = 0;

                computerclosecardanim();
                gameover = true;
                BackPressOn = false;
                humanwin = false;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);

                YoYo.with(Techniques.FadeIn)
                        .playOn(textcomputerpoint);


                Handler comparepoint = new Handler();

                comparepoint.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        customtoastmessage(false, false, false, false);

                    }
                }, GAME_DURATION);

                comparepoint.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Restartgame();

                    }
                }, GAME_DURATION * 2);

            }
        }

        // Checked after the comparison block, so equal totals below 21 end up here, as do other
        // equal totals.
        if (humanpoint == computerpoint) {
            bjackcountforAchievement = 0;
            countofwinningforAchievement = 0;
            if (volumeon) {

                sounddraw.start();

        }
            computerclosecardanim();
            gameover = true;
            BackPressOn = false;
            draw = true;
            humanwin = false;
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);

            YoYo.with(Techniques.FadeIn)
                    .playOn(textcomputerpoint);


            Handler equality = new Handler();

            equality.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoastmessage(false, true, false, false);

                }
            }, GAME_DURATION);

            equality.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Restartgame();

                }
            }, GAME_DURATION * 2);

        } else if (computerpoint > 21) {
            // Dealer bust with the player under 21 is a win paid at twice the bet.
            if (humanpoint < 21) {

                bjackcountforAchievement = 0;
                if (volumeon)

                    soundwin.start();

                countofwinningforAchievement++;

                computerclosecardanim();
                Handler comppouch = new Handler();

                gameover = true;
                BackPressOn = false;
                humanwin = true;
                draw = false;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn)
                        .playOn(textcomputerpoint);

                comppouch.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        customtoastmessage(true, false, false, false);

                    }
                }, GAME_DURATION);

                comppouch.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Restartgame();

                    }
                }, GAME_DURATION * 2);

            }
        } else if (computerpoint == 21) {
            // Dealer exactly 21 while the player is under 21 is a loss.
            if (volumeon) {

                soundlose.start();

            }
            countofwinningforAchievement = 0;
            bjackcountforAchievement = 0;
            computerclosecardanim();
            Handler denemeBlackhandle = new Handler();

            humanwin = false;
            BackPressOn = false;
            gameover = true;
            draw = false;
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);

            YoYo.with(Techniques.FadeIn)
                    .playOn(textcomputerpoint);

            denemeBlackhandle.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoastmessage(false, false, false, false);

                }
            }, GAME_DURATION);

            denemeBlackhandle.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Restartgame();

                }
            }, GAME_DURATION * 2);
        }

    }

    /**
     * Plays the flip animation on the dealer's first card and sets its face image 300 ms later,
     * partway through the flip. It can run more than once in a round: at the reveal on Stand and
     * again at the result.
     */
    protected void computerclosecardanim() {
        Handler ccloseanimstart = new Handler();

        YoYo.with(new Flipoutanim())
                .playOn(computercards[0]);

        ccloseanimstart.postDelayed(new Runnable() {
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
     * Listener for closeCardAnimation. It gives the dealer's first card its own image and clears
     * the animation from that card.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        computercards[0].setimage(computercards[0].getId());
        computercards[0].clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Single rewarded video instance from the ads SDK; init sets this activity as its listener.
     */
    private RewardedVideoAd mRewardedVideoAd;

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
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

    /**
     * A closed ad always starts loading the next one. If a reward arrived, the balance is shown
     * and the refresh button is hidden and disabled; with no reward it stays available.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        loadRewardedVideoAd();

        if (TREASURE_COIN != 0) {
            texttreasure.setText(" " + TREASURE_COIN + "$");

            YoYo.with(Techniques.ZoomOutRight)
                    .playOn(buttonrefresh);

            buttonrefresh.setEnabled(false);
        }

    }

    /**
     * Re-enables the chips and replaces the balance with the reward amount, rather than adding to
     * it; a balance of 0 and a reward of 500 gives 500, which is stored at once.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        button25coin.setImageResource(R.drawable.coin25);
        button25coin.setEnabled(true);

        button50coin.setImageResource(R.drawable.coin50);
        button50coin.setEnabled(true);

        button100coin.setImageResource(R.drawable.coin100);
        button100coin.setEnabled(true);

        button250coin.setImageResource(R.drawable.coin250);
        button250coin.setEnabled(true);

        TREASURE_COIN = rewardItem.getAmount();
        texttreasure.setText(" " + TREASURE_COIN + "$");

        sharedPreferencesHelper.settreasure(TREASURE_COIN);

        upLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Only a network error is reported to the user; other load failures do nothing.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        if(i == AdRequest.ERROR_CODE_NETWORK_ERROR){
            Toast.makeText(this, "Network Error!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * If no ad has finished loading, the tap loads one, and the next tap shows it.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
        }

    }


    //Multiplayer stuff
    DatabaseReference refCurrentGameSession;

    String gameSessionId = "";

    private DotsTextView dotsTextView;

    private RelativeLayout relativeLeaderBoard;
    private boolean scoreListDotState;
    private ListView listViewTopScores;
    ValueEventListener currentGameListiner;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Adds a non-selectable header row, in white and the table font, at the top of the score list.
     */
    private void addHeaderViewToScoreList(String text) {
        LayoutInflater inflater = getLayoutInflater();
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Asimov.otf");
        TextView headerTextView =
                (TextView) inflater.inflate(R.layout.score_list_header, listViewTopScores, false);
        headerTextView.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        headerTextView.setTypeface(typeFace);
        headerTextView.setText(text);
        listViewTopScores.addHeaderView(headerTextView, null, false);
    }

    /**
     * Both views are null-checked, so the call does nothing for a view the layout did not supply.
     */
    private void showLoadingAnim(boolean state) {
        if (state) {
            if (dotsTextView != null) dotsTextView.showAndPlay();
            if (relativeLeaderBoard != null) relativeLeaderBoard.setVisibility(View.VISIBLE);
        } else {
            if (dotsTextView != null) dotsTextView.hideAndStop();
            if (relativeLeaderBoard != null) relativeLeaderBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list only when shouldShow is true and the list is hidden. Hides it only when
     * shouldShow is false and the list is shown. Any other call changes nothing.
     */
    private void showPopUpWithScoreList(final boolean shouldShow) {
        if (listViewTopScores.getVisibility() == View.VISIBLE && !shouldShow) {
            //hide score list
            listViewTopScores.setVisibility(View.GONE);
        } else if (listViewTopScores.getVisibility() == View.GONE && shouldShow) {
            //show score list
            listViewTopScores.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the out-of-coins offer centred over the table. Clearing newgame stops Restartgame from
     * showing it again in this activity.
     */
    public void showpopup() {

        newgame = false;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.popupforad, null);
        // The last argument makes the popup focusable, so it takes key input while shown.
        final PopupWindow popupWindow = new PopupWindow((customView),
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);


        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Asimov.otf");


        TextView textView = customView.findViewById(R.id.popuptext);
        textView.setTypeface(typeFace);
        ImageButton dismissbutton = customView.findViewById(R.id.dismiss);
        ImageButton closebutton = customView.findViewById(R.id.closebutton);



        // Accepting the offer closes the popup and shows or loads the rewarded video; the close
        // button only dismisses it.
        dismissbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();

                showRewardedVideo();

            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();

            }
        });

        popupWindow.showAtLocation(gametable, Gravity.CENTER, 0, 0);

    }

    /**
     * Reads the session key, invite flag and second player id, then joins the session unless the
     * opponent is "bot". An invited player waits until matchingUserId reads "done", removes that
     * child, and then runs the setup; others run it at once.
     */
    private void checkInvitation(){
        Bundle extras = new Bundle();
        gameSessionId = extras.getString("gameSessionKey");
        refCurrentGameSession = refGameSession.child(gameSessionId);
        isInvite = extras.getBoolean("isInvited", false);
        secondPlayerId = extras.getString("secondPlayerId");

        if(!"bot".equals(secondPlayerId)){
            if(isInvite){
                refCurrentGameSession.child("matchingUserId").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if("done".equals(snapshot.getValue())){
                            refCurrentGameSession.child("matchingUserId").removeValue();
                            isInvite = false;
                            initRtDatabaseVars();
                            initRtDatabaseListiners();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }else{
                initRtDatabaseVars();
                initRtDatabaseListiners();
            }
        }

    }

    private void initRtDatabaseVars(){
            refCurrentGameSession.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                  for(DataSnapshot ds : snapshot.getChildren()){
                      // Every session child other than turn, currentWord and timer is taken as a
                      // player id, and listener setup runs once for each such key.
                      if (!"turn".equals(ds.getKey()) && !"currentWord".equals(ds.getKey()) && !"timer".equals(ds.getKey())){
                          secondPlayerId = ds.getKey();
                          initRtDatabaseListiners();
                      }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
    }

    private void initRtDatabaseListiners(){

    }

    String turn = "";
    /**
     * Database references are made when the activity object is constructed: "Multiplayer" and
     * "game_session" at the database root.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference refMultiplayer = database.getReference("Multiplayer");
    DatabaseReference refGameSession = database.getReference("game_session");
    Boolean isInvite = true;
    String secondPlayerId = "";
    int secondPlayerMatchScore = 0;
}
