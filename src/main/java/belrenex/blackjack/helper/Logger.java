package belrenex.blackjack.helper;

import android.util.Log;

/**
 * Logger -> Handy logger debug utility
 * Use LogCat log with "BLACKJACK" key
*/
public class Logger {

    /**
     * Every level logs under the fixed tag BLACKJACK, so one logcat filter shows all messages from
     * these methods.
     */
    public static void e(String message){
        Log.e("BLACKJACK", message);
    }

    public static void i(String message){
        Log.i("BLACKJACK", message);
    }

    public static void w(String message){
        Log.w("BLACKJACK", message);
    }

    public static void d(String message){
        Log.d("BLACKJACK", message);
    }

    public static void v(String message){
        Log.v("BLACKJACK", message);
    }

}
