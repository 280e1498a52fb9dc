/*
 * Handles update info fetched for the launcher activity, using that activity's appUpdateManager,
 * updateRequestCode and deviceId.
 */
package app.share;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Starts the flexible update flow only when an update is available and a flexible update is
 * allowed; any other result is ignored.
 */
public final class UpdateCompleteListener implements OnSuccessListener<AppUpdateInfo> {
    public final LauncherActivity activity;

    public UpdateCompleteListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
            try {
                // The request code lets the launcher activity match the result of the update flow
                // when it comes back.
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode);
            } catch (Exception e) {
                // A failure to start the flow is not thrown on: Crashlytics gets a new Throwable
                // whose message is the exception text followed by the device id, and the app
                // carries on without updating.
                String message = e + "device_id: " + activity.deviceId;
                FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
            }
        }
    }
}
