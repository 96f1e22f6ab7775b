// Stand-in for the Play Games samples' BaseGameUtils (not published as a library), written from the
// app's calls: simple dialogs and the sign-in failure resolution.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
                                               int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    /** Starts the result's resolution if it has one; else shows the error. Returns whether it started. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   int fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        makeSimpleDialog(activity, activity.getString(fallbackErrorMessage)).show();
        return false;
    }
}
