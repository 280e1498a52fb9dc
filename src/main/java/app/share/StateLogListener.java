/*
 * A single shared activity-result callback whose handler does nothing, so every result it receives
 * is dropped.
 */
package app.share;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class StateLogListener implements ActivityResultCallback<ActivityResult> {

    public static final StateLogListener INSTANCE = new StateLogListener();

    @Override
    public final void onActivityResult(ActivityResult result) {
    }

}
