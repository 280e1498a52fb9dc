/*
 * A shared Runnable that does nothing, for callers that must pass one but want no action.
 */
package app.share.recommend;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // noop
    }
}
