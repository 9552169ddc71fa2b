// Stand-in for Google Play services auth (GoogleAuthUtil), as called by google-api-client-android's
// GoogleAccountCredential: no real authorisation; the "token" is made from the account name.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    /** A token for accountName: "stand-in-token:" + accountName. Fails when no account is selected. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("No account selected");
        }
        return "stand-in-token:" + accountName;
    }

    /** Stand-in tokens are not cached, so there is nothing to clear. */
    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
    }
}
