/*
 * In mode 1 it calls updateThreadContext on each ThreadContextElement and stores the returned old
 * values in state.values in fold order. Mode 0 walks the same order and hands each stored value
 * back to restoreThreadContext, so state.index must be reset to 0 before restoring. Any other mode
 * throws.
 */
package kotlinx.coroutines.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ThreadStateFold(
    @JvmField val mode: Int
): (ThreadState, CoroutineContext.Element) -> ThreadState {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        when (mode) {
            // restore the values saved in the state
            0 -> {
                if (element is ThreadContextElement<*>) {
                    val oldValue = state.values[state.index++]
                    (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, oldValue)
                }
            }
            // save the previous values into the state
            1 -> {
                if (element is ThreadContextElement<*>) {
                    val oldValue = element.updateThreadContext(state.context)
                    state.values[state.index++] = oldValue
                }
            }
            else -> throw NullPointerException()
        }
        return state
    }
}
