package app.contactsync.listener;

import android.view.View;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class OtherFilterClickListener implements View.OnClickListener {
    public final ContactSyncFragment fragment;

    public OtherFilterClickListener(ContactSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactSyncFragment fragment = this.fragment;
        // A second tag filter on top of an existing one switches to "unassigned"
        fragment.fallbackContactType = fragment.fallbackContactType.length() == 0 ? "other" : "unassigned";
        // Refetches with the new filter, then hides the tag chip; a tab change shows it again
        fragment.fetchContacts(true);
        fragment.viewBinding.businessTag.rootLayout.setVisibility(View.GONE);
    }
}
