package app.util;

import app.model.feed.LiveLeads;

import java.util.HashMap;

/**
 * The lead maps are keyed by integer and come with limitCount and, where given, productId.
 */
public interface ContactCallback {

  void onContact(int type, LiveLeads lead);

  void onLoaded(HashMap<Integer, LiveLeads> hashMap, int limitCount, String productId);

  void onUpdated(HashMap<Integer, LiveLeads> hashMap, int limitCount);

  void onFinished(HashMap<Integer, LiveLeads> hashMap, int limitCount, boolean isSorted, String productId);
}
