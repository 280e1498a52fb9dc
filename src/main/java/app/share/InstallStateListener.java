package app.share;

import android.widget.Toast;

import com.google.android.play.core.install.InstallState;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Same reaction as LauncherUpdateListener, but driven by InstallState: a c() of 11 calls
 * appUpdateManager.a() and shows a toast.
 */
public final class InstallStateListener implements j.c.a.e.a.f.a {

    public final LauncherActivity activity;

    public InstallStateListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        InstallState state = (InstallState) o;
        if (state.c() == 11) {
            activity.appUpdateManager.a();
            Toast.makeText(activity.getApplicationContext(), "Update in Progress..!", Toast.LENGTH_LONG).show();
        }
    }
}
