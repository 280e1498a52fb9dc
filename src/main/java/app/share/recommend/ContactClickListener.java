/*
 * Forwards a tap on a contact row's share area to the adapter's callback with the row position and
 * its lead, read from the list at tap time.
 */
package app.share.recommend;

import android.view.View;

public final class ContactClickListener implements View.OnClickListener {

    public final ContactsAdapter adapter;
    public final int position;

    public ContactClickListener(ContactsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ContactsAdapter contactsAdapter = this.adapter;
        final int pos = this.position;
        contactsAdapter.callback.onContact(pos, contactsAdapter.leads.get(pos));
    }
}
