/*
 * Applies a share checkbox change to the adapter's selection cache. The cache maps each item's
 * share URL to its product id when the adapter has a header, or to its share message otherwise.
 * Checking is refused once 30 entries exist. Otherwise the item's shareSelected flag is updated
 * and the screen is told through setSharing whether this toggle turned sharing on or off.
 */
package app.share.recommend;

import android.widget.CompoundButton;

import app.model.feed.VideoObject;
import app.model.feed.VideoViewHolder;
import app.share.ShareViewContract;
import app.util.AppUtils;

import java.util.HashMap;

public final class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ShareListAdapter owner;
    public final VideoViewHolder videoItem;
    public final VideoObject details;

    public VideoCheckListener(ShareListAdapter owner, VideoViewHolder videoViewHolder, VideoObject videoObject) {
        this.owner = owner;
        this.videoItem = videoViewHolder;
        this.details = videoObject;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ShareListAdapter shareListAdapter = this.owner;
        VideoViewHolder videoViewHolder = this.videoItem;
        VideoObject videoObject = this.details;

        if (isChecked) {
            HashMap<String, String> selectedItems = shareListAdapter.stringCache;
            // The limit counts distinct URLs: with 30 stored, a 31st check shows "Sharing of more
            // than 30 videos is not allowed" (or images, per the current tab) and unchecks the
            // box.
            if (selectedItems.size() >= 30) {
                StringBuilder message = new StringBuilder("Sharing of more than 30 ");
                message.append(shareListAdapter.videoSelected ? "videos" : "images");
                message.append(" is not allowed");
                AppUtils.showToast(shareListAdapter.activity, message.toString(), 0, 0);
                // Returning here leaves shareSelected and setSharing untouched for the rejected
                // check.
                videoViewHolder.selectCheckBox.setChecked(false);
                return;
            }
            // Both branches key by share URL, with null stored as the empty key, so items with the
            // same URL occupy one slot and the later value wins.
            if (shareListAdapter.hasHeader) {
                HashMap<String, String> headerItems = shareListAdapter.stringCache;
                String shareUrl = videoObject.shareUrl;
                if (shareUrl == null) shareUrl = "";
                String productId = videoObject.productId;
                headerItems.put(shareUrl, productId != null ? productId : "");
            } else {
                HashMap<String, String> messageItems = shareListAdapter.stringCache;
                String shareUrl = videoObject.shareUrl;
                if (shareUrl == null) shareUrl = "";
                String shareMsg = videoObject.shareMsg;
                messageItems.put(shareUrl, shareMsg != null ? shareMsg : "");
            }
        } else {
            HashMap<String, String> selectedItems = shareListAdapter.stringCache;
            String shareUrl = videoObject.shareUrl;
            if (shareUrl == null) shareUrl = "";
            // Removal uses the same null-to-empty mapping as insertion, so an unchecked item finds
            // its own entry.
            selectedItems.remove(shareUrl);
        }
        videoObject.shareSelected = isChecked;
        ShareViewContract videoListingInterface = shareListAdapter.videoListingInterface;
        // setSharing receives only this toggle's state, not whether any items remain selected.
        videoListingInterface.setSharing(isChecked);
    }
}
