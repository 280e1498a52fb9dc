/*
 * A Runnable that keeps a payload and a response code from its constructor and, when run, passes
 * them to the owner's onArrayResult after casting the payload to JSONArray.
 */
package app.api.dispatch;

import org.json.JSONArray;

public final class JsonArrayRetryTask implements Runnable {
   public final NetworkResponseHandler owner;
   public final Object payload;
   public final int responseCode;

   public JsonArrayRetryTask(NetworkResponseHandler owner, Object payload, int responseCode) {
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
