package app.model.feed;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shopping.limeroad.seller.R;

/**
 * Stateless, so one shared instance serves every dialog. onShow expects the BottomSheetDialog
 * built in ShareBottomSheetFragment.onCreateDialog; any other dialog type fails the cast.
 */
public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {

    public static final BottomSheetExpandListener instance = new BottomSheetExpandListener();

    @Override
    public final void onShow(DialogInterface dialog) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
        BottomSheetBehavior.from(bottomSheet).setHideable(false);
    }
}
