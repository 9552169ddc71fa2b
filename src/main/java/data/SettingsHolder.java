/*
 * Holds two untyped slots and an integer kind that decides how the slots are read. The Context
 * constructor stores the context and its default private SharedPreferences, and the getters and
 * putInt cast second to read and write them. The tag constructor stores a length-checked string
 * with kind 8. The three-argument constructor stores any pair under any kind, and toString formats
 * according to kind.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

// Collecting all kinds of small objects here
public final class SettingsHolder {
    /**
     * What these hold depends on kind: for kind 13, first is the Context and second the
     * SharedPreferences; for kind 8, first is the tag and second is null.
     */
    public Object first, second;
    /** Kind 13: the same SharedPreferences as second, typed for callers. */
    public SharedPreferences preferences;
    public int kind;

    public SettingsHolder(String id, int x) {
        this.kind = 8;
        int length = id.length();
        Object[] args = {id, 23};
        // A tag of up to 23 characters is accepted; a 24-character tag throws
        // IllegalArgumentException whose message names the tag and the limit 23.
        if (length > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", args));
        }
        this.first = id;
        this.second = null;
    }
    /**
     * Delegates with 0 as the second argument, so the result has kind 8.
     */
    public SettingsHolder(String tag) { this(tag, 0); }
    /**
     * Kind 13: the app's default preferences, private. The preference getters and putInt need this kind.
     */
    public SettingsHolder(Context context) {
        kind = 13;

        Intrinsics.checkNotNullParameter(context, "context");
        this.first = context;
        this.second = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        this.preferences = (SharedPreferences) this.second;
    }

    /**
     * Stores both objects without checks, so kind must match what later casts expect.
     */
    public SettingsHolder(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.first = primary;
        this.second = secondary;
    }

    /**
     * Gives the empty-string default when the key is absent, and like every preference method here
     * it needs kind 13 because getString casts second.
     */
    public String getAccountName() {
        return getString("accountName", "");
    }
    public final boolean getBoolean(String key, boolean defValue) {
        return ((SharedPreferences) this.second).getBoolean(key, defValue);
    }

    public final String getString(String key, String defValue) {
        String value = ((SharedPreferences) this.second).getString(key, defValue);
        // Throws if the result is null, which can happen when defValue is null and the key is
        // missing.
        Intrinsics.checkNotNull(value);
        return value;
    }
    /**
     * apply() writes to disk in the background, but the new value is visible to the getters at
     * once.
     */
    public void putInt(String key, int value) {
        ((SharedPreferences) this.second)
                .edit()
                .putInt(key, value)
                .apply();
    }
    @Override
    public String toString() {
        // Kind 2 prints the pair as bounds, so lower 1 and upper 5 give "Bounds{lower=1 upper=5}".
        // Kind 4 returns first, and the cast throws if it is not a String. Other kinds fall back
        // to Object.toString.
        switch (this.kind) {
            case 2:
                StringBuilder sb = new StringBuilder();
                sb.append("Bounds{lower=");
                sb.append(this.first);
                sb.append(" upper=");
                sb.append(this.second);
                sb.append("}");
                return sb.toString();
            case 4:
                return (String) this.first;
            default:
                return super.toString();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
