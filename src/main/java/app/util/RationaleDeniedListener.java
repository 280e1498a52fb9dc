/*
 * Negative-button handler for a permission rationale dialog, carrying the permission and request
 * code it reports.
 */
package app.util;

import android.content.DialogInterface;

/**
 * Logs the denial, dismisses the dialog, then passes requestCode and permission on to
 * app.seller.util.AppUtils.onPermissionDenied.
 */
public final  class RationaleDeniedListener implements DialogInterface.OnClickListener {
    public final String permission;
    public final int requestCode;

    public RationaleDeniedListener(String permission, int requestcode) {
        this.permission = permission;
        requestCode = requestcode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Permission", "Denied Rationale", permission, "", "", "", "");
        dialog.dismiss();
        // The fully qualified name reaches a different AppUtils class from the one in this package
        // that logEvent came from.
        app.seller.util.AppUtils.onPermissionDenied(requestCode, permission);
    }
}
