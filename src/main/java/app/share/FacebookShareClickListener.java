/*
 * Each click asks the video share fragment to share to one fixed app package, with the second
 * argument false.
 */
package app.share;

import android.view.View;

public final class FacebookShareClickListener implements View.OnClickListener{
    public final VideoShareFragment fragment;

    public FacebookShareClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.shareToApp("com.facebook.katana", false);
    }
}
