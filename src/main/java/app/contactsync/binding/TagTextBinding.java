/*
 * Wraps a tag's layout and text view. The static bind method builds an instance from an inflated
 * view by looking up the tag text child.
 */
package app.contactsync.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shopping.limeroad.seller.R;

public final class TagTextBinding {
    public final RelativeLayout rootLayout;

    public final TextView tagText;

    public TagTextBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2,
            TextView textView) {
        // The second layout argument becomes rootLayout; bind passes the same view for both
        // arguments.
        this.rootLayout = relativeLayout2;
        this.tagText = textView;
    }

    public static TagTextBinding bind(View customView) {
        // The cast throws ClassCastException when the view is not a RelativeLayout.
        RelativeLayout relativeLayout = (RelativeLayout) customView;
        int i = R.id.tag_text;
        TextView textView = (TextView) customView.findViewById(R.id.tag_text);
        if (textView != null) {
            return new TagTextBinding(relativeLayout, relativeLayout, textView);
        }
        // Reached only when the view has no tag_text child; the message names that ID through the
        // view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(customView.getResources().getResourceName(i)));
    }
}
