/*
 * Base for a SampledSpanStore that records span names registered for collection in a set, leaving
 * the rest of the store to subclasses. Registration adds names while holding the lock on the set
 * itself, so any other code touching spans must lock the same object. Because the set is a
 * HashSet, registering a name twice keeps one copy.
 */
package trace.sampling;

import io.opencensus.trace.export.SampledSpanStore;


import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class SpanCollector extends SampledSpanStore {
    public final HashSet spans = new HashSet<>();

    static {
        Map<String, Integer> numbersOfLatencySampledSpans = Collections.emptyMap();
        Map<String, Integer> numbersOfErrorSampledSpans = Collections.emptyMap();
        Intrinsics.checkNotNull(numbersOfLatencySampledSpans, "numbersOfLatencySampledSpans");
        Map<String, Integer> unmodifiableNumbersOfLatencySampledSpans = Collections.unmodifiableMap(new HashMap<>(numbersOfLatencySampledSpans));
        Intrinsics.checkNotNull(numbersOfErrorSampledSpans, "numbersOfErrorSampledSpans");
        Map<String, Integer> unmodifiableNumbersOfErrorSampledSpans = Collections.unmodifiableMap(new HashMap<>(numbersOfErrorSampledSpans));

        if (unmodifiableNumbersOfLatencySampledSpans == null) {
            throw new NullPointerException("Null numbersOfLatencySampledSpans");
        }
        if (unmodifiableNumbersOfErrorSampledSpans == null) {
            throw new NullPointerException("Null numbersOfErrorSampledSpans");
        }
    }

    @Override
    public void registerSpanNamesForCollection(Collection<String> newSpans) {
        // Locking on spans, not on this, means subclasses reading the set must also synchronize on
        // spans to see a consistent view.
        synchronized (spans) {
            spans.addAll(newSpans);
        }
    }

    public SpanCollector() {
        super();
    }
}
