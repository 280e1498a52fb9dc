package app.share;

import android.view.View;

import app.model.feed.VideoObject;

import com.shopping.limeroad_lite.ShareActivity;

public final class ResetShareClickListener implements View.OnClickListener {

    public final VideoShareFragment fragment;

    public ResetShareClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Drops the pending share and its target, clears the selection and its URIs in place, keeping
     * the same instances, and shows a count of 0.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.setPendingShareUrl(null);
        this.fragment.setSelectedPackage(null);
        this.fragment.getAdapter().stringCache.clear();
        if (this.fragment.getSelectedUris() != null) this.fragment.getSelectedUris().clear();
        for (VideoObject videoObject : this.fragment.getVideoObjects()) videoObject.shareSelected = false;
        this.fragment.getAdapter().notifyDataSetChanged();
        ShareActivity shareActivity = (ShareActivity) this.fragment.getActivity();
        shareActivity.selectedCount = 0;
        shareActivity.selectedCountTv.setText("0");
    }
}
