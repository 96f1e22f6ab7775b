/*
 * Keeps player settings and progress in the private preference file "Shared_Pref". One editor is
 * made in the constructor and reused, so most put methods only stage a change that stays unsaved
 * until commitPreferences() runs. settreasure and setGameCount commit at once, which also saves
 * anything staged before them. Getters read the stored file, so a staged value is not seen until
 * it is committed.
 */
package belrenex.blackjack.helper;

import android.content.Context;
import android.content.SharedPreferences;

import belrenex.blackjack.R;

public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPrefEditor;
    private Context context;
    private String DID_SHOW_TUTORIAL_FOR_MULTIPLAYER = "TUTORIAL_FOR_MULTI_FLAG";

    public SharedPreferencesHelper(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPreferences.edit();
    }

    /**
     * Commits at once and synchronously; gettreasure gives 1000 until a value has been saved.
     */
    public void settreasure(int treasure){
        sharedPrefEditor.putInt("Treasure", treasure).commit();
    }

    public int gettreasure(){
        return sharedPreferences.getInt("Treasure", 1000);
    }

    public void putGameSpeedSetting(int speed){
        sharedPrefEditor.putInt("Game_Speed", speed);
    }

    public int getGameSpeedSetting(){
       // Falls back to Constants.Fast when no speed has been committed.
       return sharedPreferences.getInt("Game_Speed", Constants.Fast);
    }

    public void putPlayingStyleSetting(String style){
        sharedPrefEditor.putString("Playing_Style", style);
    }

    public void putSoundSetting(boolean isOn){
        sharedPrefEditor.putBoolean("Sounds", isOn);
    }

    public boolean isSoundOn(){
        return sharedPreferences.getBoolean("Sounds", true);
    }

    public void putVibrateSetting(boolean isOn){
        sharedPrefEditor.putBoolean("Vibrate", isOn);
    }

    public boolean isVibrateOn(){
        return sharedPreferences.getBoolean("Vibrate", true);
    }

    public void putSleepModeSetting(boolean isOn){
        sharedPrefEditor.putBoolean("Sleep_Mode", isOn);
    }

    public boolean isSleepModeOn(){
        return sharedPreferences.getBoolean("Sleep_Mode", true);
    }

    public void putPlayerNameSetting(String name){
        // An empty name is stored as the default name resource; name must not be null, since
        // isEmpty is called on it.
        String newName = name.isEmpty() ? context.getString(R.string.name_default) : name;

        sharedPrefEditor.putString("Player_Name", newName);
    }

    public String getPlayerNameSetting(){
        return sharedPreferences.getString("Player_Name", context.getString(R.string.name_default));
    }

    public void putAutoLoginState(boolean isOn){
        sharedPrefEditor.putBoolean("Auto_Login", isOn);
    }

    public boolean isAutoLoginState(){
        return sharedPreferences.getBoolean("Auto_Login", true);
    }

    /**
     * Writes every change staged by the put methods in one synchronous commit.
     */
    public void commitPreferences(){
        sharedPrefEditor.commit();
    }

    public void setGameCount(int count){
        // Commits at once; getGameCount gives 0 until a count has been saved.
        sharedPrefEditor.putInt("Game_Count",count).commit();
    }

    public int getGameCount(){
        return sharedPreferences.getInt("Game_Count", 0);
    }

    public Boolean didShowMultiplayerTutorial(){
        // Stays false until setDidShowMultiplayerTutorial(true) is followed by a commit.
        return sharedPreferences.getBoolean(DID_SHOW_TUTORIAL_FOR_MULTIPLAYER, false);
    }

    public void setDidShowMultiplayerTutorial(boolean value){
        sharedPrefEditor.putBoolean(DID_SHOW_TUTORIAL_FOR_MULTIPLAYER, value);
    }
}
