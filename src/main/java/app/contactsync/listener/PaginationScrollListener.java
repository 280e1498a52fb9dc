/*
 * Loads the next page of contacts as the list scrolls toward its end. It stops when the fragment
 * reports the end, when nothing has loaded yet, or when pageStart equals the total for the current
 * type.
 */
package app.contactsync.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class PaginationScrollListener extends RecyclerView.OnScrollListener {
	public final ContactSyncFragment fragment;

	public final LinearLayoutManager layoutManager;

	public PaginationScrollListener(LinearLayoutManager layoutManager, ContactSyncFragment ContactSyncFragment) {
		this.layoutManager = layoutManager;
		this.fragment = ContactSyncFragment;
	}

	@Override
	// androidx.recyclerview.widget.RecyclerView.OnScrollListener
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int i;
		int i2;
		int childCount = this.layoutManager.getChildCount();
		// One past the last visible index: if the first visible is 12 with 8 children, this gives
		// 20.
		int lastVisiblePosition = this.layoutManager.findFirstVisibleItemPosition() + childCount;

		if (!this.fragment.isEndReached && this.fragment.pageStart > 0) {
			String str = this.fragment.contactType;

			// Picks the total for the current type; "all" or any other value uses allContact.
			if ("business".equals(str)) {
				i = this.fragment.pageStart;
				i2 = this.fragment.syncInfo.businessContact;
			} else if ("other".equals(str)) {
				i = this.fragment.pageStart;
				i2 = this.fragment.syncInfo.otherContact;
			} else {
				i = this.fragment.pageStart;
				i2 = this.fragment.syncInfo.allContact;
			}
			if (i != i2) {
				ContactSyncFragment contactSyncFragment = this.fragment;
				// Load the next page once the end of the list is in view
				if (contactSyncFragment.pageStart - 1 <= lastVisiblePosition && (dy > 1 || (dx == 0 && dy == 0))) {
					Boolean isOnline = AppUtils.isOnline(contactSyncFragment.getActivity());
					if (isOnline) {
						ContactSyncFragment contactSyncFragment2 = this.fragment;
						// Skips while a request is in flight, so repeated scroll events do not
						// send duplicates.
						if (!contactSyncFragment2.isLoading) {
							contactSyncFragment2.fetchContacts(false);
						}
					} else {
						AppUtils.cancelToast();
						AppUtils.showToastWithDuration(this.fragment.getActivity(), "No Internet Connection", 2);
					}
				}
			}
		}
	}
}
