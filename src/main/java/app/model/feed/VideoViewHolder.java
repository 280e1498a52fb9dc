/*
 * Binds one feed tile's views to a VideoObject and reacts to player events for it. bindItem picks
 * one display mode by checking isVideo, isViewAll and isDesc in that order, then applies share
 * selection, the placeholder image and thumbnailView visibility on top of it. In autoplay mode it
 * lazily creates a PlaybackListener, records startTime and wires the play button.
 * onPlayerStateChanged later uses that listener without a null check, so player callbacks assume
 * bindItem has already taken the autoplay path. setThumbnailVisibility is the shared way the
 * placeholder is shown or faded, and pauseVideo both stops playback and brings the placeholder
 * back.
 */
package app.model.feed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.shopping.limeroad.seller.R;

import app.util.AppUtils;
import app.util.PlaybackListener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Set;

public class VideoViewHolder implements PlaybackListener.Callback, Player.EventListener {

    public final View itemView;
    public final ImageView placeholderImage;
    public final ImageView thumbnailView;
    public final TextView descView;
    public final TextView descHeadView;
    public final Context context;
    public final PlayerView playerView;
    /**
     * Created on the first autoplay bind and kept across rebinds; the buffering and ready cases of
     * onPlayerStateChanged dereference it directly.
     */
    public PlaybackListener playback;
    public String videoUrl;
    /**
     * Wall-clock milliseconds of the first listing init log; the ready state subtracts it to
     * report how long the video took to show.
     */
    public long startTime;
    public String sourceTag;
    public final ImageView placeHolder;
    public final TextView viewAllText;
    /**
     * Set after the first ready-state log; nothing in this class clears it, so one holder logs
     * video_shown at most once.
     */
    public boolean hasTrackedPlayStart = false;
    public RelativeLayout parentLayout;
    public final View descLayout;
    public final CheckBox selectCheckBox;

    public final View priceLayout;
    public final Set<PlaybackListener> playbackListeners;

    /**
     * Acts only when playback and playback.getPlayer() are both non-null; otherwise nothing is paused or
     * logged. The thumbnail comes back, animated, before the pause is logged with the caller's
     * reason.
     */
    public void pauseVideo(String fromScrollReason) {
        if (playback != null && playback.getPlayer()!=null) {
            playback.getPlayer().setPlayWhenReady(false);
            playerView.setKeepScreenOn(false);
            setThumbnailVisibility(View.VISIBLE,true);

            AppUtils.logEvent("o2o_listing", "video_paused",
                    fromScrollReason,
                    playback.source, null, "", "");
        }
    }

