/*
 * Uploads an FCM token in the background: the worker reads the token from its input data and the
 * device id from "SharedPref", builds a Retrofit client with Gson and OkHttp, and sends both plus
 * LauncherActivity.vendorId through VendorNotifService. The call is enqueued asynchronously, so
 * doWork reports success before any response arrives, and VendorNotifCallback handles the outcome.
 */
package com.shopping.limeroad_lite;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import app.share.VendorNotifCallback;
import app.share.VendorNotifService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FCMTokenWorker extends Worker {

    public FCMTokenWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String FCMToken = getInputData().getString("FCMToken");
        Log.i("FCMToken3", FCMToken);
        // A missing device id is sent as an empty string.
        String deviceId = getApplicationContext().getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getString("device_id", "");
        // Build the Retrofit client for the vendor notification API with a Gson converter
        Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient();
        final VendorNotifService vendorNotifService = new Retrofit.Builder().baseUrl("http://notifications.example")
                .addConverterFactory(GsonConverterFactory.create(gson)).client(client).build().create(VendorNotifService.class);
        vendorNotifService.getVendorNotifDetail(deviceId, FCMToken, LauncherActivity.vendorId)
                .enqueue(new VendorNotifCallback(deviceId));
        return ListenableWorker.Result.success();
    }
}
