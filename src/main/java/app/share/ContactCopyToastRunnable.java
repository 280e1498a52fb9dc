/*
 * ContactImageDownloadRunnable posts one of these before each image download. The toast appears
 * only for position 0, the first image, so each share shows the message once.
 */
package app.share;

import app.util.AppUtils;

import com.shopping.limeroad_lite.ShareToContactActivity;

public final class ContactCopyToastRunnable implements Runnable {
    public final ShareToContactActivity activity;
    public final int position;

    public ContactCopyToastRunnable(ShareToContactActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }
    @Override
    public final void run() {
            if (this.position == 0) {
                AppUtils.showToast(this.activity, "Description copied. Paste it on your social media", 0, 1);
            }
    }
}