    /**
     * Sets every child's visibility for one item. width and height size the placeholder image
     * load, videoPos goes into the impression logs, and head and desc are used only in the
     * description mode.
     */
    public void bindItem(VideoObject item, boolean isAutoPlay, Context context, int width, int height,
                         int videoPos, boolean isClickableForVideo, String head, String desc, String sourceTag) {

        // A null item hides the whole tile and returns before sourceTag or the play button is
        // touched.
        if (item == null) {
            playerView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            selectCheckBox.setVisibility(View.GONE);

            setThumbnailVisibility(View.GONE, true);
            return;
        }
        this.sourceTag = sourceTag;
        parentLayout.setBackground(null);
        // A reused holder drops an earlier video's play button; the autoplay branch below sets a new one.
        View playButton = itemView.findViewById(R.id.imagePlayVideo);
        playButton.setOnClickListener(null);
        playButton.setClickable(false);
        // The four modes are exclusive and checked in order, so an item with both isVideo and
        // isDesc is shown as a video.
        if (item.isVideo) {
            // Autoplay needs both the caller's flag and a stream URL; otherwise the player stays
            // hidden and no init is logged.
            if (isAutoPlay && item.m3u8VideoOnly != null) {
                if (playback == null)
                    playback = new PlaybackListener();

                // The flag is shared by all four branches, so rebinding the same object never logs
                // again. startTime is set only here, so the delay reported in onPlayerStateChanged() is measured from
                // this first init.
                if (!item.isVideoInitFiredForListing) {
                    AppUtils.logEvent("o2o_impression", "o2o_listing_video_init",
                            item.videoId, videoPos + "", null, sourceTag, null);
                    item.isVideoInitFiredForListing=true;
                    startTime = System.currentTimeMillis();
                }
                // Rewritten on every autoplay bind, unlike startTime, which is set only on the
                // first.
                videoUrl = item.m3u8VideoOnly;
                playerView.setUseController(false);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                playerView.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                View button = itemView.findViewById(R.id.imagePlayVideo);
                // A new listener tied to this holder is attached on every autoplay bind, replacing
                // the one cleared above.
                PlayButtonListener playButtonListener = new PlayButtonListener(this);
                button.setOnClickListener(playButtonListener);
            } else {
                playerView.setVisibility(View.GONE);
            }
            thumbnailView.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else if (item.isViewAll) {
            playerView.setVisibility(View.GONE);

            if (!item.isVideoInitFiredForListing) {
                AppUtils.logEvent("o2o_impression", "view_all",
                        item.videoId, videoPos + "", null, "", null);
                item.isVideoInitFiredForListing = true;
            }
            viewAllText.setVisibility(View.VISIBLE);
            viewAllText.setText("VIEW ALL");
            viewAllText.setBackgroundColor(context.getResources().getColor(R.color.black_60_percent));
            thumbnailView.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else if (item.isDesc) {
            descLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isNotEmpty(desc)) {
                // Example: a 150-character desc is cut to its first 100 characters plus "...", 103
                // in all, before the HTML is rendered; 100 characters or fewer pass unchanged.
                if (desc.length() > 100)
                    desc = desc.substring(0, 100) + "...";
                descView.setText(Html.fromHtml(desc));
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
            if (AppUtils.isNotEmpty(head)) {
                descHeadView.setText(head);
                descHeadView.setVisibility(View.VISIBLE);
            } else {
                descHeadView.setVisibility(View.GONE);
            }
            if (!item.isVideoInitFiredForListing) {
                AppUtils.logEvent("o2o_impression", "image_thumbnail",
                        item.videoId, videoPos + "", null, "", null);
                item.isVideoInitFiredForListing = true;
            }
            playerView.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            // Without isClickableForVideo the view is left as it was; either way, the check at the
            // end of bindItem sets its final visibility from m3u8VideoOnly.
            if(isClickableForVideo)
                thumbnailView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            if (!item.isVideoInitFiredForListing) {
                AppUtils.logEvent("o2o_impression", "video_thumbnail",
                        item.videoId, videoPos + "", null, "", null);
                item.isVideoInitFiredForListing = true;
            }
        }

        // Applied after the mode branches, so a share item always hides the description and shows
        // a blank viewAllText over a lighter tint, whatever mode ran.
        if (item.isShareItem) {
            descLayout.setVisibility(View.GONE);
            viewAllText.setVisibility(View.VISIBLE);
            selectCheckBox.setVisibility(View.VISIBLE);
            // API 21 to 23 use checkbox_states and 24 and above use new_checkbox_states; below 21
            // the checkbox keeps its default drawable.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 24)
                selectCheckBox.setButtonDrawable(context.getDrawable(R.drawable.checkbox_states));
            else if (Build.VERSION.SDK_INT >= 21)
                selectCheckBox.setButtonDrawable(context.getDrawable(R.drawable.new_checkbox_states));
            viewAllText.setText(null);
            viewAllText.setBackgroundColor(context.getResources().getColor(R.color.light_black_30_percent));

        } else {
            selectCheckBox.setVisibility(View.GONE);
        }

        // Placeholder source order: videoThumbnail if non-empty, otherwise the first source's url;
        // description tiles load neither. Only the videoThumbnail case passes isAutoPlay as the
        // animate flag; the fallback always animates, and the empty case hides the placeholder at
        // once.
        if ((item.videoThumbnail != null && !item.videoThumbnail.isEmpty()) && !item.isDesc) {
            AppUtils.loadImageSized(context, item.videoThumbnail,
                    placeholderImage, width, height);

            setThumbnailVisibility(View.VISIBLE, isAutoPlay);
        } else if (item.videoUrlList != null && !item.videoUrlList.isEmpty()
                && item.videoUrlList.get(0).url != null && !item.videoUrlList.get(0).url.isEmpty() && !item.isDesc) {
            String placeholderUrl = item.videoUrlList.get(0).url;
            AppUtils.loadImageSized(context, placeholderUrl, placeholderImage, width, height);
            setThumbnailVisibility(View.VISIBLE, true);
        } else {
            setThumbnailVisibility(View.GONE, false);
        }
        // Runs last, so it overrides every earlier thumbnailView setting: the view is visible
        // exactly when m3u8VideoOnly is non-empty.
        if (thumbnailView != null) {
            if (AppUtils.isNotEmpty(item.m3u8VideoOnly))
                thumbnailView.setVisibility(View.VISIBLE);
            else
                thumbnailView.setVisibility(View.GONE);
        }

    }

    /**
     * This and the other callback overrides that call super simply forward to the default methods
     * inherited through PlaybackListener.Callback.
     */
    @Override
    public void onSeekProcessed() {
        PlaybackListener.Callback.super.onSeekProcessed();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        PlaybackListener.Callback.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onIsPlayingChanged(boolean arg) {
        PlaybackListener.Callback.super.onIsPlayingChanged(arg);
    }

    @Override
    public void onRepeatModeChanged(int state) {
        PlaybackListener.Callback.super.onRepeatModeChanged(state);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    /**
     * Only the buffering, ready and idle states are handled; any other state is ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                itemView.findViewById(R.id.progress_bar_video).setVisibility(View.VISIBLE);
                playback.setRetries(0);
                // Position 0 means nothing has played yet, so the placeholder is brought back;
                // buffering mid-video keeps the current frame showing.
                if (playback.getPlayer() != null && playback.getPlayer().getCurrentPosition() == 0) {
                    setThumbnailVisibility(View.VISIBLE,true);
                }
                break;
            }
            case Player.STATE_READY: {
                setThumbnailVisibility(View.GONE,true);
                itemView.findViewById(R.id.progress_bar_video).setVisibility(View.GONE);
                playback.setRetries(0);
                if (playerView != null && playerView.getPlayer() != null) {
                    // Example: a startTime of 10000 and ready at 10750 logs "750" as the delay in
                    // milliseconds.
                    if (!hasTrackedPlayStart) {
                        AppUtils.logEvent("o2o_impression", "o2o_listing_video_shown",
                                null, (System.currentTimeMillis() - startTime)+"", null, sourceTag, "");
                        hasTrackedPlayStart = true;
                    }
                }
                break;
            }
            case Player.STATE_IDLE: {
                itemView.findViewById(R.id.progress_bar_video).setVisibility(View.GONE);
                // Hides the spinner, then pauses through pauseVideo, which logs the pause with the
                // reason "no internet".
                pauseVideo("no internet");
                break;
            }
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        PlaybackListener.Callback.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        PlaybackListener.Callback.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        PlaybackListener.Callback.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        PlaybackListener.Callback.super.onPlaybackSuppressionReasonChanged(reason);

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        PlaybackListener.Callback.super.onTracksChanged(trackGroups, trackSelections);

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        PlaybackListener.Callback.super.onTimelineChanged(timeline, reason);

    }

    /**
     * Looks up and keeps the child views once, hides the volume icon, and flattens the card by
     * zeroing its corner radius and margins.
     */
    public VideoViewHolder(View itemView, Context context, Set<PlaybackListener> playbackListeners) {
        this.itemView = itemView;
        this.context = context;

        itemView.findViewById(R.id.imageVolume).setVisibility(View.GONE);

        playerView = (PlayerView) itemView.findViewById(R.id.video_feed_item_video);
        CardView cardView = (CardView) itemView.findViewById(R.id.layout_video);
        cardView.setRadius(0);
        placeholderImage = (ImageView) itemView.findViewById(R.id.imagePlaceHolder);
        placeHolder = (ImageView) itemView.findViewById(R.id.place_holeder);
        viewAllText = (TextView) itemView.findViewById(R.id.view_all);
        thumbnailView = (ImageView) itemView.findViewById(R.id.video_image_view);
        descView = (TextView) itemView.findViewById(R.id.desc);
        descHeadView = (TextView) itemView.findViewById(R.id.desc_head);
        parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_rl);
        descLayout = itemView.findViewById(R.id.desc_ll);
        selectCheckBox = (CheckBox)itemView.findViewById(R.id.select_cb);

        TextView srpView = (TextView)itemView.findViewById(R.id.srp);
        TextView mrpView = (TextView)itemView.findViewById(R.id.mrp);
        priceLayout = itemView.findViewById(R.id.price_layout);

        // The cast requires the card to sit directly inside a RelativeLayout; any other parent
        // type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        cardView.setLayoutParams(layoutParams);


        this.playbackListeners = playbackListeners;
    }
    /**
     * placeHolder takes the given visibility at once. Without animate, placeholderImage does too.
     * With animate, showing first makes the image visible and fades alpha to 1 over 300 ms, while
     * hiding only fades alpha to 0 over 400 ms and leaves the view VISIBLE.
     */
    public final void setThumbnailVisibility(int visibility,boolean animate) {
        placeHolder.setVisibility(visibility);
        if (animate){
            if (visibility == View.VISIBLE)
                placeholderImage.setVisibility(View.VISIBLE);
            placeholderImage.animate().alpha(visibility == View.GONE ? 0f : 1f).setDuration(visibility == View.GONE ? 400 : 300);
        }
        else{
            placeholderImage.setVisibility(visibility);
        }
    }
}
