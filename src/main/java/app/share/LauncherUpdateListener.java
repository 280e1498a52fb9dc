package app.share;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Reacts to an update result: only when installStatus() is DOWNLOADED does it call
 * appUpdateManager.completeUpdate() and show a long toast.
 */
public final class LauncherUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final LauncherActivity activity;

    public LauncherUpdateListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            activity.appUpdateManager.completeUpdate();
            Toast.makeText(activity.getApplicationContext(), "Update in Progress..!", Toast.LENGTH_LONG).show();
        }
    }
}
