/*
 * Opens the overflow popup for a contact row and offers to move the lead to the list it is not
 * already in. The adapter's list type is read at click time. "other" shows only the business
 * option, "business" shows only the other option, and any other value, including null, shows both.
 * The chosen item is then handled by AssignMenuCallback.
 */
package app.share.recommend;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.limeroad.seller.R;

public final class ContactMenuListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder holder;
    public final ContactsAdapter adapter;
    public final int position;


    public ContactMenuListener(RecyclerView.ViewHolder holder, ContactsAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        ContactsAdapter contactsAdapter = this.adapter;
        final int pos = this.position;
        // The popup takes its theme from the more button's context and is anchored to the view
        // that was tapped.
        PopupMenu popup = new PopupMenu(((ContactsAdapter.ContactViewHolder) viewHolder).moreButton.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

        MenuItem assignOtherItem = popup.getMenu().findItem(R.id.assign_other);
        MenuItem assignBusinessItem = popup.getMenu().findItem(R.id.assign_business);

        String listType = contactsAdapter.listType;
        // Putting the constant first keeps a null listType from throwing and sends it to the
        // branch that shows both options.
        if ("other".equals(listType)) {
            assignBusinessItem.setVisible(true);
            assignOtherItem.setVisible(false);
        } else if ("business".equals(listType)) {
            assignOtherItem.setVisible(true);
            assignBusinessItem.setVisible(false);
        } else {
            assignOtherItem.setVisible(true);
            assignBusinessItem.setVisible(true);
        }
        // The position is captured now, so the menu acts on the row as it was bound when the popup
        // opened.
        popup.setOnMenuItemClickListener(new AssignMenuCallback(pos, contactsAdapter));
        // Shows the popup; fails when it has no anchor view
        popup.show();
    }
}
