/*
 * Response handler whose result and success callbacks both do nothing, so any response routed to
 * them is discarded.
 */
package app.events;

import android.content.Context;

import app.api.dispatch.NetworkResponseHandler;

import org.json.JSONObject;

public final class NoOpEventCallback extends NetworkResponseHandler {

  public NoOpEventCallback(Context context) {
    super(context);
  }

  @Override
  public void onJsonResult(JSONObject jsonObject, int statusCode) {
  }

  @Override
  public void onJsonSuccess(JSONObject response, int statusCode) {
  }
}
