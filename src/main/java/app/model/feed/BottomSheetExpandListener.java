package app.model.feed;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shopping.limeroad.seller.R;

/**
 * Stateless, so one shared instance serves every dialog. onShow expects the j.c.a.d.g.d dialog
 * built in ShareBottomSheetFragment.R0; any other dialog type fails the cast.
 */
public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {

    public static final BottomSheetExpandListener instance = new BottomSheetExpandListener();

    @Override
    public final void onShow(DialogInterface dialog) {
        j.c.a.d.g.d sheetDialog = (j.c.a.d.g.d) dialog;
        FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        // 3 is the expanded state
        BottomSheetBehavior.H(bottomSheet).M(3);
        BottomSheetBehavior.H(bottomSheet).D = true;
        BottomSheetBehavior.H(bottomSheet).K(false);
    }
}
