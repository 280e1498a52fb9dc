/*
 * Relays an upload request's outcome to UploadService, whose completer carries the WorkManager
 * result back to the worker. The failure paths leave the service's events untouched. The success
 * path clears them before publishing its result.
 */
package app.events;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;

import app.api.dispatch.NetworkResponseHandler;

import com.shopping.limeroad_lite.service.UploadService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every callback calls notifySyncCompleted and completes service.completer once. Array and object
 * errors use Result.failure(); only onJsonSuccess uses Result.success().
 */
public final class UploadCallback extends NetworkResponseHandler {

  /**
   * Service whose completer, sync notification and sent-events list these callbacks act on.
   */
  public final UploadService service;

  public UploadCallback(UploadService service,
                        Context context) {
    super(context);
    this.service = service;
  }

  @Override
  public void onArrayResult(JSONArray jsonArray, int statusCode) {
    UploadService.notifySyncCompleted(service);
    service.completer.set(ListenableWorker.Result.failure());
    Log.e("devlog", "error : " + jsonArray + " response code: " + statusCode);
  }

  @Override
  public void onJsonResult(JSONObject jsonObject, int statusCode) {
    UploadService.notifySyncCompleted(service);
    service.completer.set(ListenableWorker.Result.failure());
    Log.e("devlog", "error : " + jsonObject + " response code: " + statusCode);
  }

  @Override
  public void onJsonSuccess(JSONObject response, int statusCode) {
    UploadService.notifySyncCompleted(service);
    // Runs before the completer is set, so the worker finishes only after the sent events are
    // dropped.
    service.clearSentEvents();
    Log.e("devlog", "success : " + response);
    service.completer.set(ListenableWorker.Result.success());
  }
}
