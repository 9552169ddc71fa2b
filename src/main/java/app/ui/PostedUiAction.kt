package app.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat

// 按 kind 选择要执行的任务，target 是该任务的目标对象
class PostedUiAction(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    /**
     * kind picks the action and target is cast to the type that action needs; any kind not listed, including
     * 3 and 10, falls to the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> (target as Activity).invalidateOptionsMenu()
            4 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 the plain recreate() is used directly.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Below API 28 ActivityCompat.recreate is used.
                        ActivityCompat.recreate(activity)
                    }
                }
            }

            5 -> {
                val inputMethodManager = (target as View).context.getSystemService(Context.INPUT_METHOD_SERVICE)!!
                (inputMethodManager as InputMethodManager).showSoftInput(target, 0)
            }

            else -> (target as FileNameDialog).run {
                // Focus comes first because the soft input is shown for the focused view.
                mEtValue.requestFocus()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 推荐使用 WindowInsetsController 在 API 30 及更高版本中
                    val controller = mEtValue.windowInsetsController

                    // The controller is null while the view is not attached, and then no keyboard
                    // is shown.
                    controller?.show(WindowInsets.Type.ime())

                } else {
                    // API 30 以下使用 InputMethodManager

                    val context: Context = mEtValue.context
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mEtValue, 0)
                }
            }
        }
    }
}
