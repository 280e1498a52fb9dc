package app.share;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Reacts to an update result: only when installStatus() equals 11 does it call
 * appUpdateManager.completeUpdate() and show a long toast.
 */
public final class LauncherUpdateListener implements OnSuccessListener {
    public final LauncherActivity activity;

    public LauncherUpdateListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast throws ClassCastException if the callback delivers any other type.
        AppUpdateInfo updateInfo = (AppUpdateInfo) o;
        if (updateInfo.installStatus() == 11) {
            activity.appUpdateManager.completeUpdate();
            Toast.makeText(activity.getApplicationContext(), "Update in Progress..!", Toast.LENGTH_LONG).show();
        }
    }
}
