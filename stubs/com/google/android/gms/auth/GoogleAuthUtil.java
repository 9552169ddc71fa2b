// Stand-in for Google Play services auth (GoogleAuthUtil), as called by google-api-client-android's
// GoogleAccountCredential: no real authorisation; the "token" is made from the account name and scope.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    /** Prefix of every stand-in token; the account name follows it. */
    public static final String TOKEN_PREFIX = "stand-in-token:";

    private GoogleAuthUtil() {
    }

    /** A token for accountName: TOKEN_PREFIX + accountName. Fails when no account is selected. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("No account selected");
        }
        if (scope == null || scope.isEmpty()) {
            throw new GoogleAuthException("No scope requested");
        }
        return TOKEN_PREFIX + accountName;
    }

    /** Stand-in tokens are not cached, so there is nothing to clear. */
    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
    }
}
