/*
 * Holds a static instance slot and a shared lock object, with no methods.
 */
package app.session;

public class SessionHolder {

  public static SessionHolder instance;
  public static final Object lock = new Object();

}
