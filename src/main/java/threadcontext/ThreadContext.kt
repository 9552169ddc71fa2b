package threadcontext

import app.coroutine.context.ContextNames
import coroutines.ThreadContextElement
import symbol.Symbol
import kotlin.coroutines.CoroutineContext

internal object ThreadContext {
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        // NO_THREAD_ELEMENTS means updateThreadContext installed nothing, so there is nothing to
        // undo.
        if (oldState === NO_THREAD_ELEMENTS) return // very fast path
        // slow path - restore thread context
        if (oldState is ThreadState) {
            // elements are restored in reverse order
            val elements = oldState.elements
            for (i in elements.indices.reversed()) {
                elements[i]!!.restoreThreadContext(context, oldState.values[i])
            }
        } else {
            // A non-ThreadState old value came from a single element, which is found again by
            // folding the context.
            val element = context.fold(null, countKey) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }

    }
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        // A count of 0 means no elements; an Int collects states into a ThreadState; anything else
        // is one element updated directly.
        val value = countOrElement ?: context.fold(0, stateKey)
        return if (value === 0) {
            NO_THREAD_ELEMENTS
        } else if (value is Int) {
            context.fold(ThreadState(context, value), updateKey)
        } else {
            (value as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
    val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS",1)
    val stateKey = ContextNames.countElements
    val countKey = ContextNames.findElement
    val updateKey = ContextNames.updateState
}
