package workdb;

import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.archive.Checks;
import app.archive.PackStorage;
import app.archive.SessionRegistry;
import app.archive.SessionTracker;

import collection.SimpleMap;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;
import com.google.api.client.util.y_2;

import compat.MenuItemWrapper;
import compat.MenuModel;
import compat.MenuWrapper;

import constraints.BroadcastTracker;
import constraints.NetworkBroadcastTracker;
import constraints.NetworkCallbackTracker;
import constraints.StateTracker;

import database.Database;
import database.InsertAdapter;
import database.Query;

import dbutil.DbQueries;

import emojidata.MetadataTable;

import gmsclient.MainHandlerCallback;

import java.util.ArrayList;

import menu.CompatMenuItem;

import playcore.InstanceProvider;
import playcore.LazyFactory;
import playcore.LazyValue;

import solver.ObjectPool;
import solver.Variable;

import util.StringFormat;

/**
 * One holder whose four slots mean different things per kind. The constructor sets the kind, and
 * each method casts the slots to its own kind's layout. Calling a method on a holder of another
 * kind fails with ClassCastException. The kinds are: 7 lock and handler, 6 trackers, 0 database,
 * 10 signed token, 4 emoji metadata, 1 action mode.
 */
public class MultiHolder implements ActionModeCallback, InstanceProvider {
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
            primary = new ObjectPool(256, 0);
            secondary = new ObjectPool(256, 0);
            tertiary = new ObjectPool(256, 0);
            extra = new Variable[32];
            return;
        }
        // The plain Object is only a monitor; releaseLock synchronizes on it.
        primary = new Object();
        // Bound to the main looper, so its messages run on the main thread whichever thread built
        // this holder.
        secondary = new Handler(Looper.getMainLooper(), new MainHandlerCallback(this));
    }

    public MultiHolder(Context context, ValueNode workDb) {

        // API 24 and up tracks the network with a callback tracker, older levels with a broadcast
        // tracker. Each tracker gets the application context, so none keeps the caller's context
        // alive.
        this(
                context,
                workDb,
                new BroadcastTracker(context.getApplicationContext(), workDb, 0),
                new BroadcastTracker(context.getApplicationContext(), workDb, 1),
                Build.VERSION.SDK_INT >= 24
                        ? new NetworkCallbackTracker(context.getApplicationContext(), workDb)
                        : new NetworkBroadcastTracker(context.getApplicationContext(), workDb),
                new BroadcastTracker(context.getApplicationContext(), workDb, 2));
    }

    /**
     * The int argument is ignored.
     */
    public MultiHolder(Context context, ValueNode workDb, int ignored) {
        this(context, workDb);
    }

    public MultiHolder(
            Context context, ValueNode workDb, StateTracker batteryChargingTracker,
            BroadcastTracker batteryNotLowTracker, StateTracker networkStateTracker,
            StateTracker storageNotLowTracker) {
        // Slot order is fixed: primary charging, secondary not-low, tertiary network, extra
        // storage.
        this.kind = 6;


        // The context is only checked here; it is not stored.
        y_2.r(context, "context");

        this.primary = batteryChargingTracker;
        this.secondary = batteryNotLowTracker;
        this.tertiary = networkStateTracker;
        this.extra = storageNotLowTracker;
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

    /**
     * Kind 0: insertSystemIdInfo uses secondary as the insert adapter.
     */
    public MultiHolder(Database database) {

        this.kind = 0;


        this.primary = database;
        this.secondary = new ContextNames(this, database, 2);
        this.tertiary = new SystemIdStatement(this, database, 0);
        this.extra = new SystemIdStatement(this, database, 1);
    }

    @Override
    public Object create() {
        // Storage and tracker are created at once; secondary is created only when the lazy value
        // is first read.
        Object storage = ((InstanceProvider) this.primary).create();
        LazyValue lazyValue = LazyFactory.lazy((InstanceProvider) this.secondary);
        Object tracker = ((InstanceProvider) this.tertiary).create();
        // This lazy wrapper is dropped, so extra is never created by this call.
        LazyFactory.lazy((InstanceProvider) this.extra);
        return new SessionRegistry((PackStorage) storage, lazyValue, (SessionTracker) tracker);
    }


    @Override
    public String toString() {
        // Only kind 10 has a custom string; every other kind prints the default Object form.
        switch (this.kind) {
            case 10: // JsonWebSignature
                return buildDebugString();
            default:
                return super.toString();
        }
    }

    /**
     * Produces, for example, "MultiHolder{header=H, payload=P}"; the signature and content byte
     * arrays are left out.
     */
    public final String buildDebugString() {
        String classSimpleName = getClass().getSimpleName();
        // The dummy head keeps the loop uniform; printing starts at head.next.
        ValueNode head = new ValueNode();

        JsonWebToken.Header header = (JsonWebToken.Header) this.primary;
        ValueNode headerNode = new ValueNode();
        head.next = headerNode;
        headerNode.value = header;
        headerNode.name = "header";

        JsonWebToken.Payload payload = (JsonWebToken.Payload) this.secondary;
        ValueNode payloadNode = new ValueNode();
        headerNode.next = payloadNode;
        payloadNode.value = payload;
        payloadNode.name = "payload";

        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append(classSimpleName);
        stringBuilder.append('{');

        ValueNode node = (ValueNode) head.next;
        String separator = "";
        while (node != null) {
            stringBuilder.append(separator);
            Object name = node.name;
            // A nameless node prints just its value; both nodes here are named.
            if (((String) name) != null) {
                stringBuilder.append((String) name);
                stringBuilder.append('=');
            }
            stringBuilder.append(node.value);
            node = (ValueNode) node.next;
            separator = ", ";
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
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

    public MultiHolder(Typeface typeface, MetadataTable metadataList) {
        kind = 4;
        // The tree must exist before the loop adds each entry to it.
        tertiary = new androidx.emoji2.text.u_2(1024);

        extra = typeface;
        this.primary = metadataList;
        // Two chars per entry. Character.toChars writes one char for a BMP code point and two for
        // a supplementary one. With 3 entries the array has 6 chars, and entry 2 is written from
        // offset 4.
        secondary = new char[metadataList.size() * 2];
        final int count = metadataList.size();
        for (int index = 0; index < count; index++) {
            androidx.emoji2.text.q_2 metadata = new androidx.emoji2.text.q_2(this, index);
            Character.toChars(metadata.c(), (char[]) this.secondary, index * 2);
            // The check runs before b() - 1 is used as an end index, so a zero never reaches the
            // call as -1.
            Checks.check("invalid metadata codepoint length", metadata.b() > 0);
            ((androidx.emoji2.text.u_2) this.tertiary).a(metadata, 0, metadata.b() - 1);
        }
    }

    @Override
    public boolean onActionItemClicked2(SupportActionMode actionMode, MenuItem menuItem) {
        // Each callback passes the framework callback wrappers that are cached per mode and per
        // menu, so one mode always gets the same wrapper object.
        return ((ActionMode.Callback)this.primary).onActionItemClicked(getActionModeWrapper(actionMode), new MenuItemWrapper((Context) this.secondary, (CompatMenuItem) menuItem));
    }

    @Override
    public boolean onCreateActionMode2(SupportActionMode actionMode, MenuModel menu) {
        return ((ActionMode.Callback)this.primary).onCreateActionMode(getActionModeWrapper(actionMode), getMenuWrapper(menu));
    }

    @Override
    public boolean onPrepareActionMode2(SupportActionMode actionMode, MenuModel menu) {
        return ((ActionMode.Callback)this.primary).onPrepareActionMode(getActionModeWrapper(actionMode), getMenuWrapper(menu));
    }

    @Override
    public void onDestroyActionMode2(SupportActionMode actionMode) {
        ((ActionMode.Callback)this.primary).onDestroyActionMode(getActionModeWrapper(actionMode));
    }


    /**
     * Kind 1: tertiary caches mode wrappers and extra caches menu wrappers.
     */
    public MultiHolder(Context context, ActionMode.Callback callback) {
        kind = 1;
        this.secondary = context;
        this.primary = callback;
        this.tertiary = new ArrayList();
        this.extra = new SimpleMap(); // menu wrappers
    }

    /**
     * Matches by identity (==), not equals. On a miss it appends a new wrapper and returns it.
     */
    public ActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        // primary == callback
        // secondary == context
        final ArrayList<ActionModeWrapper> modes = (ArrayList) this.tertiary;
        final int count = modes.size();
        for (int i = 0; i < count; i++) {
            final ActionModeWrapper wrapper = modes.get(i);
            // Null entries in the list are skipped.
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        final ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.secondary, mode);
        modes.add(wrapper);
        return wrapper;
    }

    public Menu getMenuWrapper(MenuModel menu) {
        final SimpleMap menus = (SimpleMap) this.extra;
        // A miss creates a wrapper and stores it, so later calls with the same menu reuse it.
        final Menu wrapper = (Menu) menus.getOrDefault(menu, null);
        if (wrapper == null) {
            final MenuWrapper result = new MenuWrapper((Context) this.secondary, menu);
            menus.put(menu, result);
            return result;
        }
        return wrapper;
    }

    public SystemIdInfo getSystemIdInfo(WorkGenerationalId id) {

        y_2.r(id, "id");

        final Query query = Query.acquire("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?", 2);

        final String workSpecId = id.workSpecId;

        // A null id binds SQL NULL, and work_spec_id = NULL matches no row, so the result is null.
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(workSpecId, 1);
        }

        query.bindLong(2, id.generation);

        Database database = (Database) this.primary;
        database.assertNotSuspending();
        final Cursor cursor = DbQueries.query(database, query);

        try {
            final int workSpecIdCol = Checks.columnIndexOrThrow(cursor, "work_spec_id");
            final int generationCol = Checks.columnIndexOrThrow(cursor, "generation");
            final int systemIdCol = Checks.columnIndexOrThrow(cursor, "system_id");

            // Only the first row is read. An empty result returns null.
            final boolean hasRow = cursor.moveToFirst();
            SystemIdInfo result = null;

            if (hasRow) {
                String string = null;
                if (!cursor.isNull(workSpecIdCol)) {
                    string = cursor.getString(workSpecIdCol);
                }
                // The constructor order is generation, system id, then work spec id; it differs
                // from the column order.
                result = new SystemIdInfo(
                        cursor.getInt(generationCol),
                        cursor.getInt(systemIdCol),
                        string);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }


    public void insertSystemIdInfo(SystemIdInfo info) {
        Database database = (Database) this.primary;
        database.assertNotSuspending();

        // If insert throws, setTransactionSuccessful is skipped; endTransaction still runs in
        // finally.
        database.beginTransaction();
        try {
            ((InsertAdapter) this.secondary).insert(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public void releaseLock() {
        // Kind 7: tertiary is processed while holding the primary monitor.
        synchronized (this.primary) {
            StringFormat.process(this.tertiary);
        }
    }
}
