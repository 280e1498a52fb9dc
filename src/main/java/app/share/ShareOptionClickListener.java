package app.share;

import android.view.View;

import app.share.binding.ShareViewBinding;
import app.model.feed.ShareBottomSheetFragment;

public final class ShareOptionClickListener implements View.OnClickListener {

    public final ShareBottomSheetFragment sheet;
    public final VideoShareFragment fragment;

    public ShareOptionClickListener(ShareBottomSheetFragment sheetFragment, VideoShareFragment fragment){
        this.sheet = sheetFragment;
        this.fragment = fragment;

    }
    /**
     * The sheet is dismissed through P0() before sharing starts. Binding must already be set, or
     * reading contentLayout throws.
     */
    @Override
    public final void onClick(View view) {
        j.c.a.d.g.e bottomSheet = this.sheet;
        bottomSheet.P0();
        ShareViewBinding binding = this.fragment.binding;
        this.fragment.shareContent(binding.contentLayout);
    }
}
