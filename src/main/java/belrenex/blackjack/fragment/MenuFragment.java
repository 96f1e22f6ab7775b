/*
 * Drives the main menu: it binds the menu buttons, shows Google sign-in or sign-out depending on
 * the activity's API client, requests an ad and sets up notifications through a shared
 * NotificationUtils instance. Taps on the seven menu buttons play a click animation and act when
 * it ends, by opening the game, settings, help or game-services screen and logging an analytics
 * event, or by handling sign-in and sign-out. The other-apps list is rebuilt from remote config
 * and shown in an overlay. While the overlay is visible, taps do nothing except one with the close
 * header id. The multiplayer button has its own listener that checks connectivity first.
 */
package belrenex.blackjack.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.SignInButton;

import belrenex.blackjack.R;
import belrenex.blackjack.helper.AnalyticsConstants;
import belrenex.blackjack.helper.AnalyticsHelper;
import belrenex.blackjack.helper.Logger;
import belrenex.blackjack.helper.RemoteConfigHelper;
import belrenex.blackjack.helper.SharedPreferencesHelper;
import belrenex.blackjack.model.OtherAppsModel;
import belrenex.blackjack.utils.NotificationUtils;
import belrenex.otherapps.OtherAppsManager;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MenuFragment";
    private Button startGame;
    private ImageButton settings;
    private ImageButton help;
    private ImageButton otherGames;
    private ImageButton gameServices;
    private RelativeLayout topScreenRelativeLayout;
    private Button sign_out_button;
    private SignInButton sign_in_button;
    private NativeExpressAdView adView;

    /**
     * Holds the Google Play entries from the last getOtherApps call. getOtherApps clears and
     * refills it, and openOtherGameList reads it.
     */
    List<OtherAppsModel> otherAppsModelList = new ArrayList<>();

    private AnalyticsConstants analyticsConstants;
    /**
     * Replaced with a new helper bound to the activity on every tap that reaches a menu action in
     * onClick.
     */
    private AnalyticsHelper analyticsHelper;
    /**
     * Assigned in initializeViews, so it is null until onCreateView has bound the views. Both
     * treasure reads depend on that order.
     */
    SharedPreferencesHelper sharedPreferencesHelper;

    private Button buttonStartMultiplayer;
    /**
     * The treasure count, read from preferences in onCreateView and again in onViewCreated.
     */
    int coin = 0;
    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("MenuFragment - onCreateView()");
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Must run first, because the later steps use the views and the preferences helper that it
        // assigns.
        initializeViews(view);

        // Sets the first visibility of the sign-in and sign-out buttons. The Google connect and
        // disconnect callbacks refresh it later.
        setGoogleButton();

        setOnClickListeners();

        loadBannerAdRequest();

        setupDailyNotif();

        coin =sharedPreferencesHelper.gettreasure();
        // setMultiplayerButtonListener() only sets the multiplayer button's listener, so calling it
        // here and in onViewCreated leaves a single handler.
        setMultiplayerButtonListener();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coin =sharedPreferencesHelper.gettreasure();
        setMultiplayerButtonListener();
    }

    private void initializeViews(View view) {
        startGame = (Button) view.findViewById(R.id.buttonStartGame);
        settings = (ImageButton) view.findViewById(R.id.buttonSettings);
        help = (ImageButton) view.findViewById(R.id.buttonHelp);
        otherGames = (ImageButton) view.findViewById(R.id.buttonOthergames);
        gameServices = (ImageButton) view.findViewById(R.id.buttonGameServices);
        topScreenRelativeLayout = (RelativeLayout) view.findViewById(R.id.topScreenRelativeLayout);
        adView = (NativeExpressAdView) view.findViewById(R.id.adView);
        sign_in_button = (SignInButton) view.findViewById(R.id.sign_in_button);
        sign_out_button = (Button) view.findViewById(R.id.sign_out_button);

        // Only the start and sign-out buttons get the bold asset font. The multiplayer button
        // found below keeps its layout font.
        Typeface buttonsTypeFace = Typeface.createFromAsset(getBaseActivity().getAssets(), "fonts/open_sans_bold.otf");
        startGame.setTypeface(buttonsTypeFace);
        sign_out_button.setTypeface(buttonsTypeFace);

        buttonStartMultiplayer = (Button) view.findViewById(R.id.buttonStartGamee);

        // This needs the fragment's context, which exists only once the fragment is attached, so
        // the helper is created here and not where the field is declared.
        sharedPreferencesHelper = new SharedPreferencesHelper(getContext());

    }

    /**
     * The multiplayer button is not registered here. setMultiplayerButtonListener gives it a
     * separate handler with no click animation.
     */
    private void setOnClickListeners() {

        startGame.setOnClickListener(this);
        settings.setOnClickListener(this);
        help.setOnClickListener(this);
        otherGames.setOnClickListener(this);
        gameServices.setOnClickListener(this);
        sign_in_button.setOnClickListener(this);
        sign_out_button.setOnClickListener(this);


    }


    // Multiplayer button: opens the multiplayer menu only when a network connection is available
    public void setMultiplayerButtonListener(){
        buttonStartMultiplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A connection counts only when an active network exists and reports itself both
                // available and connected. With no active network, the null check short-circuits
                // before any call is made on it.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isAvailable() &&
                        activeNetwork.isConnected();
                if (isConnected) {
                    Intent intent = new Intent(getContext(),MultiplayerGameMenuActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getContext(),R.string.conn_null,Toast.LENGTH_SHORT).show();
                }
            }
        });




    }

    @Override
    public void onClick(final View view) {
        final int viewId = view.getId();

        // A new animation per tap carries its own listener, so the captured viewId decides the
        // action once that tap's animation ends.
        final Animation myAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.image_click);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While the other-apps overlay is visible, every menu action is suppressed. Only a
                // view with the close header id closes the overlay, and that id matches none of
                // this fragment's own buttons.
                if (topScreenRelativeLayout.getVisibility() == View.VISIBLE) {
                    if (viewId == R.id.imageButtonCloseHeader) {
                        closeMenuOtherPages();
                    }
                } else {

                    // Each event bundle carries a single entry, and that entry's key is the event
                    // name itself.
                    Bundle bundle = new Bundle();

                    analyticsHelper = new AnalyticsHelper();
                    analyticsHelper.setmFirebaseAnalytics(getBaseActivity());

                    if(viewId == R.id.buttonStartGame) {
                        startGameFragment();
                        bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_SINGLE_GAME.eventName, "START_GAME");
                        analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_SINGLE_GAME.eventName, bundle);
                    }
                    else if (viewId == R.id.buttonSettings) {
                        getBaseActivity().startFragment(new SettingsFragment(), TAG);
                        bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_SETTINGS.eventName, "CLICK_SETTINGS");
                        analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_SETTINGS.eventName, bundle);
                    }
                    else if (viewId == R.id.buttonHelp) {
                        getBaseActivity().startFragment(new HelpFragment(), TAG);
                        bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_HELP.eventName, "CLICK_HELP");
                        analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_HELP.eventName, bundle);
                    }
                    else if (viewId == R.id.buttonOthergames) {
                        openOtherGameList();
                        bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_OTHERS.eventName, "CLICK_OTHERS");
                        analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_OTHERS.eventName, bundle);
                    }
                    else if (viewId == R.id.buttonGameServices) {
                        // This screen is started with its own tag, while the other screens in this
                        // handler are started with the menu's TAG.
                        baseActivity.startFragment(new GameServiceFragment(), GameServiceFragment.TAG);
                        bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.eventName, "CLICK_LEADERBOARD");
                        analyticsHelper.getmFirebaseAnalytics().logEvent(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.eventName, bundle);
                    }
                    else if (viewId == R.id.sign_in_button) {
                        // Sign-in and sign-out log no analytics event, so the bundle built above
                        // goes unused for them.
                        baseActivity.onSignInButtonClicked();
                    }
                    else if (viewId == R.id.sign_out_button) {
                        baseActivity.onSignOutButtonClicked();
                        // Sign-out also turns auto-login off in memory and in preferences, so
                        // onStart stops reconnecting the API client on later starts.
                        baseActivity.autoLoginState = false;
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getBaseActivity());
                        sharedPreferencesHelper.putAutoLoginState(false);
                        sharedPreferencesHelper.commitPreferences();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(myAnim);

    }

    private void loadBannerAdRequest()
    {
        // Any exception thrown while building or loading the ad is caught and printed, so a failed
        // ad does not stop the menu from being created.
        try
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }catch(Exception e){ e.printStackTrace();}
    }

    private void startGameFragment(){
        GameFragment gameFragment = new GameFragment();
        Bundle args = new Bundle();
        // A game started from this menu always gets false for the BUNDLE_FULL_AD argument.
        args.putBoolean("BUNDLE_FULL_AD", false);
        gameFragment.setArguments(args);
        getBaseActivity().startFragment(gameFragment, TAG);

    }

    /**
     * getOtherApps rebuilds otherAppsModelList from the remote config each time the list is opened.
     */
    public void openOtherGameList(){

        getOtherApps();

        // getOtherApps keeps only googleplay entries, so each app handed to a new OtherAppsManager
        // here has that market. Entries with an empty name are skipped.
        for(int i=0; i < otherAppsModelList.size(); i++){

            if(!otherAppsModelList.get(i).getAppName().isEmpty()){
                OtherAppsManager otherAppsManager = new OtherAppsManager();
                otherAppsManager.setOtherApp(otherAppsModelList.get(i).getAppName(),
                        otherAppsModelList.get(i).getAppUrl(),otherAppsModelList.get(i).getAppLogo(),
                        otherAppsModelList.get(i).getAppMarket());

            }
        }
        // A second open can only follow closeMenuOtherPages, because onClick suppresses menu
        // actions while the overlay is visible, so added layouts do not stack up.
        LinearLayout linearLayout = OtherAppsManager.getOtherAppsLayout(getContext(), this, false);
        topScreenRelativeLayout.setVisibility(View.VISIBLE);

        topScreenRelativeLayout.addView(linearLayout);
    }

    public List<OtherAppsModel> getOtherApps(){
        RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper();
        String data = remoteConfigHelper.getOtherAppsParameters();

        // Parses the remote config string into a list. Only entries whose market is exactly
        // googleplay are copied into new models.
        List<OtherAppsModel> otherAppsList = remoteConfigHelper.setOtherAppsParameters(data).getOtherAppsList();
        // Clearing first makes repeated calls replace the list instead of adding to it. For
        // example, three remote entries with two googleplay ones leave a list of two after any
        // number of calls.
        otherAppsModelList.clear();

        for(int i=0; i < otherAppsList.size(); i++){

            if(otherAppsList.get(i).getAppMarket().equals("googleplay")){

                OtherAppsModel otherAppsModel = new OtherAppsModel(otherAppsList.get(i).getAppName(),
                        otherAppsList.get(i).getAppUrl(),otherAppsList.get(i).getAppLogo(), otherAppsList.get(i).getAppMarket());

                otherAppsModelList.add(otherAppsModel);
            }
        }

        // Returns the shared field list itself, so a caller also sees any later refill.
        return otherAppsModelList;
    }

    /**
     * Removes the overlay's children and hides it, which lets onClick act on menu buttons again.
     */
    public void closeMenuOtherPages(){
        topScreenRelativeLayout.removeAllViews();
        topScreenRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only when auto-login is on, a client exists and it is neither connected nor
        // connecting, so repeated starts do not issue overlapping connect calls.
        if (baseActivity.autoLoginState && baseActivity.mGoogleApiClient != null && !baseActivity.mGoogleApiClient.isConnected() && !baseActivity.mGoogleApiClient.isConnecting()) {
            baseActivity.mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectedGoogle() {
        super.onConnectedGoogle();
        Log.i("BLACKJACK", "Menu - onConnectedGoogle");
        setGoogleButton();
        
    }

    @Override
    public void onDisconnectedGoogle() {
        super.onDisconnectedGoogle();
        Log.i("BLACKJACK", "Menu - onDisconnectedGoogle");
        setGoogleButton();
    }

    /**
     * Shows exactly one of the two buttons: sign-out when the activity's client exists and is
     * connected, and sign-in otherwise, including when the client is null.
     */
    private void setGoogleButton() {
        if(baseActivity.mGoogleApiClient != null && baseActivity.mGoogleApiClient.isConnected()){
            sign_in_button.setVisibility(View.GONE);
            sign_out_button.setVisibility(View.VISIBLE);
        } else{
            sign_in_button.setVisibility(View.VISIBLE);
            sign_out_button.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        // adView is assigned only in initializeViews, so these null checks cover a fragment whose
        // view was never created.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    private void setupDailyNotif() {
        // Each creation of the menu view replaces the shared static instance. The notification
        // channel is then created before the notifications are set up.
        NotificationUtils.notificationUtilsInstance = new NotificationUtils(getBaseActivity());
        NotificationUtils.notificationUtilsInstance.createNotificationChannel();
        NotificationUtils.notificationUtilsInstance.setupAllNotifications();
    }
}
