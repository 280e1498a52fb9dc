/*
 * Feeds a RecyclerView with three kinds of rows built from a list of VideoListItem: a share strip
 * with heading text, colors and a share-app icon; a pair of image and video tabs; and video rows
 * that place up to seven VideoObjects into a fixed grid of slots. getItemViewType maps each item's
 * type to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it. Video rows pass through bindVideoItem to bindSlot, which sizes each slot from the screen
 * width and binds it. Every slot holder created here gets the same videoViewSet. shareMedia builds
 * a send intent for the chosen URIs and, when media is attached, copies the item's share text to
 * the clipboard.
 */
package app.share.recommend

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareViewContract
import app.model.feed.VideoListItem
import app.model.feed.VideoObject
import app.model.feed.VideoViewHolder
import app.util.AppUtils
import app.util.PlaybackListener
import app.seller.util.AppUtils as SellerAppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.shopping.limeroad.seller.R
import com.shopping.limeroad_lite.FullScreenNotification
import java.util.Collections

/**
 * videoObjects is kept both as this public property and as videoObjectList, and both refer to the
 * same list object. Any change a caller makes to that list is what getItemCount and the bind
 * methods see next, so the caller must notify the adapter after changing it.
 */
class ShareListAdapter(activity: Activity?, val videoObjects: ArrayList<VideoListItem>, displayedIndices: ArrayList<Int?>?, videoListingInterface: ShareViewContract, selectionMode: Boolean, deeplinkUrl: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val activity: Activity?
    private val videoObjectList: ArrayList<VideoListItem>
    private var isPlayable = false
    /**
     * Receives row actions through the click and check listeners, which are created with this
     * adapter.
     */
    @JvmField val videoListingInterface: ShareViewContract
    /**
     * When true, bindSlot marks every bound VideoObject as a share item and restores each slot's
     * checkbox from shareSelected. An empty video row at a position above 0 also keeps its
     * previous layout.
     */
    private val isSelectionMode: Boolean
    val deeplinkUrl: String
    @JvmField val maxItems = 10
    @JvmField var hasHeader = false
    @JvmField var sharedUris: ArrayList<Uri>? = null
    private val shareText: String = ""
    /**
     * Read by onBindViewHolder to decide which tab ShareTabsHolder shows as selected.
     */
    @JvmField var videoSelected = false
    @JvmField val stringCache = HashMap<String, String>()
    /**
     * A set view over BoundedSelectionMap, built with Collections.newSetFromMap.
     * onCreateViewHolder hands this one instance to every VideoListHolder, and each
     * VideoViewHolder slot receives it.
     */
    private val videoViewSet: MutableSet<PlaybackListener> =
        Collections.newSetFromMap(BoundedSelectionMap(this))

    init {
        Collections.newSetFromMap(LruSelectionMap())
    }
    /**
     * Holder for the share strip row. The heading and subheading texts, the background of
     * shareLayout, shareIcon and the click target storeButton are all filled from shareStripsData.
     */
    public class ShareTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView = view.findViewById(R.id.text_header)
        val shareText: TextView = view.findViewById(R.id.share_text)
        val storeButton: LinearLayout = view.findViewById(R.id.share_store_btn)
        val shareIcon: ImageView = view.findViewById(R.id.share_icon)
        var shareLayout: RelativeLayout = view.findViewById(R.id.share_layout)

    }

    /**
     * Holder for the image and video tab row. The activity is unwrapped with !!, so constructing
     * this holder with a null activity throws NullPointerException.
     */
    class ShareTabsHolder(view: View, activity: Activity?) : RecyclerView.ViewHolder(view) {
        val imageLayout: View = view.findViewById(R.id.image_layout)
        val videoLayout: View = view.findViewById(R.id.video_layout)
        val shareImageIcon: ImageView = view.findViewById(R.id.share_image_iv)
        val shareImageText: TextView = view.findViewById(R.id.share_image_tv)
        val shareVideoIcon: ImageView = view.findViewById(R.id.share_video_iv)
        val shareVideoText: TextView = view.findViewById(R.id.share_video_tv)
        val shareImageLine: View = view.findViewById(R.id.share_image_line)
        val shareVideoLine: View = view.findViewById(R.id.share_video_line)
        private val activity: Activity = activity!!

        /**
         * Restyles both tabs in one call so that exactly one of them looks selected. The selected
         * tab gets color_121212, bold text, its active icon and a visible underline. The other tab
         * gets color_605e5e, normal text and an invisible underline. INVISIBLE is used instead of
         * GONE, so the underline keeps its space and the tab height does not change.
         */
        fun setSelectedTab(videoSelected: Boolean) {
            if (videoSelected) {
                shareImageText.setTextColor(ContextCompat.getColor(activity, R.color.color_605e5e))
                shareVideoText.setTextColor(ContextCompat.getColor(activity, R.color.color_121212))
                shareVideoText.setTypeface(null, Typeface.BOLD)
                shareImageText.setTypeface(null, Typeface.NORMAL)
                shareImageIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.gallery_unselected))
                shareVideoIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_camera))
                shareImageLine.visibility = View.INVISIBLE
                shareVideoLine.visibility = View.VISIBLE
            } else {
                shareImageText.setTypeface(null, Typeface.BOLD)
                shareVideoText.setTypeface(null, Typeface.NORMAL)
                shareImageText.setTextColor(ContextCompat.getColor(activity, R.color.color_121212))
                shareVideoText.setTextColor(ContextCompat.getColor(activity, R.color.color_605e5e))
                shareImageIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.gallery_selected))
                shareVideoIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.video_unselected))
                shareImageLine.visibility = View.VISIBLE
                shareVideoLine.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Holder for one video row. placeholder1 to placeholder7 wrap place_holder_1 to place_holder_7
     * and serve as grid slots 0 to 6 in bindSlot. Each slot receives the activity and the shared
     * playback set.
     */
    class VideoListHolder(view: View, activity: Activity?, viewSet: MutableSet<PlaybackListener>?) : RecyclerView.ViewHolder(view) {
        val headerText: TextView
        val shopNameText: TextView
        val areaNameText: TextView
        val shopSinceText: TextView
        val emptyText: TextView
        private val viewAllSeller: TextView
        val shopImage: ImageView
        val topLayout: View
        val bottomLayout: View
        val gridLayout: View
        val placeholder1: VideoViewHolder
        val placeholder2: VideoViewHolder
        val placeholder3: VideoViewHolder
        val placeholder4: VideoViewHolder
        val placeholder5: VideoViewHolder
        val placeholder6: VideoViewHolder
        val placeholder7: VideoViewHolder

        init {
            headerText = view.findViewById(R.id.list_header)
            shopNameText = view.findViewById(R.id.shop_name_tv)
            areaNameText = view.findViewById(R.id.area_name_tv)
            shopSinceText = view.findViewById(R.id.shop_since_tv)
            emptyText = view.findViewById(R.id.empty_tv)
            viewAllSeller = view.findViewById(R.id.view_all_seller)
            shopImage = view.findViewById(R.id.shop_iv)
            topLayout = view.findViewById(R.id.shop_layout_top)
            bottomLayout = view.findViewById(R.id.shop_layout_bottom)
            gridLayout = view.findViewById(R.id.grid_layout)
            placeholder1 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_1), activity, viewSet)
            placeholder2 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_2), activity, viewSet)
            placeholder3 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_3), activity, viewSet)
            placeholder4 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_4), activity, viewSet)
            placeholder5 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_5), activity, viewSet)
            placeholder6 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_6), activity, viewSet)
            placeholder7 = VideoViewHolder(view.findViewById<RelativeLayout>(R.id.place_holder_7), activity, viewSet)
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the adapter.
     */
    val handler = Handler()

    /**
     * Property initializers and init blocks run in declaration order, so the vals declared above
     * without initializers get their values only here, after videoViewSet and handler are already
     * built.
     */
    init {
        this.activity = activity
        this.videoObjectList = videoObjects
        this.videoListingInterface = videoListingInterface
        isSelectionMode = selectionMode
        this.deeplinkUrl = deeplinkUrl
    }

    /**
     * Any type other than the share strip and tabs types is bound as a normal video row.
     */
    override fun getItemViewType(position: Int): Int {
        // Uses equals, so items are compared by the value of type. The first check that matches
        // wins.
        return if (videoObjectList[position].type.equals(AppUtils.typeShareStrip)) {
            AppUtils.typeShareStrip
        } else if (videoObjectList[position].type.equals(AppUtils.typeShareTabs)) {
            AppUtils.typeShareTabs
        } else {
            AppUtils.typeNormal
        }
    }

    /**
     * Only slots 0 and 6 (placeholder1 and placeholder7) are paused when a video row leaves the
     * window. The other slots are not paused here.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is VideoListHolder -> {
                holder.placeholder1.pauseVideo("detach")
                holder.placeholder7.pauseVideo("detach")
            }
        }
    }
    /**
     * Sizes and binds one grid slot. Width is a third of the screen: at 1080 px wide, itemWidth is
     * 360, the short height is roundFloatToInt(1.7777778 * 180) and the tall height is roundFloatToInt(360 * 1.7777778). If
     * activity is null or reading the metrics throws, appWidth stays 0 and every slot is laid out
     * 0 by 0.
     */
    private fun bindSlot(position: Int, videoObject: VideoObject?, holder: VideoViewHolder, videoObjectsPosition: Int, isCenterCropType: Boolean) {
        val realWidth: Int
        var realHeight = 0
        var appWidth = 0
        // A null activity skips reading the screen metrics entirely.
        if (activity != null) {
            try {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                appWidth = displayMetrics.widthPixels
            } catch (e: Exception) {
                // The failure is recorded but not rethrown, and binding continues with appWidth at
                // 0.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        val itemWidth = appWidth / 3
        // itemWidth / 2 is integer division, so odd widths lose half a pixel before scaling. For
        // example, a 1083 px screen gives itemWidth 361, and 361 / 2 is 180, the same as for 360.
        val heightWidthRatio = 1.7777778f * (itemWidth / 2)
        val height = SellerAppUtils.roundFloatToInt(heightWidthRatio)
        // Tall slots take the full 16:9 height of the slot width, the others half of it
        when (position) {
            0, 6 -> {
                // All calls in this adapter pass false here, which puts slots 0 and 6 on the
                // full-height path and slots 1 and 5 on the half-height path.
                if (isCenterCropType) {
                    realWidth = itemWidth
                    realHeight = height
                } else {
                    realWidth = itemWidth
                    realHeight = SellerAppUtils.roundFloatToInt(itemWidth * 1.7777778f)
                }
            }
            1, 5 -> if (isCenterCropType) {
                realWidth = itemWidth
                realHeight = SellerAppUtils.roundFloatToInt(itemWidth * 1.7777778f)
            } else {
                realWidth = itemWidth
                realHeight = height
            }
            else -> {
                realWidth = itemWidth
                realHeight = height
            }
        }
        // The slot's layout params are replaced on every bind, so a recycled slot always takes the
        // size computed for its current position.
        holder.itemView.layoutParams = RelativeLayout.LayoutParams(realWidth, realHeight)
        // Each list row holds seven slots; slot numbers run across the whole list
        val pos = position + 7 * (videoObjectsPosition - 1)
        if (videoObject == null) {
            // An empty slot is bound with isVideo false, and its click listener is removed so
            // tapping a cleared slot does nothing.
            holder.bindItem(videoObject, false, activity, realWidth, realHeight, pos + 1, isPlayable, null, null, shareText)
            holder.itemView.setOnClickListener(null)
        } else {
            if (isSelectionMode) {
                // This sets a flag on the shared model object, so the item stays marked as a share
                // item after this bind as well.
                videoObject.isShareItem = true
            }
            val isVideo = videoObject.isVideo
            holder.bindItem(videoObject, isVideo, activity, realWidth, realHeight, pos + 1, isPlayable, null, null, shareText)
            // Only share items get a click listener on the slot. For other items, any listener
            // already on a recycled view is left in place.
            if (videoObject.isShareItem) {
                holder.itemView.setOnClickListener(VideoRowClickListener(this, holder))
            }

            holder.bindItem(videoObject, videoObject.isVideo, activity, realWidth, realHeight, pos + 1, isPlayable, null, null, shareText)
            // The listener is cleared before isChecked is restored from shareSelected. Otherwise
            // a recycled holder's old listener would fire and add or remove the wrong item.
            holder.selectCheckBox.setOnCheckedChangeListener(null)
            if (videoObject.isShareItem) {
                holder.itemView.setOnClickListener(VideoToggleClickListener(this, holder))
            }
            if (isSelectionMode) {
                // Outside selection mode the checkbox state is not restored here, so it keeps
                // whatever a recycled view last showed.
                holder.selectCheckBox.isChecked = videoObject.shareSelected
            }
            // The listener is attached after isChecked is set, so restoring the saved state does
            // not itself trigger the callback.
            holder.selectCheckBox.setOnCheckedChangeListener(VideoCheckListener(this, holder, videoObject))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShareTextHolder -> {
                // The code below unwraps shareStripsData, headingSize, subHeadingSize and
                // sharePackages with !!, so a strip item missing any of them throws during
                // binding.
                val shareStripsData = videoObjectList[position].shareStripsData
                holder.headerText.text = Html.fromHtml(shareStripsData?.heading)
                // A color is applied only when isHexColor returns true. Otherwise the text keeps
                // the color it already had, which may come from an earlier bind of a recycled
                // view.
                if (FullScreenNotification.isHexColor(shareStripsData?.headingColor) == true) {
                    val color = Color.parseColor(shareStripsData?.headingColor)
                    holder.headerText.setTextColor(color)
                }
                // Sizes are read as sp values, so they scale with the user's font setting.
                holder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, shareStripsData!!.headingSize!!.toFloat())
                holder.shareText.text = Html.fromHtml(shareStripsData!!.subHeading)
                if (FullScreenNotification.isHexColor(shareStripsData.subHeadingColor) == true) {
                    val color = Color.parseColor(shareStripsData.subHeadingColor)
                    holder.shareText.setTextColor(color)
                }
                holder.shareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, shareStripsData.subHeadingSize!!.toFloat())
                val hexColor = shareStripsData.backgroundColor
                if (FullScreenNotification.isHexColor(hexColor) == true) {
                    val color = Color.parseColor(hexColor)
                    holder.shareLayout.setBackgroundColor(color)
                }
                // An empty sharePackages list leaves shareIcon as it is.
                if (shareStripsData?.sharePackages!!.size > 0) {
                    var packagesLength = shareStripsData?.sharePackages!!.size
                    // Show the icon of the first installed share target
                    for (index in 0 until packagesLength) {
                        // Packages are checked in list order, and the loop stops at the first
                        // installed one, whether or not that package has a thumbnail. For example,
                        // if the first installed package has an empty thumbnail, later packages
                        // are never considered and the icon is left unchanged.
                        if (AppUtils.isPackageInstalled(activity, shareStripsData.sharePackages!![index].link)) {
                            if (AppUtils.isNotEmpty(shareStripsData.sharePackages!![index].thumbnail))
                                AppUtils.loadImage(activity, shareStripsData.sharePackages!![index].thumbnail, holder.shareIcon)
                            break;
                        }
                    }
                }
                // The listener is given the adapter position, which shareMedia later uses to look
                // up deeplinkShareInfo.
                holder.storeButton.setOnClickListener(RecommendClickListener(this, position))
            }
            is ShareTabsHolder -> {
                // Both tab listeners are replaced on every bind, so a recycled tab row never keeps
                // listeners from a previous position.
                holder.setSelectedTab(videoSelected)
                holder.videoLayout.setOnClickListener(VideoTabClickListener(this, holder, position))
                holder.imageLayout.setOnClickListener(ImageTabClickListener(this, holder, position))
            }
            is VideoListHolder -> {
                // A non-empty header shows the HTML-rendered header above the grid and also fills
                // the shop block. shopNameText gets the raw header string. shopSince, areaName and
                // shopImageUrl are set only when non-empty; otherwise those views keep their
                // previous content.
                if (AppUtils.isNotEmpty(videoObjectList[position].header)) {
                    holder.headerText.setText(Html.fromHtml(videoObjectList[position].header), TextView.BufferType.SPANNABLE)
                    holder.headerText.visibility = View.VISIBLE
                    if (AppUtils.isNotEmpty(videoObjectList[position].header)) {
                        holder.shopNameText.setText(videoObjectList[position].header)
                        if (AppUtils.isNotEmpty(videoObjectList[position].shopSince)) {
                            holder.shopSinceText.setText(videoObjectList[position].shopSince)
                        }
                        if (AppUtils.isNotEmpty(videoObjectList[position].areaName)) {
                            holder.areaNameText.setText(videoObjectList[position].areaName)
                        }
                        if (AppUtils.isNotEmpty(videoObjectList[position].shopImageUrl)) {
                            AppUtils.loadImage(activity, videoObjectList[position].shopImageUrl, holder.shopImage)
                        }
                        holder.topLayout.visibility = View.VISIBLE
                        holder.bottomLayout.visibility = View.VISIBLE
                    } else {
                        holder.topLayout.visibility = View.GONE
                        holder.bottomLayout.visibility = View.GONE
                    }
                } else {
                    // An empty header hides the header text and both shop layouts.
                    holder.topLayout.visibility = View.GONE
                    holder.bottomLayout.visibility = View.GONE
                    holder.headerText.visibility = View.GONE
                }
                // Any exception while binding the grid is printed and swallowed, so a failing row
                // can stay partly bound.
                try {
                    val videos = videoObjectList[position].videoObjects
                    if (videos != null && videos.size > 0) {
                            holder.emptyText.visibility = View.GONE
                            holder.gridLayout.visibility = View.VISIBLE
                            // With fewer than 6 videos, all seven slots are bound, and empty ones
                            // get null so they are cleared. The second video goes to slot 6, the
                            // second tall slot. For example, 3 videos fill slots 0, 6 and 1 and
                            // clear slots 2 to 5.
                            if (videos.size < 6) {
                                bindVideoItem(0, if (videos.size > 0) videos[0] else null, holder.placeholder1, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(6, if (videos.size > 1) videos[1] else null, holder.placeholder7, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(1, if (videos.size > 2) videos[2] else null, holder.placeholder2, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(2, if (videos.size > 3) videos[3] else null, holder.placeholder3, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(3, if (videos.size > 4) videos[4] else null, holder.placeholder4, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(4, if (videos.size > 5) videos[5] else null, holder.placeholder5, videos, position, false, videoObjectList[position].header)
                                bindVideoItem(5, if (videos.size > 6) videos[6] else null, holder.placeholder6, videos, position, false, videoObjectList[position].header)
                            } else {
                                val header = videoObjectList[position].header
                                if (videos.size > 0) {
                                    bindVideoItem(0, videos[0], holder.placeholder1, videos, position, false, header)
                                }
                                if (videos.size > 1) {
                                    bindVideoItem(1, videos[1], holder.placeholder2, videos, position, false, header)
                                }
                                if (videos.size > 2) {
                                    bindVideoItem(2, videos[2], holder.placeholder3, videos, position, false, header)
                                }
                                if (videos.size > 3) {
                                    bindVideoItem(3, videos[3], holder.placeholder4, videos, position, false, header)
                                }
                                if (videos.size > 4) {
                                    bindVideoItem(4, videos[4], holder.placeholder5, videos, position, false, header)
                                }
                                if (videos.size > 5) {
                                    bindVideoItem(5, videos[5], holder.placeholder6, videos, position, false, header)
                                }
                                if (videos.size > 6) {
                                    bindVideoItem(6, videos[6], holder.placeholder7, videos, position, false, header)
                                } else {
                                    bindVideoItem(6, null, holder.placeholder7, videos, position, false, header)
                                }
                            }
                    } else {
                        // The grid is hidden and the empty message is shown only outside selection
                        // mode or at position 0. The message view is made visible only when
                        // emptyMessage is non-empty.
                        if (!isSelectionMode || position <= 0) {
                            holder.gridLayout.visibility = View.GONE
                            if (AppUtils.isNotEmpty(videoObjectList[position].emptyMessage)) {
                                holder.emptyText.setText(videoObjectList[position].emptyMessage, TextView.BufferType.SPANNABLE)
                                holder.emptyText.visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override public fun getItemCount(): Int {
        return videoObjectList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater uses the activity as its context.
        val layoutInflater = LayoutInflater.from(activity)
        var holder: RecyclerView.ViewHolder

        if (viewType == AppUtils.typeShareStrip) {
            // Layouts are inflated with no parent, so layout_ attributes on each layout's root are
            // not applied, and RecyclerView supplies default layout params when it adds the view.
            val view = layoutInflater.inflate(R.layout.share_complete_layout, null)
            holder = ShareTextHolder(view)
        } else if (viewType == AppUtils.typeShareTabs) {
            val view = layoutInflater.inflate(R.layout.images_videos_tabs_layout, null)
            holder = ShareTabsHolder(view, activity)
        } else {
            val view = layoutInflater.inflate(R.layout.video_list, null)
            // Each video row holder receives the adapter's shared videoViewSet, which is passed on
            // to all seven of its slots.
            holder = VideoListHolder(view, activity, videoViewSet)
        }
        return holder
    }

    /**
     * Places deeplinkShareInfo on the clipboard as a plain-text clip labelled "copied text", then
     * shows a toast telling the user to paste it.
     */
    private fun copyToClipboard(deeplinkShareInfo: String?) {

        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var clip = ClipData.newPlainText("copied text", deeplinkShareInfo)
        clipboard.setPrimaryClip(clip)
        AppUtils.showToast(activity as Context, "Description copied. Paste it on your social media")
    }

    fun shareMedia(uris: ArrayList<Uri>?, position: Int, packageName: String?) {
            val share: Intent
            if (AppUtils.isNotEmpty(uris)) {
                if (uris!!.size == 0) {
                    share = Intent(Intent.ACTION_SEND)
                    share.setType("text/*")
                    share.putExtra(Intent.EXTRA_TEXT, videoObjectList[position].shareStripsData?.deeplinkShareInfo)
                } else if (uris.size == 1) {
                    share = Intent(Intent.ACTION_SEND)
                    var path = uris[0]
                    var stringPath = path.toString()
                    var fileType = "video/*"
                    if(stringPath?.endsWith(".jpg") == true || stringPath?.endsWith(".jpeg") == true)
                        fileType = "image/*"
                    share.type = fileType
                    share.putExtra(Intent.EXTRA_STREAM, uris[0])
                    // Media shares carry the link via the clipboard
                    copyToClipboard(videoObjectList[position].shareStripsData?.deeplinkShareInfo)

                } else {
                    share = Intent(Intent.ACTION_SEND_MULTIPLE)
                    share.type = "*/*"
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    copyToClipboard(videoObjectList[position].shareStripsData?.deeplinkShareInfo)
                }
            } else {
                share = Intent(Intent.ACTION_SEND)
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, videoObjectList[position].shareStripsData?.deeplinkShareInfo)
            }
            // Read permission is granted for the attached content URIs so the receiving app can
            // open them.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Limits the intent to the given package. A null packageName leaves the intent open to
            // any app that can handle it.
            share.setPackage(packageName)
            activity?.startActivity(share)

    }

    /**
     * Passes the call straight to bindSlot. The videos list and header arguments are accepted but
     * not used.
     */
    private fun bindVideoItem(position: Int, videoObject: VideoObject?, holder: VideoViewHolder, videos: ArrayList<VideoObject>?, videoObjectsPosition: Int, isCenterCropType: Boolean, header: String?) {

        bindSlot(position, videoObject, holder, videoObjectsPosition, isCenterCropType)
    }

}
