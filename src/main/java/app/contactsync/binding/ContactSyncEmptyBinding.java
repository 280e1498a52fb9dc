/*
 * Accepts a LinearLayout and keeps nothing, so instances carry no state.
 */
package app.contactsync.binding;

import android.widget.LinearLayout;

public final class ContactSyncEmptyBinding {
    public ContactSyncEmptyBinding(LinearLayout linearLayout) {
    }
}
