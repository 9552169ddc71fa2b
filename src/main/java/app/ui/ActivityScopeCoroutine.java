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

public final class ActivityScopeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HolidayFragment owner;

    public ActivityScopeCoroutine(HolidayFragment iOwner, Continuation iCompletion) {
        super(2, iCompletion);
        owner = iOwner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActivityScopeCoroutine(owner, completion);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object invoke(Object iCoroutineScope, Object iCompletion) {
        // Each call runs a fresh instance from the start, so no state carries over between
        // launches.
        return ((ActivityScopeCoroutine) create((CoroutineScope) iCoroutineScope, (Continuation) iCompletion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        FragmentActivity activity = owner.mActivity;

        // With no activity set, this branch ends in a throw and the load never runs.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }

        // There is no suspension point, so the load result is returned directly.
        return AppDatabase.getInstance(activity).importHoliday(activity);
    }
}
