/*
 * Hides or unhides one value of a column by editing a string set in the default SharedPreferences,
 * then removes that value's row from the list. The set is stored under "hidden_" plus the column
 * name, so column "memo" uses the key "hidden_memo".
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

import androidx.preference.PreferenceManager;

public final class HideColumnClickListener implements DialogInterface.OnClickListener {
    public final ItemListDialog dialog;
    public final int mode;
    public final String column;
    public final TextRowAdapter adapter;
    public final int position;

    public HideColumnClickListener(ItemListDialog dialog, int mode, String column, TextRowAdapter adapter, int position) {
        this.dialog = dialog;
        this.mode = mode;
        this.column = column;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final ItemListDialog owner = this.dialog;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        final String column = this.column;
        Intrinsics.checkNotNullParameter(column, "$column");
        final TextRowAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        final int position = this.position;
        // The value is looked up by the position given at construction, so that position must
        // still point to the same row when the click arrives.
        String value = (String) adapter.items.get(position);
        final int mode = this.mode;
        Context context = owner.host.mActivity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("hidden_");
        keyBuilder.append(column);
        String key = keyBuilder.toString();
        // Edits go to a copy because the set returned by getStringSet must not be changed in
        // place. A missing key gives an empty set.
        LinkedHashSet hidden = new LinkedHashSet();
        Set stored = sharedPreferences.getStringSet(key, new LinkedHashSet());
        if (!(stored == null)) {
            hidden.addAll(stored);
        }
        // Mode 0 adds the value to the hidden set, any other mode removes it
        if (mode == 0) {
            // A value that is already hidden in mode 0, or not hidden in any other mode, causes no
            // write. The row is removed from the list either way.
            if (!hidden.contains(value)) {
                hidden.add(value);
                StringBuilder addKey = new StringBuilder();
                addKey.append("hidden_");
                addKey.append(column);
                sharedPreferences.edit().putStringSet(addKey.toString(), (Set<String>) hidden).apply();
            }
        } else if (hidden.contains(value)) {
            hidden.remove(value);
            StringBuilder removeKey = new StringBuilder();
            removeKey.append("hidden_");
            removeKey.append(column);
            sharedPreferences.edit().putStringSet(removeKey.toString(), (Set<String>) hidden).apply();
        }
        adapter.items.remove(position);
        // The item is removed before the notification, so the adapter's count matches the one-row
        // removal reported here.
        adapter.notifyItemRangeRemoved(position, 1);
    }
}
