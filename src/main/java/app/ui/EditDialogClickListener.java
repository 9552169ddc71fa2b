/*
 * Handles the buttons of the edit screen's dialogs. Kind 0 fills the four input fields of
 * ActivityEdit from its copyData, and any other kind closes the activity. The pressed button index
 * is ignored, so the kind fixed at construction alone chooses the action. Each field access throws
 * UninitializedPropertyAccessException if the view was never assigned.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * 編集コピーダイアログのクリックリスナークラス
 */
public final class EditDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the copy action; every other value finishes the activity.
     */
    public final int kind;
    public final ActivityEdit activity;

    /**
     * コンストラクタ
     *
     * @param activity 編集アクティビティ
     * @param kind     種類
     */
    public EditDialogClickListener(ActivityEdit activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * アクション処理
     *
     * @param dialog ダイアログ
     * @param which  選択位置
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataBalance data;
        switch (this.kind) {
            case 0:
                ActivityEdit activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // コピーデータが存在する場合のみ
                data = activity.copyData;
                // With no copy data the button does nothing and the fields keep their contents.
                if (data != null) {
                    // フィールドにコピーデータを出力
                    // 項目名
                    TextView textView = activity.mEtItem;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
                        throw null;
                    }
                    // Text is set before setSelection in each pair because EditText throws
                    // IndexOutOfBoundsException for a cursor past the end of its text.
                    textView.setText(data.getItem());
                    // 項目名の文字数でカーソル位置指定
                    EditText editText = activity.mEtItem;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
                        throw null;
                    }
                    // A cursor at the text length sits after the last character: for example, an
                    // item of "Lunch" gives 5, after the final h.
                    editText.setSelection(data.getItem().length());
                    // 投資額
                    textView = activity.mEtTousi;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtTousi");
                        throw null;
                    }
                    // Amounts are written as decimal strings, and the cursor index is computed
                    // from the same string: a tousi of 1500 becomes "1500" with the selection at
                    // 4.
                    textView.setText(String.valueOf(data.getTousi()));
                    editText = activity.mEtTousi;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtTousi");
                        throw null;
                    }
                    editText.setSelection(String.valueOf(data.getTousi()).length());
                    // 回収額
                    textView = activity.mEtKaisy;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtKaisy");
                        throw null;
                    }
                    textView.setText(String.valueOf(data.getKaisy()));
                    editText = activity.mEtKaisy;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtKaisy");
                        throw null;
                    }
                    // kaisy follows the same pattern; a value of 0 gives "0" and a cursor at 1.
                    editText.setSelection(String.valueOf(data.getKaisy()).length());
                    // 摘要
                    textView = activity.mEtMemo;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
                        throw null;
                    }
                    textView.setText(data.getMemo());
                    editText = activity.mEtMemo;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
                        throw null;
                    }
                    // The memo is copied unchanged, and its length places the cursor the same way
                    // as for the item name.
                    editText.setSelection(data.getMemo().length());
                }
                return;
            default:
                ActivityEdit closing = this.activity;
                Intrinsics.checkNotNullParameter(closing, "this$0");
                // 画面を終了する
                closing.finish();
                return;

        }
    }

}
