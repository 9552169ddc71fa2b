package app.archive;

import android.content.Context;

import inject.CachedSource;
import inject.InstanceSource;
import inject.LazyValue;
import services.ContextService;

/**
 * Kind 0 defers the delegate behind a lazy value until the extractor needs it; kind 1 and other
 * kinds resolve it at once.
 */
public final class ServiceFactory implements InstanceSource {
    public final int kind;
    public final InstanceSource delegate;

    public ServiceFactory(InstanceSource delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object a() {
        int kind = this.kind;
        InstanceSource delegate = this.delegate;
        switch (kind) {
            case 0:
                LazyValue lazyValue = CachedSource.lazyOf(delegate);
                return new ChunkExtractor(lazyValue);
            case 1:
                // The delegate's result is cast without a check, so a source of another type
                // throws ClassCastException here.
                SessionHandle sessionHandle = (SessionHandle) delegate.a();
                return new SessionController(sessionHandle);
            default:
                Context context = (Context) delegate.a();
                return new ContextService(context);
        }
    }
}
