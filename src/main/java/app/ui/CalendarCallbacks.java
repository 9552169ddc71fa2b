/*
 * Receives three kinds of callback for ActivityCalendar and applies each one to that activity's
 * fields: a loaded native ad, the result of an activity started for a result, and fragment results
 * keyed by request. A result that carries a year, month and day moves mCal to that year and month,
 * stores the day in selectedDay and sets hasSavedDay. It then refreshes the calendar and the day
 * detail. Results under "DIALOG_BALANCE" either fill mClipboard with balance rows or report a date
 * change. Results under "DIALOG_FINISH" either end the activity or may start a new ad load.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

public final class CalendarCallbacks implements FragmentResultListener, NativeAd.OnNativeAdLoadedListener, ActivityResultCallback<ActivityResult> {
    public final ActivityCalendar calendar;

    public CalendarCallbacks(ActivityCalendar activity) {
        this.calendar = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        Intrinsics.checkNotNullParameter(this.calendar, "this$0");
        // An ad that arrives after the activity is destroyed is not kept. An exception from
        // that call is only logged.
        if (this.calendar.isDestroyed()) {
            try {
                ad.destroy();
            }
            catch (RuntimeException ex) {
                Log.e("", "", ex);
            }
            return;
        }
        // The ad is kept in mNativeAd, and the DIALOG_FINISH branch below reads it to decide
        // whether another load is needed.
        this.calendar.mNativeAd = ad;
    }

    @Override
    public final void onActivityResult(final ActivityResult activityResult) {
        final ActivityCalendar activity = this.calendar;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(activityResult, "result");
        // The calendar moves only on RESULT_OK with an intent that carries extras. Otherwise
        // nothing changes.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            final Intent data = activityResult.getData();
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    activity.hasSavedDay = true;
                    Calendar yearCalendar = activity.mCal;
                    if (yearCalendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    // Year is set before month on the same Calendar. The month is the zero-based
                    // Calendar.MONTH value, taken as it is from the extras.
                    yearCalendar.set(Calendar.YEAR, extras.getInt("year"));
                    Calendar monthCalendar = activity.mCal;
                    if (monthCalendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    monthCalendar.set(Calendar.MONTH, extras.getInt("month"));
                    // Only the day is stored outside mCal. refreshCalendar and updateDayDetail run
                    // only after all three values are set.
                    activity.selectedDay = extras.getInt("day");
                    activity.refreshCalendar();
                    activity.updateDayDetail();
                }
            }
        }
    }

    @Override
    public final void onFragmentResult(final String requestKey, final Bundle bundle) {
        final ActivityCalendar activity = this.calendar;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        if (Intrinsics.areEqual(requestKey, "DIALOG_BALANCE")) {
            if (bundle.containsKey("balance_list")) {
                // A "balance_list" key takes precedence over "balance": the whole list replaces
                // the clipboard.
                activity.mClipboard = bundle.getParcelableArrayList("balance_list");
            }
            else if (bundle.containsKey("balance")) {
                // A single "balance" row replaces the clipboard with a new one-element list.
                // checkNotNull fails if the parcelable read back is null.
                final ArrayList list = activity.mClipboard = new ArrayList<>();
                final Object balance = bundle.getParcelable("balance");
                Intrinsics.checkNotNull(balance);
                list.add(balance);
            }
            else {
                // When neither clipboard key is present, a bundle with "year" sets the date the
                // same way as the activity result above, and one without "year" only refreshes the
                // views. This path returns before invalidateOptionsMenu, which runs only after the
                // clipboard has changed.
                if (bundle.containsKey("year")) {
                    activity.hasSavedDay = true;
                    Calendar yearCalendar = activity.mCal;
                    if (yearCalendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    yearCalendar.set(Calendar.YEAR, bundle.getInt("year"));
                    Calendar monthCalendar = activity.mCal;
                    if (monthCalendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    monthCalendar.set(Calendar.MONTH, bundle.getInt("month"));
                    activity.selectedDay = bundle.getInt("day");
                }
                activity.refreshCalendar();
                activity.updateDayDetail();
                return;
            }
            activity.invalidateOptionsMenu();
        }
        else if (Intrinsics.areEqual("DIALOG_FINISH", requestKey)) {
            if (bundle.getBoolean("is_finish")) {
                activity.finish();
                return;
            }
            final AdLoader loader = activity.mNativeAdLoader;
            if (loader != null) {
                boolean loading;
                try {
                    // If isLoading throws, the warning is logged and the loader is treated as
                    // idle, so a new load may still start.
                    loading = loader.isLoading();
                }
                catch (RuntimeException ex) {
                    Log.w("", "Failed to check if ad is loading.", ex);
                    loading = false;
                }
                if (!loading) {
                    // A load starts when the current ad was displayed, or when no ad is held at
                    // all. While a load is running, or when there is no loader, nothing starts.
                    // For example, ad_displayed false with mNativeAd set leaves the current ad in
                    // place.
                    if (bundle.getBoolean("ad_displayed")) {
                        activity.loadAd();
                        return;
                    }
                    if (activity.mNativeAd == null) {
                        activity.loadAd();
                    }
                }
            }
        }
    }
}
