package app.share.recommend;

import androidx.appcompat.widget.PopupMenu;

/**
 * Holds the row position and the adapter for the assign popup menu.
 */
public final class AssignMenuCallback implements PopupMenu.OnMenuItemClickListener {

    public final int position;
    public final ContactsAdapter adapter;

    public AssignMenuCallback(int position, ContactsAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }
}
