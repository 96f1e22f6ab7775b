// Stand-in for Google Sign-In's GoogleSignInApi: reads the sign-in screen's result Intent. A result
// carrying an "email" extra (as the sign-in Intent itself does) is a success and signs that account
// in with the "scopes" extra; any other Intent is a failure with the "status" extra or 12501 (cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInApi {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_STATUS = "status";
    private static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInApi() {
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null, new Status(data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED)));
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        String[] uris = data.getStringArrayExtra(EXTRA_SCOPES);
        if (uris != null) {
            for (String uri : uris) {
                scopes.add(new Scope(uri));
            }
        }
        return new GoogleSignInResult(GoogleSignIn.signIn(email, scopes), Status.RESULT_SUCCESS);
    }
}
