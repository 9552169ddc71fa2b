package trace.sampling;

import com.google.api.client.util.y_2;

import export.SpanHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import span.SpanBatch;

/**
 * Accumulates spans from every batch into one set, so spans equal to ones already held are kept
 * once.
 */
public final class SpanCollector extends SpanHandler {
    public final HashSet spans = new HashSet<>();

    static {
        Map<String, Integer> numbersOfLatencySampledSpans = Collections.emptyMap();
        Map<String, Integer> numbersOfErrorSampledSpans = Collections.emptyMap();
        y_2.o(numbersOfLatencySampledSpans, "numbersOfLatencySampledSpans");
        Map<String, Integer> unmodifiableNumbersOfLatencySampledSpans = Collections.unmodifiableMap(new HashMap<>(numbersOfLatencySampledSpans));
        y_2.o(numbersOfErrorSampledSpans, "numbersOfErrorSampledSpans");
        Map<String, Integer> unmodifiableNumbersOfErrorSampledSpans = Collections.unmodifiableMap(new HashMap<>(numbersOfErrorSampledSpans));

        if (unmodifiableNumbersOfLatencySampledSpans == null) {
            throw new NullPointerException("Null numbersOfLatencySampledSpans");
        }
        if (unmodifiableNumbersOfErrorSampledSpans == null) {
            throw new NullPointerException("Null numbersOfErrorSampledSpans");
        }
    }

    @Override
    public void addSpans(SpanBatch newSpans) {
        // HashSet is not thread-safe; any reader iterating spans must lock the same set.
        synchronized (spans) {
            spans.addAll(newSpans);
        }
    }

    public SpanCollector() {
        super(null);
    }
}
