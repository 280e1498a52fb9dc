/*
 * Turns OkHttp callbacks into JSON results that are posted to the Android main thread. onResponse
 * reads and parses the body, sends 200 responses to handleSuccess and sends the rest to
 * dispatchResult; onFailure also goes to dispatchResult, with code 90. When ping_google is on, the
 * network is 4G and the code is 0, dispatchResult hands off to checkHostReachable. That method
 * pings a public site and then the app host before posting the result. Every instance shares
 * lastFailureTime and pingLock, so only one ping round runs at a time, and results within 10
 * seconds of a round skip pinging.
 */
package app.api.dispatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.LimeroadApplication;

import app.model.feed.Preferences;
import app.util.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkResponseHandler implements Callback {
   /**
    * Set when a ping round starts. Every instance shares it, so it throttles checks across all
    * requests.
    */
   public static long lastFailureTime;
   /**
    * Serialises ping rounds, so concurrent failures do not each open their own connections.
    */
   public static final Object pingLock = new Object();
   public Context context;

   public NetworkResponseHandler(Context context) {
      this.context = context;
   }

   // Posts the result at once when a reachability check started less than 10 seconds ago.
   public final boolean postIfWithinWindow(Object payload, int responseCode) {
      Throwable error;
      try {
         // For example, if a round started at time T, a result at T+9999 ms is posted directly,
         // while one at T+10000 ms returns false and the caller pings again.
         if(System.currentTimeMillis() < lastFailureTime + 10000L) {
            Handler handler;
            Runnable task;
            // A null payload is not a JSONArray, so it goes to onJsonResult as a null object.
            if(payload instanceof JSONArray) {
               handler = this.createMainHandler();
               task = new JsonArrayRetryTask(this, payload, responseCode);
            } else {
               handler = this.createMainHandler();
               task = new JsonObjectTask(this, payload, responseCode);
            }

            handler.post(task);
            return true;
         }
         return false;
      } catch (Exception e) {
         error = e;
         e.printStackTrace();
      } catch (Error e) {
         error = e;
         e.printStackTrace();
      }

      // Reached only when the check itself throws; returning false lets the caller go on to ping.
      FirebaseCrashlytics.getInstance().recordException(error);
      return false;
   }

   // Pings Google and then the app host; when only the app host is unreachable the event is
   // tracked. The result is always delivered on the main thread afterwards.
   public void checkHostReachable(Context context, Object data, int code) {
      HttpURLConnection connection = null;
      try {
         // This first check avoids waiting on the lock. The second check, inside the lock, catches
         // a round that another thread finished while this one waited.
         if(this.postIfWithinWindow(data, code)) {
            return;
         }

         synchronized(pingLock) {
            if(this.postIfWithinWindow(data, code)) {
               return;
            }

            // Stamped before pinging, so callers that arrive during this round are posted straight
            // away instead of queuing.
            lastFailureTime = System.currentTimeMillis();
            // Turns off HttpURLConnection connection reuse, so each HEAD request opens a fresh
            // connection.
            System.setProperty("http.keepAlive", "false");
            connection = (HttpURLConnection)new URL("https://www.google.com").openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            // If the public site is unreachable too, this throws and the outer catch records it.
            // No event is logged, and the result is still posted at the end.
            connection.getInputStream().close();

            boolean hostUnreachable = true;
            try {
               System.setProperty("http.keepAlive", "false");
               connection = (HttpURLConnection)new URL("https://www.shop.example").openConnection();
               connection.setRequestMethod("HEAD");
               connection.setConnectTimeout(3000);
               connection.setReadTimeout(5000);
               connection.getInputStream().close();
               connection.disconnect();
               hostUnreachable = false;
            } catch (UnknownHostException e) {
               e.printStackTrace();
            } catch (SocketTimeoutException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
               hostUnreachable = false;
            } catch (Error e) {
               e.printStackTrace();
               hostUnreachable = false;
            } finally {
               if(connection != null) {
                  connection.disconnect();
               }
            }

            // When the app host answered, the result is posted here and the final post below is
            // skipped, so it is delivered only once.
            if(!hostUnreachable) {
               Handler handler;
               Runnable task;
               if(data instanceof JSONArray) {
                  handler = this.createMainHandler();
                  task = new JsonArrayTask(this, data, code);
               } else {
                  handler = this.createMainHandler();
                  task = () -> this.onJsonResult((JSONObject)data, code);
               }

               handler.post(task);
               return;
            }

            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Logs the network type, the payload text (empty when absent), the code and the
            // carrier name, then falls through to the final post.
            AppUtils.logEvent("jioHostUnreachable", AppUtils.getNetworkType(this.context), AppUtils.isNotEmpty(data) ? data.toString() : "", "" + code, "" + telephonyManager.getNetworkOperatorName(), "", "");

            try {
               // When the error_config preference is set, stores the localized error message
               // string in preferences.
               if(Preferences.getBooleanPref("error_config", false)) {
                  Preferences.putStringPref("error_config_message", context.getString(R.string.error_config_message));
                  String contactsUrl = AppUtils.getContactsUrl;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (ProtocolException e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      } catch (IOException e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      } finally {
         if(connection != null) {
            connection.disconnect();
         }
      }

      Handler handler;
      Runnable task;
      if(data instanceof JSONArray) {
         handler = this.createMainHandler();
         task = () -> this.onArrayResult((JSONArray)data, code);
      } else {
         handler = this.createMainHandler();
         task = () -> this.onJsonResult((JSONObject)data, code);
      }

      handler.post(task);
   }

   public Handler createMainHandler() {
      return new Handler(Looper.getMainLooper());
   }

   public final void dispatchArrayResult(JSONArray array, int responseCode) {
      String networkType = AppUtils.getNetworkType(null);
      boolean pingGoogle = Preferences.getBooleanPref("ping_google", true);
      boolean checkHost;
      // For example, code 0 on a network reported as "4g" starts the check when ping_google is
      // true or unset; the code 90 from onFailure never does.
      if(pingGoogle && networkType.equalsIgnoreCase("4G") && responseCode == 0) {
         checkHost = true;
      } else {
         checkHost = false;
      }

      if(checkHost) {
         // The array argument is not passed on; both the check and the direct post deliver null.
         this.checkHostReachable(this.context, null, responseCode);
      } else {
         Handler handler = this.createMainHandler();
         Runnable task = () -> this.onArrayResult(null, responseCode);
         handler.post(task);
      }
   }

   public void dispatchResult(JSONObject json, int responseCode) {
      String networkType = AppUtils.getNetworkType(null);
      boolean pingGoogle = Preferences.getBooleanPref("ping_google", true);
      boolean checkHost;
      if(pingGoogle && networkType.equalsIgnoreCase("4G") && responseCode == 0) {
         checkHost = true;
      } else {
         checkHost = false;
      }

      if(checkHost) {
         this.checkHostReachable(this.context, json, responseCode);
      } else {
         Handler handler = this.createMainHandler();
         Runnable task = () -> this.onJsonResult(json, responseCode);
         handler.post(task);
      }
   }

   public void handleSuccess(JSONObject response) {
      try {
         Application application = LimeroadApplication.getInstance();
         String contactsUrl = AppUtils.getContactsUrl;
         // Only a gender_updated key changes stored state: it sets a flag in the private
         // "shared_pref_tag" preferences. apply writes the change asynchronously.
         SharedPreferences.Editor editor = application.getSharedPreferences("shared_pref_tag", Context.MODE_PRIVATE).edit();

         try {
            if(response.has("gender_updated")) {
               editor.putBoolean("gender_updated", true);
            }

            response.has("prod_img_server");
            response.has("scrap_img_server");
         } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
         } catch (Error e) {
            FirebaseCrashlytics.getInstance().recordException(e);
         }

         // Still runs when the inner block failed, for example when has is called on a null
         // response and throws.
         editor.apply();
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      } catch (Error e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }

      Handler handler = this.createMainHandler();
      // A null response is replaced by an empty object, so this callback always passes
      // onJsonSuccess a non-null object with code 200.
      Runnable task = () -> {
         if(response == null) {
            this.onJsonSuccess(new JSONObject(), 200);
         } else {
            this.onJsonSuccess(response, 200);
         }
      };
      handler.post(task);
   }

   public abstract void onJsonResult(JSONObject json, int responseCode);

   public abstract void onJsonSuccess(JSONObject json, int responseCode);

   /**
    * Does nothing by default, so only subclasses that expect arrays need to override it.
    */
   public void onArrayResult(JSONArray array, int responseCode) {
   }

   @Override
   public void onFailure(Call call, IOException error) {
      FirebaseCrashlytics.getInstance().recordException(error);
      // Code 90 is not 0, so failures skip the reachability check and reach onJsonResult on the
      // main thread with a null object.
      this.dispatchResult(null, 90);
   }

   @Override
   public void onResponse(Call call, Response response) {
      try {
         Request request = response.request();
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      } catch (Error e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }

      if(response == null) {
         this.dispatchResult(null, 500);
         return;
      }

      String body = null;
      try {
         try {
            body = response.body().string();
         } catch (Exception | OutOfMemoryError e) {
            // an unreadable body is reported as a missing one below
         }

         try {
            if(body != null) {
               JSONObject json;
               // A body that starts with "GIF89a" or holds only whitespace is treated as an empty
               // object and not parsed.
               if(!body.startsWith("GIF89a") && !body.trim().isEmpty()) {
                  // A body that is not a JSON object throws here; the outer catch then dispatches
                  // null with the HTTP status.
                  json = new JSONObject(body);
                  if(json.has("inapp_notification_redis_key")) {
                     // The nested object under this key is stored as text in preferences.
                     Preferences.putStringPref("in_app_notification_key", json.optJSONObject("inapp_notification_redis_key").toString());
                  }

                  json.optJSONObject("feedback_item");
               } else {
                  json = new JSONObject();
               }

               switch(response.code()) {
               case 200:
                  this.handleSuccess(json);
                  break;
               case 409:
                  try {
                     // The body is parsed again into a fresh object. If that fails, the error path
                     // sends null through dispatchArrayResult with the 409 code.
                     if(!TextUtils.isEmpty(body)) {
                        this.dispatchResult(new JSONObject(body), response.code());
                     } else {
                        this.dispatchResult(json, response.code());
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     this.dispatchArrayResult(null, response.code());
                  }
                  break;
               default:
                  this.dispatchResult(json, response.code());
               }
            } else {
               // A body that could not be read arrives here and is passed on as null with the HTTP
               // status.
               this.dispatchResult(null, response.code());
            }
         } catch (Exception e) {
            this.dispatchResult(null, response.code());
            FirebaseCrashlytics.getInstance().recordException(e);
         } catch (OutOfMemoryError e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.dispatchResult(null, response.code());
         }
      } finally {
         // Reading the body with ResponseBody.string() closes it; error responses are also closed
         // explicitly here.
         if(!response.isSuccessful()) {
            response.close();
         }
      }
   }
}
