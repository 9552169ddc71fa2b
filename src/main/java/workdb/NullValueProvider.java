/*
 * Implements both Java's and Guava's Supplier, and get returns null.
 */
package workdb;

import java.util.function.Supplier;

public final class NullValueProvider implements Supplier, com.google.common.base.Supplier {
    @Override
    public Object get() {
        return null;
    }
}
