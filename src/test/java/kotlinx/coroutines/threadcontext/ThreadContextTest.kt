/*
 * Checks that updateThreadContext calls every element's update in context order and returns a
 * state that restoreThreadContext hands back, so each element gets its own old value, and that an
 * empty context yields zeroState, which restores nothing. Each Tag writes its calls to log, so the
 * tests compare the whole sequence.
 */
package kotlinx.coroutines.threadcontext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * updateThreadContext and restoreThreadContext over thread context elements.
 */
class ThreadContextTest {

    /**
     * JUnit 4 makes a new test instance per test method, so each test starts with an empty log.
     */
    private val log = mutableListOf<String>()

    /**
     * Inner so that it appends to the test's own log.
     */
    private inner class Tag(private val name: String, key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), ThreadContextElement<Any?> {
        override fun updateThreadContext(context: CoroutineContext): Any? {
            log += "update $name"
            return "old $name"
        }

        override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            log += "restore $name to $oldState"
        }
    }

    /**
     * Separate keys keep both Tags in one context, since plus replaces an element that has the
     * same key.
     */
    private object KeyA : CoroutineContext.Key<Tag>
    private object KeyB : CoroutineContext.Key<Tag>

    @Test
    fun updatesAndRestoresTwoElementsInOrder() {
        val context = Tag("a", KeyA) + Tag("b", KeyB)
        restoreThreadContext(context, updateThreadContext(context, null))
        assertEquals(listOf("update a", "update b", "restore a to old a", "restore b to old b"), log)
    }

    @Test
    fun singleElementKeepsItsOwnState() {
        val context = Tag("a", KeyA)
        val state = updateThreadContext(context, null)
        restoreThreadContext(context, state)
        assertEquals("old a", state)
        assertEquals(listOf("update a", "restore a to old a"), log)
    }

    @Test
    fun noElementsGiveTheZeroState() {
        assertSame(zeroState, updateThreadContext(EmptyCoroutineContext, null))
        // The zero state restores nothing, whatever the context holds.
        restoreThreadContext(Tag("a", KeyA), zeroState)
        assertEquals(emptyList<String>(), log)
    }
}
