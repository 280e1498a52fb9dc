/*
 * Lists seller videos or products in a selectable recycler list, lets the user choose items, and
 * shares the chosen media to a messaging or social app. After the views are bound,
 * onActivityCreated sets up the adapter and share buttons and calls loadVideos. Each request goes
 * through sendRequest, and ShareResponseCallback routes the JSON by request type: 1808 listing
 * pages go to applyVideoResponse, and 1829 share-link replies go to launchShareIntent. Paging
 * tokens and the offset taken from one response are sent back by buildParams on the next request.
 * Sharing needs two things before the intent fires: a pending share URL and shareUrlReady.
 */
package app.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.shopping.limeroad.seller.R
import com.shopping.limeroad_lite.ShareActivity

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import app.api.dispatch.HttpClientHelper
import app.api.dispatch.NetworkResponseHandler
import app.model.feed.Preferences
import app.model.feed.ShareBottomSheetFragment
import app.model.feed.ShareItem
import app.model.feed.VideoListItem
import app.model.feed.VideoObject
import app.model.feed.VideoPage
import app.seller.util.AppUtils as SellerAppUtils
import app.share.recommend.ShareListAdapter
import app.util.AppUtils

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Passed to ShareListAdapter as its ShareViewContract, so the adapter calls back into showResult,
 * setSharing and getShareTarget on this fragment.
 */
class VideoShareFragment : Fragment(), ShareViewContract {

    /**
     * Gets "~" plus the param1 argument appended in onCreate, for example "o2o~feed".
     */
    var pageTag = "o2o"
    /**
     * Starts true, so onActivityCreated takes the share branch unless this is set false before
     * that call.
     */
    var isShareMode = true
    /**
     * Overwritten by the deeplink's vendor_id query parameter in onActivityCreated, and sent as
     * vendor_id in both request types.
     */
    var vendorId = ""
    /**
     * Backing list handed to ShareListAdapter; applyVideoResponse appends pages here and
     * showResult truncates it.
     */
    var listItems = ArrayList<VideoListItem>()
    /**
     * Collects every parsed video across pages; cleared when a response to a request with start
     * "0" arrives.
     */
    val videoObjects = ArrayList<VideoObject>()
    /**
     * Replaced by the pagination object of a v2 response; its title, subtitle, imageUrl and
     * linkUrl make up the share text.
     */
    var videoShareObj = ShareItem()
    var deeplinkUrl = ""
    /**
     * Sent verbatim as the filters param when non-empty; otherwise buildParams derives a uuid
     * clause from vendorId.
     */
    var filters: String? = ""
    val categoryFilters = HashMap<String, String>()
    /**
     * Maps a selected filter value to its filter name; buildParams inverts it into a JSON object
     * of name to value arrays.
     */
    val userFilters = HashMap<String, String>()
    /**
     * Holds the last non-empty page title; it is sent as key only together with value1Override.
     */
    var catKey = ""
    /**
     * Cleared after each v2 response, so an override applies to one request only.
     */
    var value1Override = ""
    var currentPage = 1
    var isVideo = false
    /**
     * Set by loadVideos; when true, the v2 branch of applyVideoResponse clears listItems before
     * appending the new page.
     */
    var resetRequested = false
    /**
     * Set when a response yields no page or no items, and cleared by a v2 response that reports
     * more pages and by showResult.
     */
    var isEmptyResult = false

    /**
     * listKey, extras, value1 and pStart are paging tokens copied from the page's label,
     * nextToken, description and footer, and echoed back by buildParams.
     */
    var listKey: String? = null
    var hasMore = false
    var isPaginated = false
    var extras: String? = null
    var selectedPackage: String? = null
    var hostActivity: Activity? = null
    var isLoading = false
    /**
     * Filled from the 1829 reply; launchShareIntent acts only when it is non-null and
     * shareUrlReady is true, and clears it after starting the intent.
     */
    var pendingShareUrl: String? = null
    var shareUrlReady = false

    /**
     * Sent as the start param of the next listing request; applyVideoResponse sets it to the list
     * size, minus one after the first page.
     */
    var startOffset = 0
    var value1: String? = null
    var pStart: String? = null
    /**
     * Count from the last page; 0 means nothing has loaded yet, so tile headings are kept only on
     * the first legacy page.
     */
    var pageCount = 0
    var adapter: ShareListAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var progGroup: LinearLayout
    lateinit var mErrorLayout: View
    lateinit var mErrorText: TextView
    lateinit var shareTv: View
    lateinit var shareNewTv: View
    lateinit var shareInstagramView: View
    lateinit var shareWhatsAppView: View
    lateinit var shareWhatsBusinessAppView: View
    lateinit var shareFbView: View
    lateinit var shareMoreAppView: View
    var emptyView: View? = null
    lateinit var resetBtn: TextView
    var toast: Toast? = null

