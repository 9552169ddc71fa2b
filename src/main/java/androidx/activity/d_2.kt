package androidx.activity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.h2_2
import androidx.appcompat.widget.j_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.l_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.sidesheet.SideSheetBehavior
import compat.LifecycleCallbacks
import compat.RecreateHooks
import constraints.ConstraintTracker
import coroutines.CancellationException2
import app.ui.FileNameDialog
import dispatch.CallbackRunnable
import futures.Pending
import net.zaldatec.balance_sheet.ui.ActivityAnalysis
import sheet.SettleRunnable
import stdlib.ContextOpsKt
import sync.PendingFlagHolder
import textfield.ClearTextDelegate
import textfield.DropdownDelegate
import work.FailureResult
import work.RetryResult
import work.WorkLogger
import workdb.WorkSpec
import workers.WorkTags
import workimpl.WorkManagerHolder

// 按 k 选择要执行的任务，l 是该任务的目标对象
class d_2(@JvmField val k: Int, @JvmField val l: Any) : Runnable {
    /**
     * k picks the action and l is cast to the type that action needs; any k not listed, including
     * 3 and 10, falls to the last branch.
     */
    override fun run() {
        when (k) {
            0 -> (l as n_2).invalidateOptionsMenu()
            1 -> (l as m_2).let {
                // Runs the pending callback at most once; clearing it makes later runs do nothing.
                it.l?.run()
                it.l = null
            }

            2 -> p_2.a(l as p_2)
            4 -> {
                val activity = l as Activity
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 the plain recreate() is used directly.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // 反射重建失败时退回到普通的 recreate()
                        val recreated = runCatching {
                            val isApi26Or27 = sdkInt == 26 || sdkInt == 27
                            val relaunchMethod = RecreateHooks.relaunchMethod
                            if (isApi26Or27 && relaunchMethod == null ||
                                RecreateHooks.hookMethod == null && RecreateHooks.legacyHookMethod == null
                            ) return@runCatching false

                            val mainThreadHandler = RecreateHooks.mainHandler
                            val activityThread =
                                RecreateHooks.activityThreadField.get(activity)
                                    ?: return@runCatching false
                            val token =
                                RecreateHooks.tokenField.get(activity)
                                    ?: return@runCatching false

                            val application = activity.application
                            // Callbacks are registered before the relaunch so they see the
                            // lifecycle events it causes.
                            val lifecycleCallbacks = LifecycleCallbacks(activity)
                            application.registerActivityLifecycleCallbacks(
                                lifecycleCallbacks
                            )

                            mainThreadHandler.post(
                                j_2(lifecycleCallbacks, activityThread, 2)
                            )

                            try {
                                if (isApi26Or27) {
                                    relaunchMethod!!.invoke(
                                        token,
                                        activityThread,
                                        null, null, 0, false, null, null, false, false
                                    )
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // Posted in finally, so the follow-up task is queued even when the
                                // relaunch call throws.
                                mainThreadHandler.post(
                                    j_2(
                                        application, lifecycleCallbacks,
                                        3
                                    )
                                )
                            }
                            true
                        }
                        // Either an exception or a false result falls back to recreate().
                        if (!(recreated.isSuccess && recreated.getOrThrow())) {
                            activity.recreate()
                        }
                    }
                }
            }

            5 -> {
                val inputMethodManager = (l as View).context.getSystemService("input_method")!!
                (inputMethodManager as InputMethodManager).showSoftInput(l, 0)
            }

            6 -> {
                val fragmentManager = l as i0_2
                // ON_PAUSE goes out only when l is zero. ON_STOP also needs m, so it never comes
                // before the pause.
                if (fragmentManager.l == 0) {
                    fragmentManager.m = true
                    fragmentManager.p.e(l_2.ON_PAUSE)
                }
                if (fragmentManager.k == 0 && fragmentManager.m) {
                    fragmentManager.p.e(l_2.ON_STOP)
                    fragmentManager.n = true
                }
            }

            7 -> {
                val clearable = l as PendingFlagHolder
                // The flag and the trigger change under one lock, so code holding the lock never
                // sees one without the other.
                synchronized(clearable.lock) {
                    clearable.pending = false
                    clearable.trigger.fire()
                }
            }

            8 -> {
                val coroutineWorker = l as CoroutineWorker
                // Cancels only while the result is still pending; a completed result is left as it
                // is.
                if (coroutineWorker.p.value is Pending) coroutineWorker.o.cancel(
                    CancellationException2(
                        "Job was cancelled", null, coroutineWorker.o
                    )
                )
            }

            9 -> (l as ConstraintTrackingWorker).run {
                // If the result is already set, nothing more is done.
                if (r.value is Pending) return@run
                val className = inputData.values["androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"]
                val logger = WorkLogger.get()
                // A missing or empty class name fails at once rather than retrying.
                if (className !is String || className.isEmpty()) {
                    logger.error(WorkTags.TAG, "No worker to delegate to.")
                    r.set(FailureResult())
                } else {
                    s = workerFactory.createWorker(applicationContext, className, o)
                    if (s == null) {
                        logger.debug(WorkTags.TAG, "No worker to delegate to.")
                        r.set(FailureResult())
                    } else {
                        val workManagerImpl = WorkManagerHolder.getInstance(applicationContext)
                        val workDatabase = workManagerImpl.workDatabase
                        val workSpecId = id.toString()
                        val workSpec: WorkSpec? = workDatabase.workSpecDao().getWorkSpec(workSpecId)
                        // Without a stored spec the constraints cannot be checked, so the work
                        // fails.
                        if (workSpec == null) {
                            r.set(FailureResult())
                            return@run
                        }
                        val constraintTracker =
                            ConstraintTracker(workManagerImpl.trackers, this)
                        constraintTracker.setWorkSpecs(ContextOpsKt.singletonList(workSpec))
                        val trackedId = id.toString()
                        if (constraintTracker.allConstraintsMet(trackedId)) {
                            logger.debug(WorkTags.TAG, "Constraints met for delegate $className")

                            // Wrapping the startWork logic in a try-catch, in case it throws.
                            try {
                                val future = s!!.startWork()
                                future.addListener(CallbackRunnable(this, 8, future), backgroundExecutor)
                            } catch (th: Throwable) {
                                val format = "Delegated worker $className threw exception in startWork."
                                val tag = WorkTags.TAG
                                // The throwable is logged only when the level is 3 or lower.
                                if (logger.level <= 3) Log.d(tag, format, th)
                                // Under lock p, a set q turns the exception into a retry;
                                // otherwise it is a failure.
                                synchronized(p) {
                                    if (q) {
                                        logger.debug(WorkTags.TAG, "Constraints were unmet, Retrying.")
                                        r.set(RetryResult())
                                    } else {
                                        r.set(FailureResult())
                                    }
                                }
                            }
                        } else {
                            logger.debug(WorkTags.TAG, "Constraints not met for delegate $className. Requesting retry.")
                            // Unmet constraints ask for a retry instead of a failure.
                            r.set(RetryResult())
                        }
                    }
                }
            }

            11 -> (l as SettleRunnable).run {
                // Cleared first so settle() can post this runnable again.
                posted = false
                if ((behavior as SideSheetBehavior).i != null && (behavior as SideSheetBehavior).i!!.continueSettling()) {
                    settle(targetState)
                } else if ((behavior as SideSheetBehavior).h == 2) {
                    (behavior as SideSheetBehavior).t(targetState)
                }
            }

            12 -> (l as ClearTextDelegate).animateIcon(true)
            13 -> (l as DropdownDelegate).run {
                val isPopupShowing = autoCompleteView.isPopupShowing
                updateIcon(isPopupShowing)
                popupShowing = isPopupShowing
            }

            14 -> (l as ActivityAnalysis).run {
                mSpinner.onItemSelectedListener = h2_2(3, this)
            }

            else -> (l as FileNameDialog).run {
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
