/*
 * Routes the backup screen's events for one BackupRestoreFragment through a single listener type,
 * with kind choosing the branch. A click on the account preference opens the Google account
 * chooser with the stored account preselected. When the chooser returns, the chosen name is saved
 * and shown, the old sign-in is dropped and the backup state is refreshed. Sign-in then starts,
 * after a sign-out of any existing client finishes through onComplete() on a new kind-5 listener.
 * Backup and restore clicks show confirmation dialogs that hand over to DialogClickListener, and
 * the sign-in result stores the account or null. All state lives in the fragment, whose lateinit
 * fields must be set before any event arrives.
 */
package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import data.SettingsHolder;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * kind picks the behaviour. On preference clicks, 0 opens the account chooser, 1 asks before a
 * backup and other values ask before a restore. On activity results, 3 handles the chosen account
 * and other values handle the sign-in result. onComplete() serves kind 5.
 */
public final class AccountPreferenceListener implements Preference.OnPreferenceClickListener, ActivityResultCallback<ActivityResult>, OnCompleteListener<Void> {

    /**
     * Fixed at construction and read by two switches with different case labels: on a click only 0
     * and 1 are named, and on a result only 3, so any other value takes each switch's default
     * branch.
     */
    public final int kind;
    /**
     * The fragment whose fields are read and written here; this listener keeps no state of its
     * own.
     */
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public AccountPreferenceListener(ActivityBackupRestore.BackupRestoreFragment fragment, int kind) {
        this.kind = kind;
        owner = fragment;
    }

