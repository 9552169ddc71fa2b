package data;

/**
 * The outcome of a background job handed back to a screen: the value on success, or an error flag
 * and the message to show. Screens read it as value, isError and message.
 */
public final class UiResult<T> {
    public final T value;
    public final boolean isError;
    public final String message;

    public UiResult(T value, boolean isError, String message) {
        this.value = value;
        this.isError = isError;
        this.message = message;
    }

    public static <T> UiResult<T> success(T value) {
        return new UiResult<>(value, false, "");
    }

    public static <T> UiResult<T> failure(String message) {
        return new UiResult<>(null, true, message);
    }
}
