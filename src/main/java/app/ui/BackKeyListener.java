package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * ダイアログのバックキーリスナークラス
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final InfoDialogFragment activity;
    public final InfoDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity ダイアログフラグメント
     * @param dialog   ダイアログ
     */
    public BackKeyListener(InfoDialogFragment activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * アクション処理
     *
     * @param dialog  ダイアログ
     * @param keyCode キーコード
     * @param event   キーイベント
     * @return 処理結果
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of the Back key is handled; the press and every other key return false
        // and pass through.
        boolean ret = true;
        Fragment activity = this.activity;
        InfoDialog dialog2 = this.dialog;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog2, "$this_apply");
        Intrinsics.checkNotNullParameter(event, "keyEvent");
        // キーを離した時かつ戻るキーの場合のみ
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // 結果を設定
            FragmentManager fm = activity.getParentFragmentManager();
            // フラグメントのタグ
            String listener = activity.getTag();
            // The result with is_finish set to true is posted only when activity.H is not null;
            // the dialog is dismissed either way.
            Bundle result = new Bundle();
            result.putBoolean("is_finish", true);
            if (listener != null) {
                fm.setFragmentResult(listener, result);
            }
            // ダイアログ終了
            dialog2.dismiss();
        } else {
            ret = false;
        }
        return ret;
    }

}
