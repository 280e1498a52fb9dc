package app.contactsync.listener;

import android.view.View;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

import java.util.HashMap;

/**
 * Tags the contacts in the captured map as "other"; the map reference and position are fixed when
 * the listener is built
 */
public final class OtherSelectClickListener implements View.OnClickListener {
	public final ContactSyncFragment fragment;
	public final HashMap selectedContacts;
	public final int position;

	public OtherSelectClickListener(ContactSyncFragment fragment, HashMap hashMap, int i) {
		this.fragment = fragment;
		this.selectedContacts = hashMap;
		this.position = i;
	}

	@Override
	// android.view.View.OnClickListener
	public final void onClick(View view) {
		this.fragment.onFinished(this.selectedContacts, this.position, false, "other");
	}
}
