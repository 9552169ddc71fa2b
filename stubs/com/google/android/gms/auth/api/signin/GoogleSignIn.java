// Stand-in for Google Sign-In (GoogleSignIn): signs in the account the user picked in the system account
// picker, grants it the scopes that were asked for, and remembers it in SharedPreferences. No real
// authentication takes place.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in_stand_in";
    private static final String KEY_ACCOUNT = "account_name";
    private static final String KEY_SCOPES = "granted_scopes";
    private static final String KEY_PENDING = "pending_scopes";
    /** Status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The application context seen last, for getSignedInAccountFromIntent (which gets none). */
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext, options);
    }

    /** The remembered account, or null when nobody is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(KEY_ACCOUNT, null);
        if (name == null) {
            return null;
        }
        return new GoogleSignInAccount(name, toScopes(prefs.getStringSet(KEY_SCOPES, null)));
    }

    /**
     * Reads the account picker's result. A chosen account is signed in with the scopes the last
     * getSignInIntent asked for; no account gives a failed task (ApiException, code 12501).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        Set<String> granted = prefs(appContext).getStringSet(KEY_PENDING, null);
        prefs(appContext).edit()
                .putString(KEY_ACCOUNT, name)
                .putStringSet(KEY_SCOPES, new LinkedHashSet<String>(granted))
                .remove(KEY_PENDING)
                .apply();
        return Tasks.forResult(new GoogleSignInAccount(name, toScopes(granted)));
    }

    static void rememberPendingScopes(Context context, Collection<Scope> scopes) {
        Set<String> uris = new LinkedHashSet<String>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        prefs(context).edit().putStringSet(KEY_PENDING, uris).apply();
    }

    static void forget(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).remove(KEY_SCOPES).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<Scope> toScopes(Set<String> uris) {
        Set<Scope> scopes = new LinkedHashSet<Scope>();
        for (String uri : uris) {
            scopes.add(new Scope(uri));
        }
        return scopes;
    }
}
