// Stand-in for Google Sign-In's GoogleSignIn: no Play services here. The device's Google account is
// the system property google.account (default "player@example.com"; "" means none); the signed-in
// account is kept in memory for the process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    static String deviceAccount() {
        return System.getProperty("google.account", "player@example.com");
    }

    /** Signs the account in, adding the scopes to those it was already granted. */
    static synchronized GoogleSignInAccount signIn(String email, Set<Scope> scopes) {
        Set<Scope> granted = new LinkedHashSet<>(scopes);
        if (lastAccount != null && lastAccount.getEmail().equals(email)) {
            granted.addAll(lastAccount.grantedScopes);
        }
        lastAccount = new GoogleSignInAccount(email, granted);
        return lastAccount;
    }

    static synchronized void signOut() {
        lastAccount = null;
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
