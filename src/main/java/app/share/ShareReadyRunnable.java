package app.share;

public final class ShareReadyRunnable implements Runnable {
    public final VideoShareFragment fragment;

    public ShareReadyRunnable(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    /**
     * The flag is set before launching so launchShareIntent sees the downloads are done.
     */
    @Override
    public final void run() {
        this.fragment.setShareUrlReady(true);
        this.fragment.launchShareIntent();

    }

}
