/*
 * Switches the contact list to a new tab. It maps the tab to a contact type, resets the filter
 * tags and search, restyles the tabs, then reloads if the device is online.
 */
package app.contactsync.listener;

import android.view.View;
import android.widget.TextView;

import app.share.recommend.ContactsAdapter;
import app.util.AppUtils;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

import java.util.Objects;

public final class FilterTabClickListener implements View.OnClickListener {
	public final ContactSyncFragment fragment;
	public final TextView tabView;
	public final int tabType;

	public FilterTabClickListener(ContactSyncFragment fragment, TextView tabView, int i) {
		this.fragment = fragment;
		this.tabView = tabView;
		this.tabType = i;
	}
	@Override
	// android.view.View.OnClickListener
	public final void onClick(View view) {
		ContactSyncFragment fragment = this.fragment;
		TextView tabView = this.tabView;
		int tabType = this.tabType;
		TextView selectedTab = fragment.selectedTagView;
		// Compares tab texts, so tapping the tab whose text matches the selected one does nothing.
		if (!Objects.equals(selectedTab == null ? null : selectedTab.getText(), tabView.getText())) {
			// Map the tab type to the contact type filter
			String type;
			// Example: 2 gives "business", 3 gives "other", and any other value, such as 1, gives
			// "all".
			if (tabType == 2) {
				type = "business";
			} else if (tabType == 3) {
				type = "other";
			} else {
				type = "all";
			}
			fragment.contactType = type;
			ContactsAdapter adapter = fragment.adapter;
			if (adapter != null) {
				// The adapter may be null before it exists; contactType is still updated.
				adapter.listType = type;
			}
			fragment.viewBinding.businessTag.rootLayout.setVisibility(View.VISIBLE);
			fragment.viewBinding.otherTag.rootLayout.setVisibility(View.VISIBLE);
			// Clearing the fallback undoes the business and other tag filters, which read this
			// field.
			fragment.fallbackContactType = "";
			fragment.viewBinding.searchEt.setText("");
			fragment.searchTerm = "";
			fragment.viewBinding.searchEt.clearFocus();
			fragment.resetList();
			// Unstyles the previously selected tab before styling the new one.
			fragment.styleTag(fragment.selectedTagView, false);
			fragment.styleTag(tabView, true);
			Boolean online = AppUtils.isOnline(fragment.getContext());
			if (online) {
				fragment.fetchContacts(true);
			} else {
				// Offline, the state above is already reset but nothing is fetched; the earlier
				// toast is cancelled so toasts do not pile up.
				AppUtils.cancelToast();
				AppUtils.showToastWithDuration(fragment.getActivity(), "No Internet Connection", 2);
			}
		}
	}
}
