package app.ui;

import android.content.SharedPreferences;

import com.google.api.client.util.y_2;

import coroutines.Resumable;
import coroutines.impl.SuspendBlock;
import coroutines.results.ResultChecks;
import functions.TwoArgFunction;
import lang.UnitValue;
import net.zaldatec.balance_sheet.ui.ActivitySum;
import storage.PrefsHolder;
import app.drive.BalanceUtils;

/**
 * Loads the totals for the activity's current type, year, month and view mode.
 */
public final class SumCoroutine extends SuspendBlock implements TwoArgFunction {
    public final ActivitySum sum;

    public SumCoroutine(ActivitySum sum, Resumable completion) {
        super(completion);
        this.sum = sum;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new SumCoroutine(this.sum, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SumCoroutine) create(scope, (Resumable) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        ActivitySum activity = this.sum;
        int type = activity.type;
        // Calendar field 1 is YEAR and field 2 is MONTH. MONTH is zero-based, so January is 0.
        int year = activity.calendar.get(1);
        int month = activity.calendar.get(2);
        PrefsHolder prefs = activity.mPrefs;
        // mPrefs must be set before this runs. If it is null, the block ends with an exception.
        if (prefs == null) {
            y_2.P("mPrefs");
            throw null;
        }
        // viewMode is 0 when it has never been saved.
        return BalanceUtils.loadSum(activity, type, year, month, ((SharedPreferences) prefs.preferences).getInt("viewMode", 0));
    }
}
