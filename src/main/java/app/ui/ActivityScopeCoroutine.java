package app.ui;

import com.google.api.client.util.y_2;

import app.data.DataLoader;

public final class ActivityScopeCoroutine extends c7.f_2 implements h7.p_2 {

    public final HolidayFragment owner;

    public ActivityScopeCoroutine(HolidayFragment iOwner, a7.e_2 iCompletion) {
        super(iCompletion);
        owner = iOwner;
    }

    @Override
    public final a7.e_2 a(Object value, a7.e_2 completion) {
        return new ActivityScopeCoroutine(owner, completion);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object d(Object iCoroutineScope, Object iCompletion) {
        // Each call runs a fresh instance from the start, so no state carries over between
        // launches.
        return ((ActivityScopeCoroutine) a((p7.p_2) iCoroutineScope, (a7.e_2) iCompletion)).f(x6.e_2.a);
    }

    @Override
    public final Object f(Object result) {
        b7.a_2 coroutineSuspended = b7.a_2.COROUTINE_SUSPENDED;
        p7.q_2.l0(result);
        androidx.fragment.app.x_2 activity = owner.mActivity;

        // With no activity set, this branch ends in a throw and the load never runs.
        if (activity == null) {
            y_2.P("mActivity");
            throw null;
        }

        // There is no suspension point, so the load result is returned directly.
        return DataLoader.load(activity);
    }
}
