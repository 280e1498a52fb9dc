/*
 * Dialog click handler for a permission rationale. It logs the acceptance and opens this app's
 * system settings page with startActivityForResult, so the result comes back under requestCode.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class RationaleAcceptedListener implements DialogInterface.OnClickListener {
    public final String permission;
    public final Context context;
    public final int requestCode;

    public RationaleAcceptedListener(String p, Context c, int rc){
        permission = p;
        context = c;
        requestCode = rc;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The permission goes in as do_val; the empty strings are still sent as extras.
        AppUtils.logEvent("Permission", "Accepted Rationale", permission, "", "", "", "");
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI naming this app, which the details-settings action needs.
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
