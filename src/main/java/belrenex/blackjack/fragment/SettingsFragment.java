/*
 * Shows and edits the stored game settings: game speed, sound, vibration, sleep mode and player
 * name. onCreateView first reads the stored values into the widgets and only then attaches
 * listeners, so restoring the saved state writes nothing back and plays no click. Each listener
 * writes its change through the shared SharedPreferencesHelper and commits it at once. Most
 * listeners also play a click through one of two MediaPlayer fields. The players are created with
 * the view and released in onDestroyView, so they are usable only between those two calls.
 */
package belrenex.blackjack.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import belrenex.blackjack.R;
import belrenex.blackjack.helper.Constants;
import belrenex.blackjack.helper.Logger;
import belrenex.blackjack.helper.SharedPreferencesHelper;

/**
 * Serves as the checked-change listener for both game-speed radio buttons, while the three
 * switches use their own anonymous listeners.
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SettingsFragment";

    private ImageButton buttonBack;
    private RadioButton radioSlow;
    private RadioButton radioFast;
    private EditText editPlayerName;
    private Switch switchSound;
    private Switch switchVibrate;
    private Switch switchSleepMode;
    private TextView textVersion;

    /**
     * Created in onCreateView and used by every listener both to read the current flags and to
     * write new ones.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Holds the player for the radio click. It is replaced by a fresh instance on each speed
     * change, so the field keeps the latest instance, which onDestroyView releases.
     */
    private MediaPlayer mediaPlayerRadio;
    /**
     * Shared by all three switches for their toggle click, with the same release-and-recreate
     * pattern as the radio player.
     */
    private MediaPlayer mediaPlayerSwitch;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.i("SettingsFragment - onCreateView()");

        sharedPreferencesHelper = new SharedPreferencesHelper(getBaseActivity());

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Views must be looked up before anything else touches them. updateUISettings runs before
        // any listener is attached, so its setChecked and setText calls trigger no preference
        // writes and no sounds.
        initializeViews(view);
        initializeMediaPlayer();
        updateUISettings();
        setTextTypeface(view);
        setRadioListeners();
        setSwitchListeners();
        setButtonListeners();
        setEditTextListener();
        updateVersionText(textVersion);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initializeMediaPlayer builds both players again on the next onCreateView, so releasing
        // them here frees the audio resources and still allows a later return to this screen.
        mediaPlayerRadio.release();
        mediaPlayerSwitch.release();
    }

    private void initializeViews(View view) {

        buttonBack = (ImageButton) view.findViewById(R.id.buttonBackSettings);
        radioSlow = (RadioButton) view.findViewById(R.id.radioSlow);
        radioFast = (RadioButton) view.findViewById(R.id.radioFast);

        switchSound = (Switch) view.findViewById(R.id.switchSound);
        switchVibrate = (Switch) view.findViewById(R.id.switchVibrate);
        switchSleepMode = (Switch) view.findViewById(R.id.switchSleepMode);

        editPlayerName = (EditText) view.findViewById(R.id.editPlayerName);

        textVersion = (TextView) view.findViewById(R.id.textVersion);
    }

    private void initializeMediaPlayer() {

        mediaPlayerRadio = MediaPlayer.create(getBaseActivity(),
                R.raw.sound_radio_click);

        mediaPlayerSwitch = MediaPlayer.create(getBaseActivity(),
                R.raw.sound_click);
    }

    private void setButtonListeners() {

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    private void updateVersionText(TextView versionText) {

        // Stays as the displayed text if the package lookup below throws.
        String versionName = "";

        try {
            // Flag 0 requests only the basic package info, which already carries versionName.
            versionName = getBaseActivity().getPackageManager().getPackageInfo(
                    getBaseActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText(versionName);
    }

    private void setEditTextListener() {

        editPlayerName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action saves the name, and other editor actions pass through
                // untouched. The text is trimmed, so leading and trailing spaces are never stored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String playerName = editPlayerName.getText().toString()
                            .trim();
                    editPlayerName.setCursorVisible(false);
                    sharedPreferencesHelper.putPlayerNameSetting(playerName);
                    sharedPreferencesHelper.commitPreferences();
                    Toast.makeText(getBaseActivity(),
                            getBaseActivity().getString(R.string.name_is_updated),
                            Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs after the save.
                return false;
            }
        });
    }

    private void setRadioListeners() {

        radioSlow.setOnCheckedChangeListener(this);
        radioFast.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Casts the parent to RadioGroup, which throws ClassCastException if the parent is
        // anything else. Only buttons inside the game-speed group are handled.
        if (((RadioGroup) buttonView.getParent()).getId() == R.id.gameSpeedRadioGroup) {

            if (sharedPreferencesHelper.isSoundOn()) {
                // Releasing and recreating the player restarts the click from the beginning even
                // if the previous click is still playing, and frees the old instance.
                mediaPlayerRadio.release();
                mediaPlayerRadio = MediaPlayer.create(getBaseActivity(),
                        R.raw.sound_radio_click);
                mediaPlayerRadio.start();
            }

            // Callbacks with isChecked false only play the click above and store nothing.
            // Comparing ids leaves exactly one button checked: tapping Fast sets Slow to false and
            // Fast to true, then stores Fast.
            if (isChecked) {
                radioSlow.setChecked(buttonView.getId() == R.id.radioSlow);
                radioFast.setChecked(buttonView.getId() == R.id.radioFast);
                setGameSpeedPreferences(buttonView);
            }
        }
    }

    private void setSwitchListeners() {

        switchSleepMode
                .setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(Switch buttonView, boolean isChecked) {

                        if (sharedPreferencesHelper.isSoundOn()) {
                            mediaPlayerSwitch.release();
                            mediaPlayerSwitch = MediaPlayer.create(getBaseActivity(),
                                    R.raw.sound_click);
                            mediaPlayerSwitch.start();
                        }

                        // The stored flag is the inverse of the switch, so checking the switch
                        // stores sleep mode as off. updateUISettings uses the same mapping when it
                        // restores the switch.
                        sharedPreferencesHelper.putSleepModeSetting(!isChecked);
                        sharedPreferencesHelper.commitPreferences();
                    }
                });

        switchVibrate
                .setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(Switch buttonView, boolean isChecked) {

                        if (sharedPreferencesHelper.isSoundOn()) {
                            mediaPlayerSwitch.release();
                            mediaPlayerSwitch = MediaPlayer.create(getBaseActivity(),
                                    R.raw.sound_click);
                            mediaPlayerSwitch.start();
                        }

                        // Reads the flag before it is updated below, so the 100 ms buzz fires only
                        // when the stored flag was off, that is, while vibration is being turned
                        // on.
                        if (!sharedPreferencesHelper.isVibrateOn()) {
                            Vibrator v = (Vibrator) getActivity().getSystemService(
                                    Context.VIBRATOR_SERVICE);
                            v.vibrate(100);
                        }

                        sharedPreferencesHelper.putVibrateSetting(isChecked);
                        sharedPreferencesHelper.commitPreferences();
                    }
                });

        switchSound
                .setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(Switch buttonView, boolean isChecked) {

                        // The check here is reversed compared with the other switches. The flag
                        // still holds the old value, so the click plays only when sound was off
                        // and is now being turned on, and turning sound off stays silent.
                        if (!sharedPreferencesHelper.isSoundOn()) {
                            mediaPlayerSwitch.release();
                            mediaPlayerSwitch = MediaPlayer.create(getBaseActivity(),
                                    R.raw.sound_click);
                            mediaPlayerSwitch.start();
                        }

                        sharedPreferencesHelper.putSoundSetting(isChecked);
                        sharedPreferencesHelper.commitPreferences();
                    }
                });
    }

    private void setGameSpeedPreferences(CompoundButton buttonView) {

        // An id other than the two speed buttons stores nothing, yet the commit below still runs.
        if (buttonView.getId() == R.id.radioSlow) {
            sharedPreferencesHelper.putGameSpeedSetting(Constants.Slow);
        } else if (buttonView.getId() == R.id.radioFast) {
            sharedPreferencesHelper.putGameSpeedSetting(Constants.Fast);
        }

        sharedPreferencesHelper.commitPreferences();
    }

    private void updateUISettings() {

        String playerName = sharedPreferencesHelper.getPlayerNameSetting();
        int gameSpeed = sharedPreferencesHelper.getGameSpeedSetting();
        boolean soundOn = sharedPreferencesHelper.isSoundOn();
        boolean vibrateOn = sharedPreferencesHelper.isVibrateOn();
        boolean sleepModeOn = sharedPreferencesHelper.isSleepModeOn();

        // A stored speed that matches neither constant leaves both radios as the layout defines
        // them.
        if (gameSpeed == Constants.Slow) {
            radioSlow.setChecked(true);
        } else if (gameSpeed == Constants.Fast) {
            radioFast.setChecked(true);
        }

        // Only true values are applied here, and a false flag leaves the switch in its layout
        // default state.
        if (soundOn) {
            switchSound.setChecked(true);
        }

        if (vibrateOn) {
            switchVibrate.setChecked(true);
        }

        // Sleep mode is shown inverted: the switch is checked when sleep mode is off, which is the
        // same mapping its listener writes back.
        if (sleepModeOn) {
            switchSleepMode.setChecked(false);
        } else {
            switchSleepMode.setChecked(true);
        }

        editPlayerName.setText(playerName.toString());
    }

    private void setTextTypeface(View view) {

        // Fonts are loaded from assets on every onCreateView. Each path must match a file in the
        // assets folder, or createFromAsset fails.
        Typeface titleTypeFace = Typeface.createFromAsset(getBaseActivity().getAssets(),
                "fonts/linux_libertine_bold.otf");

        Typeface textTypeFaceSemiBold = Typeface.createFromAsset(getBaseActivity().getAssets(),
                "fonts/open_sans_semi_bold.otf");

        Typeface textTypeFaceBold = Typeface.createFromAsset(getBaseActivity().getAssets(),
                "fonts/open_sans_bold.otf");

        radioSlow.setTypeface(textTypeFaceSemiBold);
        radioFast.setTypeface(textTypeFaceSemiBold);

        editPlayerName.setTypeface(textTypeFaceSemiBold);

        textVersion.setTypeface(textTypeFaceBold);

        // The static labels are not kept as fields, so they are looked up here from the inflated
        // view only to set their fonts.
        TextView textSettings = (TextView) view.findViewById(R.id.textSettings);
        textSettings.setTypeface(titleTypeFace);

        TextView gameSpeedText = (TextView) view.findViewById(R.id.gameSpeedText);
        gameSpeedText.setTypeface(textTypeFaceSemiBold);

        TextView soundText = (TextView) view.findViewById(R.id.soundText);
        soundText.setTypeface(textTypeFaceSemiBold);

        TextView vibrateText = (TextView) view.findViewById(R.id.vibrateText);
        vibrateText.setTypeface(textTypeFaceSemiBold);

        TextView sleepModeText = (TextView) view.findViewById(R.id.sleepModeText);
        sleepModeText.setTypeface(textTypeFaceSemiBold);

        TextView textCopyRight = (TextView) view.findViewById(R.id.textCopyRight);
        textCopyRight.setTypeface(textTypeFaceSemiBold);
    }
}
