package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.preference.PreferenceManager;

/**
 * Hides or unhides one value of a column in preferences. The value's row is then removed from the
 * list.
 */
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
    public final void onClick(DialogInterface dialogInterface, int i) {
        final ItemListDialog owner = this.dialog;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        final String column = this.column;
        Intrinsics.checkNotNullParameter(column, "$column");
        final TextRowAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        final int position = this.position;
        // The value is read before the row is removed at the end, so position must still point at
        // it here.
        String str = (String) ((List) adapter.items).get(position);
        final int mode = this.mode;
        Context context = owner.host.mActivity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder sb = new StringBuilder();
        // The key is "hidden_" followed by the column name, so "item" gives "hidden_item". Both
        // writes below rebuild the same key.
        sb.append("hidden_");
        sb.append(column);
        String string2 = sb.toString();
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // The stored set is copied into a new set before editing. The instance returned by
        // getStringSet is never changed in place.
        Set stringSet = sharedPreferences.getStringSet(string2, new LinkedHashSet());
        if (!(stringSet == null)) {
            linkedHashSet.addAll(stringSet);
        }
        // Mode 0 adds the value to the hidden set, any other mode removes it
        if (mode == 0) {
            // Preferences are written only when the set actually changes. A duplicate add or a
            // missing remove skips the write.
            if (!linkedHashSet.contains(str)) {
                linkedHashSet.add(str);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("hidden_");
                sb2.append(column);
                sharedPreferences.edit().putStringSet(sb2.toString(), (Set<String>) linkedHashSet).apply();
            }
        } else if (linkedHashSet.contains(str)) {
            linkedHashSet.remove(str);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("hidden_");
            sb3.append(column);
            sharedPreferences.edit().putStringSet(sb3.toString(), (Set<String>) linkedHashSet).apply();
        }
        ((List) adapter.items).remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
    }
}
