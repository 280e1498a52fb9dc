package kotlinx.coroutines.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Returned when there are no thread context elements, so restore can return without folding the
 * context again.
 */
@JvmField
val zeroState: Symbol = Symbol("ZERO")

@JvmField
val countFold: (Any?, CoroutineContext.Element) -> Any? = ThreadCountFold

@JvmField
val threadElementFold: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    ThreadElementFold

@JvmField
val saveStateFold: (ThreadState, CoroutineContext.Element) -> ThreadState = ThreadStateFold(1)

@JvmField
val restoreStateFold: (ThreadState, CoroutineContext.Element) -> ThreadState = ThreadStateFold(0)

/**
 * Restores thread context that was saved using [updateThreadContext].
 */
@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // A zero state means nothing was changed on this thread, so there is nothing to restore.
    if (oldState === zeroState) return
    if (oldState is ThreadState) {
        // The save fold moved index to the end. Restore reads values again from the first slot, in
        // the same fold order the save used.
        oldState.index = 0
        context.fold(oldState, restoreStateFold)
    } else {
        // Single-element case: oldState is that element's own saved value. The first
        // ThreadContextElement in fold order is the same element that was updated.
        val element = context.fold(null, threadElementFold) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

/**
 * Updates context of the current thread, if it has [ThreadContextElement] elements, and returns
 * the state that can be passed to [restoreThreadContext] to revert it.
 *
 * @param oldState `null` to compute it from [context] with [prepareThreadState].
 */
@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is an already computed count or element, which skips counting the
    // context again.
    val countOrElement = oldState ?: prepareThreadState(context)
    return when {
        countOrElement == 0 -> zeroState // very fast path when there are no thread context elements
        countOrElement is Int -> { // slow path -- use new ThreadState
            // Every element's previous value is stored in this state in fold order, so restore can
            // revert each one.
            context.fold(ThreadState(context, countOrElement), saveStateFold)
        }
        else -> { // fast path -- use thread element
            (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

/**
 * Counts the [ThreadContextElement] elements of [context].
 * Returns:
 * - Zero if there are no such elements -- fast path
 * - The element itself if there is a single one -- fast path that does not do intermediate allocations
 * - The number of elements otherwise -- slow path with thread state
 */
fun prepareThreadState(context: CoroutineContext): Any {
    // The fold starts at 0 and only returns an Int or an element, so the result is never null
    // here.
    return context.fold(0, countFold)!!
}
