/*
 * A Runnable that stores a payload and a response code and, when run, gives them to the owner's
 * onJsonResult, with the payload cast to JSONObject.
 */
package app.api.dispatch;

import org.json.JSONObject;

public final class JsonObjectTask implements Runnable {
   public final NetworkResponseHandler owner;
   public final Object payload;
   public final int responseCode;

   public JsonObjectTask(NetworkResponseHandler owner, Object payload, int responseCode) {
      this.owner = owner;
      this.payload = payload;
      this.responseCode = responseCode;
   }

   @Override
   public final void run() {
      NetworkResponseHandler handler = this.owner;
      Object data = this.payload;
      int code = this.responseCode;
      handler.onJsonResult((JSONObject)data, code);
   }
}
