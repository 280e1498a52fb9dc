package app.share;

/**
 * Callbacks that drive the share view; success is boxed and may be null.
 */
public interface ShareViewContract {
    void showResult(final Boolean success, final int delayLength);

    void dismissLoading();

    void onShareCancelled();

    void setSharing(final boolean sharing);

    i.a.e.c getShareTarget();
}
