/*
 * Posted to reload the contacts from the start by calling fetchContacts(true).
 */
package app.contactsync.listener;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class RefreshRunnable implements Runnable {
	public final ContactSyncFragment fragment;

	public RefreshRunnable(ContactSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override // java.lang.Runnable
	public final void run() {
		this.fragment.fetchContacts(true);
	}
}
