/*
 * Builds small Firebase component graphs and runs AppUtils.validateDependencyGraph on them. A
 * chain must pass, and a cycle must raise DependencyCycleException naming just the components on
 * the loop. The marker interfaces A, B and C serve only as component types, and component() gives
 * each type one required dependency per listed class.
 */
package app.seller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyCycleException;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * validateDependencyGraph on Firebase components that need each other.
 */
public class DependencyGraphTest {

    interface A {}
    interface B {}
    interface C {}

    private static <T> Component<T> component(final Class<T> type, final Class<?>... needs) {
        final Component.Builder<T> builder = Component.builder(type);
        for (final Class<?> need : needs) {
            builder.add(Dependency.required(need));
        }
        // The factory returns null because these tests never ask for an instance; they only check
        // dependencies.
        return builder.factory(container -> null).build();
    }

    @Test
    public void acceptsChain() {
        try {
            AppUtils.validateDependencyGraph(Arrays.<Component<?>>asList(component(A.class, B.class), component(B.class, C.class), component(C.class)));
        }
        catch (DependencyCycleException e) {
            fail("a chain has no cycle, but " + e.getComponentsInCycle() + " was reported");
        }
    }

    @Test
    public void reportsOnlyTheComponentsOnTheCycle() {
        final Component<A> a = component(A.class, B.class);
        final Component<B> b = component(B.class, A.class);
        // c needs A, so it reaches the cycle without being on it and must not be reported.
        final Component<C> c = component(C.class, A.class);
        try {
            AppUtils.validateDependencyGraph(Arrays.<Component<?>>asList(a, b, c));
            fail();
        }
        catch (DependencyCycleException e) {
            // The components are compared as sets because the test does not fix the order in which
            // they are reported.
            assertEquals(new HashSet<Object>(Arrays.asList(a, b)), new HashSet<Object>(e.getComponentsInCycle()));
        }
    }
}
