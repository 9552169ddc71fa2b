package app.ui;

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

/**
 * Gathers the calendar screen's callbacks: ad loading, a result carrying a chosen date, and
 * results keyed by request key.
 */
public final class CalendarCallbacks implements FragmentResultListener, NativeAd.OnNativeAdLoadedListener, ActivityResultCallback<ActivityResult> {
    public final ActivityCalendar calendar;

    public CalendarCallbacks(ActivityCalendar activity) {
        this.calendar = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        Intrinsics.checkNotNullParameter((Object) this.calendar, "this$0");
        // An ad that arrives after the activity is destroyed is not kept. An exception from
        // that call is only logged.
        if (this.calendar.isDestroyed()) {
            try {
                ad.destroy();
            }
            catch (RuntimeException ex) {
                Log.e("", "", (Throwable) ex);
            }
            return;
        }
        this.calendar.mNativeAd = ad;
    }

    @Override
    public final void onActivityResult(final ActivityResult o) {
        final ActivityResult activityResult = o;
        final ActivityCalendar activity = this.calendar;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter((Object) activityResult, "result");
        // The calendar moves only when the code is -1 and the intent carries extras. Otherwise
        // nothing changes.
        if (activityResult.getResultCode() == -1) {
            final Intent l = activityResult.getData();
            if (l != null) {
                final Bundle extras = l.getExtras();
                if (extras != null) {
                    activity.hasSavedDay = true;
                    Calendar calendar = activity.mCal;
                    if (calendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    // Missing keys read as 0. The month goes into Calendar.MONTH, so it is
                    // zero-based.
                    calendar.set(1, extras.getInt("year"));
                    Calendar calendar2 = activity.mCal;
                    if (calendar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    calendar2.set(2, extras.getInt("month"));
                    activity.selectedDay = extras.getInt("day");
                    activity.refreshCalendar();
                    activity.updateDayDetail();
                }
            }
        }
    }

    @Override
    public final void onFragmentResult(final String s, final Bundle bundle) {
        final ActivityCalendar activity = this.calendar;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter((Object) s, "requestKey");
        // A list result replaces the whole clipboard and a single row becomes a one-item
        // clipboard. Both paths then refresh the options menu.
        if (Intrinsics.areEqual((Object) s, (Object) "DIALOG_BALANCE")) {
            if (bundle.containsKey("balance_list")) {
                activity.mClipboard = bundle.getParcelableArrayList("balance_list");
            }
            else if (bundle.containsKey("balance")) {
                final ArrayList list = activity.mClipboard = new ArrayList<>();
                final Object f = bundle.getParcelable("balance");
                Intrinsics.checkNotNull(f);
                list.add(f);
            }
            else {
                // A date result moves the calendar. A bundle with none of the keys still redraws
                // the calendar and the day detail.
                if (bundle.containsKey("year")) {
                    activity.hasSavedDay = true;
                    Calendar calendar = activity.mCal;
                    if (calendar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    calendar.set(1, bundle.getInt("year"));
                    Calendar calendar2 = activity.mCal;
                    if (calendar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCal");
                        throw null;
                    }
                    calendar2.set(2, bundle.getInt("month"));
                    activity.selectedDay = bundle.getInt("day");
                }
                activity.refreshCalendar();
                activity.updateDayDetail();
                return;
            }
            activity.invalidateOptionsMenu();
        }
        else if (Intrinsics.areEqual((Object) "DIALOG_FINISH", (Object) s)) {
            // When is_finish is true the activity closes and no ad work happens.
            if (bundle.getBoolean("is_finish")) {
                activity.finish();
                return;
            }
            final AdLoader mNativeAdLoader = activity.mNativeAdLoader;
            // Without a loader nothing is reloaded.
            if (mNativeAdLoader != null) {
                boolean loading;
                try {
                    loading = mNativeAdLoader.isLoading();
                }
                catch (RuntimeException ex) {
                    Log.w("", "Failed to check if ad is loading.", ex);
                    // A failed check counts as not loading, so a reload may still start.
                    loading = false;
                }
                // A new ad is loaded when the last one was shown or when none is held. A load
                // already in progress is never restarted.
                if (!loading) {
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
