/*
 * Holds an icon image and its text label, taken from the constructor's arguments and set once.
 */
package app.contactsync.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class IconLabelBinding {
    public final ImageView icon;

    public final TextView label;

    public IconLabelBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, RelativeLayout relativeLayout2) {
        this.icon = imageView;
        this.label = textView;
    }
}
