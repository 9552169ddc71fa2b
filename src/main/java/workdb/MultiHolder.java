package workdb;

import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.solver.SolverVariable;
import androidx.core.util.Pools;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;

/**
 * One holder whose four slots mean different things per kind. The constructor sets the kind, and
 * each method casts the slots to its own kind's layout. Calling a method on a holder of another
 * kind fails with ClassCastException. The kinds are: 7 lock and handler, 6 trackers, 0 database,
 * 10 signed token, 4 emoji metadata, 1 action mode.
 */
public class MultiHolder {
    public static MultiHolder instance;
    public final Object primary;
    public final Object secondary;
    public Object tertiary;
    public Object extra;
    public int kind;

    // Kind 7 holds a lock and a main-thread handler; every other kind holds object pools.
    public MultiHolder(int kind) {
        this.kind = kind;
        // Non-7 kinds get three pools of capacity 256 and a 32-entry Variable array.
        if (kind != 7) {
            primary = new Pools.SimplePool(256);
            secondary = new Pools.SimplePool(256);
            tertiary = new Pools.SimplePool(256);
            extra = new SolverVariable[32];
            return;
        }
        // The plain Object is only a monitor; releaseLock synchronizes on it.
        primary = new Object();
        // Bound to the main looper, so its messages run on the main thread whichever thread built
        // this holder.
        secondary = new Handler(Looper.getMainLooper());
    }

    /**
     * The caller picks both the kind and what each slot holds; create() needs all four slots to be
     * InstanceProviders.
     */
    public MultiHolder(
            Object first,
            Object second,
            Object third,
            Object fourth,
            int kind) {

        this.kind = kind;

        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
        this.extra = fourth;
    }

    public MultiHolder(JsonWebSignature.Header header, JsonWebToken.Payload payload, byte[] signatureBytes, byte[] signedContentBytes) {
        kind = 10;
        // Each getClass() call throws NullPointerException on a null argument, so a null part
        // fails construction rather than being stored.
        header.getClass();
        primary = header;
        payload.getClass();
        secondary = payload;
        signatureBytes.getClass();
        // The arrays are stored by reference, not copied.
        tertiary = signatureBytes;
        signedContentBytes.getClass();
        extra = signedContentBytes;
    }
}
