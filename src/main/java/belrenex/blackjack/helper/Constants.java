/*
 * Shared constants for log tagging, ad setup, game speed and SharedPreferences keys, plus two
 * mutable static fields.
 */
package belrenex.blackjack.helper;

public class Constants {

    public static final String LOG_TAG = "BLACKJACK";

    /**
     * Ad identifiers are given in the AdMob app and unit id formats.
     */
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    //Bundle Controller Constants
    public static final String BUNDLE_FULL_AD = "BUNDLE_FULL_AD";

    //Rewarded Video ad id
    public static final String Rewarded_Video_Ad_Unit_Id = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Two game speed values; Slow is exactly twice Fast.
     */
    public static final int Fast = 800;
    public static final int Slow = 1600;

    //Shared Preferences Constants
    public static int deger;
    /**
     * The file name used for SharedPreferences; the keys below name the entries stored in it.
     */
    public static final String Pref_Name = "Shared_Pref";
    public static final String Player_Name_Key = "Player_Name";
    public static final String Playing_Style_Key = "Playing_Style";
    public static final String Game_Speed_Key = "Game_Speed";
    public static final String game_count = "Game_Count";
    public static final String treasure_key = "Treasure";
    public static final String Sounds_Key = "Sounds";
    public static final String Vibrate_Key = "Vibrate";
    public static final String Sleep_Mode_Key = "Sleep_Mode";
    public static final String Auto_Login_State_Key = "Auto_Login";
    /**
     * Mutable static that starts as an empty string and can be reassigned from anywhere in the
     * app.
     */
    public static String currentUserMultiplayerId = "";
}
