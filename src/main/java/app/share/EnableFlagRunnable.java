/*
 * When run, sets the launcher activity's delayElapsed flag to true; nothing here sets it back to
 * false.
 */
package app.share;

import com.shopping.limeroad_lite.LauncherActivity;

public final class EnableFlagRunnable implements Runnable {
    public final LauncherActivity activity;

    public EnableFlagRunnable(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.delayElapsed = true;
    }
}
