/*
 * Keeps a contact's check state, the adapter's selection map and the row background in step when
 * its checkbox toggles, then hands the whole selection to the callback. The position is fixed when
 * the listener is created, and onBindViewHolder creates a new one on every bind.
 */
package app.share.recommend;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ContactsAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ContactCheckListener(ContactsAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContactsAdapter contactsAdapter = this.adapter;
        final int pos = this.position;
        final RecyclerView.ViewHolder holder = this.holder;

        // The flag is stored on the lead itself so a later bind can restore the checkbox.
        contactsAdapter.leads.get(pos).isChecked = isChecked;

        if (isChecked) {
            contactsAdapter.selectedLeads.put(pos, contactsAdapter.leads.get(pos));
        } else {
            // Keys are adapter positions, so removal is by position, not by lead.
            contactsAdapter.selectedLeads.remove(pos);
        }

        // The cast holds because the adapter only creates ContactViewHolder rows.
        RelativeLayout relativeLayout = ((ContactsAdapter.ContactViewHolder) holder).selectionView;
        contactsAdapter.setSelectionBackground(isChecked, relativeLayout);

        // The callback receives the adapter's own map, not a copy.
        contactsAdapter.callback.onUpdated(contactsAdapter.selectedLeads, pos);
    }
}
