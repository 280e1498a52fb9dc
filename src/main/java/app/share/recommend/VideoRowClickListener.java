/*
 * Makes a tap on a video row flip its share checkbox. Because setChecked fires the box's
 * OnCheckedChangeListener when the state changes, the row tap follows the same selection path as
 * tapping the box itself.
 */
package app.share.recommend;

import android.view.View;

import app.model.feed.VideoViewHolder;

public final class VideoRowClickListener implements View.OnClickListener {

    public final ShareListAdapter owner;
    public final VideoViewHolder videoItem;

    public VideoRowClickListener(ShareListAdapter shareListAdapter, VideoViewHolder videoViewHolder) {
        this.owner = shareListAdapter;
        this.videoItem = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        VideoViewHolder videoViewHolder = this.videoItem;
        videoViewHolder.selectCheckBox.setChecked(!videoViewHolder.selectCheckBox.isChecked());
    }
}