    /**
     * Content URIs attached to the share intent; requestShareUrl replaces it with an empty list
     * before the download thread starts.
     */
    var selectedUris: ArrayList<Uri>? = null

    val activityResultLauncher: ActivityResultLauncher<Intent>
    @JvmField val handler: Handler
    @JvmField var scrollStopCount = 0

    init {
        // Registers the activity result launcher; this is only allowed before the fragment is created.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StateLogListener.INSTANCE)
        handler = Handler()
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Applies a video listing response to the fragment's list and paging state,
         * then updates the adapter and the empty view.
         */
        @JvmStatic
        fun applyVideoResponse(fragment: VideoShareFragment, json: JSONObject, requestType: Int) {
            // Captures the list size before anything is appended, so the later
            // notifyItemRangeInserted covers only the new rows.
            fragment.isLoading = false
            val size = fragment.listItems.size
            var empty = fragment.listItems.isEmpty()
            var videoPage: VideoPage?

            if (!Preferences.getBooleanPref("video_v2", false) && !fragment.isShareMode || !json.has("elements")) {
                if (!Preferences.getBooleanPref("video_v2", false)) {
                    val pageCount = fragment.pageCount
                    val allVideos = fragment.videoObjects
                    val legacyPage = VideoPage()
                    val elements = ArrayList<VideoListItem>()
                    // The parsed page is only kept when the tiles are present and every tile has videos.
                    var parsed = false
                    try {
                        // The banner row is added only when the list was empty before this
                        // response, so it appears once at the top.
                        if (empty && json.has("banner")) {
                            val bannerItem = VideoListItem()
                            val banner = json.optJSONObject("banner")
                            bannerItem.bannerImgUrl = banner.optString("bannerlink")
                            if (banner.has("width")) {
                                bannerItem.bannerWidth = banner.optInt("width")
                            }
                            if (banner.has("height")) {
                                bannerItem.bannerHeight = banner.optInt("height")
                            }
                            bannerItem.type = 0
                            elements.add(bannerItem)
                        }
                        // A tile without a non-empty videos array stops the loop, and the whole
                        // page is then dropped, even though earlier tiles already went into
                        // elements.
                        if (json.has("video_tiles") && json.optJSONArray("video_tiles") != null && json.optJSONArray("video_tiles").length() > 0) {
                            var allTilesHaveVideos = true
                            var tileIndex = 0
                            while (tileIndex < json.optJSONArray("video_tiles").length()) {
                                var tile = VideoListItem()
                                tile.type = AppUtils.typeNormal
                                val tileJson = json.getJSONArray("video_tiles").getJSONObject(tileIndex)
                                // The heading is kept only while pageCount is still 0, so later
                                // pages add tiles without section headers.
                                if (tileJson.has("heading") && pageCount == 0) {
                                    tile.header = tileJson.getString("heading")
                                }
                                if (!(tileJson.has("videos") && tileJson.optJSONArray("videos") != null && tileJson.optJSONArray("videos").length() > 0)) {
                                    allTilesHaveVideos = false
                                    break
                                }
                                val length = tileJson.optJSONArray("videos").length()
                                var tileVideos = ArrayList<VideoObject>()
                                for (videoIndex in 0 until length) {
                                    val videoObject = VideoObject()
                                    val videoJson: JSONObject? = tileJson.getJSONArray("videos").getJSONObject(videoIndex)
                                    if (videoJson != null && videoJson.has("header")) {
                                        videoObject.header = videoJson.optString("header")
                                    }
                                    if (videoJson != null && videoJson.has("id")) {
                                        videoObject.videoId = videoJson.optString("id")
                                    }
                                    if (videoJson != null && videoJson.has("productid")) {
                                        videoObject.productId = videoJson.optString("productid")
                                    }
                                    if (videoJson != null && videoJson.has("type")) {
                                        videoObject.type = videoJson.optString("type")
                                    }
                                    if (videoJson != null && videoJson.has("fileidn")) {
                                        videoObject.fileidn = videoJson.optString("fileidn")
                                    }
                                    if (videoJson != null && videoJson.has("zCount")) {
                                        videoObject.zCount = videoJson.optInt("zCount")
                                    }
                                    if (videoJson != null && videoJson.has("m3u8link")) {
                                        videoObject.videoLink = videoJson.optString("m3u8link")
                                    }
                                    if (videoJson != null && videoJson.has("thumbnail_img")) {
                                        videoObject.videoThumbnail = videoJson.optString("thumbnail_img")
                                    }
                                    if (videoJson != null && videoJson.has("low_thumbnail_img")) {
                                        videoObject.lowQualityThumbnail = videoJson.optString("low_thumbnail_img")
                                    }
                                    // Uses no_audio_video when present and non-empty, and
                                    // otherwise falls back to the m3u8 link.
                                    if (videoJson != null && (videoJson.has("no_audio_video") && !videoJson.optString("no_audio_video").isEmpty())) {
                                        videoObject.m3u8VideoOnly = videoJson.optString("no_audio_video")
                                    } else if (videoJson != null && videoJson.has("m3u8link")) {
                                        videoObject.m3u8VideoOnly = videoJson.optString("m3u8link")
                                    }
                                    // The share URL prefers share_mp4 and falls back to the
                                    // thumbnail; if neither is non-empty, shareUrl is left as it
                                    // was.
                                    if (videoJson != null && (videoJson.has("share_mp4") && !videoJson.optString("share_mp4").isEmpty())) {
                                        videoObject.shareUrl = videoJson.optString("share_mp4")
                                    } else if (videoJson != null && (videoJson.has("thumbnail_img") && !videoJson.optString("thumbnail_img").isEmpty())) {
                                        videoObject.shareUrl = videoJson.optString("thumbnail_img")
                                    }
                                    // Marks positions 0 and 6 of every group of seven; for
                                    // example, indices 0, 6, 7, 13 and 14 get isVideo true.
                                    videoObject.isVideo = videoIndex % 7 == 0 || videoIndex % 7 == 6
                                    // Long tiles are split into rows of seven videos.
                                    if (videoIndex > 6 && videoIndex % 7 == 0 && videoIndex < length - 6) {
                                        tile.videoObjects = tileVideos
                                        elements.add(tile)
                                        tile = VideoListItem()
                                        tile.type = AppUtils.typeNormal
                                        tileVideos = ArrayList<VideoObject>()
                                    }
                                    if (length > 6) {
                                        tileVideos.add(videoObject)
                                    }
                                    // Every parsed video also goes into the fragment's shared
                                    // videoObjects list, even when the tile is later dropped.
                                    allVideos.add(videoObject)
                                }
                                tile.videoObjects = tileVideos
                                elements.add(tile)
                                tileIndex++
                            }
                            // Only a fully valid tile array produces a page; otherwise videoPage
                            // stays null below and the result is marked empty.
                            if (allTilesHaveVideos) {
                                legacyPage.items = elements
                                if (json.has("min_count_cats_paginate")) {
                                    legacyPage.count = json.optInt("min_count_cats_paginate")
                                }
                                Log.e("video list success", elements.toString())
                                parsed = true
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.e("video list error", "response not parsed")
                    }
                    // A JSONException anywhere leaves parsed false, so a partly read response is
                    // discarded rather than half applied.
                    videoPage = if (parsed) legacyPage else null
                } else {
                    videoPage = null
                }
            } else {
                // The reset is honoured only in this branch; the legacy branch appends regardless
                // of resetRequested.
                if (fragment.resetRequested) {
                    fragment.listItems.clear()
                }
                // Recomputed after a possible clear, so a reset response counts as a first page
                // for the startOffset adjustment below.
                empty = fragment.listItems.isEmpty()
                // Shares the fragment's videoObjects list with the parser, and asks for paging
                // data when more pages exist or in share mode.
                videoPage = SellerAppUtils.parseHomeFeed(json, fragment.videoObjects, false, fragment.hasMore || fragment.isShareMode)
                try {
                    // Needs the adapter created in onActivityCreated before any response arrives, or the !!
                    // throws.
                    if (videoPage != null && AppUtils.isNotEmpty(videoPage.pagination)) {
                        // A pagination object with an image URL turns on the adapter header.
                        fragment.videoShareObj = videoPage.pagination
                        fragment.adapter!!.hasHeader = AppUtils.isNotEmpty(fragment.videoShareObj.imageUrl)
                    }
                    // hasMore is only ever set true here; a later page without more results does
                    // not clear it.
                    if (videoPage != null && videoPage.hasMore) {
                        fragment.hasMore = true
                        fragment.isPaginated = true
                    }
                    try {
                        if (json.has("filters")) {
                            fragment.filters = json.getString("filters")
                            AppUtils.logEvent("lr_bazaar", "filters", fragment.filters, "", "", "", "")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (videoPage != null && AppUtils.isNotEmpty(videoPage.title)) {
                        fragment.catKey = videoPage.title
                    }
                    // Paging tokens are copied only from non-empty values, so a missing token
                    // keeps the value from the previous page.
                    if ((fragment.hasMore && fragment.isPaginated) || fragment.isShareMode) {
                        if (videoPage != null) {
                            if (AppUtils.isNotEmpty(videoPage.label)) {
                                fragment.listKey = videoPage.label
                            }
                            if (AppUtils.isNotEmpty(videoPage.description)) {
                                fragment.value1 = videoPage.description
                            }
                            if (AppUtils.isNotEmpty(videoPage.footer)) {
                                fragment.pStart = videoPage.footer
                            }
                            if (AppUtils.isNotEmpty(videoPage.nextToken)) {
                                fragment.extras = videoPage.nextToken
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                fragment.value1Override = ""
                if (fragment.hasMore) {
                    fragment.isEmptyResult = false
                }
            }

            // Applies to both branches: items are appended and startOffset becomes the new size.
            // Example: a first page of 11 items on an empty list gives startOffset 10, and a
            // second page of 10 gives 21.
            if (videoPage != null) {
                fragment.pageCount = videoPage.count
                val items = videoPage.items
                if (items != null && !items.isEmpty()) {
                    fragment.listItems.addAll(videoPage.items)
                    fragment.startOffset = fragment.listItems.size
                    if (empty) {
                        fragment.startOffset--
                    }
                    // The adapter is notified for the appended range only, starting at the size
                    // taken before parsing.
                    fragment.adapter!!.notifyItemRangeInserted(size, fragment.listItems.size - size)
                } else {
                    fragment.isEmptyResult = true
                }
            } else {
                fragment.isEmptyResult = true
            }
            // The empty view is shown and brought to the front whenever the list ends up with no
            // rows, including after a reset.
            if (fragment.listItems.size == 0) {
                fragment.emptyView!!.visibility = View.VISIBLE
                fragment.emptyView!!.bringToFront()
            } else {
                fragment.emptyView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the form body for a request type; types other than 1829 and 1808 get only the filters
     * entry.
     */
    fun buildParams(requestType: Int, selectedItems: HashMap<String, String>?): HashMap<String, String> {
                val map1 = HashMap<String, String>()
                when (requestType) {
                    1829 -> {
                        val shareText = StringBuilder()
                        // Joins the selected values with commas, in the map's iteration order; for
                        // example {a→"11", b→"12"} can give "11,12".
                        for (key in selectedItems!!.keys) {
                            if (shareText.toString().isNotEmpty()) {
                                shareText.append(",")
                            }
                            shareText.append(selectedItems[key])
                        }
                        map1.put("page_type", if (isVideo) "video" else "product")
                        map1.put("ids", shareText.toString())
                        // Uses the utm code for the chosen app, such as "wa" or "more", from
                        // platformCode(true), which returns non-null when forUtm is true.
                        map1.put("utm_src", platformCode(true)!!)
                        map1.put("vendor_id", vendorId)
                    }
                    1808 -> {
                        if (!userFilters.isEmpty()) {
                            // Groups the selected filter values by filter name.
                            val jsonObject = JSONObject()
                            if (userFilters.size > 0) {
                                // Example: {"red"→"color", "blue"→"color", "M"→"size"} gives
                                // {"color":["red","blue"],"size":["M"]}, with array order
                                // following HashMap iteration.
                                for (value in userFilters.keys) {
                                    if (jsonObject.has(userFilters[value])) {
                                        jsonObject.optJSONArray(userFilters[value]).put(value)
                                        continue
                                    }
                                    try {
                                        jsonObject.put(userFilters[value], JSONArray().put(value))
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            map1.put("user_filters", jsonObject.toString())
                        }
                        map1.put("start", startOffset.toString())
                        map1.put("is_share_page", "true")
                        // Paging tokens are sent only once a page has reported more results, or in
                        // share mode.
                        if (hasMore || isShareMode) {
                            if (AppUtils.isNotEmpty(listKey)) {
                                map1.put("key", listKey!!)
                            }
                            val deeplinkParam: String? = null
                            if (AppUtils.isNotEmpty(deeplinkParam)) {
                                map1.put("deeplinkUrl", deeplinkParam!!)
                            }
                            if (AppUtils.isNotEmpty(extras)) {
                                map1.put("extras", extras!!)
                            }
                            if (AppUtils.isNotEmpty(value1)) {
                                map1.put("value_1", value1!!)
                            }
                            if (AppUtils.isNotEmpty(pStart)) {
                                map1.put("p_start", pStart!!)
                            }
                            map1.put("type", if (!isVideo) "multiSharing__product" else "multiSharing__video")
                            map1.put("vendor_id", if (AppUtils.isNotEmpty(vendorId)) vendorId else "50683")
                        }
                        // A non-empty override replaces any value_1 set above and pairs it with
                        // catKey as key.
                        if (AppUtils.isNotEmpty(value1Override)) {
                            map1.put("value_1", value1Override)
                            map1.put("key", catKey)
                        }
                    }
                }
                // Example: with filters empty and vendorId "123", the param is "AND uuid:123";
                // with vendorId also empty, the hard-coded id is used.
                map1.put("filters", if (AppUtils.isNotEmpty(filters)) filters + "" else if (AppUtils.isNotEmpty(vendorId)) "AND uuid:$vendorId" else "AND uuid:50683")
                return map1

    }

    /**
     * Needs the views bound in onCreateView; it also creates the adapter, which applyVideoResponse
     * dereferences with !!, before the first loadVideos call.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // When isShareMode is already true, requireArguments() below still needs arguments to be
        // set, or it throws.
        if (this.arguments != null && this.requireArguments().getBoolean("is_share_frag") || isShareMode) {
            isShareMode = true
            if (this.requireArguments().getString("deeplinkurl") != null) {
                deeplinkUrl = this.requireArguments().getString("deeplinkurl")!!
                AppUtils.logEvent("share_page_open", "", "", deeplinkUrl, "", "", "")
            } else {
                AppUtils.logEvent("share_page_open", "", "", "seller_page", "", "", "")
            }

            if (isShareMode) {
                AppUtils.logEvent("share_page_type", "", "default", "", "", "", "")
            }

            // The scroll listener gets the layout manager so it can react to the scroll position;
            // the reset button is wired here as well.
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.setLayoutManager(layoutManager)
            val listAdapter = ShareListAdapter(this.activity, listItems, null, this, isShareMode, deeplinkUrl)
            adapter = listAdapter
            recyclerView.setAdapter(listAdapter)
            recyclerView.addOnScrollListener(LeadsScrollListener(this, layoutManager))
            resetBtn.setOnClickListener(ResetShareClickListener(this))


                // A missing vendor_id keeps the previous vendorId; filters are still read from the
                // arguments.
                try {
                    // Uri.parse accepts the empty string, so with no deeplink the query lookup
                    // returns null and vendorId is kept.
                    val deeplinkUri = Uri.parse(deeplinkUrl)
                    val vendorIdDeep = deeplinkUri.getQueryParameter("vendor_id")
                    if (vendorIdDeep != null) vendorId = vendorIdDeep
                    filters = this.requireArguments().getString("filters")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            // Loading and the share buttons need a connection, API 23 or later, and share mode;
            // otherwise the list stays empty.
            if (this.checkNetwork() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isShareMode) {
                if (this.activity is ShareActivity) {
                    (this.activity as ShareActivity).setupToolbar()
                }
                // With new_share_video on (the default), per-app buttons are shown only for
                // installed apps; when it is off, a single share button is used instead.
                if (Preferences.getBooleanPref("new_share_video", true)) {
                    shareNewTv.visibility = View.VISIBLE
                    if (AppUtils.isPackageInstalled(hostActivity, "com.whatsapp")) {
                        shareWhatsAppView.visibility = View.VISIBLE
                        shareWhatsAppView.setOnClickListener(WhatsAppClickListener(this))
                    } else {
                        shareWhatsAppView.visibility = View.GONE
                    }
                    if (AppUtils.isPackageInstalled(hostActivity, "com.whatsapp.w4b")) {
                        shareWhatsBusinessAppView.visibility = View.VISIBLE
                        shareWhatsBusinessAppView.setOnClickListener(
                            WhatsAppBusinessClickListener(this)
                        )
                    } else {
                        shareWhatsBusinessAppView.visibility = View.GONE
                    }
                    shareInstagramView.visibility = View.GONE
                    if (AppUtils.isPackageInstalled(hostActivity, "com.facebook.katana") || AppUtils.isPackageInstalled(
                            hostActivity,
                            "com.facebook.lite"
                        )
                    ) {
                        shareFbView.visibility = View.VISIBLE
                        shareFbView.setOnClickListener(FacebookShareClickListener(this))
                    } else {
                        shareFbView.visibility = View.GONE
                    }
                    shareMoreAppView.setOnClickListener(ShareDefaultClickListener(this))
                } else {
                    shareTv.visibility = View.VISIBLE
                    shareTv.setOnClickListener(ShareAnyClickListener(this))
                }
                // The first listing request runs only after the adapter and the buttons are set
                // up.
                loadVideos(false)
            }
        }
    }

    /**
     * On API 23 and later, storage permission is required first; without it, permission is
     * requested with request code 1 and nothing is shared.
     */
    fun shareToApp(packageName: String?, hideShareIcon: Boolean) {
        this.selectedPackage = packageName
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SellerAppUtils.hasStoragePermission()) {
            val listAdapter = adapter!!
            // The adapter's stringCache holds the current selection; an empty or null cache shows
            // the "select" toast instead.
            if (listAdapter.stringCache != null && listAdapter.stringCache!!.size != 0) {
                if (hideShareIcon) {
                    shareTv.findViewById<View>(R.id.share_iv).visibility = View.INVISIBLE
                }
                val page: String = packageName ?: "more"
                AppUtils.logEvent(
                    "share_platform_selected",
                    "",
                    page,
                    if (vendorId != null) vendorId else deeplinkUrl,
                    "",
                    "",
                    ""
                )
                // With share_bottom_sheet on (the default), the sheet receives videoShareObj and
                // the package, and its listener continues the flow; otherwise the share link is
                // requested at once.
                if (Preferences.getBooleanPref("share_bottom_sheet", true)) {
                    val shareProcessor = videoShareObj
                    val bottomSheet = ShareBottomSheetFragment()
                    val args = Bundle()
                    args.putParcelable("param1", shareProcessor)
                    args.putString("param2", packageName)
                    bottomSheet.arguments = args
                    bottomSheet.shareListener = ShareOptionClickListener(bottomSheet, this)
                    // Shows the sheet only when it is not already added.
                    if (!bottomSheet.isAdded) {
                        bottomSheet.show(parentFragmentManager, "Video Share")
                    }
                    return
                }
                requestShareUrl(adapter!!.stringCache)
                return
            }
            Toast.makeText(this.activity, "Select atleast one item", Toast.LENGTH_SHORT).show()
            return
        }
        SellerAppUtils.requestPermission(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            1, this.context
        )
    }

    /**
     * Receives replies for one request; it keeps the sent params, so it can tell whether the
     * listing request started at 0.
     */
    class ShareResponseCallback(
        private val map: HashMap<String, String>,
        private val fragment: VideoShareFragment,
        private val requestType: Int,
        context: Context
    ) : NetworkResponseHandler(context) {

        override fun onJsonSuccess(json: JSONObject?, requestCode: Int) {
            // Only listing requests carry start, so the 1829 reply never clears videoObjects.
            if (map.containsKey("start") && map.get("start") == "0") {
                fragment.videoObjects.clear()
            }
            // With a share URL the loader stays; launchShareIntent dismisses it once both the URL
            // and the downloads are ready. Without one it is dismissed here.
            if (requestType == 1829) {
                if (json != null && json.has("share_url")) {
                    try {
                        fragment.pendingShareUrl = json.getString("share_url")
                        fragment.launchShareIntent()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        fragment.dismissLoading()
                    }
                } else {
                    fragment.dismissLoading()
                }
                return
            }
            fragment.dismissLoading()
            if (json == null) {
                return
            }
            if (requestType == 1808 || requestType == 1806 || requestType == 1807) {
                VideoShareFragment.applyVideoResponse(fragment, json, requestType)
            }
        }

        /**
         * The error path shows the error layout for the four known request types; the catch covers
         * a fragment whose activity is already gone.
         */
        override fun onJsonResult(json: JSONObject?, requestCode: Int) {
            if (requestType != 1808 && requestType != 1806 && requestType != 1807 && requestType != 1829) {
                return
            }
            try {
                fragment.isLoading = false
                fragment.dismissLoading()
                fragment.mErrorText.text = fragment.activity!!.getString(R.string.unknown_error)
                fragment.mErrorLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                return
            }
        }

    }

    /**
     * Example: param1 "feed" gives pageTag "o2o~feed"; an empty or missing param1 leaves "o2o".
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (this.arguments != null && AppUtils.isNotEmpty(this.requireArguments().getString("param1"))) {
            pageTag = pageTag + "~" + this.requireArguments().getString("param1")
        }
    }

    /**
     * Resets both static share flags so the next instance starts from false.
     */
    override fun onDestroy() {
        AppUtils.shareStripAdded = false
        AppUtils.shareTabsAdded = AppUtils.shareStripAdded
        super.onDestroy()
    }

    /**
     * Keeps rows 0 through position and drops the rest before reloading; position must be less
     * than listItems.size, and the host must be ShareActivity, or the cast throws.
     */
    override fun showResult(video: Boolean, position: Int) {
        isVideo = video
        value1 = null
        if (this.checkNetwork()) {
            startOffset = 0
            pageCount = 0
            val subList = java.util.ArrayList<VideoListItem>()
            for (index in 0 until position + 1) {
                subList.add(listItems[index])
            }
            listItems.clear()
            val listAdapter = adapter!!
            // Clears the selection cache, which must be non-null here, and the adapter's own video
            // list, so no earlier choice survives the new query.
            listAdapter.stringCache!!.clear()
            listAdapter.videoObjects?.clear()
            adapter!!.notifyDataSetChanged()
            listItems.addAll(subList)
            if (selectedUris != null) {
                selectedUris!!.clear()
            }
            val shareActivity = activity as ShareActivity
            shareActivity.selectedCount = 0
            shareActivity.selectedCountTv.text = "0"
            isEmptyResult = false
            isLoading = true
            loadVideos(false)
        }
    }

    /**
     * Example: with selectedCount 3, selecting shows "4" and stores 4, and deselecting shows "2";
     * there is no lower bound at zero.
     */
    override fun setSharing(selected: Boolean) {
        if (activity is ShareActivity) {
            val shareActivity = (activity as ShareActivity)
            shareActivity.selectedCountTv.text =
                if (selected) "" + (shareActivity.selectedCount + 1) else "" + (shareActivity.selectedCount - 1)
            shareActivity.selectedCount =
                if (selected) shareActivity.selectedCount + 1 else shareActivity.selectedCount - 1
        }
    }

    /**
     * Only share mode sends a request, always as type 1808 with the current offset and paging
     * tokens.
     */
    fun loadVideos(reset: Boolean) {
        resetRequested = reset
        if (isShareMode) {
            val url = AppUtils.getVideosUrl
            val buildParams = buildParams(1808, null)
            sendRequest(url, 1808, buildParams)
        }
    }

    /**
     * Starts the 1829 link request (when is_share_url is on) and the image download thread
     * together, with the same selection map. With the pref off, shareUrlReady is true but
     * pendingShareUrl stays null.
     */
    fun requestShareUrl(map: HashMap<String, String>?) {
        pendingShareUrl = null
        if (Preferences.getBooleanPref("is_share_url", true)) {
            shareUrlReady = false
            val shareUrl = AppUtils.shareUrl
            sendRequest(shareUrl, 1829, buildParams(1829, map))
        } else {
            shareUrlReady = true
        }
        selectedUris = ArrayList<Uri>()
        showLoading()
        // The runnable gets the fragment and the selection, and runs on its own thread while the
        // UI shows the loader.
        val imageDownloadRunnable = ImageDownloadRunnable(map, this)
        Thread(imageDownloadRunnable).start()
    }

    fun launchShareIntent() {
        // Returns until both conditions hold, so it can be called from either finishing path and
        // acts only on the call where both are met.
        if (pendingShareUrl == null || !shareUrlReady) {
            return
        }
        dismissLoading()
        val shareUrl = pendingShareUrl!!
        // Instagram uses the share title and Facebook the subtitle when non-empty; any other app
        // uses imageUrl. Example: title "Sale" and URL "u" give "Sale\n\nu".
        val shareText: StringBuilder = if (selectedPackage != null && selectedPackage == "com.instagram.android" && AppUtils.isNotEmpty(videoShareObj.title)) {
            StringBuilder(videoShareObj.title)
        } else if (selectedPackage != null && (selectedPackage == "com.facebook.katana" || selectedPackage == "com.facebook.lite") && AppUtils.isNotEmpty(videoShareObj.subtitle)) {
            StringBuilder(videoShareObj.subtitle)
        } else {
            StringBuilder(videoShareObj.imageUrl)
        }
        var s = shareText.append("\n\n").append(shareUrl).toString()
        shareTv.findViewById<View>(R.id.share_iv).visibility = View.VISIBLE
        // If no media URIs were collected, no intent starts, although the loader has already been
        // dismissed.
        if (selectedUris != null && selectedUris!!.size > 0) {
            AppUtils.logEvent(
                "share_platform_selected",
                "",
                s,
                if (vendorId.isEmpty()) deeplinkUrl else vendorId,
                "",
                "",
                ""
            )

            // One URI goes out as a single EXTRA_STREAM with ACTION_SEND; two or more go out as a
            // list with ACTION_SEND_MULTIPLE.
            val intent: Intent = if (selectedUris!!.size == 1) Intent(Intent.ACTION_SEND) else Intent(Intent.ACTION_SEND_MULTIPLE)

            intent.setType(if (isVideo) "video/*" else "image/*")
            // The intent targets the chosen app only for known packages; platformCode(false)
            // returns null for others, which leaves the chooser open.
            if (selectedPackage != null) {
                val platformCode = platformCode(false)
                intent.setPackage(platformCode)
            }
            if (AppUtils.isNotEmpty(videoShareObj.linkUrl)) {
                s += "\n\n" + videoShareObj.linkUrl
            }
            // The caption is placed on the clipboard rather than in the intent, so the user pastes
            // it in the target app.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "copied text",
                    s
                )
            )
            // Grants the receiving app read access to the attached content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (selectedUris!!.size == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, selectedUris!!.get(0))
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris)
            }
            pendingShareUrl = null
            startActivity(intent)
        }
    }

    /**
     * Maps the selected package either to a short utm code or back to the package name for
     * setPackage. Example: "com.facebook.lite" gives "fb" or "com.facebook.lite"; an unknown or
     * null package gives "more" or null.
     */
    fun platformCode(forUtm: Boolean): String? {
        val str = "fb"
        val str3 = this.selectedPackage
        if (str3 != null) {
            when (str3) {
                "com.whatsapp.w4b" -> return if (forUtm) "wb" else "com.whatsapp.w4b"
                "com.whatsapp" -> return if (forUtm) "wa" else "com.whatsapp"
                "com.instagram.android" -> return if (forUtm) "insta" else "com.instagram.android"
                "com.facebook.katana" -> return if (forUtm) str else "com.facebook.katana"
                "com.facebook.lite" -> return if (forUtm) str else "com.facebook.lite"
            }
        }
        return if (forUtm) "more" else null
    }

    /**
     * Cancels any toast still showing before making a new one, so repeated offline taps do not
     * queue messages.
     */
    fun checkNetwork(): Boolean {
        if (AppUtils.isOnline(this.activity)) {
            return true
        }
        val cancel = this.toast
        cancel?.cancel()
        val makeText = Toast.makeText(
            this.activity,
            "You don't seem to have an active internet connection. Please connect and try again. ",
            Toast.LENGTH_SHORT
        )
        this.toast = makeText
        makeText?.show()
        return false
    }

    /**
     * Only listing (1808) and share-link (1829) requests show the loader; the common params are
     * added to the map before it is posted as a form.
     */
    fun sendRequest(url: String, requestType: Int, map: HashMap<String, String>) {
        if (requestType == 1808 || requestType == 1829) {
            showLoading()
        }
        val context = this.requireContext()
        val shareResponseCallback = ShareResponseCallback(map, this, requestType, context)
        HttpClientHelper.postForm(
            this.activity,
            url,
            SellerAppUtils.buildCommonParams(map) as Map<String, String>,
            shareResponseCallback
        )
    }

    /**
     * The host activity is used by isPackageInstalled in onActivityCreated, so the context must be
     * an Activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostActivity = context as Activity
    }

    /**
     * Binds every view field used later; the try-again button hides the error layout and repeats
     * the listing request.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val inflate = layoutInflater.inflate(R.layout.fragment_video_listing, viewGroup, false)
        recyclerView = inflate.findViewById<RecyclerView>(R.id.recycler_view)
        progGroup = inflate.findViewById<LinearLayout>(R.id.progress_bar)
        mErrorLayout = inflate.findViewById<View>(R.id.errorLayout)
        mErrorText = inflate.findViewById<TextView>(R.id.text_error)
        val tryAgainButton: Button = inflate.findViewById(R.id.btn_try_again)
        tryAgainButton.setOnClickListener { mErrorLayout.visibility = View.GONE; loadVideos(false) }
        shareTv = inflate.findViewById<View>(R.id.share_btn)
        shareNewTv = inflate.findViewById<View>(R.id.share_new_btn)
        shareInstagramView = inflate.findViewById<View>(R.id.share_instagram)
        shareWhatsAppView = inflate.findViewById<View>(R.id.share_whatsapp)
        shareWhatsBusinessAppView = inflate.findViewById<View>(R.id.share_whatsapp_business)
        shareFbView = inflate.findViewById<View>(R.id.share_fb)
        shareMoreAppView = inflate.findViewById<View>(R.id.share_more_app)
        emptyView = inflate.findViewById<View>(R.id.empty_layout)
        // The reset button lives inside the empty layout, so it is visible only when the empty
        // view is.
        resetBtn = emptyView!!.findViewById<TextView>(R.id.reset_btn)

        return inflate
    }

    override fun showLoading() {

        this.progGroup.visibility = View.VISIBLE
    }

    override fun dismissLoading() {

        this.progGroup.visibility = View.GONE
    }

    override fun onHiddenChanged(value: Boolean) {
    }

    /**
     * Returns the launcher registered in init, whose results go to StateLogListener.
     */
    override fun getShareTarget(): ActivityResultLauncher<Intent> {
        return activityResultLauncher
    }
}
