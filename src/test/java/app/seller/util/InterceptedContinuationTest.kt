/*
 * Creates a coroutine without interception, with a completion whose context carries
 * Dispatchers.Unconfined. It checks that interceptedContinuation returns a different continuation,
 * and that a second call returns that same object instead of wrapping the coroutine again.
 */
package app.seller.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * interceptedContinuation on coroutines that were not intercepted yet.
 */
class InterceptedContinuationTest {

    @Test
    fun interceptsOnceThroughTheContextsDispatcher() {
        val coroutine = suspend { }.createCoroutineUnintercepted(Continuation<Unit>(Dispatchers.Unconfined) {})
        val intercepted = AppUtils.interceptedContinuation(coroutine)
        assertNotSame(coroutine, intercepted)
        assertSame(intercepted, AppUtils.interceptedContinuation(coroutine))
    }
}
