package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.n0_2;
import androidx.fragment.app.t_2;

import com.google.api.client.util.y_2;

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
        t_2 activity = this.activity;
        InfoDialog dialog2 = this.dialog;
        y_2.r(activity, "this$0");
        y_2.r(dialog2, "$this_apply");
        y_2.r(event, "keyEvent");
        // キーを離した時かつ戻るキーの場合のみ
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // 結果を設定
            n0_2 fm = activity.n();
            // フラグメントのタグ
            String listener = activity.H;
            // The result with is_finish set to true is posted only when activity.H is not null;
            // the dialog is dismissed either way.
            Bundle result = new Bundle();
            result.putBoolean("is_finish", true);
            if (listener != null) {
                fm.X(result, listener);
            }
            // ダイアログ終了
            dialog2.dismiss();
        } else {
            ret = false;
        }
        return ret;
    }

}
