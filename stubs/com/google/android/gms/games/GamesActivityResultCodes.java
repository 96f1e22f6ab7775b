// Stand-in for Google Play Games' activity result codes: a Games screen returns this when the
// player signed out there.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_SIGN_OUT = 10001;

    private GamesActivityResultCodes() {
    }
}
