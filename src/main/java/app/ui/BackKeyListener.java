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
    public final InfoDialogFragment fragment;
    public final InfoDialog dialog;

    /**
     * コンストラクタ
     *
     * @param fragment ダイアログフラグメント
     * @param dialog   ダイアログ
     */
    public BackKeyListener(InfoDialogFragment fragment, InfoDialog dialog) {
        this.fragment = fragment;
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
        Fragment fragment = this.fragment;
        InfoDialog infoDialog = this.dialog;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(infoDialog, "$this_apply");
        Intrinsics.checkNotNullParameter(event, "keyEvent");
        // キーを離した時かつ戻るキーの場合のみ
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // 結果を設定
            FragmentManager fm = fragment.getParentFragmentManager();
            // フラグメントのタグ
            String requestKey = fragment.getTag();
            // The result with is_finish set to true is posted only when the fragment has a tag;
            // the dialog is dismissed either way.
            Bundle result = new Bundle();
            result.putBoolean("is_finish", true);
            if (requestKey != null) {
                fm.setFragmentResult(requestKey, result);
            }
            // ダイアログ終了
            infoDialog.dismiss();
        } else {
            ret = false;
        }
        return ret;
    }

}
