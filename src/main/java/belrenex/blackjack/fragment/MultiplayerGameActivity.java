/*
 * A single-player blackjack table shown as a fragment: the player bets coins against a computer
 * dealer, draws with hit, and passes the turn with stand. Coin buttons move money from the
 * persisted balance into betsum, and deal then gives two cards to each hand from a shuffled
 * 52-card deck. denemecontrol settles a player total over 21 or equal to 21 after the deal or any
 * hit, while stand runs computermoves, which draws to 17 and ends in Pointcontrol. Every outcome
 * path schedules a result toast at GAME_DURATION and Restartgame at twice that, which pays out,
 * resets all per-round state and reshuffles. A rewarded video ad refills a balance that has
 * reached zero.
 */
package belrenex.blackjack.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import belrenex.blackjack.R;
import belrenex.blackjack.anim.Flipoutanim;
import belrenex.blackjack.anim.addbetanim;
import belrenex.blackjack.gameengine.Card;
import belrenex.blackjack.helper.AnalyticsHelper;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.helper.SharedPreferencesHelper;
import belrenex.blackjack.model.RatePopUpModel;
import belrenex.blackjack.view.ToastMessageCustomText;

import pl.tajchert.waitingdots.DotsTextView;

public class MultiplayerGameActivity extends Fragment
        implements Animation.AnimationListener, RewardedVideoAdListener {

    private AnalyticsHelper analyticsHelper;

    /**
     * Win streak and streak of 21 wins: each win adds one to the first, each loss or push sets it
     * to 0, and only a 21 win adds to the second.
     */
    public int bjackcountforAchievement = 0;
    public int countofwinningforAchievement = 0;
    /**
     * Player's balance, loaded from preferences in init. A bet is taken out of it as soon as a
     * coin is tapped, so it is lower than the stored value until deal saves it.
     */
    private int TREASURE_COIN;
    public boolean newgame;
    /**
     * Static, so every instance shares it; init overwrites it with the saved sound setting.
     */
    public static boolean volumeon;
    /**
     * Set by every outcome path and cleared by the reset in Restartgame; computermoves reads it to
     * settle a round only once.
     */
    public boolean gameover = false;

    Vibrator vibrator;
    /**
     * The deck, created once in Createcards and reshuffled in place for each round; the three
     * arrays below hold references into it, not copies.
     */
    Card cards[] = new Card[52];
    Card computercards[] = new Card[52];
    Card humancards[] = new Card[52];
    Card throwncards[] = new Card[52];
    View mainview;

    ImageButton volumebutton;
    ImageButton buttonrefresh;
    ImageButton buttonback;

    MediaPlayer soundlose;
    MediaPlayer soundwin;
    MediaPlayer sounddraw;
    MediaPlayer throwmusic;
    MediaPlayer buttonclickoff;
    MediaPlayer lowcoin;
    MediaPlayer maxcoin;
    /**
     * Next free slot in computercards; computercards[0] is the dealer's face-down card.
     */
    int computercardindex;
    /**
     * 0 while the dealer's first card is still face down; computermoves raises it when the player
     * stands.
     */
    int computerfirstcard = 0;
    int humancardindex;
    /**
     * Left margins in pixels for the next card in each hand. Each card adds 50, so cards sit at 0,
     * 50, 100 and so on and overlap.
     */
    int marginhumancards = 0;
    int margincomputercards = 0;
    /**
     * Hand totals, static and so shared by every instance; onViewCreated and the reset zero them.
     */
    public static int computerpoint;
    public static int humanpoint;
    /**
     * Index into cards of the next card to deal; with both hands drawing from it, it counts all
     * cards dealt this round.
     */
    int thrownindex;
    /**
     * Coins on the table this round. Its coins are already gone from TREASURE_COIN; Restartgame
     * pays it back or drops it.
     */
    private int betsum = 0;
    /**
     * Become true once a hand gets its first ace; from then on each card dealt to that hand runs
     * Acecontrolfunc.
     */
    Boolean humanacecontrol = false;
    Boolean computeracecontrol = false;
    boolean humanwin;
    /**
     * Selects the hand that Throwncardfunc deals to. The computer deal leaves it false, so hit
     * sets it back to true before dealing.
     */
    boolean humanornot = true; //true= human, false=computer
    /**
     * Aces in the hand that can still be counted down by 10; Acecontrolfunc uses one up each time
     * it lowers a total.
     */
    int humanacecount = 0;
    /**
     * Static flag: false from the moment a round is decided until the reset clears the table, true
     * otherwise.
     */
    public static boolean BackPressOn = true;
    int computeracecount = 0;
    Button buttondeal;
    /**
     * Set when a round ends level; Restartgame then returns the bet instead of paying double.
     */
    boolean draw = false;

    private ListView listViewTopScores;
    private DotsTextView dotsTextView;
    private RelativeLayout relativeLeaderBoard;

    private Animation closeCardAnimation;

    private SharedPreferencesHelper sharedPreferencesHelper;
    private RewardedVideoAd mRewardedVideoAd;

    private boolean scoreListDotState;
    /**
     * Read from preferences and used as a delay in milliseconds: the toast shows after it,
     * Restartgame runs after twice it.
     */
    private int GAME_DURATION;

    RelativeLayout LayoutHuman;
    RelativeLayout LayoutHuman1;
    RelativeLayout LayoutComputer;
    RelativeLayout gametable;
    ImageButton buttonhit;
    ImageButton buttonstand;
    ImageButton button25coin;
    ImageButton button50coin;
    ImageButton button100coin;
    ImageButton button250coin;
    LinearLayout upLinearLayout;
    TextView textbetcoin;
    TextView texttreasure;
    TextView texthumanpoint;
    TextView textcomputerpoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_multiplayer_game, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The totals are static; a table left mid-round or before its reset passes none on.
        humanpoint = 0;
        computerpoint = 0;
        BackPressOn = true;

        // Must come first: init binds every view and loads TREASURE_COIN, which the checks below
        // read.
        init(view);

        // With an empty balance no bet is possible, so the bet panel is hidden and the coins are
        // dimmed.
        if (TREASURE_COIN == 0) {
            upLinearLayout.setVisibility(View.GONE);
            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);
        }

        newgame = true;
        if (volumeon == true) {
            volumebutton.setImageResource(R.drawable.volumebutton);
        } else {
            volumebutton.setImageResource(R.drawable.volumebuttonoff);
        }
        // All actions start disabled; the first accepted coin enables deal, and deal enables hit
        // and stand.
        buttonrefresh.setEnabled(false);
        buttondeal.setEnabled(false);
        buttonstand.setEnabled(false);
        buttonhit.setEnabled(false);
        // A zero balance enables only the refresh button, which offers the rewarded ad.
        if (TREASURE_COIN == 0) {
            buttonrefresh.setEnabled(true);
            YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh);
        }
        clickmethod();
        // Builds the deck; needs the context, which is available once the view exists.
        Createcards();

        // Kept as the lookup root for the toast layout in customtoastmessage.
        mainview = view;

    }


    public void animclick(View v) {

        // The deal button zooms out of view; any other button plays a short 100 ms click
        // animation.
        if (v.getId() == R.id.buttondeal) {
            YoYo.with(Techniques.ZoomOutDown).playOn(v);
        } else
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.image_clickgame);
            animation.setDuration(100);
            v.startAnimation(animation);
        }
    }

    protected void clickmethod() {

        // Each coin button hides the bet panel, animates, and tries to bet its value through
        // addcoin, which checks the balance.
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
            public void onClick(View view) {
            }
        });

        buttonrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
            }
        });

        buttondeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the balance with the bet already taken out, so a lost round stays lost
                // even if the table closes before the reset.
                sharedPreferencesHelper.settreasure(TREASURE_COIN);
                // Counts each dealt round in preferences.
                int gameCount = sharedPreferencesHelper.getGameCount() + 1;
                sharedPreferencesHelper.setGameCount(gameCount);
                RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper();

                RatePopUpModel ratePopUpModel = remoteConfigHelper.setRatePopUp(remoteConfigHelper.getRatePopUp());
                if (!ratePopUpModel.getRateOpen()) {
                    int status = sharedPreferencesHelper.getGameCount();
                    int gameCountRate = Integer.parseInt(ratePopUpModel.getRateGameCount());
                }
                animclick(view);
                buttonhit.setImageResource(R.drawable.hit);
                buttonstand.setImageResource(R.drawable.stand);
                buttonhit.setEnabled(true);
                buttonstand.setEnabled(true);
                // Deals two cards to the player. humanornot is true here, from its initial value
                // or from the last reset.
                for (int i = 0; i < 2; i++) {
                    Throwncardfunc(humanornot);
                }

                // Then two to the dealer; the first of these is shown face down.
                for (int i = 0; i < 2; i++) {
                    humanornot = false;
                    Throwncardfunc(humanornot);
                }
                // Runs only after all four cards are out, so a 21 on the deal can be checked
                // against the dealer's two-card total.
                denemecontrol();

                YoYo.with(Techniques.FadeIn).playOn(texthumanpoint);
                // Betting is locked for the round; the coins come back on in Restartgame when the
                // balance is not zero.
                buttondeal.setEnabled(false);
                button25coin.setEnabled(false);
                button25coin.setImageResource(R.drawable.coin25off);
                button50coin.setEnabled(false);
                button50coin.setImageResource(R.drawable.coin50off);
                button100coin.setEnabled(false);
                button100coin.setImageResource(R.drawable.coin100off);
                button250coin.setEnabled(false);
                button250coin.setImageResource(R.drawable.coin250off);
                // Puts the totals in the text views; computermoves later parses the dealer total
                // from this text.
                textcomputerpoint.setText(computerpoint + "");
                texthumanpoint.setText(humanpoint + "");
            }
        });

        buttonhit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animclick(view);
                // Deals one card to the player, then denemecontrol ends the round if the total is
                // now over 21 or exactly 21.
                humanornot = true;
                Throwncardfunc(humanornot);
                denemecontrol();
            }
        });

        buttonstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animclick(view);
                // Ends the player's turn for good; the dealer then draws in computermoves.
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                computermoves();
            }
        });

        volumebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared sound flag, saves it and swaps the icon.
                if (volumeon) {
                    volumeon = false;
                    sharedPreferencesHelper.putSoundSetting(volumeon);
                    volumebutton.setImageResource(R.drawable.volumebuttonoff);
                } else {
                    volumeon = true;
                    sharedPreferencesHelper.putSoundSetting(volumeon);
                    volumebutton.setImageResource(R.drawable.volumebutton);
                }
            }
        });
    }

    protected void addcoin(int Coin) {

        // A coin is taken only if the balance covers it. For example, with 60 a 50 coin leaves 10
        // and a bet of 50, and then a 25 coin is refused with the click-off sound.
        if (TREASURE_COIN - Coin >= 0) {
            if (Coin > 50) {
                // Coins above 50 play one sound and the rest play another. The player is released
                // and created again so that quick taps restart the sound from the start.
                if (volumeon) {
                    maxcoin.release();
                    maxcoin = MediaPlayer.create(getContext(), R.raw.maxcoinsound);
                    maxcoin.start();
                }
            }
            if (Coin <= 50) {
                if (volumeon) {
                    lowcoin.release();
                    lowcoin = MediaPlayer.create(getContext(), R.raw.lowcoinsound);
                    lowcoin.start();
                }
            }
            // The first coin of a round shows the deal button and enables it.
            if (betsum == 0) {
                YoYo.with(Techniques.ZoomInDown).playOn(buttondeal);

                buttondeal.setEnabled(true);

            }
            betsum = betsum + Coin;
            textbetcoin.setText(getResources().getString(R.string.bet) + betsum + "$");
            TREASURE_COIN = TREASURE_COIN - Coin;
            texttreasure.setText(" " + TREASURE_COIN + "$");
            YoYo.with(new addbetanim()).playOn(textbetcoin);
        } else {
            if (volumeon) {
                buttonclickoff.start();
            }
        }
        // At zero only the images are dimmed; further taps still reach addcoin and fail the
        // balance check.
        if (TREASURE_COIN == 0) {

            button25coin.setImageResource(R.drawable.coin25off);
            button50coin.setImageResource(R.drawable.coin50off);
            button100coin.setImageResource(R.drawable.coin100off);
            button250coin.setImageResource(R.drawable.coin250off);
        }
    }

    public void Restartgame() {

        final Handler handler = new Handler();
        // A win pays twice the bet back, so betting 75 from 500 leaves 425, and a win brings it to
        // 575. A push returns the 75 and brings it back to 500. A loss returns nothing.
        if (humanwin == true && draw == false) {
            TREASURE_COIN = TREASURE_COIN + betsum * 2;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            humanwin = false;
        }
        if (draw == true) {
            TREASURE_COIN = TREASURE_COIN + betsum;
            sharedPreferencesHelper.settreasure(TREASURE_COIN);
            betsum = 0;
            draw = false;
        }
        // After a further 1000 ms the table is cleared. With a GAME_DURATION of 2000, the toast
        // shows at 2000 ms, the payout is made at 4000 and the reset at 5000.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A table that has left its screen is not reset.
                if (!isAdded()) return;

                // At an empty balance the coins stay dimmed and the refresh button comes back for
                // another ad reward.
                if (TREASURE_COIN == 0) {
                    if (TREASURE_COIN == 0) {
                        button25coin.setImageResource(R.drawable.coin25off);
                        button50coin.setImageResource(R.drawable.coin50off);
                        button100coin.setImageResource(R.drawable.coin100off);
                        button250coin.setImageResource(R.drawable.coin250off);
                        buttonrefresh.setEnabled(true);
                        YoYo.with(Techniques.ZoomInLeft).playOn(buttonrefresh);

                    }
                }

                // Any other balance enables all four coins and shows the bet panel again.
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
                textcomputerpoint.setAlpha(0);
                texthumanpoint.setAlpha(0);
                humanpoint = 0;
                computerpoint = 0;
                // Cards must leave their layouts before the arrays are replaced. The player's
                // cards are removed through the old humancards array, which is lost after the
                // lines below. The same Card views are added again in later rounds, and a view can
                // have only one parent.
                LayoutComputer.removeAllViews();

                for (int i = 0; i < 52; i++) {
                    LayoutHuman.removeView(humancards[i]);
                }
                betsum = 0;
                thrownindex = 0;
                draw = false;
                textbetcoin.setText(getResources().getString(R.string.place_your_bets));
                // New arrays drop the old hand references; the deck array keeps the same 52 cards.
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
                // Reshuffles the same card objects; thrownindex is back at 0, so the next deal
                // starts at the top.
                Cardshuffle();
                BackPressOn = true;
            }
        }, 1000);
    }

    protected void Createcards() {

        // Card ids run from 1 to 52; Throwncardfunc treats ids 13, 26, 39 and 52 as aces.
        for (int i = 1; i <= 52; i++) {
            cards[i - 1] = new Card(getContext(), i);
        }

        Cardshuffle();
    }

    /**
     * Swaps each position in turn with a random position from 0 up to it. A position can swap with
     * itself.
     */
    protected void Cardshuffle() {
        Card Temp;
        int index;
        for (int i = 0; i < 52; i++) {
            // Math.random() is in [0, 1), so the index falls in 0 to i. At i = 0 the index is 0,
            // and at i = 51 it can be anything from 0 to 51.
            index = (int) (Math.random() * (i + 1));
            Temp = cards[index];
            cards[index] = cards[i];
            cards[i] = Temp;
        }

    }

    protected void init(View view) {

        upLinearLayout = (LinearLayout) view.findViewById(R.id.upLinearLayout);

        listViewTopScores = (ListView) view.findViewById(R.id.listViewTopScores);
        dotsTextView = (DotsTextView) view.findViewById(R.id.dots);
        relativeLeaderBoard = (RelativeLayout) view.findViewById(R.id.relativeLeaderBoard);
        gametable = (RelativeLayout) view.findViewById(R.id.gametable);
        volumebutton = (ImageButton) view.findViewById(R.id.volumebutton);
        sharedPreferencesHelper = new SharedPreferencesHelper(getContext());
        // Loads the balance before any view text or check uses it.
        TREASURE_COIN = sharedPreferencesHelper.gettreasure();

        closeCardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.computerclosecardanim);
        closeCardAnimation.setAnimationListener(this);
        LayoutHuman = (RelativeLayout) view.findViewById(R.id.layouthuman);
        LayoutComputer = (RelativeLayout) view.findViewById(R.id.layoutcomputer);
        buttonstand = (ImageButton) view.findViewById(R.id.buttonstand);
        buttonhit = (ImageButton) view.findViewById(R.id.buttonhit);
        button25coin = (ImageButton) view.findViewById(R.id.button25coin);
        button50coin = (ImageButton) view.findViewById(R.id.button50coin);
        button250coin = (ImageButton) view.findViewById(R.id.button250coin);

        button100coin = (ImageButton) view.findViewById(R.id.button100coin);
        buttondeal = (Button) view.findViewById(R.id.buttondeal);
        textbetcoin = (TextView) view.findViewById(R.id.textbetcoin);
        texttreasure = (TextView) view.findViewById(R.id.texttreasure);
        texthumanpoint = (TextView) view.findViewById(R.id.texthumanpoint);
        textcomputerpoint = (TextView) view.findViewById(R.id.textcomputerpoint);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");

        buttondeal.setTypeface(tf);
        texttreasure.setTypeface(tf);
        textbetcoin.setTypeface(tf);

        texttreasure.setText(" " + TREASURE_COIN + "$");
        buttonback = (ImageButton) view.findViewById(R.id.buttonbackgame);
        buttonrefresh = (ImageButton) view.findViewById(R.id.buttonrefresh);
        // One MediaPlayer per sound. The coin and throw players are released and created again
        // each time they play.
        soundlose = MediaPlayer.create(getContext(), R.raw.sound_lose);
        throwmusic = MediaPlayer.create(getContext(), R.raw.sound_throw);
        sounddraw = MediaPlayer.create(getContext(), R.raw.sound_earn);
        soundwin = MediaPlayer.create(getContext(), R.raw.sound_wingame);
        buttonclickoff = MediaPlayer.create(getContext(), R.raw.buttonclickoff);
        lowcoin = MediaPlayer.create(getContext(), R.raw.lowcoinsound);
        maxcoin = MediaPlayer.create(getContext(), R.raw.maxcoinsound);

        // The saved sound setting replaces whatever the shared static held.
        volumeon = sharedPreferencesHelper.isSoundOn();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Speed setting read once here; every result delay in the round depends on it.
        GAME_DURATION = sharedPreferencesHelper.getGameSpeedSetting();

        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        // Gets the rewarded ad with this fragment as its listener and starts a load right away, so
        // an ad may be ready when refresh is tapped.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    protected void Throwncardfunc(boolean humanornot) {

        // Deals cards[thrownindex], the next card of the shuffled deck, into the player's hand. It
        // adds its point value, records it in throwncards at the same index, and advances both
        // thrownindex and humancardindex.
        if (humanornot == true) {
            for (int i = 0; i < 52; i++) {
                if (throwncards[i] != cards[thrownindex]) {
                    if (volumeon) {
                        throwmusic.release();
                        throwmusic = MediaPlayer.create(getContext(), R.raw.sound_throw);
                        throwmusic.start();
                    }
                    // Adds the card's point value before any ace adjustment; Acecontrolfunc below
                    // may then lower the total by 10.
                    humanpoint += cards[thrownindex].point;
                    throwncards[thrownindex] = cards[thrownindex];
                    humancards[humancardindex] = cards[thrownindex];

                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(marginhumancards, 0, 0, 0);
                    marginhumancards += 50;
                    humancards[humancardindex].setLayoutParams(param);

                    // An ace raises the ace count. From the first ace on, every card dealt to this
                    // hand runs Acecontrolfunc, so a later card that takes the total over 21 can
                    // be brought back.
                    if (humancards[humancardindex].id == 13 || humancards[humancardindex].id == 39 || humancards[humancardindex].id == 26 || humancards[humancardindex].id == 52) {
                        humanacecontrol = true;
                        humanacecount++;
                    }
                    if (humanacecontrol == true) {
                        Acecontrolfunc(humanornot);
                    }
                    thrownindex++;
                    humancardindex++;
                    // The card starts fully transparent and slides in from the right over 700 ms.
                    humancards[humancardindex - 1].setAlpha(0f);
                    LayoutHuman.addView(humancards[humancardindex - 1]);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(humancards[humancardindex - 1]);
                    texthumanpoint.setText(humanpoint + "");
                    break;
                }
            }

        } else {
            // Dealer side of the same dealing steps: adds points, records the card, places it at
            // the next margin and counts aces for computeracecount.
            for (int i = 0; i < 52; i++) {
                if (throwncards[i] != cards[thrownindex]) {
                    computerpoint += cards[thrownindex].point;
                    throwncards[thrownindex] = cards[thrownindex];
                    computercards[computercardindex] = cards[thrownindex];
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(margincomputercards, 0, 0, 0);
                    margincomputercards += 50;
                    computercards[computercardindex].setLayoutParams(param);
                    // While the dealer has not revealed, card 0 is set to the card back. This runs
                    // again on each dealer card until computermoves raises computerfirstcard.
                    if (computerfirstcard == 0) {
                        computercards[0].setImageResource(R.drawable.close_card);
                    }

                    if (computercards[computercardindex].id == 13 || computercards[computercardindex].id == 39 || computercards[computercardindex].id == 26 || computercards[computercardindex].id == 52) {
                        computeracecontrol = true;
                        computeracecount++;
                    }
                    if (computeracecontrol == true) {
                        Acecontrolfunc(humanornot);
                    }
                    computercards[computercardindex].setAlpha(0f);
                    LayoutComputer.addView(computercards[computercardindex]);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(computercards[computercardindex]); //hand animation.

                    computercardindex++;
                    thrownindex++;
                    textcomputerpoint.setText(computerpoint + "");
                    break;
                }
            }
        }
    }

    protected void computermoves() {

        // Removes whitespace so that parseInt sees only digits. The text is set by Throwncardfunc
        // and Acecontrolfunc, so it holds the ace-adjusted dealer total.
        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));

        int computertotal = Integer.parseInt(textcomputerpoint.getText().toString());

        // On the first call after stand, the face-down card is revealed once.
        if (computerfirstcard == 0) {
            computerfirstcard++;
            computerclosecardanim();
        }

        // The dealer draws below 17 and stops at 17 or more. Each draw updates the text, and the
        // recursive call reads it again; for example, 12 plus a drawn 10 reaches 22 and stops.
        if (computertotal < 17) {
            Handler handler = new Handler();
            humanornot = false;
            Throwncardfunc(humanornot);
            computermoves();
        }
        textcomputerpoint.setText(textcomputerpoint.getText().toString().replaceAll("\\s+", ""));

        // The deepest call settles the round with Pointcontrol, which sets gameover in every case
        // reached after a stand. The calling frames then skip it, so the round is settled only
        // once.
        if (gameover == false) {
            Pointcontrol();
        }
    }

    public void Acecontrolfunc(boolean ishuman) {

        // Lowers a total by 10 only when it is over 21 and an uncounted ace remains, and at most
        // once per call. For example, 25 with one counted ace becomes 15, and the count drops to
        // 0.
        if (ishuman == true) {
            if (humanpoint < 21) {
                if (humanpoint == 21) {
                    return;
                }
            }
            if (humanpoint > 21) {
                if (humanacecount > 0) {
                    humanpoint = humanpoint - 10;
                    texthumanpoint.setText("" + humanpoint);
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
                if (computeracecount > 0) {
                    computerpoint = computerpoint - 10;
                    textcomputerpoint.setText("" + computerpoint);
                    computeracecount--;
                }
            }
        }
    }


    public void customtoastmessage(final boolean isWin, final boolean isDraw, final boolean isBlackjack, final boolean isBusted) {
        if (!isAdded()) return;
        // Guarded above because this runs from delayed callbacks, and getActivity is null once the
        // fragment is detached.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.customlayoutfortoastmessage,
                (ViewGroup) mainview.findViewById(R.id.toastlayout));

        final ToastMessageCustomText text = (ToastMessageCustomText) layout.findViewById(R.id.textdeneme);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Asimov.otf");
        text.setTypeface(tf);
        // Each outcome path passes one of five flag combinations: win, no flags for a loss, draw,
        // win with blackjack, and busted. Any other combination leaves the layout's own text.
        if (isWin && !isDraw && !isBlackjack && !isBusted) {
            text.setText(R.string.toast_win);
        }
        if (!isWin && !isDraw && !isBlackjack && !isBusted) {
            text.setText(R.string.toast_lose);
        }
        if (!isWin && isDraw && !isBlackjack && !isBusted) {
            text.setText(R.string.toast_draw);
        }
        if (isWin && !isDraw && isBlackjack && !isBusted) {
            text.setText(R.string.toast_blackjack);
        }
        if (!isWin && !isDraw && !isBlackjack && isBusted) {
            text.setText(R.string.toast_busted);
        }
        final Toast myToast = new Toast(layout.getContext());
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.setView(layout);
        myToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
        myToast.show();

        // Hides the toast after half of GAME_DURATION; at 2000 it stays up for 1000 ms, before
        // Restartgame runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myToast.cancel();
            }
        }, (GAME_DURATION / 2));

    }


    protected void denemecontrol() {

        // A player total over 21 loses at once, whatever the dealer holds. The dealer's card is
        // revealed, hit and stand are locked, and the bet is dropped in Restartgame because
        // humanwin is false.
        if (humanpoint > 21) {
            if (volumeon) {
                soundlose.start();
            }

            countofwinningforAchievement = 0;
            bjackcountforAchievement = 0;
            computerclosecardanim();

            Handler handler = new Handler();
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);
            gameover = true;
            BackPressOn = false;
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.
            humanwin = false;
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
            }, GAME_DURATION * 2);
        }

        // A total of exactly 21, on the deal or after a hit, is compared only with the dealer's
        // current total, which is still the two dealt cards.
        if (humanpoint == 21) {
            // Both on 21 is a push: draw is set so that Restartgame returns the bet.
            if (computerpoint == 21) {
                if (volumeon) {
                    sounddraw.start();
                }
                Handler handler = new Handler();

                countofwinningforAchievement = 0;
                bjackcountforAchievement = 0;
                BackPressOn = false;
                gameover = true;
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.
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
                }, GAME_DURATION * 2);
            } else {
                // Otherwise the player wins at once with the blackjack toast, and Restartgame pays
                // twice the bet. Vibration depends on its own saved setting.
                bjackcountforAchievement++;
                countofwinningforAchievement++;
                if (volumeon) {
                    soundwin.start();
                }
                if (sharedPreferencesHelper.isVibrateOn()) {
                    vibrator.vibrate(800);
                }

                BackPressOn = false;
                gameover = true;
                final Handler handler = new Handler();
                humanwin = true;
                draw = false;
                computerclosecardanim();
                buttonhit.setEnabled(false);
                buttonstand.setEnabled(false);
                YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.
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
                }, GAME_DURATION * 2);
            }

        }
    }

    protected void Pointcontrol() {
        // Runs after the dealer stops drawing, when the player is under 21 because 21 and over are
        // handled earlier. With both totals under 21, the higher total wins; for example, 19
        // against 18 is a win.
        if (humanpoint < 21) {
            if (computerpoint < 21) {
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

                    YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.
                    Handler handler = new Handler();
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
                    }, GAME_DURATION * 2);
                }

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
                    YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.

                    Handler handler = new Handler();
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
                    }, GAME_DURATION * 2);
                }

            }
        }
        // Equal totals are a push and the bet is returned.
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
            }, GAME_DURATION * 2);
        } else if (computerpoint > 21) {
            if (humanpoint < 21) {
                bjackcountforAchievement = 0;
                if (volumeon) {
                    soundwin.start();
                }
                countofwinningforAchievement++;
                computerclosecardanim();

                Handler handler = new Handler();
                gameover = true;
                BackPressOn = false;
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
                }, GAME_DURATION * 2);
            }
        } else if (computerpoint == 21) {
            if (volumeon) {
                soundlose.start();
            }
            countofwinningforAchievement = 0;
            bjackcountforAchievement = 0;
            computerclosecardanim();

            Handler handler = new Handler();
            humanwin = false;
            BackPressOn = false;
            gameover = true;
            draw = false;
            buttonhit.setEnabled(false);
            buttonstand.setEnabled(false);
            YoYo.with(Techniques.FadeIn).playOn(textcomputerpoint); //computerpoint efektli geliyor.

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
            }, GAME_DURATION * 2);
        }
    }

    protected void computerclosecardanim() {

        final Handler handler = new Handler();
        // Plays the flip-out animation on the dealer's first card, then after 300 ms sets its
        // image through setimage. Requires that the deal has filled computercards[0].
        YoYo.with(new Flipoutanim()).playOn(computercards[0]);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                computercards[0].setimage(computercards[0].getId());
            }
        }, 300);
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    private void showPopUpWithScoreList(boolean shouldShow) {

        // Changes visibility only when it differs from the requested state; an INVISIBLE list is
        // left as it is.
        if (listViewTopScores.getVisibility() == View.VISIBLE && !shouldShow) {
            listViewTopScores.setVisibility(View.GONE);
        } else if (listViewTopScores.getVisibility() == View.GONE && shouldShow) {
            listViewTopScores.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views are checked for null, so the method does nothing for a view the layout lacks.
     */
    private void showLoadingAnim(boolean shouldShow) {

        if (shouldShow) {
            if (null != dotsTextView) {
                this.dotsTextView.showAndPlay();
            }
            if (null != relativeLeaderBoard) {
                this.relativeLeaderBoard.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != dotsTextView) {
                this.dotsTextView.hideAndStop();
            }
            if (null != relativeLeaderBoard) {
                this.relativeLeaderBoard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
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
        // Starts loading the next ad as soon as one is closed.
        loadRewardedVideoAd();
        // A non-zero balance, for example after onRewarded set it, hides and disables refresh. At
        // zero it stays available for another try.
        if (TREASURE_COIN != 0) {
            texttreasure.setText(" " + TREASURE_COIN + "$");
            YoYo.with(Techniques.ZoomOutRight).playOn(buttonrefresh);
            buttonrefresh.setEnabled(false);
        }
    }

    /**
     * Listener for closeCardAnimation, registered in init. When it ends, the computer's first card
     * is shown face up.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        computercards[0].setimage(computercards[0].getId());
        computercards[0].clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Turns the coins back on and shows the bet panel, so betting can resume straight away.
        button25coin.setImageResource(R.drawable.coin25);
        button25coin.setEnabled(true);
        button50coin.setImageResource(R.drawable.coin50);
        button50coin.setEnabled(true);
        button100coin.setImageResource(R.drawable.coin100);
        button100coin.setEnabled(true);
        button250coin.setImageResource(R.drawable.coin250);
        button250coin.setEnabled(true);
        // The balance is replaced by the reward amount, not added to it; a reward of 500 gives
        // exactly 500, which is saved at once.
        TREASURE_COIN = rewardItem.getAmount();
        texttreasure.setText(" " + TREASURE_COIN + "$");
        sharedPreferencesHelper.settreasure(TREASURE_COIN);
        upLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * While no ad has loaded, a tap loads one. The button stays enabled, so the player can try again.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
        }
    }
}
