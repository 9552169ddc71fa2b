/*
 * Sends the keyboard's done action to one of two targets chosen by kind. With kind 0 the target is
 * an ActivityEdit and its data is saved; otherwise the target is a FileNameDialog and it is
 * confirmed. A target of the other type fails with ClassCastException on the cast.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * 入力フィールドのエディタアクションリスナークラス
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    /**
     * コンストラクタ
     *
     * @param kind   種類（0:編集アクティビティ、それ以外:ファイル名ダイアログ）
     * @param target 処理対象
     */
    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * アクション処理
     *
     * @param v        入力フィールド
     * @param actionId アクションID
     * @param event    キーイベント
     * @return 処理結果
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                ActivityEdit activity = (ActivityEdit) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // アクションIDが完了の場合のみ
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.saveData();
                }
                // true is returned for every action, so other IME actions are consumed too and do
                // nothing.
                return true;
            }
            default: {
                // Every kind other than 0, not just 1, lands here.
                FileNameDialog dialog = (FileNameDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // アクションIDが完了の場合のみ
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.confirm();
                }
                return true;
            }
        }
    }

}
