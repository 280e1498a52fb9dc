/*
 * Gson type token for List<Event>; the constructor ignores its service argument and does no work.
 */
package app.events;

import app.model.feed.Event;

import com.google.gson.reflect.TypeToken;
import com.shopping.limeroad_lite.service.SyncRedShiftService;

import java.util.List;

public class ContactListToken extends TypeToken<List<Event>> {

  public ContactListToken(SyncRedShiftService service) {
  }

}
