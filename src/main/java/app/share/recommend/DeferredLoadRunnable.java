/*
 * Finishes a delayed share: when run, it hides the loading indicator and then shares the adapter's
 * current URIs for the stored position and query.
 */
package app.share.recommend;

import app.share.ShareViewContract;

public final class DeferredLoadRunnable implements Runnable {

    public final ShareListAdapter owner;
    public final int position;
    public final String query;

    @Override
    public final void run() {
        ShareListAdapter adapter = this.owner;
        int position = this.position;
        String query = this.query;
        ShareViewContract videoListingInterface = adapter.videoListingInterface;
        videoListingInterface.dismissLoading();
        // sharedUris is read from the adapter at run time, so URIs added after this runnable was
        // created are included.
        adapter.shareMedia(adapter.sharedUris, position, query);
    }

    public DeferredLoadRunnable(ShareListAdapter owner, int position, String query) {
        this.owner = owner;
        this.position = position;
        this.query = query;
    }
}
