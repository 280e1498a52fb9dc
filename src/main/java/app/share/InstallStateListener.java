/*
 * Listens for install-state changes from the in-app update library for the launcher activity,
 * using that activity's appUpdateManager. Every status other than DOWNLOADED is ignored, so
 * progress, failure and cancellation show nothing.
 */
package app.share;

import android.widget.Toast;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Same reaction as LauncherUpdateListener, but driven by InstallState: an installStatus() of DOWNLOADED
 * calls appUpdateManager.completeUpdate() and shows a toast.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {

    public final LauncherActivity activity;

    public InstallStateListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // completeUpdate installs the downloaded update and restarts the app; the toast is
            // shown just before that.
            activity.appUpdateManager.completeUpdate();
            Toast.makeText(activity.getApplicationContext(), "Update in Progress..!", Toast.LENGTH_LONG).show();
        }
    }
}
