/*
 * A Runnable that stores a payload and a response code and, when run, gives them to the owner's
 * onArrayResult, with the payload cast to JSONArray.
 */
package app.api.dispatch;

import org.json.JSONArray;

public final class JsonArrayTask implements Runnable {
   public final NetworkResponseHandler owner;
   public final Object payload;
   public final int responseCode;

   public JsonArrayTask(NetworkResponseHandler owner, Object payload, int responseCode) {
      this.owner = owner;
      this.payload = payload;
      this.responseCode = responseCode;
   }

   @Override
   public final void run() {
      NetworkResponseHandler handler = this.owner;
      Object data = this.payload;
      int code = this.responseCode;
      handler.onArrayResult((JSONArray)data, code);
   }
}
