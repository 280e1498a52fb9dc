/*
 * A click asks the video share fragment to share with no target package and the second argument
 * true.
 */
package app.share;

import android.view.View;

public final class ShareAnyClickListener implements View.OnClickListener {
    public final VideoShareFragment fragment;

    public ShareAnyClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.shareToApp(null, true);
    }
}
