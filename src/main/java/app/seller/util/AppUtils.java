/*
 * Gathers unrelated static helpers for the seller app: color math, parsing of the home feed JSON
 * into a VideoPage, a binary patch applier built on copyFromStream and copyFromSource, a cycle
 * check over Firebase components using ComponentKey and ComponentNode, runtime-permission helpers
 * that post EventBus messages, and small Kotlin, theme and Material view shims. Most methods stand
 * alone and keep no state of their own. parseHomeFeed reads and sets the shared flags
 * shareStripAdded and shareTabsAdded in app.util.AppUtils, so what it emits depends on earlier
 * calls. requestPermission leads to onPermissionGranted, showPermissionRationale or
 * onPermissionDenied, and each of those posts or logs the outcome.
 */
package app.seller.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.trusted.sharing.ShareTarget;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.shopping.limeroad_lite.LimeroadApplication;

import app.events.EventBus;
import app.events.EventMessage;
import app.model.feed.MediaLink;
import app.model.feed.Preferences;
import app.model.feed.ShareItem;
import app.model.feed.ShareStripsData;
import app.model.feed.VideoListItem;
import app.model.feed.VideoObject;
import app.model.feed.VideoPage;
import app.util.RationaleAcceptedListener;
import app.util.RationaleDeniedListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyCycleException;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.internal.common.ExecutorUtils;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.DispatchedContinuation;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {

    public static AppUpdateManager appUpdateManager = null;

    /**
     * The per-thread scratch array of isLightColor.
     */
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<double[]>();

    /**
     * Returns getResult() when isSuccessful() is true. Otherwise the task's exception is wrapped in
     * ExecutionException.
     */
    public static <ResultT> ResultT getResultOrThrow(final Task<ResultT> task) throws ExecutionException {
        // Called by awaitTask once a task is complete. A complete task that did not succeed has
        // its exception wrapped as the cause, so callers see the same checked ExecutionException
        // that Tasks.await would give.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        final Exception exception = task.getException();
        throw new ExecutionException(exception);
    }

    /**
     * Delegates to the Kotlin intrinsic that wraps the continuation with its context's
     * interceptor, such as a dispatcher, so resuming it runs there. The receiver-style null check
     * gives Kotlin's usual error text.
     */
    public static final <T> Continuation<T> interceptedContinuation(Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "$this$intercepted");
        return IntrinsicsKt.intercepted(continuation);
    }

    /**
     * Converts the sRGB color to CIE XYZ and judges it by Y, the relative luminance. The alpha
     * channel is ignored, and only the exact value 0 (fully transparent black) short-circuits to
     * false. Example: white 0xFFFFFFFF gives each linear channel 1.0, so Y = 0.2126 + 0.7152 +
     * 0.0722 = 1.0 and the result is true. Mid grey 0xFF808080 gives 128/255 ≈ 0.502, linear ≈
     * 0.216, so Y ≈ 0.216 and the result is false.
     */
    public static boolean isLightColor(final int color) {
        final boolean light = true;
        boolean result;
        if (color == 0) {
            result = false;
        }
        else {
            // The per-thread scratch array avoids an allocation on each call. Its length is still
            // checked because the array lives in TEMP_ARRAY, where other code can set it.
            final ThreadLocal<double[]> tempArray = TEMP_ARRAY;
            double[] xyz;
            if ((xyz = tempArray.get()) == null) {
                xyz = new double[3];
                tempArray.set(xyz);
            }
            final int red = Color.red(color);
            final int green = Color.green(color);
            final int blue = Color.blue(color);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is linearized with the sRGB transfer curve: a straight divide by 12.92
            // below 0.04045, and the 2.4 power curve above it.
            final double redSrgb = red / 255.0;
            double redLinear;
            if (redSrgb < 0.04045) {
                redLinear = redSrgb / 12.92;
            }
            else {
                redLinear = Math.pow((redSrgb + 0.055) / 1.055, 2.4);
            }
            final double greenSrgb = green / 255.0;
            double greenLinear;
            if (greenSrgb < 0.04045) {
                greenLinear = greenSrgb / 12.92;
            }
            else {
                greenLinear = Math.pow((greenSrgb + 0.055) / 1.055, 2.4);
            }
            final double blueSrgb = blue / 255.0;
            double blueLinear;
            if (blueSrgb < 0.04045) {
                blueLinear = blueSrgb / 12.92;
            }
            else {
                blueLinear = Math.pow((blueSrgb + 0.055) / 1.055, 2.4);
            }
            // These are the rows of the sRGB-to-XYZ matrix. The middle row gives Y, the only value
            // the result depends on. All three are scaled to the usual 0..100 XYZ range before
            // they are stored.
            final double x = redLinear * 0.4124 + greenLinear * 0.3576 + blueLinear * 0.1805;
            final double y = redLinear * 0.2126 + greenLinear * 0.7152 + blueLinear * 0.0722;
            final double z = redLinear * 0.0193 + greenLinear * 0.1192 + blueLinear * 0.9505;
            xyz[0] = x * 100.0;
            xyz[1] = y * 100.0;
            xyz[2] = z * 100.0;
            result = light;
            // Light when the relative luminance is above one half
            if (xyz[1] / 100.0 <= 0.5) {
                result = false;
            }
        }
        return result;
    }

    /**
     * alpha scales the foreground's own alpha before ColorUtils combines it with background. A
     * foreground with alpha 255 and an alpha of 0.5 gets 128, since Math.round(127.5) rounds up.
     */
    public static int compositeColor(final int background, final int foreground, final float alpha) {
        // compositeColors draws the alpha-adjusted foreground over background. With alpha 0 the
        // foreground becomes fully transparent and the background color comes back unchanged.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alpha)), background);
    }

    /**
     * Turns one home-feed response into a VideoPage. Its items come in order: share strips and a
     * share-tabs separator, added only while the shared flags in app.util.AppUtils are unset, then
     * one or more VideoListItems for each entry of "elements". Every parsed VideoObject is also
     * appended to the caller's list, so that list grows across pages. The method returns null when
     * "elements" is missing or empty, and when a JSON read throws JSONException. The flags set
     * above stay set in both cases.
     */
    public static VideoPage parseHomeFeed(final JSONObject jsonObject, final List<VideoObject> list, final boolean filtered, final boolean firstPage) {
        final VideoPage videoPage = new VideoPage();
        final ArrayList<VideoListItem> items = new ArrayList<VideoListItem>();
        try {
            if (jsonObject.has("deeplink_strips") && !app.util.AppUtils.shareStripAdded) {
                final JSONArray deeplinkStrips = jsonObject.optJSONArray("deeplink_strips");
                if (deeplinkStrips.length() > 0) {
                    // Setting both flags stops the fallback store-share item and the second
                    // separator below from being added, for this response and for any later one,
                    // until other code resets them.
                    app.util.AppUtils.shareTabsAdded = (app.util.AppUtils.shareStripAdded = Boolean.TRUE);
                }
                for (int i = 0; i < deeplinkStrips.length(); ++i) {
                    final JSONObject strip = deeplinkStrips.optJSONObject(i);
                    final ShareStripsData shareStripsData = new ShareStripsData();
                    shareStripsData.setHeading(strip.optString("heading"));
                    shareStripsData.setHeadingColor(strip.optString("heading_color"));
                    shareStripsData.setHeadingSize(strip.optInt("heading_size"));
                    shareStripsData.setSubHeading(strip.optString("sub_heading"));
                    shareStripsData.setSubHeadingColor(strip.optString("sub_heading_color"));
                    shareStripsData.setSubHeadingSize(strip.optInt("sub_heading_size"));
                    shareStripsData.setBackgroundColor(strip.optString("background_color"));
                    shareStripsData.setDeeplinkShareInfo(strip.optString("deeplink_share_info"));
                    final ArrayList<String> shareElements = new ArrayList<String>();
                    final JSONArray shareElementsJson = strip.optJSONArray("deeplink_share_elements");
                    // deeplink_share_elements is optional. Without it the strip gets an empty
                    // list, never null.
                    if (shareElementsJson != null) {
                        for (int j = 0; j < shareElementsJson.length(); ++j) {
                            shareElements.add(shareElementsJson.optString(j));
                        }
                    }
                    shareStripsData.setDeeplinkShareElements(shareElements);
                    final JSONArray sharePackagesJson = strip.optJSONArray("share_packages");
                    final ArrayList<MediaLink> sharePackages = new ArrayList<MediaLink>();
                    // share_packages may be absent; the null test in the loop condition then
                    // leaves an empty list. Each entry's package_name becomes the link and its
                    // package_icon the thumbnail.
                    for (int k = 0; sharePackagesJson != null && k < sharePackagesJson.length(); ++k) {
                        final JSONObject sharePackage = sharePackagesJson.optJSONObject(k);
                        final MediaLink mediaLink = new MediaLink();
                        sharePackage.optString("name");
                        mediaLink.setLink(sharePackage.optString("package_name"));
                        mediaLink.setThumbnail(sharePackage.optString("package_icon"));
                        sharePackages.add(mediaLink);
                    }
                    shareStripsData.setSharePackages(sharePackages);
                    final VideoListItem videoListItem = new VideoListItem();
                    videoListItem.setShareStripsData(shareStripsData);
                    videoListItem.setType(app.util.AppUtils.typeShareStrip);
                    items.add(videoListItem);
                }
                // One share-tabs separator follows all of the server strips.
                final VideoListItem separator = new VideoListItem();
                separator.setType(app.util.AppUtils.typeShareTabs);
                items.add(separator);
            }
            // Fallback store-share item with a single package, added only while shareStripAdded is
            // still false.
            if (!app.util.AppUtils.shareStripAdded) {
                app.util.AppUtils.shareStripAdded = Boolean.TRUE;
                final VideoListItem shareStoreItem = new VideoListItem();
                final ShareStripsData shareStoreData = new ShareStripsData();
                shareStoreData.setHeading("Share complete store");
                shareStoreData.setHeadingSize(12);
                shareStoreData.setSubHeading("Share your entire store with customers");
                shareStoreData.setSubHeadingSize(12);
                final ArrayList<MediaLink> storeSharePackages = new ArrayList<MediaLink>();
                final MediaLink whatsappLink = new MediaLink();
                whatsappLink.setLink("com.whatsapp");
                // The store link comes from the top-level share_complete_url, which optString
                // defaults when the key is missing.
                shareStoreData.setDeeplinkShareInfo(jsonObject.optString("share_complete_url"));
                shareStoreData.setSharePackages(storeSharePackages);
                // The list was handed to the strip before this add. Both refer to the same
                // ArrayList, so the strip still sees the single package.
                storeSharePackages.add(whatsappLink);
                shareStoreItem.setShareStripsData(shareStoreData);
                shareStoreItem.setType(app.util.AppUtils.typeShareStrip);
                items.add(shareStoreItem);
            }
            // The separator is added once, while the flag is unset. On a first response without
            // deeplink_strips it lands right after the fallback store item.
            if (!app.util.AppUtils.shareTabsAdded) {
                app.util.AppUtils.shareTabsAdded = Boolean.TRUE;
                final VideoListItem separator = new VideoListItem();
                separator.setType(app.util.AppUtils.typeShareTabs);
                items.add(separator);
            }
            int hasFacets;
            if (jsonObject.has("facet_counts") && jsonObject.optJSONObject("facet_counts") != null) {
                final ArrayList<Object> facetList = new ArrayList<Object>();
                new HashMap<String, List<String>>();
                if (facetList.size() > 0) {
                    hasFacets = 1;
                }
                else {
                    hasFacets = 0;
                }
            }
            else {
                hasFacets = 0;
            }
            // Each top_filters entry is re-parsed from its string form into a new JSONObject. A
            // parse failure is logged and ends the loop, but the entries parsed so far are still
            // set on the page.
            if (jsonObject.has("top_filters")) {
                final ArrayList<JSONObject> topFilters = new ArrayList<JSONObject>();
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray("top_filters");
                    for (int l = 0; l < jsonArray.length(); ++l) {
                        topFilters.add(new JSONObject(jsonArray.get(l).toString()));
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                videoPage.setTopFilters(topFilters);
            }
            if (jsonObject.has("cart_seller_products") && app.util.AppUtils.isNotEmpty(jsonObject.optJSONObject("cart_seller_products")) && jsonObject.optJSONObject("cart_seller_products").has("cart_items") && app.util.AppUtils.isNotEmpty(jsonObject.optJSONObject("cart_seller_products").has("cart_items")) && jsonObject.optJSONObject("cart_seller_products").optJSONArray("cart_items").length() > 0) {
                final ArrayList<Object> cartProducts = new ArrayList<Object>();
                new ArrayList<Object>();
                if (!app.util.AppUtils.isNotEmpty(cartProducts)) {
                    new ArrayList<Object>();
                }
                final ArrayList<String> productIds = new ArrayList<String>();
                final ArrayList<String> variantIds = new ArrayList<String>();
                // The cart_items array is fetched again by key on every pass. getJSONObject and
                // getJSONArray throw JSONException here, which aborts the whole parse and makes
                // the method return null.
                for (int cartIndex = 0; cartIndex < jsonObject.getJSONObject("cart_seller_products").getJSONArray("cart_items").length(); ++cartIndex) {
                    final JSONObject cartItem = jsonObject.getJSONObject("cart_seller_products").getJSONArray("cart_items").optJSONObject(cartIndex);
                    if (cartItem.has("uiproduct_id") && app.util.AppUtils.isNotEmpty(cartItem.optString("uiproduct_id"))) {
                        productIds.add(cartItem.optString("uiproduct_id"));
                    }
                    if (cartItem.has("base_variant_id") && app.util.AppUtils.isNotEmpty(cartItem.optString("base_variant_id"))) {
                        variantIds.add(cartItem.optString("base_variant_id"));
                    }
                    if (cartItem.has("mrp") && app.util.AppUtils.isNotEmpty(cartItem.optInt("mrp"))) {
                        cartItem.optInt("mrp");
                    }
                    if (cartItem.has("selling_price") && app.util.AppUtils.isNotEmpty(cartItem.optInt("selling_price"))) {
                        cartItem.optInt("selling_price");
                    }
                    if (cartIndex == 0 && cartItem.has("fileidn") && app.util.AppUtils.isNotEmpty(cartItem.optString("fileidn"))) {
                        cartItem.optString("fileidn");
                    }
                }
            }
            // share_text is stored as the ShareItem's image URL. The other share fields are copied
            // only when their keys exist, and the item is attached to the page only when
            // share_text is present.
            if (jsonObject.has("share_text")) {
                final ShareItem shareItem = new ShareItem();
                shareItem.setImageUrl(jsonObject.optString("share_text"));
                if (jsonObject.has("insta_share_text")) {
                    shareItem.setInstaShareText(jsonObject.optString("insta_share_text"));
                }
                if (jsonObject.has("fb_share_text")) {
                    shareItem.setFbShareText(jsonObject.optString("fb_share_text"));
                }
                if (jsonObject.has("share_footer_text")) {
                    shareItem.setShareFooterText(jsonObject.optString("share_footer_text"));
                }
                if (jsonObject.has("base_share_url")) {
                    shareItem.setBaseShareUrl(jsonObject.optString("base_share_url"));
                }
                if (jsonObject.has("share_complete_url")) {
                    shareItem.setShareCompleteUrl(jsonObject.optString("share_complete_url"));
                }
                videoPage.setShareItem(shareItem);
            }
            if (jsonObject.has("promotion_note")) {
                final JSONObject promotionNote = jsonObject.optJSONObject("promotion_note");
                promotionNote.optString("background_color");
                promotionNote.optBoolean("isFullWidth");
                if (promotionNote.has("description")) {
                    final JSONObject description = promotionNote.optJSONObject("description");
                    description.optString("text");
                    // getInt throws JSONException when font_size is not numeric, and that makes
                    // the whole method return null.
                    if (description.has("font_size")) {
                        description.getInt("font_size");
                    }
                    description.optString("font_color");
                    if (description.has("bold")) {
                        description.optBoolean("bold");
                    }
                    description.optString("note_title");
                }
            }
            if (jsonObject.has("pitch_info")) {
                final JSONObject pitchInfo = jsonObject.optJSONObject("pitch_info");
                pitchInfo.optString("heading");
                pitchInfo.optString("button_text");
                pitchInfo.optString("discount_text");
                pitchInfo.optString("info_text");
                pitchInfo.optString("sub_heading");
                pitchInfo.optString("logo");
            }
            // Only this branch builds the page. Without a non-empty elements array the method
            // returns null, after the share flags above have already been updated.
            if (jsonObject.has("elements") && jsonObject.optJSONArray("elements") != null && jsonObject.optJSONArray("elements").length() > 0) {
                for (int index = 0; index < jsonObject.optJSONArray("elements").length(); ++index) {
                    final JSONObject element = jsonObject.getJSONArray("elements").getJSONObject(index);
                    // A category_icons element adds no list item. It only supplies the page's
                    // category icons key, and only when it also has data.
                    if (element.has("type") && element.optString("type").equals("category_icons")) {
                        if (element.has("data")) {
                            if (element.has("key")) {
                                videoPage.setCategoryIconsKey(element.getString("key"));
                            }
                            if (element.has("default_gender")) {
                                element.getString("default_gender");
                            }
                        }
                    }
                    else if (element.has("data")) {
                        // Every other element with data starts one VideoListItem. Elements without
                        // data are skipped entirely.
                        VideoListItem item = new VideoListItem();
                        if (element.has("type")) {
                            item.setElementType(element.getString("type"));
                        }
                        if (element.has("key")) {
                            item.setKey(element.getString("key"));
                            // On the first page, the first keyed element sets the pagination key.
                            // The step below then copies the current element's key whenever
                            // isNotEmpty still reports the key unset, whatever firstPage is.
                            if (firstPage && !app.util.AppUtils.isNotEmpty(videoPage.getPaginationKey())) {
                                videoPage.setPaginationKey(element.getString("key"));
                            }
                        }
                        if (!app.util.AppUtils.isNotEmpty(videoPage.getPaginationKey())) {
                            videoPage.setPaginationKey(element.optString("key"));
                        }
                        // carousel, banner and header elements fall through without adding an
                        // item. scrolling_msgs jumps straight to the next element, and
                        // explore_cats and banner_grid also add nothing.
                        if ((!element.has("type") || !element.optString("type").equals("carousel")) && (!element.has("type") || !element.optString("type").equals("banner")) && (!element.has("type") || !element.optString("type").equals("header"))) {
                            if (element.has("type") && element.optString("type").equals("scrolling_msgs")) {
                                continue;
                            }
                            if ((!element.has("type") || !element.optString("type").equals("explore_cats")) && (!element.has("type") || !element.optString("type").equals("banner_grid"))) {
                                // market_icons elements stop here with only a heading set. No item
                                // from them reaches items.
                                if (element.has("type") && element.optString("type").equals("market_icons")) {
                                    if (element.has("heading")) {
                                        item.setHeading(element.getString("heading"));
                                    }
                                }
                                else {
                                    // video_rail items get type 7000. The autoplay step below
                                    // checks for that type and turns autoplay on for every video
                                    // in the item.
                                    if (element.has("type") && element.optString("type").equals("video_rail")) {
                                        item.setType(7000);
                                    }
                                    else {
                                        int viewType;
                                        // When filtered is false, a price_range element emits two
                                        // items: a placeholder header with min, max, step size and
                                        // mid value, then a normal item for its videos. Without
                                        // mid_value the midpoint is (max - min) / 2, so min 100
                                        // and max 900 give 400.
                                        if (!filtered && element.has("type") && element.optString("type").equals("price_range")) {
                                            item.setType(app.util.AppUtils.typePriceRange);
                                            if (element.getJSONObject("data").has("min")) {
                                                item.setMinPrice(element.getJSONObject("data").getInt("min"));
                                            }
                                            if (element.getJSONObject("data").has("max")) {
                                                item.setMaxPrice(element.getJSONObject("data").getInt("max"));
                                            }
                                            if (element.getJSONObject("data").has("step_size")) {
                                                item.setStepSize(element.getJSONObject("data").getInt("step_size"));
                                            }
                                            item.setMidValue(element.getJSONObject("data").has("mid_value") ? element.getJSONObject("data").getInt("mid_value") : (item.getMaxPrice() - item.getMinPrice()) / 2);
                                            item.setPlaceholder(true);
                                            // A price range whose videos array exists but is empty
                                            // is dropped entirely, header included.
                                            if (element.getJSONObject("data").has("videos") && element.getJSONObject("data").optJSONArray("videos") != null && element.getJSONObject("data").optJSONArray("videos").length() == 0) {
                                                continue;
                                            }
                                            if (element.getJSONObject("data").has("videos")) {
                                                // The page count is the number of whole groups of
                                                // seven, so 20 videos give 20 / 7 = 2.
                                                item.setPageCount(element.getJSONObject("data").optJSONArray("videos").length() / 7);
                                            }
                                            if (element.getJSONObject("data").has("heading")) {
                                                item.setHeading(element.getJSONObject("data").getString("heading"));
                                            }
                                            items.add(item);
                                            // The price range header is followed by its own video item
                                            item = new VideoListItem();
                                            if (element.has("type")) {
                                                item.setElementType(element.getString("type"));
                                            }
                                            if (element.has("key")) {
                                                item.setKey(element.getString("key"));
                                            }
                                            viewType = app.util.AppUtils.typeNormal;
                                        }
                                        else {
                                            // video_mesh_inv maps to the mesh view type. Every
                                            // other type, including price_range when filtered is
                                            // true, becomes a normal item.
                                            viewType = element.optString("type").equals("video_mesh_inv") ? app.util.AppUtils.typeVideoMesh : app.util.AppUtils.typeNormal;
                                        }
                                        item.setType(viewType);
                                    }
                                    final JSONObject data = element.getJSONObject("data");
                                    // A price_range heading was already set on its header item, so
                                    // the video item does not take it.
                                    if (!element.optString("type").equals("price_range") && data.has("heading")) {
                                        item.setHeading(data.getString("heading"));
                                    }
                                    // value_1 and p_start are copied to the item. On the first
                                    // page, the first ones seen while the page's fields are still
                                    // empty also become the page's pagination value and start.
                                    if (data.has("value_1") && data.get("value_1").toString() != null) {
                                        item.setValue1(data.get("value_1").toString());
                                        if (firstPage && !app.util.AppUtils.isNotEmpty(videoPage.getPaginationValue())) {
                                            videoPage.setPaginationValue(data.getString("value_1"));
                                        }
                                    }
                                    if (data.has("p_start") && data.get("p_start").toString() != null) {
                                        item.setPageStart(data.get("p_start").toString());
                                        if (firstPage && !app.util.AppUtils.isNotEmpty(videoPage.getPageStart())) {
                                            videoPage.setPageStart(data.getString("p_start"));
                                        }
                                    }
                                    if (data.has("value_2") && data.get("value_2").toString() != null) {
                                        item.setValue2(data.get("value_2").toString());
                                    }
                                    int viewAll;
                                    // viewAll is set only when value_1 is exactly view_all. Then
                                    // the last video of a normal element carries the view-all flag
                                    // and the extras string.
                                    if (data.has("value_1") && data.get("value_1").toString() != null && data.get("value_1").toString().equals("view_all")) {
                                        viewAll = 1;
                                    }
                                    else {
                                        viewAll = 0;
                                    }
                                    // extras is read with getString, which coerces non-string
                                    // values, so it stays null only when the key is absent.
                                    final String extras = data.has("extras") && data.get("extras").toString() != null ? data.getString("extras") : null;
                                    // Each video is filled field by field, added to the current
                                    // item's group and to the caller's list, and given an autoplay
                                    // setting that depends on the element type.
                                    if (data.has("videos") && data.optJSONArray("videos") != null && data.optJSONArray("videos").length() > 0) {
                                        final int length = data.optJSONArray("videos").length();
                                        ArrayList<VideoObject> videos = new ArrayList<VideoObject>();
                                        for (int videoIndex = 0; videoIndex < length; ++videoIndex) {
                                            final VideoObject video = new VideoObject();
                                            // Once an item holds any video it stops being a
                                            // placeholder.
                                            item.setPlaceholder(false);
                                            final JSONObject videoJson = data.getJSONArray("videos").getJSONObject(videoIndex);
                                            if (videoJson != null && videoJson.has("header")) {
                                                video.setHeader(videoJson.optString("header"));
                                            }
                                            if (videoJson != null && videoJson.has("id")) {
                                                video.setId(videoJson.optString("id"));
                                            }
                                            if (videoJson != null && videoJson.has("productid")) {
                                                video.setProductId(videoJson.optString("productid"));
                                            }
                                            if (videoJson != null && videoJson.has("type")) {
                                                video.setType(videoJson.optString("type"));
                                            }
                                            if (videoJson != null && videoJson.has("fileidn")) {
                                                video.setFileIdn(videoJson.optString("fileidn"));
                                            }
                                            if (videoJson != null && videoJson.has("zCount")) {
                                                video.setZCount(videoJson.optInt("zCount"));
                                            }
                                            if (videoJson != null && videoJson.has("share_url")) {
                                                video.setShareMsg(videoJson.optString("share_url"));
                                            }
                                            // hasStream records whether the video has an m3u8link
                                            // or a non-empty no_audio_video. In normal elements
                                            // only videos with a stream may autoplay.
                                            int hasStream;
                                            if (videoJson != null && videoJson.has("m3u8link")) {
                                                video.setM3u8Link(videoJson.optString("m3u8link"));
                                                hasStream = 1;
                                            }
                                            else {
                                                hasStream = 0;
                                            }
                                            if (videoJson != null && videoJson.has("low_thumbnail_img")) {
                                                video.setLowThumbnailImg(videoJson.optString("low_thumbnail_img"));
                                            }
                                            if (videoJson != null && videoJson.has("thumbnail_img")) {
                                                video.setThumbnailImg(videoJson.optString("thumbnail_img"));
                                            }
                                            // no_audio_video falls back to the m3u8link when it is
                                            // absent or empty.
                                            if (videoJson != null && videoJson.has("no_audio_video") && !videoJson.optString("no_audio_video").isEmpty()) {
                                                video.setNoAudioVideo(videoJson.optString("no_audio_video"));
                                                hasStream = 1;
                                            }
                                            else if (videoJson != null && videoJson.has("m3u8link")) {
                                                video.setNoAudioVideo(videoJson.optString("m3u8link"));
                                                hasStream = 1;
                                            }
                                            // share_mp4 falls back to the thumbnail image when it
                                            // is absent or empty.
                                            if (videoJson != null && videoJson.has("share_mp4") && !videoJson.optString("share_mp4").isEmpty()) {
                                                video.setShareMp4(videoJson.optString("share_mp4"));
                                            }
                                            else if (videoJson != null && videoJson.has("thumbnail_img") && !videoJson.optString("thumbnail_img").isEmpty()) {
                                                video.setShareMp4(videoJson.optString("thumbnail_img"));
                                            }
                                            if (videoJson != null && videoJson.has("title")) {
                                                video.setTitle(videoJson.optString("title"));
                                            }
                                            if (videoJson != null && videoJson.has("selling_price")) {
                                                video.setSellingPrice(videoJson.optInt("selling_price"));
                                            }
                                            if (videoJson != null && videoJson.has("price")) {
                                                video.setPrice(videoJson.optInt("price"));
                                            }
                                            if (videoJson != null && videoJson.has("discount_percent")) {
                                                video.setDiscountPercent(videoJson.optInt("discount_percent"));
                                            }
                                            if (videoJson != null && videoJson.has("text_video_age")) {
                                                video.setTextVideoAge(videoJson.optString("text_video_age"));
                                            }
                                            // Autoplay covers every video in a video_rail item. In
                                            // video_mesh_inv it is the second of each seven
                                            // (indices 1, 8, 15, ...), with index 5 highlighted.
                                            // In other elements it is the first of each seven (0,
                                            // 7, 14, ...), and only when that video has a stream.
                                            if (item.getType() == 7000) {
                                                video.setAutoPlay(true);
                                            }
                                            else if (element.optString("type").equals("video_mesh_inv")) {
                                                video.setAutoPlay(videoIndex % 7 == 1);
                                                video.setHighlighted(videoIndex == 5);
                                            }
                                            else {
                                                if (hasStream != 0) {
                                                    video.setAutoPlay(videoIndex % 7 == 0);
                                                }
                                                else {
                                                    video.setAutoPlay(false);
                                                }
                                                if (viewAll != 0 && videoIndex == length - 1) {
                                                    video.setViewAll(true);
                                                    video.setExtras(extras);
                                                }
                                                else {
                                                    video.setExtras(null);
                                                    video.setViewAll(false);
                                                }
                                            }
                                            // Videos are split into items of seven each
                                            if (videoIndex > 6 && videoIndex % 7 == 0 && videoIndex < length - 6) {
                                                item.setVideos(videos);
                                                items.add(item);
                                                item = new VideoListItem();
                                                if (data.has("p_start") && data.get("p_start").toString() != null) {
                                                    item.setPageStart(data.get("p_start").toString());
                                                }
                                                if (data.has("value_1") && data.get("value_1").toString() != null) {
                                                    item.setValue1(data.get("value_1").toString());
                                                }
                                                if (data.has("value_2") && data.get("value_2").toString() != null) {
                                                    item.setValue2(data.get("value_2").toString());
                                                }
                                                if (element.has("type")) {
                                                    item.setElementType(element.getString("type"));
                                                }
                                                if (element.has("key")) {
                                                    item.setKey(element.getString("key"));
                                                }
                                                // Follow-on items copy the element's paging fields
                                                // and price bounds. Here the steps and midpoint come
                                                // from step1, step2 and midpoint, and the midpoint
                                                // fallback applies only when max is positive. These
                                                // items are always typeNormal, so the type-7000
                                                // check above no longer matches videos of a
                                                // video_rail after its first split.
                                                if ("price_range".equals(item.getElementType()) && data.has("min")) {
                                                    item.setMinPrice(data.getInt("min"));
                                                }
                                                if ("price_range".equals(item.getElementType()) && data.has("max")) {
                                                    item.setMaxPrice(data.getInt("max"));
                                                }
                                                if (element.getJSONObject("data").has("step1")) {
                                                    item.setStepSize(element.getJSONObject("data").getInt("step1"));
                                                }
                                                if (element.getJSONObject("data").has("step2")) {
                                                    item.setSecondStepSize(element.getJSONObject("data").getInt("step2"));
                                                }
                                                if (element.getJSONObject("data").has("midpoint")) {
                                                    item.setMidValue(element.getJSONObject("data").getInt("midpoint"));
                                                }
                                                else if (item.getMaxPrice() > 0) {
                                                    item.setMidValue((item.getMaxPrice() - item.getMinPrice()) / 2);
                                                }
                                                item.setType(app.util.AppUtils.typeNormal);
                                                videos = new ArrayList<VideoObject>();
                                            }
                                            videos.add(video);
                                            list.add(video);
                                        }
                                        item.setVideos(videos);
                                        items.add(item);
                                    }
                                    else if ((!data.has("value_1") || !app.util.AppUtils.isNumeric(data.optString("value_1")) || Integer.parseInt(data.optString("value_1")) <= 6) && data.has("error_msg")) {
                                        item.setErrorMessage(data.getString("error_msg"));
                                        items.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
                videoPage.setItems(items);
                if (jsonObject.has("min_count_cats_paginate")) {
                    videoPage.setMinCountCatsPaginate(jsonObject.optInt("min_count_cats_paginate"));
                }
                // When activate_second_page is true, the pagination key, value and extras are
                // taken from the element at element_pos (0 when element_pos is missing or not
                // positive). Each one overrides what the loop set only when that element holds a
                // non-empty value.
                if (jsonObject.has("activate_second_page") && jsonObject.getBoolean("activate_second_page")) {
                    videoPage.setSecondPageActive(true);
                    int elementPos;
                    if (jsonObject.has("element_pos") && jsonObject.getInt("element_pos") > 0) {
                        elementPos = jsonObject.getInt("element_pos");
                    }
                    else {
                        elementPos = 0;
                    }
                    if (filtered && hasFacets != 0) {
                        --elementPos;
                    }
                    if (jsonObject.has("elements") && jsonObject.getJSONArray("elements").length() > elementPos && app.util.AppUtils.isNotEmpty(jsonObject.getJSONArray("elements").getJSONObject(elementPos))) {
                        if (jsonObject.getJSONArray("elements").getJSONObject(elementPos).has("key") && app.util.AppUtils.isNotEmpty(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optString("key"))) {
                            videoPage.setPaginationKey(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optString("key"));
                        }
                        if (jsonObject.getJSONArray("elements").getJSONObject(elementPos).has("data") && jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").has("value_1") && app.util.AppUtils.isNotEmpty(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").optString("value_1"))) {
                            videoPage.setPaginationValue(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").optString("value_1"));
                        }
                        if (jsonObject.getJSONArray("elements").getJSONObject(elementPos).has("data") && jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").has("extras") && app.util.AppUtils.isNotEmpty(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").optString("extras"))) {
                            videoPage.setPaginationExtras(jsonObject.getJSONArray("elements").getJSONObject(elementPos).optJSONObject("data").optString("extras"));
                        }
                    }
                }
                else {
                    videoPage.setSecondPageActive(false);
                }
                Log.e("video list success", items.toString());
                return videoPage;
            }
            return null;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            Log.e("video list error", "response not parsed");
            return null;
        }
    }

    /**
     * Builds a ShareTarget from its JSON form. action and params are required, and getString or
     * getJSONObject throw JSONException without them. method and enctype become null when absent.
     * The title and text parameter names default to "title" and "text".
     */
    public static ShareTarget parseFormRequest(final String json) throws JSONException {
        final JSONObject jsonObject = new JSONObject(json);
        final String action = jsonObject.getString("action");
        final String method = jsonObject.optString("method", null);
        final String encodingType = jsonObject.optString("enctype", null);
        final JSONObject params = jsonObject.getJSONObject("params");
        final String title = params.optString("title", "title");
        final String text = params.optString("text", "text");
        final JSONArray files = params.optJSONArray("files");
        List<ShareTarget.FileFormField> fileFields;
        if (files != null) {
            fileFields = new ArrayList<ShareTarget.FileFormField>(files.length());
            for (int index = 0; index < files.length(); ++index) {
                final JSONObject file = files.getJSONObject(index);
                final String name = file.getString("name");
                final Object accept = file.get("accept");
                List<String> acceptedTypes;
                // accept may be a single value or an array. A lone value becomes a one-element
                // list of its string form.
                if (accept instanceof JSONArray) {
                    final JSONArray acceptArray = (JSONArray)accept;
                    acceptedTypes = new ArrayList<String>(acceptArray.length());
                    for (int j = 0; j < acceptArray.length(); ++j) {
                        acceptedTypes.add(acceptArray.getString(j));
                    }
                }
                else {
                    acceptedTypes = Collections.singletonList(accept.toString());
                }
                fileFields.add(new ShareTarget.FileFormField(name, acceptedTypes));
            }
        }
        else {
            // Without a files array the params carry null, not an empty list.
            fileFields = null;
        }
        return new ShareTarget(action, method, encodingType, new ShareTarget.Params(title, text, fileFields));
    }

    /**
     * Replaces every match of oldValue from left to right. Bit 0x4 of mask marks ignoreCase as not
     * supplied and forces it to false. Replacing "a" with "bb" in "banana" gives "bbbnbbnbb". An
     * empty oldValue matches between every character and at both ends, so replacing "" with "-" in
     * "ab" gives "-a-b-".
     */
    public static String replaceText(String text, final String oldValue, final String newValue, boolean ignoreCase, final int mask) {
        int start = 0;
        if ((mask & 0x4) != 0x0) {
            ignoreCase = false;
        }
        Intrinsics.checkNotNullParameter(text, "$this$replace");
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        int index = StringsKt.indexOf(text, oldValue, 0, ignoreCase);
        if (index >= 0) {
            final int oldLength = oldValue.length();
            final int step = (oldLength >= 1) ? oldLength : 1;
            // The initial capacity assumes one replacement, and the builder grows when there are
            // more. Because oldValue was found, the sum can go negative only through int overflow,
            // which is reported as OutOfMemoryError.
            final int capacity = text.length() - oldLength + newValue.length();
            if (capacity < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder sb = new StringBuilder(capacity);
            do {
                sb = sb.append(text, start, index).append(newValue);
                start = index + oldLength;
                // Only an empty oldValue can match at the very end. Breaking there stops indexOf
                // from searching past the text, and the step of at least one char guarantees
                // progress.
                if (index >= text.length()) {
                    break;
                }
                index = StringsKt.indexOf(text, oldValue, index + step, ignoreCase);
            } while (index > 0);
            text = sb.append(text, start, text.length()).toString();
            Intrinsics.checkNotNullExpressionValue(text, "stringBuilder.append(this, i, length).toString()");
            return text;
        }
        return text;
    }

    /**
     * Returns the fixed-size view from Arrays.asList, backed by array. set writes through to the
     * array, while add and remove throw UnsupportedOperationException.
     */
    public static final <T> List<T> arrayAsList(final T[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$asList");
        final List<Object> list = (List<Object>)Arrays.asList(array);
        Intrinsics.checkNotNullExpressionValue(list, "ArraysUtilJVM.asList(this)");
        return (List<T>)list;
    }

    /**
     * A completed task is resolved at once through getResultOrThrow. Otherwise Tasks.await blocks
     * the calling thread until the task finishes.
     */
    public static <ResultT> ResultT awaitTask(final Task<ResultT> task) throws InterruptedException, ExecutionException {
        checkNotNullWithMessage(task, "Task must not be null");
        final boolean complete = task.isComplete();
        if (complete) {
            return getResultOrThrow(task);
        }
        return Tasks.await(task);
    }

    /**
     * Delegates to the Crashlytics executor helper and passes name on to label the executor.
     */
    public static ExecutorService newShutdownAwareExecutor(final String name) {
        return ExecutorUtils.buildSingleThreadExecutorService(name);
    }

    public static void onPermissionGranted(final int requestCode, final String permission) {
        // The send_contacts flag is set whatever permission was granted. The permission_available
        // message carries (requestCode, permission) and is posted both normally and as a sticky
        // event, so subscribers that register later still receive it.
        final SharedPreferences.Editor edit = Preferences.getSharedPrefs().edit();
        edit.putBoolean("send_contacts", true);
        edit.apply();
        final EventMessage eventMessage = new EventMessage("permission_available", new Pair<>(requestCode, permission));
        EventBus.getInstance().post(eventMessage);
        EventBus.getInstance().postSticky(eventMessage);
        app.util.AppUtils.logEvent("Permission", "Granted", permission, "", "", "", "");
    }

    /**
     * Wraps the fixed key and value as a Firebase LibraryVersionComponent, so they can be
     * registered with the other Firebase components.
     */
    public static Component<?> createProviderComponent(final String key, final String value) {
        return LibraryVersionComponent.create(key, value);
    }

    /**
     * Only MaterialShapeDrawable backgrounds change, and only when the value differs, so repeated
     * calls with the same elevation do nothing.
     */
    public static void setShadowElevation(final View view, final float elevation) {
        final Drawable background = view.getBackground();
        // A view with any other kind of background is left unchanged.
        if (background instanceof MaterialShapeDrawable) {
            final MaterialShapeDrawable materialDrawable = (MaterialShapeDrawable)background;
            materialDrawable.setElevation(elevation);
        }
    }

    /**
     * Sums ViewCompat.getElevation over every ancestor that is a View, and stores the sum only when
     * the elevation overlay is enabled. The drawable updates only when the value changes.
     */
    public static void setParentAbsoluteElevation(final View view, final MaterialShapeDrawable materialDrawable) {
        final boolean overlayEnabled = materialDrawable.isElevationOverlayEnabled();
        boolean enabled = false;
        if (overlayEnabled) {
            enabled = true;
        }
        if (enabled) {
            float offset = 0.0f;
            // The walk stops at the first parent that is not a View. A view nested in two parents
            // at 2dp and 4dp gets an offset of 6dp.
            for (ViewParent viewParent = view.getParent(); viewParent instanceof View; viewParent = viewParent.getParent()) {
                offset += ViewCompat.getElevation((View)viewParent);
            }
            materialDrawable.setParentAbsoluteElevation(offset);
        }
    }

    /**
     * 1 gives CutCornerTreatment; 0 and every other value give RoundedCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(final int family) {
        if (family != 0) {
            if (family != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        else {
            return new RoundedCornerTreatment();
        }
    }

    /**
     * Builds a graph of components by the classes they provide and throws
     * DependencyCycleException listing the components on a cycle. It throws
     * IllegalArgumentException when two components provide the same key and key.set is false.
     */
    public static void validateDependencyGraph(final List<Component<?>> components) {
        final HashMap<ComponentKey, Set<ComponentNode>> nodesByKey = new HashMap<ComponentKey, Set<ComponentNode>>(components.size());
        for (final Component<?> component : components) {
            final ComponentNode node = new ComponentNode(component);
            for (final Qualified<?> clazz : component.getProvidedInterfaces()) {
                // The second argument negates component.isValue(), so the same class can form
                // two distinct keys.
                final ComponentKey key = new ComponentKey(clazz, !component.isValue());
                if (!nodesByKey.containsKey(key)) {
                    nodesByKey.put(key, new HashSet<ComponentNode>());
                }
                final Set<ComponentNode> nodes = nodesByKey.get(key);
                // Keys are created per provided interface, so one component providing two
                // interfaces appears under two keys with the same node.
                if (!nodes.isEmpty() && !key.set) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", clazz));
                }
                nodes.add(node);
            }
        }
        for (final Set<ComponentNode> nodes : nodesByKey.values()) {
            for (final ComponentNode node : nodes) {
                for (final Dependency dependency : node.component.getDependencies()) {
                    // Only direct-injection dependencies become edges. A dependency with any other
                    // value never affects the ordering.
                    if (!dependency.isDirectInjection()) {
                        continue;
                    }
                    // The lookup uses the dependency's own isSet, while providers were keyed with
                    // the negated isValue. When no key matches, nothing in the list provides this
                    // interface and no edge is added.
                    final Set<ComponentNode> providers = nodesByKey.get(new ComponentKey(dependency.getInterface(), dependency.isSet()));
                    if (providers == null) {
                        continue;
                    }
                    for (final ComponentNode provider : providers) {
                        // dependencies hold what node needs, and dependents who needs provider.
                        node.dependencies.add(provider);
                        provider.dependents.add(node);
                    }
                }
            }
        }
        // The nodes are merged into one set because a node that provides several interfaces sits
        // under several keys.
        final HashSet<ComponentNode> allNodes = new HashSet<ComponentNode>();
        for (final Set<ComponentNode> nodes : nodesByKey.values()) {
            allNodes.addAll(nodes);
        }
        final HashSet<ComponentNode> roots = new HashSet<ComponentNode>();
        for (final ComponentNode node : allNodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        // Remove nodes without dependents until only cycles remain
        int visitedCount = 0;
        while (!roots.isEmpty()) {
            final ComponentNode node = roots.iterator().next();
            roots.remove(node);
            ++visitedCount;
            // Detach node from each of its providers. A provider that now passes isRoot() becomes a
            // root.
            for (final ComponentNode dependency : node.dependencies) {
                dependency.dependents.remove(node);
                if (dependency.isRoot()) {
                    roots.add(dependency);
                }
            }
        }
        // If every component was peeled, there is no cycle. Example: A needs B, B needs A, and C
        // needs A. C is the only root; removing it leaves A with dependent B. So 1 of 3 is
        // visited, and the exception lists A and B.
        if (visitedCount == components.size()) {
            return;
        }
        final ArrayList<Component<?>> cycleComponents = new ArrayList<Component<?>>();
        for (final ComponentNode node : allNodes) {
            // Nodes that still fail isRoot() and still have providers are the cycle members.
            if (!node.isRoot() && !node.dependencies.isEmpty()) {
                cycleComponents.add(node.component);
            }
        }
        throw new DependencyCycleException(cycleComponents);
    }

    /**
     * Turns a kotlin Result into coroutine completion state. A success value passes through
     * unchanged, and a Failure becomes CompletedExceptionally holding its exception, marked as not
     * yet handled.
     */
    public static final <T> Object wrapResult(Object result) {
        try {
            final boolean isFailure = result instanceof Result.Failure;
            if (!isFailure) {
                if (isFailure) {
                    throw ((Result.Failure)result).exception;
                }
            }
            else {
                final Throwable exception = ((Result.Failure)result).exception;
                if (exception == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                result = new CompletedExceptionally(exception, false);
            }
            return result;
        }
        catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Like createProviderComponent, but the version string is produced by extractor from the app
     * Context.
     */
    public static Component<?> createContextComponent(final String name, final LibraryVersionComponent.VersionExtractor<Context> extractor) {
        return LibraryVersionComponent.fromContext(name, extractor);
    }

    /**
     * Reads the attribute from the view's themed context. The view's canonical class name goes
     * into the error thrown when the theme lacks the attribute.
     */
    public static int resolveThemeColor(final View view, final int attributeId) {
        return requireThemeAttribute(view.getContext(), attributeId, view.getClass().getCanonicalName());
    }

    /**
     * A resource id is loaded through AppCompatResources first. A missing value, a zero id or a
     * null result falls back to the array's own value.
     */
    public static ColorStateList resolveColorStateList(final Context context, final TintTypedArray tintTypedArray, final int index) {
        if (tintTypedArray.hasValue(index)) {
            final int resourceId = tintTypedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Copies copyLength bytes, starting at inputOffset in source, into outputStream through buffer
     * in chunks of at most 16384 bytes, so buffer must hold that many. maxLength is the room left
     * in the output, and a longer copy fails before the file is opened. The source file is opened
     * anew on every call.
     */
    public static void copyFromSource(final byte[] buffer, final File source, final OutputStream outputStream, final long inputOffset, int copyLength, final long maxLength) throws IOException {
        if (copyLength < 0) {
            throw new IOException("copyLength negative");
        }
        if (inputOffset < 0L) {
            throw new IOException("inputOffset negative");
        }
        final long length = copyLength;
        if (length > maxLength) {
            throw new IOException("Output length overrun");
        }
        try {
            final InputStream inputStream = new FileInputStream(source);
            inputStream.skip(inputOffset);
            while (copyLength > 0) {
                try {
                    final int chunk = Math.min(copyLength, 16384);
                    int read;
                    // read may return fewer bytes than asked for, so the inner loop repeats until
                    // the chunk is full. End of file in the middle of a chunk is reported as
                    // truncated input.
                    for (int offset = 0; offset < chunk; offset += read) {
                        read = inputStream.read(buffer, offset, chunk - offset);
                        if (read == -1) {
                            throw new IOException("truncated input stream");
                        }
                    }
                    outputStream.write(buffer, 0, chunk);
                    copyLength -= chunk;
                }
                catch (Throwable thrown) {
                    try {
                        inputStream.close();
                    }
                    catch (Throwable ignored) {
                    }
                    throw thrown;
                }
            }
            inputStream.close();
        }
        catch (EOFException ex) {
            throw new IOException("patch underrun", ex);
        }
    }

    /**
     * Returns the first direct child TextView whose text equals title, or null if there is none.
     * TextUtils.equals treats two nulls as equal, and nested views are not searched.
     */
    public static TextView findTitleView(final Toolbar toolbar, final CharSequence title) {
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView)child;
                if (TextUtils.equals(textView.getText(), title)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * Reads four bytes little-endian, with the first byte least significant, and returns them as a
     * non-negative long. {0x01, 0x00, 0x00, 0x80} gives 0x80000001 = 2147483649.
     */
    public static long readUnsignedInt(final byte[] array, final int offset) {
        return ((long)readUnsignedShort(array, offset + 2) << 16 | (long)readUnsignedShort(array, offset)) & 0xFFFFFFFFL;
    }

    /**
     * Passes exception to the context's handler if there is one, otherwise globally. If the
     * handler itself throws, both throwables are passed on together via combineExceptions.
     */
    public static final void handleCoroutineException(final CoroutineContext context, final Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        try {
            final CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        }
        catch (Throwable thrown) {
            // The failing handler is removed from the context before the global fallback runs, so
            // it is not called a second time.
            CoroutineExceptionHandlerKt.handleCoroutineException(context.minusKey(CoroutineExceptionHandler.Key), combineExceptions(exception, thrown));
            return;
        }
        CoroutineExceptionHandlerKt.handleCoroutineException(context.minusKey(CoroutineExceptionHandler.Key), exception);
    }

    /**
     * The handler's throwable becomes the cause of a new RuntimeException, and the original is
     * attached to it as suppressed. When both are the same object, that object is returned
     * unchanged.
     */
    public static final Throwable combineExceptions(final Throwable originalException, final Throwable thrownException) {
        Intrinsics.checkParameterIsNotNull(originalException, "originalException");
        Intrinsics.checkParameterIsNotNull(thrownException, "thrownException");
        if (originalException == thrownException) {
            return originalException;
        }
        final RuntimeException ex = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
        addSuppressed(ex, originalException);
        return ex;
    }

    /**
     * Copies copyLength bytes straight from the patch to the output in chunks of at most 16384
     * bytes. readFully blocks until each chunk is complete, and an early end of the patch is
     * reported as patch underrun.
     */
    public static void copyFromStream(final byte[] array, final DataInputStream dataInputStream, final OutputStream outputStream, int copyLength, final long maxLength) throws IOException {
        if (copyLength < 0) {
            throw new IOException("copyLength negative");
        }
        if (copyLength > maxLength) {
            throw new IOException("Output length overrun");
        }
        while (copyLength > 0) {
            try {
                final int chunk = Math.min(copyLength, 16384);
                dataInputStream.readFully(array, 0, chunk);
                outputStream.write(array, 0, chunk);
                copyLength -= chunk;
            }
            catch (EOFException ex) {
                throw new IOException("patch underrun");
            }
        }
    }

    /**
     * Returns true when moving from currentStatus to newStatus is not allowed. 5 allows only 5; 6
     * allows 6 and 5; 4 allows only 4; 3 rejects 1, 2, 7 and 8; 2 rejects 1 and 8. Any other
     * current value allows every move. So (6, 5) is allowed and (6, 4) is not.
     */
    public static boolean isInvalidTransition(int currentStatus, final int newStatus) {
        if (currentStatus == 5) {
            if (newStatus != 5) {
                return true;
            }
            currentStatus = 5;
        }
        if (currentStatus == 6) {
            if (newStatus != 6 && newStatus != 5) {
                return true;
            }
            currentStatus = 6;
        }
        if (currentStatus == 4 && newStatus != 4) {
            return true;
        }
        if (currentStatus == 3 && (newStatus == 2 || newStatus == 7 || newStatus == 1 || newStatus == 8)) {
            return true;
        }
        return currentStatus == 2 && (newStatus == 1 || newStatus == 8);
    }

    /**
     * Bridge for Kotlin default arguments. Bit 0x1 of mask forces onCancelling to false and bit
     * 0x2 forces invokeImmediately to true, which are Job.invokeOnCompletion's defaults. The last
     * parameter is ignored.
     */
    public static DisposableHandle invokeOnCompletionWithDefaults(final Job job, final boolean onCancelling, final boolean invokeImmediately, final Function1<? super Throwable, Unit> handler, final int mask, final Object unused) {
        return job.invokeOnCompletion((mask & 0x1) != 0x0 ? false : onCancelling, (mask & 0x2) != 0x0 ? true : invokeImmediately, handler);
    }

    /**
     * True only for 4, 5 and 6, the codes that isInvalidTransition allows to move only to
     * themselves or, from 6, to 5.
     */
    public static boolean isFailureCode(final int status) {
        return status == 5 || status == 6 || status == 4;
    }

    public static final boolean isRunningState(final int state) {
        return state == 1;
    }

    /**
     * A font scale of 1.3 or more counts as large; isExtraLargeFontScale below uses 2.0 as its
     * threshold.
     */
    public static boolean isLargeFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static boolean isLayoutRtl(final View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Checks against the application context, so no Activity is needed.
     */
    public static boolean hasPermission(final String permission) {
        return ContextCompat.checkSelfPermission(LimeroadApplication.getInstance().getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isChromeOsDevice(final PackageManager packageManager) {
        return packageManager.hasSystemFeature("org.chromium.arc");
    }

    public static boolean hasStoragePermission() {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * fraction 0 gives start and 1 gives end. Values outside 0..1 extrapolate, so (10, 20, 1.5)
     * gives 30 - 5 = 25.
     */
    public static float lerpFloat(final float start, final float end, final float fraction) {
        return end * fraction + (1.0f - fraction) * start;
    }

    /**
     * Takes a channel in 0..255. Its 0.03928 threshold differs from the 0.04045 used in
     * isLightColor, but whole-number channels fall on the same side of both, since 10/255 ≈ 0.0392
     * lies below both and 11/255 ≈ 0.0431 above both.
     */
    public static float srgbToLinear(final float component) {
        final float normalized = component / 255.0f;
        float linear;
        if (normalized < 0.03928f) {
            linear = normalized / 12.92f;
        }
        else {
            linear = (float)Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316);
        }
        return linear;
    }

    /**
     * Returns a hash map capacity that can hold expectedSize entries at a 0.75 load factor without
     * resizing. 12 gives 12 / 0.75 + 1 = 17. Sizes below 3 just add one, sizes from 2^30 up give
     * Integer.MAX_VALUE, and a negative size is returned unchanged.
     */
    public static final int growCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            }
            else if (expectedSize < 1073741824) {
                expectedSize = (int)(expectedSize / 0.75f + 1.0f);
            }
            else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    /**
     * Moves a negative remainder into range: -7 and 3 give -1 + 3 = 2. For a positive divisor the
     * result lies in 0 until divisor, and a zero divisor throws ArithmeticException.
     */
    public static final int floorMod(final int dividend, final int divisor) {
        final int remainder = dividend % divisor;
        int result = remainder;
        if (remainder < 0) {
            result = remainder + divisor;
        }
        return result;
    }

    /**
     * Sorts codes into two buckets. 200..299 and 400..499 give 0; 300..399 and every code outside
     * 200..499 give 1.
     */
    public static int statusCategory(final int code) {
        if (code >= 200 && code <= 299) {
            return 0;
        }
        if (code >= 300 && code <= 399) {
            return 1;
        }
        if (code >= 400 && code <= 499) {
            return 0;
        }
        return 1;
    }

    /**
     * 3, 5, 9, 14, 15 and 16 map to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD. Any
     * other value gives defaultMode.
     */
    public static PorterDuff.Mode toPorterDuffMode(final int value, final PorterDuff.Mode defaultMode) {
        if (value == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (value == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (value == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        switch (value) {
            default: {
                return defaultMode;
            }
            case 16: {
                return PorterDuff.Mode.ADD;
            }
            case 15: {
                return PorterDuff.Mode.SCREEN;
            }
            case 14: {
                return PorterDuff.Mode.MULTIPLY;
            }
        }
    }

    /**
     * Only GET and HEAD count as having no body. The comparison is case-sensitive, so "get" counts
     * as having one.
     */
    public static boolean methodHasBody(final String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * The total is the latest end time (start delay plus duration) over all animators: 300 ms
     * alone, and 100 ms delay plus 250 ms, give 350. The list is changed by inserting the extra
     * animator at index 0, so the caller must pass a mutable list.
     */
    public static void playTogetherWithDuration(final AnimatorSet set, final List<Animator> list) {
        long totalDuration = 0L;
        for (int size = list.size(), i = 0; i < size; ++i) {
            final Animator animator = list.get(i);
            final long startDelay = animator.getStartDelay();
            final long duration = animator.getDuration();
            totalDuration = Math.max(totalDuration, startDelay + duration);
        }
        // Placeholder animator that makes the set last as long as its longest child
        final ValueAnimator ofInt = ValueAnimator.ofInt(new int[] { 0, 0 });
        ofInt.setDuration(totalDuration);
        list.add(0, ofInt);
        set.playTogether((List)list);
    }

    /**
     * Both branches use String.regionMatches, the second with its ignoreCase flag. Out-of-range
     * offsets give false rather than an exception.
     */
    public static final boolean regionMatchesCase(final String text, final int offset, final String other, final int otherOffset, final int length, final boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(text, "$this$regionMatches");
        Intrinsics.checkNotNullParameter(other, "other");
        boolean matches;
        if (!ignoreCase) {
            matches = text.regionMatches(offset, other, otherOffset, length);
        }
        else {
            matches = text.regionMatches(ignoreCase, offset, other, otherOffset, length);
        }
        return matches;
    }

    /**
     * Skips self-suppression, which Throwable.addSuppressed rejects with IllegalArgumentException.
     */
    public static final void addSuppressed(final Throwable throwable, final Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    /**
     * Keeps the percent-encoded forms: path /a%20b with query x=1 gives /a%20b?x=1. A URL ending
     * in a bare ? has an empty, non-null query, so the ? is kept.
     */
    public static String requestPath(final HttpUrl url) {
        final String path = url.encodedPath();
        final String query = url.encodedQuery();
        String result = path;
        if (query != null) {
            result = path + "?" + query;
        }
        return result;
    }

    /**
     * ORs flags into the root view's current system UI visibility, so flags already set are kept.
     * This method cannot clear a flag.
     */
    public static void addSystemUiFlags(final Activity activity, final int flags) {
        final View rootView = activity.getWindow().getDecorView().getRootView();
        rootView.setSystemUiVisibility(flags | rootView.getSystemUiVisibility());
    }

    /**
     * Resolves through references because resolveRefs is true. Returns null when the theme does
     * not define the attribute.
     */
    public static TypedValue resolveThemeAttribute(final Context context, final int attributeId) {
        final TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeId, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * defaultValue comes back both when the attribute is missing and when it resolves to a type
     * other than boolean.
     */
    public static boolean resolveThemeBoolean(final Context context, final int attributeId, final boolean defaultValue) {
        final TypedValue typedValue = resolveThemeAttribute(context, attributeId);
        boolean data = defaultValue;
        if (typedValue != null) {
            data = defaultValue;
            if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
                data = (typedValue.data != 0);
            }
        }
        return data;
    }

    /**
     * Returns the resolved raw data, which is the color int for a color attribute. A missing
     * attribute always throws, naming componentName and the attribute's resource name, so callers
     * never get a silent default.
     */
    public static int requireThemeAttribute(final Context context, final int attributeId, final String componentName) {
        final TypedValue typedValue = resolveThemeAttribute(context, attributeId);
        if (typedValue != null) {
            return typedValue.data;
        }
        final Resources resources = context.getResources();
        final StringBuilder sb = new StringBuilder();
        sb.append(componentName);
        sb.append(" requires a value for the ");
        sb.append(resources.getResourceName(attributeId));
        sb.append(" attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).");
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Math.round saturates, so 3e9f gives Integer.MAX_VALUE. NaN, which Math.round would turn into
     * 0, is rejected instead.
     */
    public static final int roundFloatToInt(final float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    public static void checkArgument(final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Mirrors onPermissionGranted but leaves preferences alone. It posts permission_unavailable
     * normally and as a sticky event, then logs the denial.
     */
    public static void onPermissionDenied(final int requestCode, final String permission) {
        final EventMessage eventMessage = new EventMessage("permission_unavailable", new Pair<>(requestCode, permission));
        EventBus.getInstance().post(eventMessage);
        EventBus.getInstance().postSticky(eventMessage);
        app.util.AppUtils.logEvent("Permission", "Denied", permission, "", "", "", "");
    }

    public static <T> T requireNonNull(final T value, final String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    /**
     * From API 21, the reveal info must already be set, and the circular reveal starts at its
     * current radius. Earlier versions animate only the reveal property.
     */
    public static Animator createCircularRevealAnimator(final CircularRevealWidget revealView, final float centerX, final float centerY, final float endRadius) {
        final ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[] { new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius) });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
            if (revealInfo != null) {
                final float startRadius = revealInfo.radius;
                // The center is truncated to whole pixels for the platform reveal, while the
                // reveal property animates the float center.
                final Animator circularReveal = ViewAnimationUtils.createCircularReveal((View)revealView, (int)centerX, (int)centerY, startRadius, endRadius);
                final AnimatorSet set = new AnimatorSet();
                set.playTogether(revealInfoAnimator, circularReveal);
                return set;
            }
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        else {
            return revealInfoAnimator;
        }
    }

    /**
     * Computes the contrast ratio of white against the color as (1.0 + 0.05) / (L + 0.05), where L
     * is the weighted linear luminance, and flags anything under 3. White gives 1.05 / 1.05 = 1,
     * so true; black gives 1.05 / 0.05 = 21, so false.
     */
    public static boolean hasLowContrast(final int color) {
        return Math.abs(1.05f / (srgbToLinear((float)Color.red(color)) * 0.2126f + srgbToLinear((float)Color.green(color)) * 0.7152f + srgbToLinear((float)Color.blue(color)) * 0.0722f + 0.05f)) < 3.0f;
    }

    /**
     * Builds the boxed failure that kotlin.Result holds internally. toDebugString uses it to catch
     * a failing toString.
     */
    public static final Object failureOf(final Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * requestPermission calls this when the permission's pref is set and
     * shouldShowRequestPermissionRationale is false. The dialog explains how to grant the
     * permission in the app settings and cannot be cancelled. Its buttons hand the same permission
     * and request code to the rationale listeners.
     */
    public static void showPermissionRationale(final Context context, final String permission, final int requestCode) {
        app.util.AppUtils.logEvent("Permission", "Requested Rationale", permission, "", "", "", "");
        final StyleSpan styleSpan = new StyleSpan(1);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        final StringBuilder sb = new StringBuilder();
        sb.append("Please grant ");
        sb.append(getPermissionLabel(permission));
        sb.append(" permission to use this feature.");
        spannableStringBuilder.append((CharSequence)sb.toString());
        spannableStringBuilder.append((CharSequence)"\n\n");
        spannableStringBuilder.append((CharSequence)"\u2022 App Info -> Permissions");
        spannableStringBuilder.append((CharSequence)"\n\n");
        spannableStringBuilder.append((CharSequence)"\u2022 Grant required permission");
        // Bold the permission label that follows "Please grant "
        spannableStringBuilder.setSpan((Object)styleSpan, 13, getPermissionLabel(permission).length() + 13, 18);
        new AlertDialog.Builder(context).setMessage((CharSequence)spannableStringBuilder).setTitle((CharSequence)"Permission required").setPositiveButton((CharSequence)"Sure", new RationaleAcceptedListener(permission, context, requestCode)).setNegativeButton((CharSequence)"No", new RationaleDeniedListener(permission, requestCode)).setCancelable(false).show();
    }

    /**
     * A DispatchedContinuation uses its own toString. Any other continuation renders as
     * toString@hex-identity, and when toString throws, the class name takes its place.
     */
    public static final String toDebugString(final Continuation<?> continuation) {
        Intrinsics.checkParameterIsNotNull(continuation, "$this$toDebugString");
        String result;
        if (continuation instanceof DispatchedContinuation) {
            result = continuation.toString();
        }
        else {
            Object value;
            try {
                value = continuation + "@" + getHexIdentity(continuation);
            }
            catch (Throwable thrown) {
                value = failureOf(thrown);
            }
            result = (String)(value instanceof Result.Failure ? continuation.getClass().getName() + "@" + getHexIdentity(continuation) : value);
        }
        return result;
    }

    public static float distance(final float x1, final float y1, final float x2, final float y2) {
        return (float)Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The case-insensitive match tries upper case first, then the lower case of the upper case.
     * The second test also matches characters whose upper-case forms differ but lower to the same
     * letter.
     */
    public static final boolean charEquals(final char first, final char second, final boolean ignoreCase) {
        return first == second || (ignoreCase && (Character.toUpperCase(first) == Character.toUpperCase(second) || Character.toLowerCase(Character.toUpperCase(first)) == Character.toLowerCase(Character.toUpperCase(second))));
    }

    /**
     * Returns null, meaning no filter, when the tint or the mode is missing. Otherwise it uses the
     * tint for the drawable's current state, or 0 when the state list has no match.
     */
    public static PorterDuffColorFilter createTintColorFilter(final Drawable drawable, final ColorStateList tint, final PorterDuff.Mode tintMode) {
        if (tint != null && tintMode != null) {
            return new PorterDuffColorFilter(tint.getColorForState(drawable.getState(), 0), tintMode);
        }
        return null;
    }

    /**
     * Reads two bytes little-endian: {0x34, 0x12} gives 0x1234. The masks stop bytes above 0x7F
     * from sign-extending.
     */
    public static int readUnsignedShort(final byte[] array, final int offset) {
        return (array[offset] & 0xFF) | (array[offset + 1] & 0xFF) << 8;
    }

    public static final String getSimpleClassName(final Object value) {
        Intrinsics.checkParameterIsNotNull(value, "$this$classSimpleName");
        final String simpleName = value.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this::class.java.simpleName");
        return simpleName;
    }

    /**
     * Rebuilds a file from source and a patch stream. After a fixed magic int and version byte 4,
     * each op byte selects a copy from the patch or from source, until op 0 flushes the output and
     * returns the number of bytes written. Each copy is bounded by maxLength minus the bytes
     * written so far. Any failure flushes the output and rethrows unchecked, IOExceptions
     * included, since the method declares none.
     */
    public static long applyBinaryPatch(final File source, final InputStream inputStream, final OutputStream outputStream, final long maxLength) {
        try {
            final byte[] buffer = new byte[16384];
            final DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(inputStream, 4096));
            final int magic = dataInputStream.readInt();
            // The magic is compared as a signed int, and a mismatch is reported in hex.
            if (magic != -771763713) {
                final String value = String.valueOf(String.format("%x", Integer.valueOf(magic)));
                throw new IOException("Unexpected magic=" + value);
            }
            final int version = dataInputStream.read();
            if (version != 4) {
                throw new IOException("Unexpected version=" + version);
            }
            long written = 0L;
            Throwable failure;
            while (true) {
                final long remaining;
                int length;
                try {
                    remaining = maxLength - written;
                    length = dataInputStream.read();
                    // The patch ending before op 0 is an error, not a normal finish.
                    if (length == -1) {
                        throw new IOException("Patch file overrun");
                    }
                }
                catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                if (length == 0) {
                    outputStream.flush();
                    return written;
                }
                try {
                    // Opcodes 247 and 248 copy from the patch, 249 to 255 copy from the source, others copy that many patch bytes
                    switch (length) {
                        case 247: {
                            // 247 reads an unsigned short as its length, and 248 reads a signed
                            // int. Ops 1 to 246 are the length themselves, so op 5 copies the next
                            // five patch bytes.
                            length = dataInputStream.readUnsignedShort();
                            copyFromStream(buffer, dataInputStream, outputStream, length, remaining);
                            break;
                        }
                        case 248: {
                            length = dataInputStream.readInt();
                            copyFromStream(buffer, dataInputStream, outputStream, length, remaining);
                            break;
                        }
                        case 249: {
                            // Source ops differ in the widths of offset and length: 249 short and
                            // byte, 250 short and short, 251 short and int, 252 int and byte, 253
                            // int and short, 254 int and int, 255 long and int.
                            final long offset = dataInputStream.readUnsignedShort();
                            length = dataInputStream.read();
                            if (length == -1) {
                                throw new IOException("Unexpected end of patch");
                            }
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 250: {
                            final long offset = dataInputStream.readUnsignedShort();
                            length = dataInputStream.readUnsignedShort();
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 251: {
                            final long offset = dataInputStream.readUnsignedShort();
                            length = dataInputStream.readInt();
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 252: {
                            final long offset = dataInputStream.readInt();
                            length = dataInputStream.read();
                            if (length == -1) {
                                throw new IOException("Unexpected end of patch");
                            }
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 253: {
                            final long offset = dataInputStream.readInt();
                            length = dataInputStream.readUnsignedShort();
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 254: {
                            final long offset = dataInputStream.readInt();
                            length = dataInputStream.readInt();
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        case 255: {
                            final long offset = dataInputStream.readLong();
                            length = dataInputStream.readInt();
                            copyFromSource(buffer, source, outputStream, offset, length, remaining);
                            break;
                        }
                        default: {
                            copyFromStream(buffer, dataInputStream, outputStream, length, remaining);
                            break;
                        }
                    }
                    // The op's length is counted only after its copy succeeds, so the room left
                    // shrinks before the next op.
                    written += (long)length;
                }
                catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
            }
            // Output produced so far is flushed before the failure is rethrown.
            outputStream.flush();
            throw failure;
        }
        catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Like requireThemeAttribute, but returns defaultValue instead of throwing when the attribute
     * is missing.
     */
    public static int resolveThemeDataOr(final Context context, final int attributeId, final int defaultValue) {
        final TypedValue typedValue = resolveThemeAttribute(context, attributeId);
        int data = defaultValue;
        if (typedValue != null) {
            data = typedValue.data;
        }
        return data;
    }

    public static <T> T requireNonNullProvided(final T value) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * awaitTask uses this to reject a null task with its own message.
     */
    public static <T> T checkNotNullWithMessage(final T value, final Object message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException((String)message);
    }

    /**
     * Same resource-first order as resolveColorStateList, for a plain TypedArray.
     */
    public static ColorStateList resolveStyledColorStateList(final Context context, final TypedArray typedArray, final int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Maps an APK file name in a splits directory to a config split name, after dropping an
     * optional _digits suffix and .apk. base-xxhdpi.apk gives config.xxhdpi. feature-de_2.apk
     * gives feature.config.de, and feature-master.apk gives feature. base-master.apk and
     * base-main.apk give the empty result.
     */
    public static String getSplitConfigName(final File file) {
        if (!file.getName().endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }
        final String name = file.getName();
        String replacement = "";
        String splitName = name.replaceFirst("(_\\d+)?\\.apk", "");
        if (!splitName.equals("base-master") && !splitName.equals("base-main")) {
            String target = "base-";
            if (splitName.startsWith("base-")) {
                replacement = "config.";
            }
            else {
                splitName = splitName.replace("-", ".config.").replace(".config.master", "");
                target = ".config.main";
            }
            return splitName.replace(target, replacement);
        }
        return "";
    }

    /**
     * second goes through String.valueOf, so null becomes "null", while first must not be null.
     * ("a", "b") gives "a:b".
     */
    public static String joinWithColon(final String first, final String second) {
        final int length = first.length();
        final String value = String.valueOf(second);
        final StringBuilder sb = new StringBuilder(length + 1 + value.length());
        sb.append(first);
        sb.append(":");
        sb.append(value);
        return sb.toString();
    }

    /**
     * Same resource-first order for drawables, so AppCompatResources handles the id before the
     * array's own value is used.
     */
    public static Drawable resolveStyledDrawable(final Context context, final TypedArray typedArray, final int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Feeds the bytes of every file, in list order, into one SHA-256 digest, so order matters. The
     * digest is Base64-encoded with flags 11: URL-safe, no padding, no line wraps. Each stream is
     * closed on failure before the error is rethrown.
     */
    public static String hashFiles(final List<File> list) throws IOException, NoSuchAlgorithmException {
        final MessageDigest instance = MessageDigest.getInstance("SHA256");
        final byte[] array = new byte[8192];
        for (final File file : list) {
            final InputStream fileInputStream = new FileInputStream(file);
            try {
                int read;
                do {
                    read = fileInputStream.read(array);
                    if (read > 0) {
                        instance.update(array, 0, read);
                    }
                } while (read != -1);
            }
            catch (Throwable thrown) {
                try {
                    fileInputStream.close();
                }
                catch (Throwable ignored) {
                }
                throw thrown;
            }
            fileInputStream.close();
        }
        return Base64.encodeToString(instance.digest(), 11);
    }

    /**
     * Uses the identity hash, not hashCode, so an overridden hashCode does not change the result.
     */
    public static final String getHexIdentity(final Object value) {
        Intrinsics.checkParameterIsNotNull(value, "$this$hexAddress");
        final String hexString = Integer.toHexString(System.identityHashCode(value));
        Intrinsics.checkExpressionValueIsNotNull(hexString, "Integer.toHexString(System.identityHashCode(this))");
        return hexString;
    }

    /**
     * An enabled setting returns at once, and a disabled one goes straight to enabling. For any
     * other setting, the component is looked up in the package info and left alone when it is
     * already enabled there. Otherwise, or when the package is not found, it is enabled with flag
     * 1, DONT_KILL_APP.
     */
    public static void enableComponentIfNeeded(final PackageManager packageManager, final ComponentName componentName, final int flags) {
        final int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        if (componentEnabledSetting != 1) {
            if (componentEnabledSetting != 2) {
                final String packageName = componentName.getPackageName();
                final String className = componentName.getClassName();
                try {
                    final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 516);
                    final ComponentInfo[][] componentGroups = { packageInfo.activities, packageInfo.services, packageInfo.providers };
                    ComponentInfo componentInfo = null;
                    search:
                    for (final ComponentInfo[] group : componentGroups) {
                        if (group != null) {
                            for (final ComponentInfo candidate : group) {
                                if (candidate.name.equals(className)) {
                                    componentInfo = candidate;
                                    break search;
                                }
                            }
                        }
                    }
                    if (componentInfo != null && componentInfo.isEnabled()) {
                        return;
                    }
                }
                catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
        }
    }

    public static boolean isPendingStatus(final int status) {
        return status == 2 || status == 7 || status == 3;
    }

    /**
     * Fills the common request fields from fixed values and device info, then overlays extraParams
     * when it is a HashMap, so caller keys replace defaults of the same name. networkType is left
     * out when reading it throws.
     */
    public static Map buildCommonParams(final Object extraParams) {
        final Context applicationContext = LimeroadApplication.getInstance().getApplicationContext();
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("api_key", "farji");
        hashMap.put("seller_app", "true");
        hashMap.put("session_id", "seller_session_id");
        hashMap.put("ruid", "ruid_seller");
        hashMap.put("device_id", app.util.AppUtils.getAndroidId(applicationContext));
        hashMap.put("os_version", "" + Build.VERSION.SDK_INT);
        hashMap.put("version_no", app.util.AppUtils.getAppVersion(applicationContext));
        try {
            hashMap.put("networkType", app.util.AppUtils.getNetworkType(applicationContext));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        hashMap.put("os_type", "android");
        final StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append(" ");
        sb.append(Build.MODEL);
        hashMap.put("device_type", sb.toString());
        if (extraParams instanceof HashMap) {
            final HashMap<String, String> extraMap = (HashMap<String, String>)extraParams;
            if (extraMap != null) {
                final long timestamp = System.currentTimeMillis() / 1000L / 1000L;
                hashMap.putAll(extraMap);
            }
        }
        return hashMap;
    }

    /**
     * second and third go through String.valueOf, so null becomes "null". ("a", "b", "c") gives
     * "a:b:c".
     */
    public static String joinThreeWithColon(final String first, final String second, final String third) {
        final int length = first.length();
        final String value = String.valueOf(second);
        final int capacity = 2 + length + value.length();
        final String value2 = String.valueOf(third);
        final StringBuilder sb = new StringBuilder(capacity + value2.length());
        sb.append(first);
        sb.append(":");
        sb.append(value);
        sb.append(":");
        sb.append(value2);
        return sb.toString();
    }

    /**
     * Returns the boxed class for a primitive KClass, so int maps to Integer.class and void to
     * Void.class. Classes that are not primitive come back as they are.
     */
    public static final <T> Class<T> getJavaObjectClass(final KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "$this$javaObjectType");
        final Class<T> javaClass = JvmClassMappingKt.getJavaClass(kClass);
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        final String name = javaClass.getName();
        switch (name) {
            default: {
                return javaClass;
            }
            case "void": {
                return (Class<T>)Void.class;
            }
            case "short": {
                return (Class<T>)Short.class;
            }
            case "long": {
                return (Class<T>)Long.class;
            }
            case "int": {
                return (Class<T>)Integer.class;
            }
            case "float": {
                return (Class<T>)Float.class;
            }
            case "double": {
                return (Class<T>)Double.class;
            }
            case "char": {
                return (Class<T>)Character.class;
            }
            case "byte": {
                return (Class<T>)Byte.class;
            }
            case "boolean": {
                return (Class<T>)Boolean.class;
            }
        }
    }

    /**
     * The message uses the canonical name. That is null for anonymous and local classes, and the
     * message then reads "null must be set".
     */
    public static <T> void checkNotNullFor(final T value, final Class<T> clazz) {
        if (value != null) {
            return;
        }
        throw new IllegalStateException(String.valueOf(clazz.getCanonicalName()).concat(" must be set"));
    }

    /**
     * An already granted permission is reported as granted at once, and a null context is reported
     * as denied. Otherwise, when the permission's pref is true and the system would show no
     * rationale, the in-app rationale dialog replaces the request; else the system prompt is
     * shown. context must be an Activity, since it is cast to one.
     */
    public static void requestPermission(final String permission, final int requestCode, final Context context) {
        if (hasPermission(permission)) {
            onPermissionGranted(requestCode, permission);
            return;
        }
        if (context != null) {
            final Activity activity = (Activity)context;
            if (Preferences.getBooleanPref(permission, false) && !activity.shouldShowRequestPermissionRationale(permission)) {
                showPermissionRationale(activity, permission, requestCode);
                return;
            }
            app.util.AppUtils.logEvent("Permission", "Requested", permission, "", "", "", "");
            ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
        else {
            onPermissionDenied(requestCode, permission);
        }
    }

    /**
     * Labels the four permissions this class requests. Any other permission gets the default
     * label.
     */
    public static String getPermissionLabel(final String permission) {
        switch (permission) {
            default: {
                return "";
            }
            case "android.permission.CALL_PHONE": {
                return "Telephone";
            }
            case "android.permission.CAMERA": {
                return "Camera";
            }
            case "android.permission.WRITE_EXTERNAL_STORAGE": {
                return "Storage";
            }
            case "android.permission.READ_CONTACTS": {
                return "Contacts";
            }
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked ones included, leaves unchanged. The
     * RuntimeException return type lets callers write throw rethrowUnchecked(...); the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * A provided interface for validateDependencyGraph; set is true when several components may
     * provide it.
     */
    private static final class ComponentKey {
        final Qualified<?> anInterface;
        final boolean set;

        ComponentKey(final Qualified<?> anInterface, final boolean set) {
            this.anInterface = anInterface;
            this.set = set;
        }

        @Override
        public boolean equals(final Object other) {
            // Equality and hash use both fields, so the same interface with set true and with set
            // false are separate map keys.
            return other instanceof ComponentKey && ((ComponentKey)other).anInterface.equals(anInterface) && ((ComponentKey)other).set == set;
        }

        @Override
        public int hashCode() {
            return anInterface.hashCode() * 31 + (set ? 1 : 0);
        }
    }

    /**
     * A component in validateDependencyGraph, with the nodes it needs and the nodes that need it.
     */
    private static final class ComponentNode {
        final Component<?> component;
        final Set<ComponentNode> dependencies = new HashSet<ComponentNode>();
        final Set<ComponentNode> dependents = new HashSet<ComponentNode>();

        ComponentNode(final Component<?> component) {
            this.component = component;
        }

        /**
         * A node is a root once nothing still depends on it. validateDependencyGraph removes edges
         * from dependents as it peels nodes, so more nodes become roots over time.
         */
        boolean isRoot() {
            return dependents.isEmpty();
        }
    }
}
