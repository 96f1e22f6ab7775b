/*
 * Holds a Firebase Analytics instance and turns an event string into a Bundle that is written to
 * the Android log. The event string is matched against the display strings in AnalyticsConstants,
 * one branch per event.
 */
package belrenex.blackjack.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    /**
     * Null until setmFirebaseAnalytics runs, so the getter returns null before that call.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Needs a Context; FirebaseAnalytics.getInstance gives the shared instance for the app.
     */
    public void setmFirebaseAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Compares the given string with each constant's display string, calling equals on the
     * constant, so a null argument simply matches nothing. On a match, the display string is
     * stored as both the key and the value, e.g. "OYUN KAYBEDİLDİ" maps to itself. Unknown input
     * leaves the bundle empty.
     */
    public void AnalyticsEventController(String eventName){

        Bundle bundle = new Bundle();

        if(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_SINGLE_GAME.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_SINGLE_GAME.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.START_SINGLE_GAME.getEventName()));

        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_ONLINE_GAME.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.START_ONLINE_GAME.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.START_ONLINE_GAME.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.WIN.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.LOST.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.LOST.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.LOST.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_SETTINGS.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_SETTINGS.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_SETTINGS.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_OTHERS.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_OTHERS.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_OTHERS.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_LEADERBOARD.getEventName()));
        }
        else if(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_HELP.getEventName().equals(eventName)){

            bundle.putString(AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_HELP.eventName, (AnalyticsConstants.FIREBASE_EVENT_NAMES.CLICK_HELP.getEventName()));
        }

        // Logs the bundle at info level whether or not a branch matched, so an empty bundle still
        // appears.
        Log.i("event denem", bundle.toString());

    }


}
