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
     * A click calls j_3.b() on the activity; the field is read through the ComponentActivity type.
     */
    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        componentActivity.j_3.b();
    }
}
