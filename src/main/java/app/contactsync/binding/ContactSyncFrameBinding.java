/*
 * Holds a frame's root layout, inner FrameLayout, content layout and a nested icon-and-label
 * binding. All of them are final and set once from the constructor's arguments.
 */
package app.contactsync.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class ContactSyncFrameBinding {
    public final FrameLayout frameLayout;
    public final RelativeLayout rootLayout;
    /**
     * Comes from the second RelativeLayout argument, so it is separate from rootLayout.
     */
    public final RelativeLayout contentLayout;
    public final IconLabelBinding itemBinding;

    public ContactSyncFrameBinding(RelativeLayout relativeLayout, View view, FrameLayout frameLayout, RelativeLayout relativeLayout2, IconLabelBinding iconLabelBinding) {
        this.rootLayout = relativeLayout;
        this.frameLayout = frameLayout;
        this.contentLayout = relativeLayout2;
        this.itemBinding = iconLabelBinding;
    }
}
