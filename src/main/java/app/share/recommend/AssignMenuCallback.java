/*
 * Handles a choice from a contact row's assign popup by passing that single lead, keyed by its
 * position, to the adapter's callback together with the target list type.
 */
package app.share.recommend;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.model.feed.LiveLeads;

import com.shopping.limeroad.seller.R;

import java.util.HashMap;

public final class AssignMenuCallback implements PopupMenu.OnMenuItemClickListener {

    public final int position;
    public final ContactsAdapter adapter;

    public AssignMenuCallback(int position, ContactsAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        HashMap<Integer, LiveLeads> map = new HashMap<>();
        map.put(position, adapter.leads.get(position));
        // Any item other than assign_other maps to "business"; the one-entry map has the same type
        // as the adapter's multi-selection map.
        adapter.callback.onLoaded(map, position, item.getItemId() == R.id.assign_other ? "other" : "business");
        // Returning true marks the click as handled.
        return true;
    }
}
