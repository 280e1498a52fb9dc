package app.model.feed;

import android.view.View;

/**
 * Forwards a tap on the close button to the fragment's dismiss.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final ShareBottomSheetFragment fragment;

    public CloseClickListener(ShareBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
