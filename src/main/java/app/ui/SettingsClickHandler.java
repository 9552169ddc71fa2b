package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
    public final boolean onPreferenceClick(final Preference it) {
        handlePreferenceClick(it);
        return true;
    }

    public final void handlePreferenceClick(final Preference it) {
        switch (this.mode) {
            // Holiday dialog. When it closes, onFragmentResult handles the DIALOG_HOLIDAY key and rebuilds the
            // holiday summary.
            case 0: {
                FragmentManager fm0 = this.settings.getParentFragmentManager();
                HolidayFragment holidayDialog = new HolidayFragment();
                holidayDialog.setArguments(new Bundle());
                SettingsClickHandler handler0 = this.settings.clickHandler;
                // Without clickHandler, fm.setFragmentResultListener is skipped but the dialog is still shown.
                if (handler0 != null) {
                    // This tag must match the DIALOG_HOLIDAY case in onFragmentResult and the tag used for the
                    // dialog below.
                    fm0.setFragmentResultListener("DIALOG_HOLIDAY", this.settings, handler0);
                }
                FragmentTransaction transaction0 = fm0.beginTransaction();
                transaction0.add(holidayDialog, "DIALOG_HOLIDAY");
                transaction0.commitAllowingStateLoss();
                try {
                    fm0.executePendingTransactions();
                } catch (Exception ignored0) {
                }
                return;
            }
            // The default colors are restored only after confirmation; the positive button runs
            // SettingsDialogHandler mode 1.
            case 1: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentActivity context2 = this.settings.mActivity;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context2, 0);
                builder.setMessage(this.settings.getString(R.string.msg_default_color));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok, new SettingsDialogHandler(this.settings, 1));
                builder.show();
                return;
            }
            // Item column dialog in mode 1 with an empty item. No fm.setFragmentResultListener call is made, and onFragmentResult has no
            // DIALOG_ITEM case.
            case 2: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentManager fm = this.settings.getParentFragmentManager();
                HiddenColumnsDialogFragment dialog = new HiddenColumnsDialogFragment();
                Bundle bundle = new Bundle();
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
            // Same as the item case; only the column value and the tag differ.
            case 3: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentManager fm2 = this.settings.getParentFragmentManager();
                HiddenColumnsDialogFragment dialog2 = new HiddenColumnsDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("mode", 1);
                bundle2.putString("column", "memo");
                bundle2.putString("item", "");
                dialog2.setArguments(bundle2);
                FragmentTransaction transaction2 = fm2.beginTransaction();
                transaction2.add(dialog2, "DIALOG_MEMO");
                transaction2.commitAllowingStateLoss();
                try {
                    fm2.executePendingTransactions();
                } catch (Exception e2) {
                }
                return;
            }
            // Export goes straight to the document picker, while import (mode 5) asks for
            // confirmation first.
            case 4: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                Preference preference = this.settings.mExport;
                if (preference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExport");
                    throw null;
                }
                this.settings.launchDocumentPicker(preference);
                return;
            }
            // The import picker opens only from the positive button, through SettingsDialogHandler
            // mode 0.
            case 5: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentActivity context3 = this.settings.mActivity;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context3, 0);
                dialog.setMessage(R.string.msg_import_check);
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.setPositiveButton(android.R.string.ok, new SettingsDialogHandler(this.settings, 0));
                dialog.show();
                return;
            }
            // Account permission flow: open the screen if already granted, otherwise request or
            // explain first.
            default: {
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                Context context = this.settings.mActivity;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // Only the first PERMISSIONS entry decides whether the screen opens directly; a
                // request below always asks for the whole array.
                String[] allPermissions = ActivitySetting.SettingsFragment.PERMISSIONS;
                String[] permissions = Arrays.copyOf(allPermissions, 1);
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                int length = permissions.length;
                int index = 0;
                boolean granted;
                // Stops at the first entry whose check is not 0 (PERMISSION_GRANTED). An empty
                // array counts as granted.
                while (true) {
                    if (index >= length) {
                        granted = true;
                        break;
                    }
                    if (context.checkSelfPermission(permissions[index]) != 0) {
                        granted = false;
                        break;
                    }
                    index++;
                }
                if (granted) {
                    AppActions appActions = ActivityBackupRestore.companion;
                    FragmentActivity context4 = this.settings.mActivity;
                    if (context4 != null) {
                        appActions.openScreen(context4);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                } else {
                    SettingsHolder settingsHolder = this.settings.mPrefs;
                    if (settingsHolder != null) {
                        // A stored agreement skips the explanation dialog and requests at once.
                        if (settingsHolder.getBoolean2("agree_permissions_account", false)) {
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
                            FragmentManager fm3 = this.settings.getParentFragmentManager();
                            AgreeDialogFragment dialog3 = new AgreeDialogFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("id", R.array.permission_account_entries);
                            dialog3.setArguments(bundle3);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
                                fm3.setFragmentResultListener("DIALOG_PERMISSIONS", this.settings, handler);
                            }
                            FragmentTransaction transaction3 = fm3.beginTransaction();
                            transaction3.add(dialog3, "DIALOG_PERMISSIONS");
                            transaction3.commitAllowingStateLoss();
                            try {
                                fm3.executePendingTransactions();
                            } catch (Exception ignored2) {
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

    /**
     * Mode 8 receives a permission map, mode 9 an import document result, and the default branch
     * an export document result.
     */
    @Override
    public final void onActivityResult(Object obj) {
        switch (this.mode) {
            case 8: {
                Map<String, Boolean> result = (Map) obj;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // A single denied permission shows a long toast and stops. An empty map falls
                // through and opens the screen.
                for (Map.Entry statusMap : result.entrySet()) {
                    if (!((Boolean) statusMap.getValue()).booleanValue()) {
                        FragmentActivity context = this.settings.mActivity;
                        if (context != null) {
                            Toast.makeText(context, R.string.msg_error_permission_account, 1).show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            throw null;
                        }
                    }
                }
                AppActions appActions = ActivityBackupRestore.companion;
                FragmentActivity context2 = this.settings.mActivity;
                if (context2 != null) {
                    appActions.openScreen(context2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                return;
            }
            case 9: {
                ActivityResult result2 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(result2, "result");
                // Continues only when k is -1, the platform's RESULT_OK, and the Intent carries a
                // Uri; anything else is dropped silently.
                if (result2.getResultCode() == -1) {
                    Intent data = result2.getData();
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) {
                        Context context3 = this.settings.mActivity;
                        if (context3 != null) {
                            // Flag 3 is read (1) plus write (2), kept past this session.
                            // pendingUri is set before ImportLoader is launched.
                            context3.getContentResolver().takePersistableUriPermission(uri, 3);
                            this.settings.pendingUri = uri;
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
                ActivityResult result3 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(this.settings, "this$0");
                Intrinsics.checkNotNullParameter(result3, "result");
                // Same checks as mode 9, but the Uri is followed by a name dialog instead of a
                // load.
                if (result3.getResultCode() == -1) {
                    Intent data2 = result3.getData();
                    Uri uri2 = data2 != null ? data2.getData() : null;
                    if (uri2 != null) {
                        Context context4 = this.settings.mActivity;
                        if (context4 != null) {
                            context4.getContentResolver().takePersistableUriPermission(uri2, 3);
                            this.settings.pendingUri = uri2;
                            // The quotes make the app name literal text, so the result is the
                            // name, "_", eight date digits, "_" and six time digits.
                            String item = new SimpleDateFormat("'" + this.settings.getString(R.string.app_name) + "'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                            FragmentManager fm = this.settings.getParentFragmentManager();
                            Intrinsics.checkNotNull(item);
                            FileNameDialog dialog = new FileNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", item);
                            // The extension is passed separately from the proposed base name.
                            bundle.putString("ext", ".csv");
                            dialog.setArguments(bundle);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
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

    /**
     * Dialog results arrive here for every mode; the key alone picks the action.
     */
    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        Intrinsics.checkNotNullParameter(this.settings, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // Each case repeats equals because two different strings can share a hash code. An unknown
        // key returns without doing anything.
        switch (requestKey.hashCode()) {
            case -1560794131:
                if (requestKey.equals("DIALOG_PERMISSIONS")) {
                    boolean agree = result.getBoolean("agree");
                    SettingsHolder settingsHolder = this.settings.mPrefs;
                    if (settingsHolder != null) {
                        ((SharedPreferences) settingsHolder.preferences).edit().putBoolean("agree_permissions_account", agree).apply();
                        if (agree) {
                            ActivityResultLauncher<String[]> registerRequestPermissionAccount = this.settings.mRegisterRequestPermissionAccount;
                            if (registerRequestPermissionAccount != null) {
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
                            // After the holiday dialog, mHoliday is given a freshly built summary
                            // from HolidaySummaryHelper.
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
                    // The whole result bundle goes to ExportNameResultHandler, which runs in the
                    // fragment's lifecycle scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportNameResultHandler(this.settings, result, null));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
