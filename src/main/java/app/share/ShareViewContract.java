package app.share;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Callbacks that drive the share view; video is boxed and may be null.
 */
public interface ShareViewContract {
    void showResult(final Boolean video, final int position);

    void dismissLoading();

    void showLoading();

    void setSharing(final boolean sharing);

    ActivityResultLauncher<Intent> getShareTarget();
}
