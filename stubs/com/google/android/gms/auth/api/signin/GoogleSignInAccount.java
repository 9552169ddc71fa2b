// Stand-in for Google Sign-In (GoogleSignInAccount): a signed-in Google account (type "com.google")
// and the scopes granted to it.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    static final String ACCOUNT_TYPE = "com.google";

    private final String name;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String name, Set<Scope> grantedScopes) {
        this.name = name;
        this.grantedScopes = grantedScopes;
    }

    public Account getAccount() {
        return new Account(name, ACCOUNT_TYPE);
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
