package app.share;

import android.widget.Toast;

import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Reacts to an update result: only when field b equals 11 does it call appUpdateManager.a() and
 * show a long toast.
 */
public final class LauncherUpdateListener implements j.c.a.e.a.h.b {
    public final LauncherActivity activity;

    public LauncherUpdateListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void b(Object o) {
        // The cast throws ClassCastException if the callback delivers any other type.
        j.c.a.e.a.a.a updateInfo = (j.c.a.e.a.a.a) o;
        if (updateInfo.b == 11) {
            activity.appUpdateManager.a();
            Toast.makeText(activity.getApplicationContext(), "Update in Progress..!", Toast.LENGTH_LONG).show();
        }
    }
}
