/*
 * Asks the fragment to check the contacts permission on each tap and does nothing else.
 */
package app.contactsync.listener;

import android.view.View;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class ContactSyncClickListener implements View.OnClickListener {
	public final ContactSyncFragment fragment;

	public ContactSyncClickListener(ContactSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	// android.view.View.OnClickListener
	public final void onClick(View view) {
		this.fragment.checkContactPermission();
	}
}
