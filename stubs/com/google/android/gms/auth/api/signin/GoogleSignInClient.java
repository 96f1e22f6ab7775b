// Stand-in for Google Sign-In's GoogleSignInClient: silent sign-in succeeds while the device has an
// account (GoogleSignIn's google.account setting); the sign-in screen is an Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Completes at once with the device account here, unlike Google Sign-In, where silent sign-in
     * fails with SIGN_IN_REQUIRED unless that user signed in to the app before.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        String email = GoogleSignIn.deviceAccount();
        if (email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(GoogleSignIn.signIn(email, options.scopes));
    }

    public Intent getSignInIntent() {
        String[] scopes = new String[options.scopes.size()];
        int i = 0;
        for (Scope scope : options.scopes) {
            scopes[i++] = scope.getScopeUri();
        }
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra(GoogleSignInApi.EXTRA_SCOPES, scopes);
        if (!GoogleSignIn.deviceAccount().isEmpty()) {
            intent.putExtra(GoogleSignInApi.EXTRA_EMAIL, GoogleSignIn.deviceAccount());
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}
