package app.share;

import com.shopping.limeroad_lite.LauncherActivity;

/**
 * Starts d() only when field a equals 2 and a(c(0)) is non-null; any other result is ignored.
 */
public final class UpdateCompleteListener implements j.c.a.e.a.h.b {
    public final LauncherActivity activity;

    public UpdateCompleteListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void b(Object o) {
        j.c.a.e.a.a.a updateInfo = (j.c.a.e.a.a.a) o;
        if (updateInfo.a == 2 && updateInfo.a(j.c.a.e.a.a.c.c(0)) != null) {
            try {
                activity.appUpdateManager.d(updateInfo, 0, activity, activity.updateRequestCode);
            } catch (Exception e) {
                String message = e + "device_id: " + activity.deviceId;
                j.c.d.n.d.a().b(new Throwable(message));
            }
        }
    }
}
