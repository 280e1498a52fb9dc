/*
 * Flips a video item's share checkbox when its view is tapped. setChecked fires the box's
 * OnCheckedChangeListener on each change, so selection is handled in one place whether the user
 * taps this view or the box.
 */
package app.share.recommend;

import android.view.View;

import app.model.feed.VideoViewHolder;

public final class VideoToggleClickListener implements View.OnClickListener {

    public final ShareListAdapter owner;
    public final VideoViewHolder videoItem;

    public VideoToggleClickListener(ShareListAdapter shareListAdapter, VideoViewHolder videoViewHolder) {
        this.owner = shareListAdapter;
        this.videoItem = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        VideoViewHolder videoViewHolder = this.videoItem;
        videoViewHolder.selectCheckBox.setChecked(!videoViewHolder.selectCheckBox.isChecked());
    }
}
