/*
 * Forwards the select-all checkbox state to the fragment's selectAll.
 */
package app.contactsync.listener;

import android.widget.CompoundButton;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class ToggleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactSyncFragment fragment;

    public ToggleCheckedChangeListener(ContactSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Also fires when setChecked changes the state in code, not only on user taps.
        this.fragment.selectAll(checked);
    }
}
