package app.share;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.shopping.limeroad_lite.SyncContactsActivity;

public final class SyncCloseClickListener implements View.OnClickListener {

    public final SyncContactsActivity activity;

    public SyncCloseClickListener(SyncContactsActivity activity){
        this.activity = activity;
    }

    /**
     * A click passes back to the activity's OnBackPressedDispatcher, read through the ComponentActivity type.
     */
    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        componentActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
