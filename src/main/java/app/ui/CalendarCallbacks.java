package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.api.client.util.y_2;

import java.util.ArrayList;
import java.util.Calendar;

import adloading.AdLoaderHandle;
import ads.AdLoadedListener;
import logging.AdLog;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import util.BundleReader;

/**
 * Gathers the calendar screen's callbacks: ad loading, a result carrying a chosen date, and
 * results keyed by request key.
 */
public final class CalendarCallbacks implements androidx.fragment.app.s0_2, AdLoadedListener, androidx.activity.result.c_2 {
    public final ActivityCalendar calendar;

    public CalendarCallbacks(ActivityCalendar activity) {
        this.calendar = activity;
    }

    @Override
    public final void onAdLoaded(mn ad) {
        final int default_FLAG = ActivityCalendar.DEFAULT_FLAG;
        y_2.r((Object) this.calendar, "this$0");
        // An ad that arrives after the activity is destroyed is not kept. A RemoteException from
        // that call is only logged.
        if (this.calendar.isDestroyed()) {
            try {
                ad.a.s();
            }
            catch (RemoteException ex) {
                AdLog.logError("", (Throwable) ex);
            }
            return;
        }
        this.calendar.mNativeAd = ad;
    }

    @Override
    public final void b(final Object o) {
        final androidx.activity.result.b_2 activityResult = (androidx.activity.result.b_2) o;
        final ActivityCalendar activity = this.calendar;
        final int default_FLAG = ActivityCalendar.DEFAULT_FLAG;
        y_2.r(activity, "this$0");
        y_2.r((Object) activityResult, "result");
        // The calendar moves only when the code is -1 and the intent carries extras. Otherwise
        // nothing changes.
        if (activityResult.k == -1) {
            final Intent l = activityResult.l;
            if (l != null) {
                final Bundle extras = l.getExtras();
                if (extras != null) {
                    activity.hasSavedDay = true;
                    Calendar calendar = activity.mCal;
                    if (calendar == null) {
                        y_2.P("mCal");
                        throw null;
                    }
                    // Missing keys read as 0. The month goes into Calendar.MONTH, so it is
                    // zero-based.
                    calendar.set(1, extras.getInt("year"));
                    Calendar calendar2 = activity.mCal;
                    if (calendar2 == null) {
                        y_2.P("mCal");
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
    public final void c(final Bundle bundle, final String s) {
        final ActivityCalendar activity = this.calendar;
        final int default_FLAG = ActivityCalendar.DEFAULT_FLAG;
        y_2.r(activity, "this$0");
        y_2.r((Object) s, "requestKey");
        // A list result replaces the whole clipboard and a single row becomes a one-item
        // clipboard. Both paths then refresh the options menu.
        if (y_2.f((Object) s, (Object) "DIALOG_BALANCE")) {
            if (bundle.containsKey("balance_list")) {
                activity.mClipboard = BundleReader.readList(bundle, "balance_list");
            }
            else if (bundle.containsKey("balance")) {
                final ArrayList list = activity.mClipboard = new ArrayList<>();
                final Object f = BundleReader.readParcelable(bundle, "balance");
                y_2.m(f);
                list.add(f);
            }
            else {
                // A date result moves the calendar. A bundle with none of the keys still redraws
                // the calendar and the day detail.
                if (bundle.containsKey("year")) {
                    activity.hasSavedDay = true;
                    Calendar calendar = activity.mCal;
                    if (calendar == null) {
                        y_2.P("mCal");
                        throw null;
                    }
                    calendar.set(1, bundle.getInt("year"));
                    Calendar calendar2 = activity.mCal;
                    if (calendar2 == null) {
                        y_2.P("mCal");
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
        else if (y_2.f((Object) "DIALOG_FINISH", (Object) s)) {
            // When is_finish is true the activity closes and no ad work happens.
            if (bundle.getBoolean("is_finish")) {
                activity.finish();
                return;
            }
            final AdLoaderHandle mNativeAdLoader = activity.mNativeAdLoader;
            // Without a loader nothing is reloaded.
            if (mNativeAdLoader != null) {
                boolean loading;
                try {
                    loading = mNativeAdLoader.delegate.isLoading();
                }
                catch (RemoteException ex) {
                    AdLog.logWarning("Failed to check if ad is loading.", ex);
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
