/*
 * Builds and posts one custom-layout notification for each queued intent, using the intent's
 * string extras for text, colours, links and images. On Android O and later it first registers the
 * high-importance channel "notification" that both branches post to. When the "full_screen_notif"
 * extra is "true" it builds a compact view whose full-screen intent opens FullScreenNotification.
 * Otherwise it builds a collapsed and an expanded view, launcher intents for the body and two
 * optional buttons, and an optional image strip loaded with Glide. Both branches attach a
 * DismissListener delete intent, log a shown event, and leave the builder in a field that the
 * final notify call reads.
 */
package com.shopping.limeroad_lite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.RemoteViews;

import app.util.AppUtils;

import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.service.DismissListener;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both fields are set inside onHandleWork; whichever branch runs must assign notificationBuilder
 * before the notify call at the end reads it.
 */
public class NotificationService extends JobIntentService {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public void onHandleWork(Intent intent) {
        // Returns before any channel or notification is created.
        if (intent == null) return;

        Context context = getApplicationContext();

        // Channels exist only from Android O. Creating the same channel id again on each run is
        // allowed, and once the channel exists Android keeps the importance it was first created
        // with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("notification", "Notification Service Channel", importance);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The modulo keeps the millisecond clock inside a non-negative int, e.g. 4,294,967,300 %
        // 2,147,483,647 = 6. Two works handled in the same millisecond get the same id, so the
        // later notification replaces the earlier one.
        int notifId = (int)(System.currentTimeMillis()%Integer.MAX_VALUE);

        Bundle extras = intent.getExtras();
        Log.i("notif_id", notifId+"");

        // The full-screen path runs only when the extra is exactly "true"; any other value falls
        // through to the regular layout.
        if(FullScreenNotification.isNonEmpty(extras.getString("full_screen_notif")) && extras.getString("full_screen_notif").equals("true")){
            Intent notificationIntent = new Intent(context, FullScreenNotification.class);
            notificationIntent.putExtras(extras);
            notificationIntent.putExtra("notif_id", notifId);

            // A fresh action per call makes this intent differ from earlier ones, so
            // FLAG_UPDATE_CURRENT creates a new PendingIntent instead of overwriting the extras of
            // one still pending. Request code 10 keeps it apart from codes 1 to 3 used in the
            // other branch.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getActivity(context, 10,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            RemoteViews smallcontentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout_small);

            // Title and text are parsed as HTML, so markup in the extras shows as styled text.
            Spanned spanned = Html.fromHtml(extras.getString("title"));
            smallcontentView.setTextViewText(R.id.textViewTitle, spanned);
            // The colour is applied only when FullScreenNotification.isHexColor accepts the value;
            // otherwise the layout's own colour stays.
            if(FullScreenNotification.isHexColor(extras.getString("titleColor"))) {
                smallcontentView.setTextColor(R.id.textViewTitle, Color.parseColor(extras.getString("titleColor")));
            }
            spanned = Html.fromHtml(extras.getString("text"));
            smallcontentView.setTextViewText(R.id.textViewText, spanned);
            if(FullScreenNotification.isHexColor(extras.getString("textColor"))) {
                smallcontentView.setTextColor(R.id.textViewText, Color.parseColor(extras.getString("textColor")));
            }
            AppUtils.logEvent("SellerNotifShown", AppUtils.getAndroidId(LimeroadApplication.getInstance()),
                    extras.getString("vendorId"), "", extras.getString("url"), extras.getString("title"), extras.getString("text"));
            notificationBuilder = new NotificationCompat.Builder(context, "notification");
            notificationBuilder.setSmallIcon(R.drawable.myicon);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setCustomContentView(smallcontentView);
            // The full-screen intent is the only PendingIntent in this branch that opens an
            // activity; passing true asks the system to treat it as high priority.
            notificationBuilder.setFullScreenIntent(contentIntent, true);
            // PRIORITY_MAX governs heads-up display on devices before Android O; from O on, the
            // channel's importance decides.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);

            if(FullScreenNotification.isNonEmpty(extras.getString("app_name_text"))){
                smallcontentView.setTextViewText(R.id.appNameText, extras.getString("app_name_text"));
            }

            // The divider and subtext views are made visible only when a subtext is supplied.
            if(FullScreenNotification.isNonEmpty(extras.getString("subtext"))){
                smallcontentView.setViewVisibility(R.id.headerTextDivider, View.VISIBLE);
                smallcontentView.setViewVisibility(R.id.headerSubtext, View.VISIBLE);
                smallcontentView.setTextViewText(R.id.headerSubtext, extras.getString("subtext"));
            }

            Intent dismissIntent = new Intent(this, DismissListener.class);
            dismissIntent.putExtras(extras);
            // A unique action gives each notification its own dismiss PendingIntent and extras.
            dismissIntent.setAction(Integer.toString(notifId));
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, dismissIntent, 0);
            // The delete intent fires when the user swipes the notification away or clears all,
            // carrying the original extras to DismissListener.
            notificationBuilder.setDeleteIntent(dismissPendingIntent);

