/*
 * Builds one shared OkHttpClient on first use, with timeouts and pool size taken from preferences,
 * and uses it to send form POSTs asynchronously. postForm calls ensureClient before it reads
 * sharedClient, builds the form body, and gets a request through newRequestBuilder. It then hands
 * the call to a NetworkResponseHandler, which receives the outcome as an OkHttp callback.
 */
package app.api.dispatch;

import android.content.Context;

import app.model.feed.Preferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class HttpClientHelper {
   /**
    * These static finals read their preferences once, when the class first loads, so later changes
    * to the preferences do not reach the client. Timeouts are in seconds; the keep-alive value is
    * in minutes.
    */
   public static final int httpConnectionTimeout = Preferences.getIntPref("http_connection_timeout", 30);
   /**
    * Guards the lazy creation of sharedClient in ensureClient.
    */
   public static final Object lock = new Object();
   public static final int maxConnAllowedInPool = Preferences.getIntPref("max_conn_allowed_in_pool", 5);
   public static final int requestTimeout = Preferences.getIntPref("request_timeout", 10);
   public static OkHttpClient sharedClient = null;
   public static final int keepAliveTimeout = Preferences.getIntPref("keep_alive_timeout",2);



   public static OkHttpClient createClient() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      // If a builder call throws, for example on a value OkHttp rejects, the exception is recorded
      // and the calls after it are skipped, so those settings keep OkHttp's defaults.
      try {
         builder.readTimeout(requestTimeout, TimeUnit.SECONDS);
         builder.writeTimeout(requestTimeout, TimeUnit.SECONDS);
         builder.connectTimeout(httpConnectionTimeout, TimeUnit.SECONDS);
         builder.connectionPool(new ConnectionPool(maxConnAllowedInPool,keepAliveTimeout, TimeUnit.MINUTES));
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }

      return builder.build();
   }

   public static void ensureClient() {
      // The null check sits inside the lock, so two threads calling at once still create only one
      // client.
      synchronized(lock) {
         if(sharedClient == null) {
            sharedClient = createClient();
         }
      }
   }

   public static Request.Builder newRequestBuilder(String url, Map<String, String> headers) {
      Request.Builder builder = new Request.Builder();
      if(url == null) {
         throw new NullPointerException("url == null");
      } else {
         if(url.regionMatches(true, 0, "ws:", 0, 3)) {
            StringBuilder httpUrl = new StringBuilder("http:");
            String rest = url.substring(3);
            httpUrl.append(rest);
            url = httpUrl.toString();
         } else if(url.regionMatches(true, 0, "wss:", 0, 4)) {
            StringBuilder httpsUrl = new StringBuilder("https:");
            String rest = url.substring(4);
            httpsUrl.append(rest);
            url = httpsUrl.toString();
         }

         builder.url(url);
         // Only these four keys are copied from the map into headers; other entries are ignored
         // here.
         if(headers != null && headers.get("requestloggingName") != null) {
            String value = headers.get("requestloggingName");
            builder.addHeader("requestloggingName", value);
         }

         if(headers != null && headers.get("utm_source_updated") != null) {
            String value = headers.get("utm_source_updated");
            builder.addHeader("utm_source_updated", value);
         }

         if(headers != null && headers.get("is_from_notif") != null) {
            String value = headers.get("is_from_notif");
            builder.addHeader("is_from_notif", value);
         }

         if(headers != null && headers.get("Referer") != null) {
            String value = headers.get("Referer");
            builder.addHeader("Referer", value);
         }

         builder.addHeader("Connection", "keep-alive");
         return builder;
      }
   }

   public static void postForm(Context context, String url, Map<String, String> params, NetworkResponseHandler handler) {
      if(url == null) {
         // With no URL, the handler is called at once on the calling thread with an empty object
         // and code 93, and no request is made.
         handler.onJsonResult(new JSONObject(), 93);
      } else {
         ensureClient();
         FormBody.Builder formBuilder = new FormBody.Builder();

         // params must be non-null; entries with null values are left out of the form body.
         for(Map.Entry<String, String> entry : params.entrySet()) {
            if(entry.getValue() != null) {
               String name = entry.getKey().toString();
               String value = entry.getValue().toString();
               if(name == null) {
                  throw new NullPointerException("name == null");
               }

               if(value == null) {
                  throw new NullPointerException("value == null");
               }

               formBuilder.add(name, value);
            }
         }

         FormBody body = formBuilder.build();
         // The same params map is the header source, so each recognised key it holds is sent both
         // as a form field and as a header.
         Request.Builder requestBuilder = newRequestBuilder(url, params);
         requestBuilder.post(body);
         Request request = requestBuilder.build();
         OkHttpClient client = sharedClient;
         if(client != null) {
            // enqueue runs the call on OkHttp's threads and later invokes the handler's onResponse
            // or onFailure.
            client.newCall(request).enqueue(handler);
         }
      }

   }
}
