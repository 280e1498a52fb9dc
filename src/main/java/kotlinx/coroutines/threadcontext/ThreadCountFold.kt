/*
 * Folded over a context from 0, it yields 0 with no ThreadContextElement, the element itself with
 * one, and the count with two or more.
 */
package kotlinx.coroutines.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadCountFold: (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(zeroOrCountOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return zeroOrCountOrElement
        val count = zeroOrCountOrElement as? Int ?: 1
        return if (count == 0) element else count + 1
    }
}
