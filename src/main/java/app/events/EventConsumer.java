/*
 * Callback for events that EventBus.postSticky delivers on the main looper.
 */
package app.events;

public interface EventConsumer {

  void onEvent(EventMessage e);

}
