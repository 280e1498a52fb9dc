package app.share;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Callbacks that drive the share view; success is boxed and may be null.
 */
public interface ShareViewContract {
    void showResult(final Boolean success, final int delayLength);

    void dismissLoading();

    void showLoading();

    void setSharing(final boolean sharing);

    ActivityResultLauncher<Intent> getShareTarget();
}
