/*
 * Folded from null, it keeps the first ThreadContextElement met and ignores later ones, for
 * contexts holding a single such element.
 */
package kotlinx.coroutines.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadElementFold: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
    override fun invoke(
        firstOrNull: ThreadContextElement<*>?,
        element: CoroutineContext.Element
    ): ThreadContextElement<*>? =
        firstOrNull ?: (element as? ThreadContextElement<*>)
}
