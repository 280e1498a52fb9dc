/*
 * Singleton event bus that routes EventMessage objects by name. The constructor binds the handler
 * to the main looper and starts a background thread that blocks on asyncQueue for good. postSticky
 * queues on mainQueue and keeps at most one handler message pending; handleMessage then drains the
 * queue until it is empty. Listeners are looked up by name twice: once when posting and again when
 * each event is taken off its queue.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * There are two delivery paths. post reaches EventListener on dispatchThread, and postSticky
 * reaches EventConsumer on the main looper.
 */
public class EventBus extends Handler implements Runnable {

  /**
   * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
   * bus.
   */
  public static volatile EventBus instance;

  /**
   * The second null check under the class lock stops two racing threads from each building a bus,
   * which would each start a dispatch thread.
   */
  public static EventBus getInstance() {
    if (instance == null) {
      synchronized (EventBus.class) {
        if (instance == null) {
          instance = new EventBus();
        }
      }
    }
    return instance;
  }

  /**
   * The constructor is public, so a direct new creates a separate bus with its own running
   * dispatch thread.
   */
  public EventBus() {
    super(Looper.getMainLooper());
    // Field initializers run before this body, so dispatchThread and asyncQueue already exist when
    // the thread starts taking.
    this.dispatchThread.start();
  }

  /**
   * True while a main-looper message is pending or draining, so postSticky does not post extra
   * messages.
   */
  public boolean dispatching = false;

  /**
   * Concurrent maps, because they are read from the dispatch thread and the main thread while
   * other code may change them.
   */
  public Map<String, Set<EventListener>> listeners = new ConcurrentHashMap<>();
  public Map<String, Set<EventConsumer>> queueListeners = new ConcurrentHashMap<>();

  public final BlockingQueue<EventMessage> asyncQueue =
      new LinkedBlockingQueue<>();
  public final BlockingQueue<EventMessage> mainQueue =
      new LinkedBlockingQueue<>();

  public final Thread dispatchThread = new Thread(this);

  /**
   * Only queues the event. Listeners are looked up again on the dispatch thread, so one removed in
   * between is not called.
   */
  public boolean post(EventMessage e) {
    Set<EventListener> eventListeners = this.listeners.get(e.name);
    // Returns false when no set is registered under the event's name.
    if (eventListeners == null || eventListeners.size() < 0) {
      return false;
    }

    this.asyncQueue.add(e);
    return true;
  }

  /**
   * Same rule as post, checked against queueListeners instead.
   */
  public synchronized boolean postSticky(EventMessage e) {
    // Synchronized on this, the same monitor handleMessage holds when it clears dispatching.
    Set<EventConsumer> eventListeners = this.queueListeners.get(e.name);
    if (eventListeners == null || eventListeners.size() < 0) {
      return false;
    }

    this.mainQueue.add(e);

    if (!dispatching) {
      dispatching = true;
      // Returns sendMessage's result, which is false when the main looper is quitting.
      return this.sendMessage(this.obtainMessage());
    }

    return true;
  }

  @Override
  public void handleMessage(Message msg) {
    while (true) {
      EventMessage e = this.mainQueue.poll();
      if (e == null) {
        // Polling again under the lock means an event added after the first empty poll is still
        // delivered. Such an event's postSticky saw dispatching true and sent no message, so
        // without this poll it would wait for the next postSticky.
        synchronized (this) {
          e = this.mainQueue.poll();
          if (e == null) {
            dispatching = false;
            return;
          }
        }
      }

      String name = e.name;
      Set<EventConsumer> eventListeners = this.queueListeners.get(name);
      // An event with no consumers is skipped, and the drain goes on with the events behind it.
      if (eventListeners == null || eventListeners.isEmpty()) {
        continue;
      }

      for (EventConsumer eventListener : eventListeners) {
        // Consumers run one after another on the main thread inside this loop, so a slow consumer
        // delays every event queued behind it.
        eventListener.onEvent(e);
      }
    }
  }

  @Override
  public void run() {
    while (true) {
      EventMessage eventMessage;
      try {
        // Blocks until an event arrives.
        eventMessage = this.asyncQueue.take();
      } catch (InterruptedException ignored) {
        // Interruption is swallowed and the loop keeps taking, so the thread never ends.
        continue;
      }

      String name = eventMessage.name;

      Set<EventListener> eventListeners = this.listeners.get(name);
      if (eventListeners != null && !eventListeners.isEmpty()) {
        for (EventListener eventListener : eventListeners) {
          eventListener.onEvent(eventMessage);
        }
      }
    }
  }
}
