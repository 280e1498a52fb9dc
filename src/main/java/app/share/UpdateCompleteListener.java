package app.share;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Starts the flexible update flow only when an update is available (2) and a flexible update is
 * allowed; any other result is ignored.
 */
public final class UpdateCompleteListener implements OnSuccessListener {
    public final LauncherActivity activity;

    public UpdateCompleteListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) o;
        if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, 0, activity, activity.updateRequestCode);
            } catch (Exception e) {
                String message = e + "device_id: " + activity.deviceId;
                FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
            }
        }
    }
}
