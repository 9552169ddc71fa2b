package coroutines

import app.coroutine.context.updateUndispatchedCompletion
import app.coroutine.scheduler.SchedulerTask
import app.coroutine.scheduler.TaskGroup
import com.google.android.gms.internal.ads.v11
import com.google.android.gms.internal.ads.vm1
import threadcontext.DispatchedContinuation
import threadcontext.ThreadContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : SchedulerTask(0L, TaskGroup.defaultTaskContext) {
    
    abstract fun takeState(): Any?
    abstract fun cancelCompletedResult(takenState: Any?, cause: CancellationException?)
    abstract val delegate: Continuation<T>

    open fun <T> getSuccessfulResult(state: Any?): T = state as T
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    /**
     * The continuation's state is taken and resumed with the coroutine's thread context elements
     * installed; they are always restored in the inner finally, even if resuming throws.
     */
    final override fun run() {
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            
            val context = continuation.context
            val oldValue = ThreadContext.updateThreadContext(context, delegate.countOrElement)
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion needs
            // to record the saved state.
            val undispatchedCompletion = if (oldValue !== ThreadContext.NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else null
            
            try {
                val state = takeState()
                val exception = getExceptionalResult(state)
                
                // only resume modes 1 and 2 can be cancelled
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) {
                    continuation.context[vm1.r] as Job?
                } else null
                
                // An inactive job wins over a successful value: the taken state goes to
                // cancelCompletedResult and the continuation resumes with the cancellation cause
                // instead.
                if (job != null && !job.isActive) {
                    val cause = (job as JobSupport).getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resume(getSuccessfulResult(state))
                }
            } finally {
                // The saved state is restored here unless an undispatched completion exists and
                // clearThreadContext returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContext.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Failures are captured rather than rethrown, so afterTask still runs and both
            // failures are reported together.
            fatalException = e
        } finally {
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
    
    /**
     * Returns quietly when neither failed; when both failed, the afterTask failure is attached as
     * suppressed to the first one.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException
        val reason = v11("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(delegate.context, reason)
    }
}
