/*
 * Named event with an untyped payload; EventBus routes it by name.
 */
package app.events;

public class EventMessage {

  public String name;
  public Object payload;

  public EventMessage(String name, Object payload) {
    this.name = name;
    this.payload = payload;
  }
}
