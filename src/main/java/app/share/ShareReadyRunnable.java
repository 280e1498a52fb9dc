package app.share;

public final class ShareReadyRunnable implements Runnable {
    public final VideoShareFragment fragment;

    public ShareReadyRunnable(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    /**
     * The flag is set before refreshing so refreshShareUi sees the pending share.
     */
    @Override
    public final void run() {
        this.fragment.sharePending = true;
        this.fragment.refreshShareUi();

    }

}
