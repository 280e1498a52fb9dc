/*
 * Builds and launches the share intent once the image URIs are ready, then hides the progress bar
 * and finishes the activity. With no URIs it only shows an error toast and returns, and the
 * activity stays open. One URI goes out with ACTION_SEND and carries the share text. Several URIs
 * go out with ACTION_SEND_MULTIPLE, and the text goes to the clipboard instead.
 */
package app.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.shopping.limeroad_lite.ShareToContactActivity;

public final class ContactShareRunnable implements Runnable {
    public final ShareToContactActivity activity;

    public ContactShareRunnable(ShareToContactActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {

        Intent shareIntent;
        if (this.activity.selectedUris == null || this.activity.selectedUris.size() == 0) {
            Toast.makeText(activity,"Something went wrong.", Toast.LENGTH_LONG).show();
            return;
        }

        if (this.activity.selectedUris.size() == 1) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, this.activity.selectedUris.get(0));
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.activity.shareText);

        } else {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, this.activity.selectedUris);
            final String data = this.activity.shareText;
            // Several files cannot carry the text, so it goes to the clipboard instead
            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("copied text", data));
        }

        // Past the early return the list holds at least one URI; the read grant lets the target
        // app open the content URIs.
        if (AppUtils.isNotEmpty(this.activity.selectedUris) && this.activity.selectedUris.size() > 0) {
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The intent is limited to one fixed target package, so no chooser is shown.
        shareIntent.setPackage("com.whatsapp");
        // With a number present, the intent goes straight to that package's contact picker. The
        // jid is "91" plus the number with separators stripped, plus the fixed suffix; for example
        // "98765-43210" becomes "919876543210" followed by the suffix.
        if (!AppUtils.isNotEmpty(this.activity.number)) {
        } else {
            shareIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + this.activity.number) + "@s.whatsapp.net");
            shareIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
        }
        this.activity.startActivity(shareIntent);
        // The progress bar is hidden and the activity closed right after the intent is handed off.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.finish();

    }
}
