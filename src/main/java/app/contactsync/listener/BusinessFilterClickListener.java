/*
 * On a tap on the business tag, sets the fragment's fallback contact type, reloads the contacts
 * and hides the other tag.
 */
package app.contactsync.listener;

import android.view.View;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class BusinessFilterClickListener implements View.OnClickListener {
    public final ContactSyncFragment fragment;

    public BusinessFilterClickListener(ContactSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactSyncFragment fragment = this.fragment;
        // A second tag filter on top of an existing one switches to "unassigned"
        fragment.fallbackContactType = fragment.fallbackContactType.length() == 0 ? "business" : "unassigned";
        // Passes true, as the tab and refresh paths do, while pagination passes false.
        fragment.fetchContacts(true);
        fragment.viewBinding.otherTag.rootLayout.setVisibility(View.GONE);
    }
}
