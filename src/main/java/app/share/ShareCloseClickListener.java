package app.share;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.shopping.limeroad_lite.ShareActivity;

public final class ShareCloseClickListener implements View.OnClickListener{

    public final ShareActivity activity;

    public ShareCloseClickListener(ShareActivity shareActivity){
        this.activity = shareActivity;
    }

    /**
     * A click goes to the activity's back dispatcher, read through the ComponentActivity type.
     */
    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        componentActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
