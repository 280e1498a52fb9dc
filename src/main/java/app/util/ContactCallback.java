package app.util;

import app.model.feed.LiveLeads;

import java.util.HashMap;

/**
 * The lead maps are keyed by integer and come with the row's position and, where given, the contact type.
 */
public interface ContactCallback {

  void onContact(int position, LiveLeads lead);

  void onLoaded(HashMap<Integer, LiveLeads> leads, int position, String type);

  void onUpdated(HashMap<Integer, LiveLeads> leads, int position);

  void onFinished(HashMap<Integer, LiveLeads> leads, int position, boolean selectAll, String type);
}
