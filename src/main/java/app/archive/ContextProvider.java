package app.archive;

import android.content.Context;

import coroutines.CoroutineUtils;
import inject.InstanceSource;

/**
 * Both accessors read holder.context at call time and fail the null check if it is unset.
 */
public final class ContextProvider implements InstanceSource {
    public final ContextHolder holder;

    public ContextProvider(ContextHolder contextHolder) {
        this.holder = contextHolder;
    }

    public Context b() {
        Context context = holder.context;
        CoroutineUtils.checkNotNull(context);
        return context;
    }

    @Override
    public Object a() {
        Context context = holder.context;
        CoroutineUtils.checkNotNull(context);
        return context;
    }
}
