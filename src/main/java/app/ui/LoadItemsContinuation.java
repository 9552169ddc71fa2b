/*
 * Keeps the suspended state of ItemListDialog.loadItems: each resume stores the result, sets the
 * top bit of label and calls loadItems again with 0, null and null plus this object, so that call
 * continues from its state.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsContinuation extends ContinuationImpl {
    public ItemListDialog dialog;
    public String text;
    public int position;
    public Object result;
    public int label;
    public final ItemListDialog owner;

    public LoadItemsContinuation(ItemListDialog owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.label |= Integer.MIN_VALUE;
        return owner.loadItems(0, null, null, this);
    }
}
