/*
 * Runs the balance summary query for ActivitySum as a coroutine body. It reads the screen's mode,
 * the calendar's year and month, and the saved view mode, then returns the result of
 * BalanceUtils.queryBalanceSummary directly.
 */
package app.ui;

import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

import net.zaldatec.balance_sheet.ui.ActivitySum;
import data.SettingsHolder;
import app.util.BalanceUtils;

public final class SumCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivitySum sum;

    public SumCoroutine(ActivitySum sum, Continuation completion) {
        super(2, completion);
        this.sum = sum;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start makes a fresh instance bound to the same activity, so no state carries over
        // between runs; the value argument is ignored.
        return new SumCoroutine(this.sum, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SumCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, it is rethrown here before any work.
        ResultKt.throwOnFailure(result);
        ActivitySum activity = this.sum;
        int type = activity.mode;
        // MONTH is zero-based, so January is 0.
        int year = activity.calendar.get(Calendar.YEAR);
        int month = activity.calendar.get(Calendar.MONTH);
        SettingsHolder prefs = activity.mPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            throw null;
        }
        // viewMode falls back to 0 when it has never been saved.
        return BalanceUtils.queryBalanceSummary(activity, type, year, month, ((SharedPreferences) prefs.preferences).getInt("viewMode", 0));
    }
}