    /**
     * The click is always handled.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        handlePreferenceClick(preference);
        return true;
    }

    /**
     * The preference is only null-checked and never used, so the same instance can serve any
     * preference that needs the branch chosen by kind.
     */
    public final void handlePreferenceClick(Preference preference) {

        switch (kind) {
            case 0: {
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                // Restricts the chooser to Google accounts; the list is turned into the String[]
                // extra when the intent is built.
                List accountTypes = CollectionsKt.listOf("com.google");
                ArrayList accountTypeList = new ArrayList<>(accountTypes);
                SettingsHolder prefs = fragment.mPrefs;
                // mPrefs is read before anything is launched, so an unset field throws here and no
                // chooser opens.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                    throw null;
                }
                Account account;
                // The labeled block gives account its value: a match breaks out with account still
                // holding it, and every other path falls through to null. Example: if the stored
                // name is blank, the search is skipped and account is null; if the stored name is
                // b and the device accounts are a then b, the loop breaks on the second one.
                search: {
                    if (!StringsKt.isBlank(prefs.getAccountName())) {
                        FragmentActivity activity = fragment.mActivity;
                        if (activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                        // The activity is only needed as the context for AccountManager, which
                        // returns the device's accounts of the Google type.
                        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                        Intrinsics.checkNotNullExpressionValue(accounts, "getAccountsByType(...)");
                        int length = accounts.length;
                        for (int i = 0; i < length; i++) {
                            account = accounts[i];
                            String name = account.name;
                            // mPrefs is read again on each pass, so a lateinit check runs for
                            // every account compared.
                            SettingsHolder current = fragment.mPrefs;
                            if (current == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                                throw null;
                            }
                            if (Intrinsics.areEqual(name, current.getAccountName())) {
                                break search;
                            }
                        }
                    }
                    account = null;
                }

                // The intent is built by hand for the Play services account chooser: there is no
                // whitelist of accounts, only the types listed above are allowed, the matching
                // account is preselected, and the user is not forced to pick again.
                Intent intent = new Intent();
                intent.setAction("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
                intent.setPackage("com.google.android.gms");
                intent.putExtra("allowableAccounts", (Serializable) null);
                intent.putExtra("allowableAccountTypes", (String[]) accountTypeList.toArray(new String[0]));
                intent.putExtra("addAccountOptions", (Bundle) null);
                // This is null when no name is stored or no device account matches, so the chooser
                // opens with nothing preselected.
                intent.putExtra("selectedAccount", account);
                intent.putExtra("selectedAccountIsNotClickable", false);
                intent.putExtra("alwaysPromptForAccount", false);
                intent.putExtra("descriptionTextOverride", (String) null);
                intent.putExtra("setGmsCoreAccount", false);
                intent.putExtra("realClientPackage", (String) null);
                intent.putExtra("overrideTheme", 0);
                intent.putExtra("overrideCustomTheme", 0);
                intent.putExtra("hostedDomainFilter", (String) null);
                Bundle options = new Bundle();
                if (!options.isEmpty()) {
                    intent.putExtra("first_party_options_bundle", options);
                }

                // The chooser's result goes to whatever callback the fragment registered with this
                // launcher, and an unregistered launcher throws before launch.
                ActivityResultLauncher<Intent> launcher = fragment.accountPickerLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRegisterAccountPicker");
                    throw null;
                }
                launcher.launch(intent);
                return;
            }
            // Only OK continues the backup, through DialogClickListener with 0; Cancel has a null
            // listener, so it only dismisses the dialog.
            case 1: {
                ActivityBackupRestore.BackupRestoreFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentActivity activity = fragment.mActivity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity, 0);
                dialog.setMessage(fragment.getString(R.string.msg_backup_check));
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.setPositiveButton(android.R.string.ok, new DialogClickListener(0, fragment));
                dialog.show();
                return;
            }
            // Every kind other than 0 and 1 lands here and asks about a restore, with OK handing
            // over to DialogClickListener with 1.
            default: {
                ActivityBackupRestore.BackupRestoreFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentActivity activity = fragment.mActivity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity, 0);
                dialog.setMessage(fragment.getString(R.string.msg_restore_check));
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.setPositiveButton(android.R.string.ok, new DialogClickListener(1, fragment));
                dialog.show();
                return;
            }
        }

    }

    /**
     * One callback type serves both launchers the fragment registers; kind 3 takes the chooser
     * result and every other value takes the sign-in result.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 3: {
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // A cancel leaves the stored account untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // authAccount is the extra that carries the chosen account's name; if it
                        // is missing, nothing is saved and no sign-in starts.
                        String name = data.getStringExtra("authAccount");
                        if (name != null) {
                            SettingsHolder prefs = fragment.mPrefs;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                                throw null;
                            }
                            ((SharedPreferences) prefs.preferences).edit().putString("accountName", name).apply();
                            Preference accountPreference = fragment.accountPreference;
                            if (accountPreference == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAccountName");
                                throw null;
                            }
                            accountPreference.setSummary(name);
                            // The old sign-in is cleared before updateBackupState() runs, so the
                            // refresh sees no signed-in account until the new sign-in succeeds.
                            fragment.signedInAccount = null;
                            fragment.updateBackupState();
                            GoogleSignInClient client = fragment.signInClient;
                            // With no client, sign-in starts at once. Otherwise the sign-out task
                            // must succeed first, and then onComplete() clears the client and
                            // signs in.
                            if (client == null) {
                                fragment.signIn();
                            } else {
                                Task<Void> task = client.signOut();
                                FragmentActivity activity = fragment.mActivity;
                                if (activity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                                    throw null;
                                }
                                AccountPreferenceListener listener = new AccountPreferenceListener(fragment, 5);
                                // The listener is tied to the activity's lifecycle.
                                task.addOnCompleteListener(activity, listener);
                            }
                        }
                    }
                }
                return;
            }
            // This handles the sign-in result for every kind other than 3; a cancel or a missing
            // intent leaves signedInAccount as it was.
            default: {
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // Only a success status that also carries an account gives a completed
                        // task. Anything else gives a failed task holding the status.
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        try {
                            // getResult(ApiException.class) returns the account on success and
                            // rethrows the task's ApiException on failure, so only one of the two
                            // assignments runs.
                            fragment.signedInAccount = (GoogleSignInAccount) task.getResult(ApiException.class);
                        } catch (ApiException e) {
                            fragment.signedInAccount = null;
                            FragmentActivity activity = fragment.mActivity;
                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                                throw null;
                            }
                            // The status code is shown so a failed sign-in can be told apart by
                            // the user.
                            Toast.makeText(activity, "signInResult:failed code=" + e.getStatusCode(), Toast.LENGTH_SHORT).show();
                        }
                        // This runs after success and after failure alike, so the backup state
                        // always matches the new signedInAccount.
                        fragment.updateBackupState();
                    }
                }
                return;
            }
        }
    }

    /**
     * A failed or cancelled sign-out leaves signInClient set and starts no sign-in; only a
     * successful one clears the client first and then calls signIn().
     */
    @Override
    public final void onComplete(Task<Void> task) {
        ActivityBackupRestore.BackupRestoreFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            fragment.signInClient = null;
            fragment.signIn();
        }
    }
}
