/*
 * Broadcast receiver that reads vendorId, url, title and text from the intent's extras and passes
 * them to AppUtils.logEvent under SellerNotifDismissed, along with the device's Android id and an
 * empty fourth field.
 */
package com.shopping.limeroad_lite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppUtils;

/**
 * Receives the delete intent of NotificationService's notifications, which carries the push's
 * extras, and logs the dismissal like NotificationService logs the showing.
 */
public class DismissListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        AppUtils.logEvent("SellerNotifDismissed", AppUtils.getAndroidId(context),
                extras.getString("vendorId"), "", extras.getString("url"), extras.getString("title"), extras.getString("text"));
    }
}
