package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.a_2;
import androidx.fragment.app.n0_2;
import androidx.preference.Preference;

import com.google.api.client.util.y_2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.archive.AppActions;
import app.archive.BundleUtils;
import dialog.DialogBuilder;
import launcher.CoroutineLauncher;
import prefs.PreferenceClickListener;
import text.StringFormat;
import workdb.HolidaySummaryHelper;
import workdb.SettingsHolder;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import net.zaldatec.balance_sheet.ui.ExportNameResultHandler;
import net.zaldatec.balance_sheet.ui.ImportLoader;

/**
 * Each instance serves one role, picked by mode: preference clicks use modes 0 to 5 plus the
 * default branch, and activity results in b use modes 8 and 9 plus the default branch. c ignores
 * mode and dispatches on the request key instead.
 */
public final class SettingsClickHandler
    implements PreferenceClickListener, androidx.fragment.app.s0_2, androidx.activity.result.c_2 {
    public final int mode;

    public final ActivitySetting.SettingsFragment settings;

    public SettingsClickHandler(ActivitySetting.SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    /**
     * Each mode opens a dialog, a document picker or the account permission flow.
     */
    @Override
    public final void onPreferenceClick(final Preference it) {
        switch (this.mode) {
            // Holiday dialog. When it closes, c handles the DIALOG_HOLIDAY key and rebuilds the
            // holiday summary.
            case 0: {
                n0_2 fm0 = this.settings.n();
                HolidayFragment holidayDialog = new HolidayFragment();
                holidayDialog.S(new Bundle());
                SettingsClickHandler handler0 = this.settings.clickHandler;
                // Without clickHandler, fm.Y is skipped but the dialog is still shown.
                if (handler0 != null) {
                    // This tag must match the DIALOG_HOLIDAY case in c and the tag used for the
                    // dialog below.
                    fm0.Y("DIALOG_HOLIDAY", this.settings, handler0);
                }
                a_2 transaction0 = new a_2(fm0);
                transaction0.e(0, holidayDialog, "DIALOG_HOLIDAY", 1);
                transaction0.d(true);
                try {
                    fm0.x(true);
                    fm0.D();
                } catch (Exception ignored0) {
                }
                return;
            }
            // The default colors are restored only after confirmation; the positive button runs
            // SettingsDialogHandler mode 1.
            case 1: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                androidx.fragment.app.x_2 context2 = this.settings.mActivity;
                if (context2 == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                DialogBuilder builder = new DialogBuilder(context2, 0);
                builder.setMessage(this.settings.s(R.string.msg_default_color));
                builder.setCancelButton();
                builder.setPositiveButton(new SettingsDialogHandler(this.settings, 1));
                builder.show();
                return;
            }
            // Item column dialog in mode 1 with an empty item. No fm.Y call is made, and c has no
            // DIALOG_ITEM case.
            case 2: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                n0_2 fm = this.settings.n();
                HiddenColumnsDialogFragment dialog = new HiddenColumnsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                bundle.putString("column", "item");
                bundle.putString("item", "");
                dialog.S(bundle);
                a_2 transaction = new a_2(fm);
                transaction.e(0, dialog, "DIALOG_ITEM", 1);
                transaction.d(true);
                try {
                    fm.x(true);
                    fm.D();
                } catch (Exception ignored) {
                }
                return;
            }
            // Same as the item case; only the column value and the tag differ.
            case 3: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                n0_2 fm2 = this.settings.n();
                HiddenColumnsDialogFragment dialog2 = new HiddenColumnsDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("mode", 1);
                bundle2.putString("column", "memo");
                bundle2.putString("item", "");
                dialog2.S(bundle2);
                a_2 transaction2 = new a_2(fm2);
                transaction2.e(0, dialog2, "DIALOG_MEMO", 1);
                transaction2.d(true);
                try {
                    fm2.x(true);
                    fm2.D();
                } catch (Exception e2) {
                }
                return;
            }
            // Export goes straight to the document picker, while import (mode 5) asks for
            // confirmation first.
            case 4: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                Preference preference = this.settings.mExport;
                if (preference == null) {
                    y_2.P("mExport");
                    throw null;
                }
                this.settings.launchDocumentPicker(preference);
                return;
            }
            // The import picker opens only from the positive button, through SettingsDialogHandler
            // mode 0.
            case 5: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                androidx.fragment.app.x_2 context3 = this.settings.mActivity;
                if (context3 == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                DialogBuilder dialog = new DialogBuilder(context3, 0);
                dialog.setMessage(R.string.msg_import_check);
                dialog.setCancelButton();
                dialog.setPositiveButton(new SettingsDialogHandler(this.settings, 0));
                dialog.show();
                return;
            }
            // Account permission flow: open the screen if already granted, otherwise request or
            // explain first.
            default: {
                y_2.r(this.settings, "this$0");
                y_2.r(it, "it");
                Context context = this.settings.mActivity;
                if (context == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                // Only the first PERMISSIONS entry decides whether the screen opens directly; a
                // request below always asks for the whole array.
                String[] allPermissions = ActivitySetting.SettingsFragment.PERMISSIONS;
                String[] permissions = Arrays.copyOf(allPermissions, 1);
                y_2.r(permissions, "permissions");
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
                    androidx.fragment.app.x_2 context4 = this.settings.mActivity;
                    if (context4 != null) {
                        appActions.openSettingsScreen(context4);
                    } else {
                        y_2.P("mActivity");
                        throw null;
                    }
                } else {
                    SettingsHolder settingsHolder = this.settings.mPrefs;
                    if (settingsHolder != null) {
                        // A stored agreement skips the explanation dialog and requests at once.
                        if (settingsHolder.getBoolean("agree_permissions_account", false)) {
                            androidx.activity.result.e_2 registerRequestPermissionAccount = this.settings.mRegisterRequestPermissionAccount;
                            if (registerRequestPermissionAccount != null) {
                                registerRequestPermissionAccount.a(allPermissions);
                            } else {
                                y_2.P("mRegisterRequestPermissionAccount");
                                throw null;
                            }
                        } else {
                            // No stored agreement, or a stored refusal: the explanation dialog is
                            // shown on every click. Its choice arrives in c under
                            // DIALOG_PERMISSIONS.
                            n0_2 fm3 = this.settings.n();
                            PermissionsFragment dialog3 = new PermissionsFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("id", R.array.permission_account_entries);
                            dialog3.S(bundle3);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
                                fm3.Y("DIALOG_PERMISSIONS", this.settings, handler);
                            }
                            a_2 transaction3 = new a_2(fm3);
                            transaction3.e(0, dialog3, "DIALOG_PERMISSIONS", 1);
                            transaction3.d(true);
                            try {
                                fm3.x(true);
                                fm3.D();
                            } catch (Exception ignored2) {
                            }
                        }
                    } else {
                        y_2.P("mPrefs");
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
    public final void b(Object obj) {
        switch (this.mode) {
            case 8: {
                Map<String, Boolean> result = (Map) obj;
                y_2.r(this.settings, "this$0");
                y_2.r(result, "result");
                // A single denied permission shows a long toast and stops. An empty map falls
                // through and opens the screen.
                for (Map.Entry statusMap : result.entrySet()) {
                    if (!((Boolean) statusMap.getValue()).booleanValue()) {
                        androidx.fragment.app.x_2 context = this.settings.mActivity;
                        if (context != null) {
                            Toast.makeText(context, R.string.msg_error_permission_account, 1).show();
                            return;
                        } else {
                            y_2.P("mActivity");
                            throw null;
                        }
                    }
                }
                AppActions appActions = ActivityBackupRestore.companion;
                androidx.fragment.app.x_2 context2 = this.settings.mActivity;
                if (context2 != null) {
                    appActions.openSettingsScreen(context2);
                } else {
                    y_2.P("mActivity");
                    throw null;
                }
                return;
            }
            case 9: {
                androidx.activity.result.b_2 result2 = (androidx.activity.result.b_2) obj;
                y_2.r(this.settings, "this$0");
                y_2.r(result2, "result");
                // Continues only when k is -1, the platform's RESULT_OK, and the Intent carries a
                // Uri; anything else is dropped silently.
                if (result2.k == -1) {
                    Intent data = result2.l;
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) {
                        Context context3 = this.settings.mActivity;
                        if (context3 != null) {
                            // Flag 3 is read (1) plus write (2), kept past this session.
                            // pendingUri is set before ImportLoader is launched.
                            context3.getContentResolver().takePersistableUriPermission(uri, 3);
                            this.settings.pendingUri = uri;
                            CoroutineLauncher.launch(BundleUtils.getLifecycleScope(this.settings), null, new ImportLoader(this.settings, null), 3);
                        } else {
                            y_2.P("mActivity");
                            throw null;
                        }
                    }
                }
                return;
            }
            default: {
                androidx.activity.result.b_2 result3 = (androidx.activity.result.b_2) obj;
                y_2.r(this.settings, "this$0");
                y_2.r(result3, "result");
                // Same checks as mode 9, but the Uri is followed by a name dialog instead of a
                // load.
                if (result3.k == -1) {
                    Intent data2 = result3.l;
                    Uri uri2 = data2 != null ? data2.getData() : null;
                    if (uri2 != null) {
                        Context context4 = this.settings.mActivity;
                        if (context4 != null) {
                            context4.getContentResolver().takePersistableUriPermission(uri2, 3);
                            this.settings.pendingUri = uri2;
                            // The quotes make the app name literal text, so the result is the
                            // name, "_", eight date digits, "_" and six time digits.
                            String item = new SimpleDateFormat(StringFormat.concat("'", this.settings.s(R.string.app_name), "'_yyyyMMdd_HHmmss"), Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                            n0_2 fm = this.settings.n();
                            y_2.m(item);
                            BackupNameDialog dialog = new BackupNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", item);
                            // The extension is passed separately from the proposed base name.
                            bundle.putString("ext", ".csv");
                            dialog.S(bundle);
                            SettingsClickHandler handler = this.settings.clickHandler;
                            if (handler != null) {
                                fm.Y("DIALOG_EXPORT_NAME", this.settings, handler);
                            }
                            a_2 transaction = new a_2(fm);
                            transaction.e(0, dialog, "DIALOG_EXPORT_NAME", 1);
                            transaction.d(true);
                            try {
                                fm.x(true);
                                fm.D();
                            } catch (Exception ignored) {
                            }
                        } else {
                            y_2.P("mActivity");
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
    public final void c(Bundle result, String requestKey) {
        y_2.r(this.settings, "this$0");
        y_2.r(requestKey, "requestKey");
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
                            androidx.activity.result.e_2 registerRequestPermissionAccount = this.settings.mRegisterRequestPermissionAccount;
                            if (registerRequestPermissionAccount != null) {
                                registerRequestPermissionAccount.a(ActivitySetting.SettingsFragment.PERMISSIONS);
                                return;
                            } else {
                                y_2.P("mRegisterRequestPermissionAccount");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    } else {
                        y_2.P("mPrefs");
                        throw null;
                    }
                }
                return;
            case -1537506239:
                if (requestKey.equals("DIALOG_HOLIDAY")) {
                    Preference preference = this.settings.mHoliday;
                    if (preference != null) {
                        androidx.fragment.app.x_2 context = this.settings.mActivity;
                        if (context != null) {
                            // After the holiday dialog, mHoliday is given a freshly built summary
                            // from HolidaySummaryHelper.
                            preference.x(HolidaySummaryHelper.getSummary(context));
                            return;
                        } else {
                            y_2.P("mActivity");
                            throw null;
                        }
                    } else {
                        y_2.P("mHoliday");
                        throw null;
                    }
                }
                return;
            case -464947265:
                if (requestKey.equals("DIALOG_EXPORT_NAME")) {
                    // The whole result bundle goes to ExportNameResultHandler, which runs in the
                    // fragment's lifecycle scope.
                    CoroutineLauncher.launch(BundleUtils.getLifecycleScope(this.settings), null, new ExportNameResultHandler(this.settings, result, null), 3);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
