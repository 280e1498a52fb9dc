/*
 * Static helpers for the app: endpoint fields, custom toasts, network and device queries, Glide
 * image loading, analytics hand-off to SyncRedShiftService, Crashlytics error reports and relative
 * time text. Both showToast overloads and showToastWithDuration inflate the same custom layout and
 * overwrite the shared toast and toastView fields, so cancelToast acts on the most recently shown
 * toast. On a null context, getNetworkType and getAppVersion fall back to the application context,
 * and the toast helpers do nothing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.LimeroadApplication;
import com.shopping.limeroad_lite.service.SyncRedShiftService;

import app.model.feed.Preferences;

import androidx.core.app.JobIntentService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppUtils{

    /**
     * The endpoint fields are public and not final, so an assignment anywhere changes the address
     * for every later caller; EventSaver reads getContactsUrl.
     */
    public static String getContactsUrl = "https://seller.backend.example" + "/o2o/get_contacts";
    public static String updateContactUrl = "https://seller.backend.example" + "/o2o/update_contact";
    public static String removeContactUrl = "https://seller.backend.example" + "/o2o/remove_contact";
    public static String contactUploadUrl = "https://seller.backend.example" + "/o2o/contact_upload";
    public static String updateLeadsUrl = "https://seller.backend.example" + "/o2o/update_leads_interaction";
    public static String getVideosUrl = "https://www.storefront.example/api/o2o/get_videos";

    public static String shareUrl = "https://www.storefront.example/api/" + "o2o/get_share_url";
    public static String analyticsUrl = "https://seller.backend.example" + "/o2o/analytics";
    public static int typeNormal = 1;
    /**
     * Both refer to the most recent custom toast. Each show overwrites them, and cancelToast
     * clears toast.
     */
    public static TextView toastView;
    public static Toast toast = null;
    public static int typeShareStrip = 100;
    public static int typeShareTabs = 101;
    public static int typePriceRange = 3;
    public static int typeVideoMesh = 7;
    /**
     * Boxed flags that start false and, as public statics, keep their value for the life of the
     * process.
     */
    public static Boolean shareTabsAdded = false;
    public static Boolean shareStripAdded = false;

    /**
     * Position 0 places the toast at the top, 1 at the centre and any other value at the bottom,
     * each 64 dp from that edge and stretched to full width. Only the first duration element is
     * used, and Toast.LENGTH_LONG applies when none is passed.
     */
    public static void showToastWithDuration(Context context, String message, int position, int... duration){
        if(context!=null) {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
            toastView = toastRoot.findViewById(R.id.toast_tv);
            toastView.setText(message);
            // Dropping the reference does not hide a toast already on screen; only cancelToast
            // calls cancel.
            if (toast != null) {
                toast = null;
            }
            toast = new Toast(context);
            toast.setView(toastRoot);
            if (position == 0) {
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            } else if (position == 1) {
                toast.setGravity(Gravity.CENTER | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            } else {
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            }
            toast.setDuration((duration.length > 0) ? duration[0] : Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Same conversion as dpToPx, but taking Resources for callers that have no Context.
     */
    public static final int dpToPxWithResources(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, resources.getDisplayMetrics());
    }

    @SuppressLint("HardwareIds")

    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }
    /**
     * Returns "-" with no connected network and "WIFI" for Wi-Fi. Listed mobile subtypes give
     * "2G", "3G" or "4G". Any other connected network, including a mobile subtype missing from the
     * switch, gives "?".
     */
    public static String getNetworkType(Context context){
        ConnectivityManager cm;
        String connectionStatus="-";
        if(context!=null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }else{
            // A null context falls back to the application context.
            cm = (ConnectivityManager) LimeroadApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetwork = null;
        if(cm!=null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        if(activeNetwork!=null && activeNetwork.isConnected()) {
            connectionStatus = "?";
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionStatus = "WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        connectionStatus = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        connectionStatus = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        connectionStatus = "4G";
                        break;
                }
            }
        }
        return connectionStatus;
    }

    public static String getCarrierName(Context context){
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = "";
        if(manager!=null){
            carrierName = manager.getNetworkOperatorName();
        }

        // A missing TelephonyManager or a null operator name both yield "".
        return (carrierName!=null)?carrierName:"";
    }

    public static String getAppVersion(Context paramContext){
        PackageInfo pInfo;
        String version;
        if(paramContext == null)
            paramContext = LimeroadApplication.getInstance().getApplicationContext();
        try {
            pInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            version = pInfo.versionName;
        }catch (Exception|Error e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            version = "1.0.2";
        }
        return version;
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Only NameNotFoundException maps to false; any other exception from the lookup propagates.
     */
    public static boolean isPackageInstalled(Context pContext, String pPackageName) {
        try {
            pContext.getPackageManager().getPackageInfo(pPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only an Activity context can be gone, so application or service contexts and null return
     * false. On API 18 and up, a destroyed or finishing activity counts; below that, only a
     * finishing one does.
     */
    public static boolean isActivityGone(Context context){
        if(Build.VERSION.SDK_INT>=18) {
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                    return true;
                }
            }
        }else{
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs a non-null context with a ConnectivityManager; unlike getNetworkType, neither case is
     * handled here.
     */
    public static final Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Every character must pass Character.isDigit, so "" returns true, "-1" and "1.5" return
     * false, and a null string throws.
     */
    public static boolean isNumeric(String str)
    {
        for (int i = 0; i < str.length(); i++)
        {
            if (!Character.isDigit(str.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    // Strings count as empty when blank or "null"; any other non-null object is not empty.
    public static boolean isNotEmpty(Object value)
    {
        if (value == null)
        {
            return false;
        }
        if (value instanceof String)
        {
            String trimmed = ((String) value).trim();
            return !trimmed.equals("") && !trimmed.equals("null");
        }
        return true;
    }

    /**
     * Skips the load when isActivityGone, because Glide.with rejects a destroyed activity. The
     * crop is anchored to the top, and a width or height of 0 uses the source bitmap's size.
     */
    public static void loadImageSized(Context context,String url, ImageView image_View, int width, int height){
        if(isNotEmpty(url))
            Log.v("url image :",url);
        if(!isActivityGone(context)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            DrawableTransitionOptions crossFade = new DrawableTransitionOptions();
            crossFade.crossFade();
            RequestBuilder fadingRequest = requestBuilder.transition(crossFade);
            CropTransformation transformation = new CropTransformation(width, height, CropTransformation.CropType.TOP);
            // Glide keys its caches on the transformation's equals and disk key, so loads with the
            // same width, height and crop type share cache entries.
            fadingRequest.apply(new RequestOptions().transform(transformation)).into(image_View);
        }
    }
    /**
     * Same guard and cross-fade as loadImageSized, with no crop.
     */
    public static void loadImage(Context context,String url, ImageView image_View){
        if(isNotEmpty(url))
            Log.v("url image :",url);
        if(!isActivityGone(context)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            DrawableTransitionOptions crossFade = new DrawableTransitionOptions();
            crossFade.crossFade();

            requestBuilder.transition(crossFade).into(image_View);
        }
    }
    /**
     * Multiplies dp by the display density and truncates. For example, 64 dp is 168 px at density
     * 2.625 and 96 px at 1.5.
     */
    public static final int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    // Hands an analytics event to SyncRedShiftService as an intent.
    public static void logEvent(String eventName, String eventCategory, String doValue, String doExtra, String dfType, String dfValue, String dfExtra){
        try {
            Intent getIntent = new Intent();
            getIntent.putExtra("eventName", eventName);
            getIntent.putExtra("Label", eventCategory);
            getIntent.putExtra("eventCat", "events");

            // do_val is sent only when the value is non-blank and not "null". The other optional
            // extras only need to be non-null, so the empty strings RationaleAcceptedListener
            // passes are still sent.
            if(AppUtils.isNotEmpty(doValue)){
                getIntent.putExtra("do_val", doValue);
            }

            if(doExtra != null){
                getIntent.putExtra("do_extra", doExtra);
            }

            getIntent.putExtra("Cat","events");

            if(dfType != null) {
                getIntent.putExtra("df_type", dfType);
            }

            if(dfValue != null) {
                getIntent.putExtra("df_val", dfValue);
            }

            if(dfExtra != null) {
                getIntent.putExtra("df_extra", dfExtra);
            }

            // The timestamp is taken when the event is queued, not when the service handles it.
            getIntent.putExtra("ts", System.currentTimeMillis());

            try {
                // Queued under job id 1003; JobIntentService expects one id per service class.
                JobIntentService.enqueueWork(LimeroadApplication.getInstance(), SyncRedShiftService.class,
                        1003, getIntent);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Records a Throwable whose message joins the stored UserId, the Android ID and device_id with
     * " : ". The exception message follows with no separator, e.g. "u1 : a1 : d1boom".
     */
    public static void logError(String device_id, Context context, Throwable ex){
            try {
                Context cc = LimeroadApplication.getInstance().getApplicationContext();
                FirebaseCrashlytics.getInstance().recordException(new Throwable(Preferences.
                        getStringPref("UserId", "")
                        + " : " + AppUtils.getAndroidId(cc)
                         + " : "+ device_id+ ex.getMessage()));
                ex.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Counts whole minutes since a "yyyy-MM-dd HH:mm:ss" time read in the IST zone. 0 gives prefix
     * + " Just now" without suffix, 1 gives "min", 2 to 59 "mins", 60 to 1439 whole hours, 1440 to
     * 2879 "1 day", and 2880 or more whole days. For example, 150 minutes gives prefix " 2 hours "
     * suffix, and 3000 minutes gives " 2 days ".
     */
    public static String timeAgo(String previousZoneDateTime, String prefix, String suffix){
        if(!AppUtils.isNotEmpty(previousZoneDateTime)){
            return "";
        }
        String convTime = "";
        long prevTime = 0;
        long times=0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
        try {
            // If parsing fails, prevTime stays 0, so the gap is measured from the epoch and lands
            // in the days range.
            Date datetime = dateFormat.parse(previousZoneDateTime);
            prevTime = datetime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long nowTime = System.currentTimeMillis();

        if (!previousZoneDateTime.equals("")) {
            long dateDiff = nowTime - prevTime;

            // Integer division truncates, so 119 seconds count as 1 minute.
            times = (int) (dateDiff / 1000) / 60;
        }

        if(times==0){
            return prefix +" Just now";
        }else if(times==1){
            return prefix+" " + times + " min " + suffix;
        } else if (times>1&&times<60) {
            return prefix+" " + times + " mins " + suffix;
        }else if(times>=60&&times<1440){
            return prefix+" " + (times/60) + " hours " + suffix;
        }else if (times>=1440&&times<2880){
            return prefix+" " + (times/1440) + " day " + suffix;
        }else if(times>=2880){
            return prefix+" " + (times/1440) + " days " + suffix;
        }
        // A time later than now gives negative minutes, which match no branch, so "" is returned.
        return convTime;
    }

    /**
     * Same layout and positions as showToastWithDuration, but the caller must give the duration.
     */
    public static void showToast(Context context, String message, int position, int duration) {

        if (context != null) {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
            toastView = toastRoot.findViewById(R.id.toast_tv);
            toastView.setText(message);
            if (toast != null) {
                toast = null;
            }
            toast = new Toast(context);
            toast.setView(toastRoot);
            if (position == 0) {
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            } else if (position == 1) {
                toast.setGravity(Gravity.CENTER | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            } else {
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, dpToPx(64, context));
            }
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * A plain long toast at the bottom, through showToastWithDuration.
     */
    public static void showToast(Context context, String message) {
        showToastWithDuration(context, message, 2);
    }
}
