// Stand-in for Google Sign-In (GoogleSignInOptions): which account to offer and which scopes to grant.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps only the scopes to grant and an account name, unlike the library's options, which also
 * carry requests such as an ID token; GoogleSignInClient.getSignInIntent reads both.
 */
public class GoogleSignInOptions {
    /** Basic sign-in: the user's identity ("profile") only. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Set.of(new Scope("profile")), null);

    private final Set<Scope> scopes;
    private final String accountName;

    GoogleSignInOptions(Set<Scope> scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    public ArrayList<Scope> getScopes() {
        return new ArrayList<Scope>(scopes);
    }

    /** The account name set with Builder.setAccountName, or null. */
    public String getAccountName() {
        return accountName;
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private String accountName;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<Scope>(options.scopes);
            accountName = options.accountName;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, accountName);
        }
    }
}