            if(FullScreenNotification.isHexColor(extras.getString("bgColor"))) {
                smallcontentView.setInt(R.id.parentLayout, "setBackgroundColor", Color.parseColor(extras.getString("bgColor")));
            }

            // A missing "sticky" key defaults to "false"; only "true" makes the notification
            // ongoing, which stops the user swiping it away.
            if(extras.getString("sticky", "false").equals("true")){
                notificationBuilder.setOngoing(true);
            }
        }
        else {
            // Three separate intents serve the three tap targets: the notification body, button 1
            // and button 2. Each passes its link under the same "url" key.
            Intent notificationIntent = new Intent(context, LauncherActivity.class);

            Intent notificationIntent1 = new Intent(context, LauncherActivity.class);

            Intent notificationIntent2 = new Intent(context, LauncherActivity.class);

            // A link is copied only if it matches Patterns.WEB_URL; otherwise the launcher opens
            // without a "url" extra.
            if (FullScreenNotification.isNonEmpty(extras.getString("url"))) {
                if (Patterns.WEB_URL.matcher(extras.getString("url")).matches()) {
                    notificationIntent.putExtra("url", extras.getString("url"));
                }
            }
            notificationIntent.putExtra("notif_id", notifId);
            // The three actions can be equal when built in the same millisecond; the distinct
            // request codes 1, 2 and 3 below still keep the three PendingIntents and their extras
            // apart.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));


            if (FullScreenNotification.isNonEmpty(extras.getString("url1"))) {
                if (Patterns.WEB_URL.matcher(extras.getString("url1")).matches()) {
                    notificationIntent1.putExtra("url", extras.getString("url1"));
                }
            }
            notificationIntent1.putExtra("notif_id", notifId);
            notificationIntent1.setAction(Long.toString(System.currentTimeMillis()));

            if (FullScreenNotification.isNonEmpty(extras.getString("url2"))) {
                if (Patterns.WEB_URL.matcher(extras.getString("url2")).matches()) {
                    notificationIntent2.putExtra("url", extras.getString("url2"));
                }
            }
            notificationIntent2.putExtra("notif_id", notifId);
            notificationIntent2.setAction(Long.toString(System.currentTimeMillis()));

            RemoteViews smallcontentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout_small);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout_full);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent contentIntent1 = PendingIntent.getActivity(context, 2,
                    notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent contentIntent2 = PendingIntent.getActivity(context, 3,
                    notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationBuilder = new NotificationCompat.Builder(context, "notification");
            notificationBuilder.setSmallIcon(R.drawable.myicon);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentIntent(contentIntent);
            // The collapsed view is shown by default; the expanded view holds the action buttons
            // and the image slider.
            notificationBuilder.setCustomContentView(smallcontentView);
            notificationBuilder.setCustomBigContentView(contentView);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);

            if(FullScreenNotification.isNonEmpty(extras.getString("app_name_text"))){
                contentView.setTextViewText(R.id.appNameText, extras.getString("app_name_text"));
                smallcontentView.setTextViewText(R.id.appNameText, extras.getString("app_name_text"));
            }

            if(FullScreenNotification.isNonEmpty(extras.getString("subtext"))){
                smallcontentView.setViewVisibility(R.id.headerTextDivider, View.VISIBLE);
                smallcontentView.setViewVisibility(R.id.headerSubtext, View.VISIBLE);
                contentView.setViewVisibility(R.id.headerTextDivider, View.VISIBLE);
                contentView.setViewVisibility(R.id.headerSubtext, View.VISIBLE);
                contentView.setTextViewText(R.id.headerSubtext, extras.getString("subtext"));
                smallcontentView.setTextViewText(R.id.headerSubtext, extras.getString("subtext"));
            }

            if(extras.getString("sticky", "false").equals("true")){
                notificationBuilder.setOngoing(true);
            }

            // Title and text go into both layouts so the notification reads the same collapsed or
            // expanded.
            Spanned spanned = Html.fromHtml(extras.getString("title"));
            smallcontentView.setTextViewText(R.id.textViewTitle, spanned);
            spanned = Html.fromHtml(extras.getString("title"));
            contentView.setTextViewText(R.id.textViewTitle, spanned);
            if(FullScreenNotification.isHexColor(extras.getString("titleColor"))) {
                contentView.setTextColor(R.id.textViewTitle, Color.parseColor(extras.getString("titleColor")));
                smallcontentView.setTextColor(R.id.textViewTitle, Color.parseColor(extras.getString("titleColor")));
            }
            spanned = Html.fromHtml(extras.getString("text"));
            smallcontentView.setTextViewText(R.id.textViewText, spanned);
            spanned = Html.fromHtml(extras.getString("text"));
            contentView.setTextViewText(R.id.textViewText, spanned);


            Intent dismissIntent = new Intent(this, DismissListener.class);
            dismissIntent.putExtras(extras);
            dismissIntent.setAction(Integer.toString(notifId));
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, dismissIntent, 0);
            notificationBuilder.setDeleteIntent(dismissPendingIntent);

            AppUtils.logEvent("SellerNotifShown", AppUtils.getAndroidId(LimeroadApplication.getInstance()),
                    extras.getString("vendorId"), "", extras.getString("url"), extras.getString("title"), extras.getString("text"));
            if(FullScreenNotification.isHexColor(extras.getString("textColor"))) {
                contentView.setTextColor(R.id.textViewText, Color.parseColor(extras.getString("textColor")));
                smallcontentView.setTextColor(R.id.textViewText, Color.parseColor(extras.getString("textColor")));
            }

            // Buttons live only in the expanded view. Each is shown and wired to its own
            // PendingIntent only when its text extra is present; one "btnTextColor" colours both.
            if (FullScreenNotification.isNonEmpty(extras.getString("button1_text"))) {
                spanned = Html.fromHtml(extras.getString("button1_text"));
                contentView.setTextViewText(R.id.actionButton1, spanned);
                contentView.setViewVisibility(R.id.actionButton1, View.VISIBLE);
                contentView.setOnClickPendingIntent(R.id.actionButton1, contentIntent1);
                if(FullScreenNotification.isHexColor(extras.getString("btnTextColor"))) {
                    contentView.setTextColor(R.id.actionButton1, Color.parseColor(extras.getString("btnTextColor")));
                }
            }
            if (FullScreenNotification.isNonEmpty(extras.getString("button2_text"))) {
                spanned = Html.fromHtml(extras.getString("button2_text"));
                contentView.setTextViewText(R.id.actionButton2, spanned);
                contentView.setViewVisibility(R.id.actionButton2, View.VISIBLE);
                contentView.setOnClickPendingIntent(R.id.actionButton2, contentIntent2);
                if(FullScreenNotification.isHexColor(extras.getString("btnTextColor"))) {
                    contentView.setTextColor(R.id.actionButton2, Color.parseColor(extras.getString("btnTextColor")));
                }
            }

            // "btnBgColor" tints the button container as a whole, not each button.
            if(FullScreenNotification.isHexColor(extras.getString("btnBgColor"))) {
                contentView.setInt(R.id.button_container, "setBackgroundColor", Color.parseColor(extras.getString("btnBgColor")));
            }
            if(FullScreenNotification.isHexColor(extras.getString("bgColor"))) {
                contentView.setInt(R.id.parentLayout, "setBackgroundColor", Color.parseColor(extras.getString("bgColor")));
                smallcontentView.setInt(R.id.parentLayout, "setBackgroundColor", Color.parseColor(extras.getString("bgColor")));
            }

            // "imageurls" must be a JSON array of objects, each holding an "imageurl" string.
            if (FullScreenNotification.isNonEmpty(extras.getString("imageurls"))) {
                RemoteViews viewSlider;
                Bitmap resource = null;
                DisplayMetrics display = context.getResources().getDisplayMetrics();
                // Screen width in dp is pixels over density, e.g. 1080 px at density 3.0 gives 360
                // dp. It is handed, with a height of 200, to FullScreenNotification.dpToPx to size
                // the Glide request.
                float widthDp = display.widthPixels / display.density;

                String imageurls = extras.getString("imageurls");
                try {
                    JSONArray imagearray = new JSONArray(imageurls);

                    for (int i = 0; i < imagearray.length(); i++) {
                        JSONObject object = imagearray.optJSONObject(i);
                        String url = object.optString("imageurl");
                        // Entries whose URL fails Patterns.WEB_URL are skipped, and no image is
                        // requested for them.
                        if(Patterns.WEB_URL.matcher(url).matches()) {
                            // Loads the image as a bitmap and waits for it synchronously
                            RequestManager requestManager = Glide.with(context);
                            int width = FullScreenNotification.dpToPx((int) widthDp, context);
                            int height = FullScreenNotification.dpToPx(200, context);
                            FutureTarget<Bitmap> target = requestManager.asBitmap().load(url).submit(width, height);
                            // get() blocks until Glide finishes loading or fails. This is allowed
                            // because JobIntentService runs onHandleWork on a background thread,
                            // but a slow image delays the notification.
                            resource = target.get();

                            // The count includes skipped entries. For example, two entries with
                            // one invalid URL still take the slider path and produce a one-slide
                            // flipper instead of a large icon.
                            if(imagearray.length()==1){

                                smallcontentView.setImageViewBitmap(R.id.largeIcon, resource);
                                smallcontentView.setViewVisibility(R.id.largeIcon, View.VISIBLE);
                                contentView
                                        .setImageViewBitmap(R.id.largeIcon, resource);
                                contentView.setViewVisibility(R.id.largeIcon, View.VISIBLE);
                            }
                            else {
                                // With several images, the first also becomes the collapsed view's
                                // large icon, while every loaded image becomes one slide in the
                                // expanded view's flipper.
                                if(i==0){
                                    smallcontentView.setImageViewBitmap(R.id.largeIcon, resource);
                                    smallcontentView.setViewVisibility(R.id.largeIcon, View.VISIBLE);
                                }
                                viewSlider = new RemoteViews(getPackageName(), R.layout.slider_image);
                                viewSlider.setImageViewBitmap(R.id.imageView, resource);
                                contentView.addView(R.id.viewFlipper, viewSlider);
                                contentView.setViewVisibility(R.id.viewFlipper, View.VISIBLE);
                            }
                            // Frees the Glide request once its bitmap has been handed to the
                            // views.
                            Glide.with(context).clear(target);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage()));
                }
            }
        }

        // Fetched again here because before Android O the channel block never assigned the field.
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Log.i("here", "display");
        // The id from the clock is reused here, so the same id reaches both the notification and
        // the intents that carry it.
        notificationManager.notify(notifId, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
