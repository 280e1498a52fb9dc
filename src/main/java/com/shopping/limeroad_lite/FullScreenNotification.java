/*
 * Shows a full-screen notification built entirely from the launching intent's extras. onCreate
 * cancels the matching status-bar notification by "notif_id" and logs the click. It then fills the
 * header, the body, up to two buttons, the background and an image flipper, each only when its
 * extra is present, and it accepts colors only in "#RRGGBB" form. Each clickable view gets a
 * NotificationClickListener keyed by its view id. A click finishes the task and opens
 * LauncherActivity, passing along a web URL chosen for that view; the close button only closes.
 */
package com.shopping.limeroad_lite;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.shopping.limeroad.seller.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenNotification extends AppCompatActivity {
    public NotificationManager notificationManager;

    /**
     * From Lollipop on, this finishes the whole task and removes it from the recent-apps list;
     * older versions only finish this activity.
     */
    public static void finishCompat(FullScreenNotification activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            activity.finishAndRemoveTask();
        else
            activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_notification);
        Bundle data = getIntent().getExtras();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing "notif_id" reads as 0, since Bundle.getInt returns 0 for an absent key.
        notificationManager.cancel(data.getInt("notif_id"));
        TextView headerTextView = findViewById(R.id.notificationHeaderTextView);
        TextView textView = findViewById(R.id.notificationTextView);
        ViewFlipper imagesFlipper = findViewById(R.id.notificationViewFlipper);
        ImageView closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new NotificationClickListener(this, R.id.closeButton, data));
        View decorView = getWindow().getDecorView();

        AppUtils.logEvent("SellerNotifClicked", AppUtils.getAndroidId(LimeroadApplication.getAppContext()), data.getString("vendorId"), "", data.getString("url"), data.getString("title"), data.getString("text"));

        // Without headerText the header keeps its layout state; the text is parsed as HTML, and an
        // invalid headerColor falls back to black so Color.parseColor never sees it.
        if (isNonEmpty(data.getString("headerText"))) {
            headerTextView.setText(Html.fromHtml(data.getString("headerText")));
            if (isHexColor(data.getString("headerColor"))) {
                headerTextView.setTextColor(Color.parseColor(data.getString("headerColor")));
            } else {
                headerTextView.setTextColor(Color.BLACK);
            }
        }

        if (isNonEmpty(data.getString("text"))) {
            textView.setText(Html.fromHtml(data.getString("text")));
            textView.setVisibility(View.VISIBLE);

            if (isHexColor(data.getString("textColor"))) {
                textView.setTextColor(Color.parseColor(data.getString("textColor")));
            } else {
                textView.setTextColor(Color.BLACK);
            }
        }

        // Buttons become visible only when they have non-empty text; both share btnTextColor and
        // btnBgColor, and an invalid color leaves the layout's own color in place.
        if (isNonEmpty(data.getString("button1_text"))) {
            Button actionButton1 = findViewById(R.id.action_Button1);
            actionButton1.setText(Html.fromHtml(data.getString("button1_text")));
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setOnClickListener(new NotificationClickListener(this, R.id.action_Button1, data));

            if (isHexColor(data.getString("btnTextColor"))) {
                actionButton1.setTextColor(Color.parseColor(data.getString("btnTextColor")));
            }

            if (isHexColor(data.getString("btnBgColor"))) {
                actionButton1.setBackgroundColor(Color.parseColor(data.getString("btnBgColor")));
            }
        }

        if (isNonEmpty(data.getString("button2_text"))) {
            Button actionButton2 = findViewById(R.id.action_Button2);
            actionButton2.setText(Html.fromHtml(data.getString("button2_text")));
            actionButton2.setVisibility(View.VISIBLE);
            actionButton2.setOnClickListener(new NotificationClickListener(this, R.id.action_Button2, data));

            if (isHexColor(data.getString("btnTextColor"))) {
                actionButton2.setTextColor(Color.parseColor(data.getString("btnTextColor")));
            }

            if (isHexColor(data.getString("btnBgColor"))) {
                actionButton2.setBackgroundColor(Color.parseColor(data.getString("btnBgColor")));
            }
        }

        // The background falls back to gray; because isHexColor admits only six digits, the color
        // is always opaque, e.g. "#FF0000" parses to 0xFFFF0000.
        decorView.setBackgroundColor(isHexColor(data.getString("bgColor")) ? Color.parseColor(data.getString("bgColor")) : Color.GRAY);

        // Counts only images actually added to the flipper; the count decides visibility and
        // flipping below.
        int images = 0;

        // Removes any child views declared in the layout, so only the images added here remain.
        imagesFlipper.removeAllViews();

        if (isNonEmpty(data.getString("imageurls"))) {
            try {
                // imageurls must be a JSON array of objects, each with an "imageurl" string; a
                // malformed array or a non-object element ends the loop through the outer catch,
                // keeping images already added.
                JSONArray imageurls = new JSONArray(data.getString("imageurls"));
                for (int i = 0; i < imageurls.length(); i++) {
                    JSONObject jsonObject = imageurls.optJSONObject(i);
                    String imageurl = jsonObject.optString("imageurl");
                    // Entries whose URL does not match WEB_URL are skipped and not counted.
                    if (android.util.Patterns.WEB_URL.matcher(imageurl).matches()) {
                        ImageView imageView = new ImageView(this);
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                        // Screen size is converted to dp and back to px, so each image spans the
                        // full width and a third of the height; e.g. 1080x2340 px at density 3
                        // gives 360x780 dp, then 360 and 260 dp, which map back to 1080x780 px.
                        int dpHeight = (int)(displayMetrics.heightPixels/displayMetrics.density);
                        int dpWidth = (int)(displayMetrics.widthPixels/displayMetrics.density);

                        int notificationImgWidth = dpToPx(dpWidth, this);
                        int notificationImgHeight = dpToPx(dpHeight/3, this);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(notificationImgWidth, notificationImgHeight);
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        try {
                            // Glide loads asynchronously and shows the logo meanwhile; thanks to
                            // the inner catch, a Glide failure still adds and counts the view.
                            Glide.with(this).load(imageurl).placeholder(R.drawable.ic_limeroad_logo).into(imageView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(new Throwable(ex.getMessage()));
                        }

                        imagesFlipper.addView(imageView);
                        images++;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(new Throwable(ex.getMessage()));
            }
        }
        // The flipper is shown and clickable only with at least one image; auto-flipping starts
        // only with two or more.
        if (images > 0) {
            imagesFlipper.setVisibility(View.VISIBLE);
            imagesFlipper.setOnClickListener(new NotificationClickListener(this, R.id.notificationViewFlipper, data));
        }
        if (images > 1) {
            imagesFlipper.startFlipping();
        }
    }

    /**
     * Accepts only "#RRGGBB", so the short "#RGB", which Color.parseColor rejects, and an alpha
     * form such as "#AARRGGBB" are rejected. Null gives false.
     */
    public static boolean isHexColor(String hex) {
        Pattern r = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        if (hex == null) {
            return false;
        }
        return r.matcher(hex).matches();
    }

    /**
     * Scales dp by the screen density and truncates toward zero, e.g. 10 dp at density 2.625 gives
     * 26.25, returned as 26 px.
     */
    public static int dpToPx(int dp, Context context) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return (int) px;
    }
    /**
     * Null, blank strings and the literal text "null" after trimming count as empty, e.g. "  null
     * " gives false and " a " gives true; any non-String object counts as non-empty.
     */
    public static boolean isNonEmpty(Object object){
        if(object==null)
            return false;
        if(object instanceof String){
            String value = (String)object;
            value = value.trim();
            if(value.equals("") || value.equals("null")){
                return false;
            }
        }
        return true;
    }
    /**
     * Each listener keeps the view id it was attached to and the notification extras, and picks
     * its action from that id, not from the clicked view.
     */
    public class NotificationClickListener implements View.OnClickListener {

        public Context context;
        public int viewId;
        public Bundle extras;

        public NotificationClickListener(Context context, int viewId, Bundle extras){
            this.context = context;
            this.viewId = viewId;
            this.extras = extras;
        }

        @Override
        public void onClick(View v) {
            // The target is always LauncherActivity; the "url" extra is added only when the chosen
            // key holds a non-empty string matching WEB_URL, otherwise the launcher opens without
            // one.
            Intent intent = new Intent(this.context, LauncherActivity.class);
            switch (viewId){
                case R.id.action_Button1:
                    if(isNonEmpty(extras.getString("url1")) && android.util.Patterns.WEB_URL.matcher(extras.getString("url1")).matches()) {
                        intent.putExtra("url", extras.getString("url1"));
                    }
                    break;
                case R.id.action_Button2:
                    if(isNonEmpty(extras.getString("url2")) && android.util.Patterns.WEB_URL.matcher(extras.getString("url2")).matches()) {
                        intent.putExtra("url", extras.getString("url2"));
                    }
                    break;
                case R.id.notificationViewFlipper:
                    if(isNonEmpty(extras.getString("url")) && android.util.Patterns.WEB_URL.matcher(extras.getString("url")).matches()) {
                        intent.putExtra("url", extras.getString("url"));
                    }
                    break;
                // Close only finishes the task and launches nothing; the default case does
                // nothing.
                case R.id.closeButton:
                    finishCompat(FullScreenNotification.this);
                    return;
                default:
                    return;
            }
            finishCompat(FullScreenNotification.this);
            startActivity(intent);
        }
    };
}
