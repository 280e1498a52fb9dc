/*
 * A click shares through the video share fragment to a different fixed package from
 * WhatsAppBusinessClickListener, with the second argument false.
 */
package app.share;

import android.view.View;

public final class WhatsAppClickListener implements View.OnClickListener{

    public final VideoShareFragment fragment;

    public WhatsAppClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        this.fragment.shareToApp("com.whatsapp", false);
    }
}
