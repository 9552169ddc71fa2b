/*
 * Adapts a platform ActionMode.Callback to AppCompat's action mode callback. Each AppCompat mode
 * and menu is wrapped in a platform-facing wrapper before the call is forwarded. Mode wrappers are
 * cached in the list in tertiary and menu wrappers in the map in extra, so repeated callbacks for
 * the same mode or menu reuse one wrapper. Other constructors reuse the same slots for object
 * pools, a lock with a main-thread handler, arbitrary values, or the parts of a signed JSON web
 * token.
 */
package workdb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode.Callback;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.util.Pools;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;

import java.util.ArrayList;

public class MultiHolder implements Callback {
    public static MultiHolder instance;
    public final Object primary;
    public final Object secondary;
    public Object tertiary;
    public Object extra;
    public int kind;

    // Kind 7 holds a lock and a main-thread handler; every other kind holds object pools.
    public MultiHolder(int kind) {
        this.kind = kind;
        if (kind != 7) {
            // Three pools of 256 slots each, plus an array of 32 SolverVariable entries that all
            // start null.
            primary = new Pools.SimplePool(256);
            secondary = new Pools.SimplePool(256);
            tertiary = new Pools.SimplePool(256);
            extra = new SolverVariable[32];
            return;
        }
        // For kind 7, tertiary and extra stay null.
        primary = new Object();
        secondary = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the four values under the caller's kind without checks.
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
     * Each getClass() call throws NullPointerException on a null argument, so the constructor
     * fails before it stores a null part.
     */
    public MultiHolder(JsonWebSignature.Header header, JsonWebToken.Payload payload, byte[] signatureBytes, byte[] signedContentBytes) {
        kind = 10;
        header.getClass();
        primary = header;
        payload.getClass();
        secondary = payload;
        signatureBytes.getClass();
        tertiary = signatureBytes;
        signedContentBytes.getClass();
        extra = signedContentBytes;
    }

    @Override
    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem menuItem) {
        // Unlike modes and menus, the item is wrapped afresh on every click. The cast throws
        // unless menuItem is a SupportMenuItem.
        return ((ActionMode.Callback)this.primary).onActionItemClicked(getActionModeWrapper(actionMode), new MenuItemWrapperICS((Context) this.secondary, (SupportMenuItem) menuItem));
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu) {
        // Create and prepare both go through getMenuWrapper, so the callback sees the same wrapper
        // object for a given menu in both calls.
        return ((ActionMode.Callback)this.primary).onCreateActionMode(getActionModeWrapper(actionMode), getMenuWrapper(menu));
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu) {
        return ((ActionMode.Callback)this.primary).onPrepareActionMode(getActionModeWrapper(actionMode), getMenuWrapper(menu));
    }

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode actionMode) {
        ((ActionMode.Callback)this.primary).onDestroyActionMode(getActionModeWrapper(actionMode));
    }


    /**
     * This is the kind 1 layout the callback methods rely on: the callback, the context, and empty
     * caches for mode and menu wrappers.
     */
    public MultiHolder(Context context, ActionMode.Callback callback) {
        kind = 1;
        this.secondary = context;
        this.primary = callback;
        this.tertiary = new ArrayList();
        this.extra = new ArrayMap(); // menu wrappers
    }

    /**
     * Searches linearly, comparing the wrapped mode by identity and skipping null entries. On a
     * miss it creates a wrapper and appends it, so the list grows by one for each distinct mode.
     */
    public ActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode mode) {
        // primary == callback
        // secondary == context
        final ArrayList<ActionModeWrapper> modes = (ArrayList) this.tertiary;
        final int count = modes.size();
        for (int i = 0; i < count; i++) {
            final ActionModeWrapper wrapper = modes.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        final ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.secondary, mode);
        modes.add(wrapper);
        return wrapper;
    }

    /**
     * Looks the menu up by the map's key equality. On a miss it creates a MenuWrapperICS, which
     * needs menu to be a SupportMenu, and caches it before returning it.
     */
    public Menu getMenuWrapper(Menu menu) {
        final ArrayMap menus = (ArrayMap) this.extra;
        final Menu wrapper = (Menu) menus.getOrDefault(menu, null);
        if (wrapper == null) {
            final MenuWrapperICS result = new MenuWrapperICS((Context) this.secondary, (SupportMenu) menu);
            menus.put(menu, result);
            return result;
        }
        return wrapper;
    }
}
