/*
 * Callback for events that EventBus.post delivers on the bus's dispatch thread.
 */
package app.events;

public interface EventListener {

  void onEvent(EventMessage e);

}
