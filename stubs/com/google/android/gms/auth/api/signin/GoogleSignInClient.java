// Stand-in for Google Sign-In (GoogleSignInClient): the sign-in "screen" is the system account picker
// for Google accounts; signing out forgets the remembered account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * An account-picker intent (accounts of type "com.google", the options' account pre-selected).
     * Its result carries the chosen name as AccountManager.KEY_ACCOUNT_NAME; pass that result to
     * GoogleSignIn.getSignedInAccountFromIntent, which grants the scopes asked for here.
     */
    public Intent getSignInIntent() {
        GoogleSignIn.rememberPendingScopes(context, options.getScopes());
        String name = options.getAccountName();
        Account selected = name.isEmpty() ? null : new Account(name, GoogleSignInAccount.ACCOUNT_TYPE);
        return AccountManager.newChooseAccountIntent(selected, null,
                new String[]{GoogleSignInAccount.ACCOUNT_TYPE}, null, null, null, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        return Tasks.forResult(null);
    }
}
