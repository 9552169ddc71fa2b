/*
 * One handler type for the settings fragment's preference clicks, fragment results and activity
 * results. Preference clicks open the holiday dialog, the default-color prompt, the item and memo
 * column dialogs, the export picker, the import confirmation, or the account-permission flow. Each
 * dialog is added by tag on the parent fragment manager. Where a reply is wanted, the fragment's
 * clickHandler is registered under that same tag so onFragmentResult receives it. Export is a
 * chain: the picker's result stores the Uri in pendingUri, a file-name dialog follows, and its
 * DIALOG_EXPORT_NAME reply starts ExportNameResultHandler.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.util.AppActions;
import data.HolidaySummaryHelper;
import data.SettingsHolder;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import net.zaldatec.balance_sheet.ui.ExportNameResultHandler;
import net.zaldatec.balance_sheet.ui.ImportLoader;

/**
 * Each instance serves one role, picked by mode: preference clicks use modes 0 to 5 plus the
 * default branch, and activity results in onActivityResult use modes 8 and 9 plus the default branch. onFragmentResult ignores
 * mode and dispatches on the request key instead.
 */
public final class SettingsClickHandler
    implements Preference.OnPreferenceClickListener, FragmentResultListener, ActivityResultCallback<Object> {
    /**
     * Chooses the branch in handlePreferenceClick and onActivityResult. onFragmentResult never
     * reads it, so any instance registered for fragment results behaves the same.
     */
    public final int mode;

    public final ActivitySetting.SettingsFragment settings;

    public SettingsClickHandler(ActivitySetting.SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    /**
     * Each mode opens a dialog, a document picker or the account permission flow.
     * The click is always handled.
     */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        handlePreferenceClick(preference);
        return true;
    }

    /**
     * Every branch only starts UI work, such as a dialog, a picker or a launcher, and returns
     * without waiting for its outcome.
     */
    public final void handlePreferenceClick(final Preference preference) {
        switch (this.mode) {
            // Holiday dialog. When it closes, onFragmentResult handles the DIALOG_HOLIDAY key and rebuilds the
            // holiday summary.
            case 0: {
                FragmentManager fm = this.settings.getParentFragmentManager();
                HolidayFragment holidayDialog = new HolidayFragment();
                holidayDialog.setArguments(new Bundle());
                SettingsClickHandler handler = this.settings.clickHandler;
                // Without clickHandler, fm.setFragmentResultListener is skipped but the dialog is still shown.
                if (handler != null) {
                    // This tag must match the DIALOG_HOLIDAY case in onFragmentResult and the tag used for the
                    // dialog below.
                    fm.setFragmentResultListener("DIALOG_HOLIDAY", this.settings, handler);
                }
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(holidayDialog, "DIALOG_HOLIDAY");
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // and executePendingTransactions runs it at once. Any exception from that run is
                // swallowed, so a failed show is not reported. The same pattern recurs in the
                // other dialog branches.
                transaction.commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                // These checks repeat in every branch. A null preference throws here even though
                // the branch does not otherwise use it.
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentActivity activity = this.settings.mActivity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
                builder.setMessage(this.settings.getString(R.string.msg_default_color));
                builder.setNegativeButton(android.R.string.cancel, null);
                // Only OK acts. SettingsDialogHandler mode 1 takes its default branch and saves
                // the default focus and today colors.
                builder.setPositiveButton(android.R.string.ok, new SettingsDialogHandler(this.settings, 1));
                builder.show();
                return;
            }
            // Item column dialog in mode 1 with an empty item. No fm.setFragmentResultListener call is made, and onFragmentResult has no
            // DIALOG_ITEM case.
            case 2: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentManager fm = this.settings.getParentFragmentManager();
                HiddenColumnsDialogFragment dialog = new HiddenColumnsDialogFragment();
                Bundle bundle = new Bundle();
                // Column dialog in mode 1 with an empty item value. Case 3 below is the same
                // except for column "memo" and tag DIALOG_MEMO.
                bundle.putInt("mode", 1);
                bundle.putString("column", "item");
                bundle.putString("item", "");
                dialog.setArguments(bundle);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(dialog, "DIALOG_ITEM");
                transaction.commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentManager fm = this.settings.getParentFragmentManager();
                HiddenColumnsDialogFragment dialog = new HiddenColumnsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                bundle.putString("column", "memo");
                bundle.putString("item", "");
                dialog.setArguments(bundle);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(dialog, "DIALOG_MEMO");
                transaction.commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                Preference exportPreference = this.settings.mExport;
                if (exportPreference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExport");
                    throw null;
                }
                // Export opens its picker straight away, while import in case 5 asks for
                // confirmation first and reaches the same method with mImport.
                this.settings.launchDocumentPicker(exportPreference);
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                FragmentActivity activity = this.settings.mActivity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity, 0);
                dialog.setMessage(R.string.msg_import_check);
                dialog.setNegativeButton(android.R.string.cancel, null);
                // OK leads to SettingsDialogHandler mode 0, which calls launchDocumentPicker with
                // mImport. Cancel just closes the dialog.
                dialog.setPositiveButton(android.R.string.ok, new SettingsDialogHandler(this.settings, 0));
                dialog.show();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                Context context = this.settings.mActivity;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                String[] allPermissions = ActivitySetting.SettingsFragment.PERMISSIONS;
                // copyOf with length 1 keeps only the first entry of PERMISSIONS, so only that
                // permission decides whether the screen opens directly. The launcher below still
                // requests the whole array.
                String[] permissions = Arrays.copyOf(allPermissions, 1);
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                int length = permissions.length;
                int index = 0;
                boolean granted;
                // Stops at the first permission that is not granted. With no entries the loop ends
                // at once and counts as granted.
                while (true) {
                    if (index >= length) {
                        granted = true;
                        break;
                    }
                    if (context.checkSelfPermission(permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                    index++;
                }
                if (granted) {
                    AppActions appActions = ActivityBackupRestore.companion;
                    FragmentActivity activity = this.settings.mActivity;
                    if (activity != null) {
                        // Every checked permission is granted, so openScreen on
                        // ActivityBackupRestore's companion is called with the activity and no
                        // request is made.
                        appActions.openScreen(activity);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                } else {
                    SettingsHolder settingsHolder = this.settings.mPrefs;
                    if (settingsHolder != null) {
                        // A stored true, written when an earlier DIALOG_PERMISSIONS reply agreed,
                        // skips the explanation dialog and goes straight to the system permission
                        // request.
                        if (settingsHolder.getBoolean("agree_permissions_account", false)) {
                            ActivityResultLauncher<String[]> registerRequestPermissionAccount = this.settings.mRegisterRequestPermissionAccount;
                            if (registerRequestPermissionAccount != null) {
                                registerRequestPermissionAccount.launch(allPermissions);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mRegisterRequestPermissionAccount");
                                throw null;
                            }
                        } else {
                            // No stored agreement, or a stored refusal: the explanation dialog is
                            // shown on every click. Its choice arrives in onFragmentResult under
                            // DIALOG_PERMISSIONS.
                            FragmentManager fm = this.settings.getParentFragmentManager();
                            AgreeDialogFragment dialog = new AgreeDialogFragment();
                            Bundle bundle = new Bundle();
                            // The dialog receives a string-array resource id under "id", not the
                            // strings themselves.
                            bundle.putInt("id", R.array.permission_account_entries);
                            dialog.setArguments(bundle);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
                                fm.setFragmentResultListener("DIALOG_PERMISSIONS", this.settings, handler);
                            }
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(dialog, "DIALOG_PERMISSIONS");
                            transaction.commitAllowingStateLoss();
                            try {
                                fm.executePendingTransactions();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                        throw null;
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        // The type of result depends on the branch. Mode 8 casts it to a
        // permission-name-to-granted map, and every other mode casts it to an ActivityResult.
        switch (this.mode) {
            case 8: {
                Map<String, Boolean> permissions = (Map) result;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(permissions, "result");
                // Any single denied entry shows the long error toast and returns. The screen opens
                // only when every entry is true, which includes an empty map.
                for (Map.Entry entry : permissions.entrySet()) {
                    if (!((Boolean) entry.getValue()).booleanValue()) {
                        FragmentActivity activity = this.settings.mActivity;
                        if (activity != null) {
                            Toast.makeText(activity, R.string.msg_error_permission_account, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                    }
                }
                AppActions appActions = ActivityBackupRestore.companion;
                FragmentActivity activity = this.settings.mActivity;
                if (activity != null) {
                    appActions.openScreen(activity);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                return;
            }
            case 9: {
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                // Continues only when the result is RESULT_OK and the Intent carries a Uri; anything
                // else is dropped silently.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) {
                        Context context = this.settings.mActivity;
                        if (context != null) {
                            // Read and write access is kept past this session.
                            // pendingUri is set before ImportLoader is launched.
                            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            this.settings.pendingUri = uri;
                            // ImportLoader runs in the fragment's lifecycle scope and so is
                            // cancelled when the fragment is destroyed. By then it can read the
                            // Uri from pendingUri.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportLoader(this.settings, null));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                    }
                }
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                // Uses the same RESULT_OK and Uri checks and the same persisted permission as mode
                // 9, but asks for a file name instead of loading.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) {
                        Context context = this.settings.mActivity;
                        if (context != null) {
                            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            this.settings.pendingUri = uri;
                            // The app name is wrapped in quotes so its letters are not read as
                            // pattern symbols. The default name is the app name, an underscore,
                            // eight date digits, an underscore and six 24-hour time digits, in the
                            // device locale.
                            String fileName = new SimpleDateFormat("'" + this.settings.getString(R.string.app_name) + "'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                            FragmentManager fm = this.settings.getParentFragmentManager();
                            Intrinsics.checkNotNull(fileName);
                            FileNameDialog dialog = new FileNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", fileName);
                            // The name and the extension are passed separately. The dialog's reply
                            // returns under DIALOG_EXPORT_NAME.
                            bundle.putString("ext", ".csv");
                            dialog.setArguments(bundle);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
                                // The listener is registered before the commit, so it is in place
                                // before the dialog can reply.
                                fm.setFragmentResultListener("DIALOG_EXPORT_NAME", this.settings, handler);
                            }
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(dialog, "DIALOG_EXPORT_NAME");
                            transaction.commitAllowingStateLoss();
                            try {
                                fm.executePendingTransactions();
                            } catch (Exception ignored) {
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        Intrinsics.checkNotNullParameter(this.settings, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // The key's hashCode is matched first and then confirmed with equals. An unknown key, or
        // one whose hash matches but whose text differs, falls through to a plain return.
        switch (requestKey.hashCode()) {
            case -1560794131:
                if (requestKey.equals("DIALOG_PERMISSIONS")) {
                    // A missing "agree" entry reads as false.
                    boolean agree = result.getBoolean("agree");
                    SettingsHolder settingsHolder = this.settings.mPrefs;
                    if (settingsHolder != null) {
                        ((SharedPreferences) settingsHolder.preferences).edit().putBoolean("agree_permissions_account", agree).apply();
                        if (agree) {
                            ActivityResultLauncher<String[]> registerRequestPermissionAccount = this.settings.mRegisterRequestPermissionAccount;
                            if (registerRequestPermissionAccount != null) {
                                // Agreement leads at once to a request for the full PERMISSIONS
                                // array.
                                registerRequestPermissionAccount.launch(ActivitySetting.SettingsFragment.PERMISSIONS);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mRegisterRequestPermissionAccount");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                        throw null;
                    }
                }
                return;
            case -1537506239:
                if (requestKey.equals("DIALOG_HOLIDAY")) {
                    Preference preference = this.settings.mHoliday;
                    if (preference != null) {
                        FragmentActivity context = this.settings.mActivity;
                        if (context != null) {
                            // Rebuilds the holiday preference's summary from the context once the
                            // holiday dialog reports back.
                            preference.setSummary(HolidaySummaryHelper.getSummary(context));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mHoliday");
                        throw null;
                    }
                }
                return;
            case -464947265:
                if (requestKey.equals("DIALOG_EXPORT_NAME")) {
                    // The dialog's result Bundle is handed to ExportNameResultHandler, which runs
                    // in the fragment's lifecycle scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportNameResultHandler(this.settings, result, null));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
