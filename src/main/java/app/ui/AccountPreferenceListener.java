package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.api.client.util.y_2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import workdb.SettingsHolder;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * kind picks the behaviour. On preference clicks, 0 opens the account chooser, 1 asks before a
 * backup and other values ask before a restore. On activity results, 3 handles the chosen account
 * and other values handle the sign-in result. t() serves kind 5.
 */
public final class AccountPreferenceListener implements a1.m_2, androidx.activity.result.c_2, m4.c_2 {

    public final int kind;
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public AccountPreferenceListener(ActivityBackupRestore.BackupRestoreFragment iOwner, int kind) {
        this.kind = kind;
        owner = iOwner;
    }

    @Override
    public final void a(Preference iPreference) {

        switch (kind) {
            case 0: {
                int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                y_2.r(fragment, "this$0");
                y_2.r(iPreference, "it");
                // Only accounts of type com.google are offered.
                List accountTypes = d4.g_2.B("com.google");
                ArrayList accountTypeList = new ArrayList<>(accountTypes);
                SettingsHolder prefs = fragment.mPrefs;
                if (prefs == null) {
                    y_2.P("mPrefs");
                    throw null;
                }
                Account account;
                // account stays null unless the loop finds a device account whose name equals the
                // stored one. The labelled break skips the reset to null.
                search: {
                    if (!o7.g_2.L0(prefs.getAccountName())) {
                        androidx.fragment.app.x_2 activity = fragment.mActivity;
                        if (activity == null) {
                            y_2.P("mActivity");
                            throw null;
                        }
                        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                        y_2.q(accounts, "getAccountsByType(...)");
                        int length = accounts.length;
                        for (int i = 0; i < length; i++) {
                            account = accounts[i];
                            String name = account.name;
                            SettingsHolder current = fragment.mPrefs;
                            if (current == null) {
                                y_2.P("mPrefs");
                                throw null;
                            }
                            if (y_2.f(name, current.getAccountName())) {
                                break search;
                            }
                        }
                    }
                    account = null;
                }

                Intent intent = new Intent();
                // An explicit intent to the Google Play services account chooser. Extras that are
                // not needed are passed as null, false or 0.
                intent.setAction("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
                intent.setPackage("com.google.android.gms");
                intent.putExtra("allowableAccounts", (Serializable) null);
                intent.putExtra("allowableAccountTypes", (String[]) accountTypeList.toArray(new String[0]));
                intent.putExtra("addAccountOptions", (Bundle) null);
                intent.putExtra("selectedAccount", account);
                intent.putExtra("selectedAccountIsNotClickable", false);
                intent.putExtra("alwaysPromptForAccount", false);
                intent.putExtra("descriptionTextOverride", (String) null);
                intent.putExtra("setGmsCoreAccount", false);
                intent.putExtra("realClientPackage", (String) null);
                intent.putExtra("overrideTheme", 0);
                intent.putExtra("overrideCustomTheme", 0);
                intent.putExtra("hostedDomainFilter", (String) null);
                Bundle bundle3 = new Bundle();
                if (!bundle3.isEmpty()) {
                    intent.putExtra("first_party_options_bundle", bundle3);
                }

                androidx.activity.result.e_2 launcher = fragment.mRegisterAccountPicker;
                if (launcher == null) {
                    y_2.P("mRegisterAccountPicker");
                    throw null;
                }
                // The chooser's outcome arrives later through the launcher's registered callback,
                // not here.
                launcher.a(intent);
                return;
            }
            case 1: {
                int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
                ActivityBackupRestore.BackupRestoreFragment fragment = this.owner;
                y_2.r(fragment, "this$0");
                y_2.r(iPreference, "it");
                androidx.fragment.app.x_2 activity = fragment.mActivity;
                if (activity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                // Nothing is backed up here. The choice is handed on to DialogClickListener with
                // code 0.
                w4.b_2 dialog = new w4.b_2(activity, 0);
                dialog.G(fragment.s(R.string.msg_backup_check));
                dialog.H();
                dialog.K(new DialogClickListener(0, fragment));
                dialog.u();
                return;
            }
            default: {
                int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
                ActivityBackupRestore.BackupRestoreFragment fragment = this.owner;
                y_2.r(fragment, "this$0");
                y_2.r(iPreference, "it");
                androidx.fragment.app.x_2 activity = fragment.mActivity;
                if (activity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                // This follows the backup branch, but uses the restore message and code 1.
                w4.b_2 dialog = new w4.b_2(activity, 0);
                dialog.G(fragment.s(R.string.msg_restore_check));
                dialog.H();
                dialog.K(new DialogClickListener(1, fragment));
                dialog.u();
                return;
            }
        }

    }

    @Override
    public final void b(Object iData) {
        switch (kind) {
            case 3: {
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                androidx.activity.result.b_2 result = (androidx.activity.result.b_2) iData;
                int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
                y_2.r(fragment, "this$0");
                y_2.r(result, "result");
                // -1 is RESULT_OK. A cancel leaves the stored account untouched.
                if (result.k == -1) {
                    Intent it = result.l;
                    if (it != null) {
                        // authAccount is the AccountManager key for the chosen account name.
                        String name = it.getStringExtra("authAccount");
                        if (name != null) {
                            SettingsHolder prefs = fragment.mPrefs;
                            if (prefs == null) {
                                y_2.P("mPrefs");
                                throw null;
                            }
                            ((SharedPreferences) prefs.preferences).edit().putString("accountName", name).apply();
                            Preference accountPreference = fragment.mAccountName;
                            if (accountPreference == null) {
                                y_2.P("mAccountName");
                                throw null;
                            }
                            accountPreference.x(name);
                            // The previous signed-in account is dropped before the refresh, so the
                            // screen does not show it for the new name.
                            fragment.signedInAccount = null;
                            fragment.updateBackupState();
                            r3.a_2 client = fragment.signInClient;
                            // With no client, sign-in starts at once. Otherwise the task from
                            // client.d() must succeed first, and then t() clears the client and
                            // signs in.
                            if (client == null) {
                                fragment.signIn();
                            } else {
                                m4.p_2 task = client.d();
                                androidx.fragment.app.x_2 activity = fragment.mActivity;
                                if (activity == null) {
                                    y_2.P("mActivity");
                                    throw null;
                                }
                                AccountPreferenceListener listener = new AccountPreferenceListener(fragment, 5);
                                m4.k_2 completeListener = new m4.k_2(m4.h_2.a, listener);
                                task.b.a(completeListener);
                                // ties the listener to the activity's lifecycle
                                v3.h_2 lifecycleFragment = LifecycleCallback.b(activity);
                                m4.o_2 stopCallback = (m4.o_2) ((v3.l0_2) lifecycleFragment).U(m4.o_2.class, "TaskOnStopCallback");
                                if (stopCallback == null) {
                                    stopCallback = new m4.o_2(lifecycleFragment);
                                }
                                // The callback list is changed only under its own lock. The weak
                                // reference alone does not keep the listener alive.
                                synchronized (stopCallback.l) {
                                    stopCallback.l.add(new WeakReference(completeListener));
                                }
                                task.j();
                            }
                        }
                    }
                }
                return;
            }
            default: {
                androidx.activity.result.b_2 result = (androidx.activity.result.b_2) iData;
                int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
                ActivityBackupRestore.BackupRestoreFragment fragment = owner;
                y_2.r(fragment, "this$0");
                y_2.r(result, "result");
                if (result.k == -1) {
                    Intent it = result.l;
                    if (it != null) {
                        w2.a_2 signInApi = s3.j_2.a;
                        Status failedStatus = Status.r;
                        Status status = (Status) it.getParcelableExtra("googleSignInStatus");
                        GoogleSignInAccount parcel = (GoogleSignInAccount) it.getParcelableExtra("googleSignInAccount");
                        r3.b_2 signInResult;
                        // Without an account in the intent, the intent's status is used, or
                        // failedStatus when that is absent as well.
                        if (parcel == null) {
                            signInResult = new r3.b_2(null, status != null ? status : failedStatus);
                        } else {
                            signInResult = new r3.b_2(parcel, Status.p);
                        }
                        Status resultStatus = signInResult.k;
                        GoogleSignInAccount signedIn;
                        m4.p_2 task;
                        // Only a success status that also carries an account gives a completed
                        // task. Anything else builds a task from the status.
                        if (resultStatus.c() && (signedIn = signInResult.l) != null) {
                            task = new m4.p_2();
                            task.g(signedIn);
                        } else {
                            task = i7.l_2.g(p7.q_2.H(resultStatus));
                        }
                        try {
                            // lets the checked exception be caught below
                            if (false) {
                                throw (u3.d_2) null;
                            }
                            fragment.signedInAccount = (GoogleSignInAccount) task.c();
                        } catch (u3.d_2 e) {
                            fragment.signedInAccount = null;
                            androidx.fragment.app.x_2 activity = fragment.mActivity;
                            if (activity == null) {
                                y_2.P("mActivity");
                                throw null;
                            }
                            // 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(activity, "signInResult:failed code=" + e.k.l, 0).show();
                        }
                        // Runs on both outcomes, so the screen shows either the new account or
                        // none.
                        fragment.updateBackupState();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void t(m4.p_2 task) {
        int defaultCode = ActivityBackupRestore.BackupRestoreFragment.defaultCode;
        ActivityBackupRestore.BackupRestoreFragment fragment = owner;
        y_2.r(fragment, "this$0");
        y_2.r(task, "task");
        // Only a successful task clears the client and signs in again. A failed one leaves both as
        // they were.
        if (task.e()) {
            fragment.signInClient = null;
            fragment.signIn();
        }
    }
}
