package com.shopping.limeroad_lite;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import j.c.e.i_2;

import app.share.VendorNotifCallback;
import app.share.VendorNotifService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import m.s;
import m.w;

import o.b0;
import o.c0;
import o.x;

/**
 * Sends the device id, FCM token and LauncherActivity.vendorId to the vendor notification API.
 */
public class FCMTokenWorker extends Worker {

    public FCMTokenWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.a g() {
        // Must match the key written by FCMTokenService.scheduleTokenUpload.
        String FCMToken = f_2.b.b("FCMToken");
        Log.i("FCMToken3", FCMToken);
        String deviceId = e_2.getSharedPreferences("SharedPref", 0).getString("device_id", "");
        // Build the Retrofit client for the vendor notification API with a Gson converter
        x platform = x.a;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        s baseUrl = s.j("http://notifications.example");
        List<String> pathSegments = baseUrl.f;
        // The base URL must end in "/", which holds only when its last path segment is empty. A
        // bare host such as the one above has the path "/", so it passes.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        i_2 gson = new i_2();
        converterFactories.add(new o.h0.a.a(gson));
        w client = new w(new w.b());
        Executor callbackExecutor = platform.b();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(callbackExecutor));
        // Order sets precedence: earlier converter factories are asked first, so Gson is tried
        // before the platform defaults.
        ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + platform.d());
        converters.add(new o.a());
        converters.addAll(converterFactories);
        converters.addAll(platform.c());
        final c0 retrofit = new c0(client, baseUrl, Collections.unmodifiableList(converters),
                Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
        // Proxy-based service creation needs a plain interface that extends no other interface.
        if (!VendorNotifService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (VendorNotifService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (retrofit.f) {
            for (Method method : VendorNotifService.class.getDeclaredMethods()) {
                if (!platform.f(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        final VendorNotifService vendorNotifService = (VendorNotifService) Proxy.newProxyInstance(
                VendorNotifService.class.getClassLoader(), new Class[]{VendorNotifService.class},
                new b0(retrofit, VendorNotifService.class));
        vendorNotifService.getVendorNotifDetail(deviceId, FCMToken, LauncherActivity.vendorId)
                .J(new VendorNotifCallback(deviceId));
        // Success is returned as soon as the call is enqueued. The request's outcome is left to
        // VendorNotifCallback and never triggers a retry.
        return new ListenableWorker.a.c();
    }
}
