/*
 * Fragment version of ContactCopyToastRunnable: one is posted per download, and only position 0,
 * the first file, shows the toast about the copied description.
 */
package app.share;

import app.util.AppUtils;

public final class CopyToastRunnable implements Runnable{

    public final int position;
    public final VideoShareFragment fragment;

    public CopyToastRunnable(int position, VideoShareFragment fragment){
        this.position = position;
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        if (this.position == 0) {
            AppUtils.showToast(this.fragment.getContext(), "Description copied. Paste it on your social media", 0, 1);
        }
    }
}
