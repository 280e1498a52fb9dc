/*
 * Registers one consumer each for events a and b straight into queueListeners and posts both as
 * sticky. It then empties a's consumers before the main looper runs and expects only b to arrive.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sticky events, drained on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void anEventWhoseConsumersLeftDoesNotHoldUpTheOnesBehindIt() {
        EventBus bus = new EventBus();
        List<String> delivered = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            Set<EventConsumer> consumers = ConcurrentHashMap.newKeySet();
            consumers.add(e -> delivered.add(e.name));
            bus.queueListeners.put(name, consumers);
        }
        bus.postSticky(new EventMessage("a", null));
        bus.postSticky(new EventMessage("b", null));
        // This happens before the idle, so a is still queued ahead of b when the drain starts.
        bus.queueListeners.get("a").clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("b"), delivered);
    }
}
