/*
 * A click asks the video share fragment to share straight to one fixed app package, with the
 * second argument false.
 */
package app.share;

import android.view.View;

public final class WhatsAppBusinessClickListener implements View.OnClickListener{

    public final VideoShareFragment fragment;

    public WhatsAppBusinessClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        this.fragment.shareToApp("com.whatsapp.w4b", false);
    }
}
