/*
 * Click handler for the video tab button that also logs a video_click analytics event as part of
 * the switch.
 */
package app.share.recommend;

import android.view.View;

import app.share.ShareViewContract;
import app.util.AppUtils;

/**
 * Switches to the video tab. videoSelected is set to true, the tab highlight is updated and
 * results are shown for the stored position.
 */
public final class VideoTabClickListener implements View.OnClickListener {

    public final ShareListAdapter owner;
    public final ShareListAdapter.ShareTabsHolder tabHolder;
    public final int position;

    public VideoTabClickListener(ShareListAdapter owner, ShareListAdapter.ShareTabsHolder shareTabsHolder, int position) {
        this.owner = owner;
        this.tabHolder = shareTabsHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ShareListAdapter shareListAdapter = this.owner;
        ShareListAdapter.ShareTabsHolder shareTabsHolder = this.tabHolder;
        int position = this.position;
        // The flag is written before setSelectedTab and showResult so both see the video state;
        // the position is passed through unchanged from when the listener was built.
        shareListAdapter.videoSelected = true;
        // Logged on every tap, including taps on a tab that is already selected.
        AppUtils.logEvent("share_page_type", "", "video_click", "", "", null, "");
        shareTabsHolder.setSelectedTab(shareListAdapter.videoSelected);
        ShareViewContract videoListingInterface = shareListAdapter.videoListingInterface;
        videoListingInterface.showResult(shareListAdapter.videoSelected, position);
    }
}
