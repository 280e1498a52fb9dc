package app.share;

import android.view.View;

import app.model.feed.ShareBottomSheetFragment;

public final class ShareOptionClickListener implements View.OnClickListener {

    public final ShareBottomSheetFragment sheet;
    public final VideoShareFragment fragment;

    public ShareOptionClickListener(ShareBottomSheetFragment sheetFragment, VideoShareFragment fragment){
        this.sheet = sheetFragment;
        this.fragment = fragment;

    }
    /**
     * The sheet is dismissed before sharing starts; the share then goes the same way as without
     * the sheet.
     */
    @Override
    public final void onClick(View view) {
        this.sheet.dismiss();
        this.fragment.requestShareUrl(this.fragment.getAdapter().stringCache);
    }
}
