/*
 * A click asks the video share fragment to share with no target package, passing false where
 * ShareAnyClickListener passes true.
 */
package app.share;

import android.view.View;

public final class ShareDefaultClickListener implements View.OnClickListener {
    public final VideoShareFragment fragment;

    public ShareDefaultClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.shareToApp(null, false);
    }
}
