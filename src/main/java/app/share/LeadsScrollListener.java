/*
 * Drives paging and scroll analytics for the share fragment's list. Each time scrolling settles,
 * it bumps the fragment's stop counter and logs it with the first visible position. On each scroll
 * callback, it checks whether the last row is in view. If the device is online and no load is
 * running, it marks the fragment as loading and asks for the next page when more exist. The
 * fragment's loading flag is the only guard against duplicate requests, so loading resumes only
 * after something clears it.
 */
package app.share;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.recommend.ShareListAdapter;
import app.util.AppUtils;

public final class LeadsScrollListener extends RecyclerView.OnScrollListener {

    public final VideoShareFragment fragment;
    public final LinearLayoutManager layoutManager;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The counter is stored on the fragment rather than here, and its new value goes into
            // the logged event.
            fragment.scrollStopCount++;
            // The position is read from the fragment's own RecyclerView and falls back to -1 when
            // it has no layout manager yet.
            AppUtils.logEvent("scrolling_stop", fragment.getPageTag(),
                    (fragment.recyclerView.getLayoutManager() != null ? ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : -1) + "", fragment.getPageTag(), fragment.scrollStopCount + "", "", "");

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ShareListAdapter adapter = this.fragment.getAdapter();
        // With no adapter or no rows there is nothing to page from, so scroll events before the
        // first load are ignored.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        int visibleItemCount = this.layoutManager.getChildCount();
        // Child count plus first visible index points one past the last visible row: 4 children
        // from index 6 give 10, so a 10-item list (last index 9) counts as reaching the end.
        int lastVisiblePosition = visibleItemCount + this.layoutManager.findFirstVisibleItemPosition();

        if (!fragment.isEmptyResult()) {
            // Load the next page once the end of the list is reached
            if (adapter.getItemCount() > 0 && adapter.getItemCount() - 1 <= lastVisiblePosition)
                if (dy > 1 || (dx == 0 && dy == 0)) {
                    if (AppUtils.isOnline(this.fragment.getActivity())) {
                        if (!this.fragment.isLoading()) {
                            // The flag is raised before the hasMore check, so it is set even when
                            // no request follows.
                            this.fragment.setLoading(true);
                            if (this.fragment.getHasMore()) {
                                this.fragment.loadVideos(false);
                            }
                        }
                    } else {
                        // Any earlier toast is cancelled first, so the offline message replaces it
                        // rather than queuing behind it.
                        AppUtils.cancelToast();
                        AppUtils.showToastWithDuration(this.fragment.getActivity(), "No Internet Connection", 2);
                    }

                }
        }
    }

    public LeadsScrollListener(VideoShareFragment fragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = fragment;
        this.layoutManager = linearLayoutManager;
    }
}
