package workdb;

import functions.ValueSupplier;

import providers.ValueSource;

/**
 * Always supplies null through both interfaces.
 */
public final class NullValueProvider implements ValueSupplier, ValueSource {
    @Override
    public Object get() {
        return null;
    }
}
