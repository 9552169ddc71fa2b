/*
 * OK-button listener for two settings confirmations: mode 0 opens the document picker for the
 * import preference, and any other mode saves the resource defaults into the focus and today color
 * preferences.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivitySetting;

public final class SettingsDialogHandler implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivitySetting.SettingsFragment settings;

    public SettingsDialogHandler(ActivitySetting.SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // SettingsClickHandler builds this with mode 0 after the import check and with mode 1
        // after the default-color prompt. In both cases it is attached only to the positive
        // button.
        switch (this.mode) {
            case 0: {
                Preference importPreference = this.settings.mImport;
                if (importPreference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mImport");
                    throw null;
                }
                this.settings.launchDocumentPicker(importPreference);
                return;
            }
            default:
                ColorPreferenceCompat focusColor = this.settings.mFocusColor;
                if (focusColor != null) {
                    // The focus color is saved before mTodayColor is checked. If mTodayColor is
                    // uninitialized, the focus color has already been reset when the exception is
                    // thrown.
                    focusColor.saveValue(this.settings.getResources().getInteger(R.integer.default_focus_color));
                    ColorPreferenceCompat todayColor = this.settings.mTodayColor;
                    if (todayColor != null) {
                        todayColor.saveValue(this.settings.getResources().getInteger(R.integer.default_today_color));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTodayColor");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mFocusColor");
                    throw null;
                }
        }
    }
}
