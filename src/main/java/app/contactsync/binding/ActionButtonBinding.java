/*
 * Holds an action button and its text label, taken from the constructor's arguments; both
 * references are final and set once.
 */
package app.contactsync.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ActionButtonBinding {
	public final Button actionButton;
	public final TextView label;

	public ActionButtonBinding(RelativeLayout relativeLayout, Button button, ImageView imageView, TextView textView) {
		this.actionButton = button;
		this.label = textView;
	}
}
