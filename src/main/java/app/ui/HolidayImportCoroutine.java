/*
 * Imports holiday data into the app database with the fragment's activity as context, run as a
 * coroutine body. create() builds a fresh copy bound to the same fragment each time the coroutine
 * starts, and invoke() runs it at once with Unit. The body has no suspension point, so it finishes
 * in one pass and returns importHoliday()'s value as the coroutine's result.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import data.AppDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class HolidayImportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HolidayFragment owner;

    public HolidayImportCoroutine(HolidayFragment owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new HolidayImportCoroutine(owner, completion);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HolidayImportCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any database work.
        ResultKt.throwOnFailure(result);
        FragmentActivity activity = owner.mActivity;

        // An unset mActivity throws before the database is opened.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }

        return AppDatabase.getInstance(activity).importHoliday(activity);
    }
}
