/*
 * An array of n nullable slots for saved values, with a cursor index starting at 0 that walks
 * them.
 */
package kotlinx.coroutines.threadcontext

import kotlin.coroutines.CoroutineContext

/**
 * The previous values of a context's thread context elements, one slot per element in fold order.
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField
    val values = arrayOfNulls<Any?>(n)

    @JvmField
    var index = 0
}
