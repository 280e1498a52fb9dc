/*
 * Watches the search field. It stores text of three or more characters as the search term and
 * debounces the search runnable by one second.
 */
package app.contactsync.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class SearchTextWatcher implements TextWatcher {
	public final ContactSyncFragment fragment;

	public SearchTextWatcher(ContactSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override // android.text.TextWatcher
	public void afterTextChanged(Editable editable) {
		if (editable.toString().length() >= 3) {
			this.fragment.searchTerm = editable.toString();

			// Removes any pending run first, so only the last change within one second fires.
			this.fragment.handler.removeCallbacks(this.fragment.searchRunnable);
			ContactSyncFragment contactSyncFragment = this.fragment;
			contactSyncFragment.handler.postDelayed(contactSyncFragment.searchRunnable, 1000L);

		} else {
			// Nothing is removed or posted here, so a run already pending from longer text still
			// fires.
			this.fragment.searchTerm = "";
		}
	}


	@Override
	// android.text.TextWatcher
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	// android.text.TextWatcher
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
