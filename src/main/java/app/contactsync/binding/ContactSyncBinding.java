package app.contactsync.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the contact sync screen; every field is final and is assigned only in the
 * constructor
 */
public final class ContactSyncBinding {
	public final LinearLayout bottomLayout;
	public final TextView countText;
	public final View divider;
	public final TextView emptyText;
	public final TextView footerLabel;
	public final RelativeLayout footerLayout;
	public final TextView footerText;

	public final LinearLayout headerLayout;
	public final TextView hintText;
	public final ImageView iconImage;
	public final LinearLayout listContainer;
	public final RecyclerView recyclerView;
	public final EditText searchInput;
	public final RelativeLayout rootLayout;

	public final RelativeLayout emptyLayout;

	public final RelativeLayout filterLayout;

	public final RelativeLayout progressLayout;
	public final RelativeLayout searchLayout;

	public final CheckBox selectAllCheckBox;
	public final TextView subtitleText;
	/**
	 * The tab listener shows this again; the "other" filter listener hides it
	 */
	public final TagTextBinding tagBinding;
	public final TextView titleText;
	public final ActionButtonBinding actionButtonBinding;
	/**
	 * The "business" filter listener hides this one; the tab listener shows it again
	 */
	public final TagTextBinding otherTagBinding;
	public final TextView statusText;


	/**
	 * Arguments are positional and many share a type, so reordering two of the same type still
	 * compiles but binds the wrong views
	 */
	public ContactSyncBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, RelativeLayout relativeLayout2, TagTextBinding tagTextBinding, View view, TextView textView, RelativeLayout relativeLayout3, ImageView imageView, ActionButtonBinding actionButtonBinding, TextView textView2, TextView textView3, TagTextBinding tagTextBinding2, ContactSyncEmptyBinding contactSyncEmptyBinding, LinearLayout linearLayout2, RecyclerView recyclerView, EditText editText, RelativeLayout relativeLayout4, TextView textView4, CheckBox checkBox, RelativeLayout relativeLayout5, TextView textView5, TextView textView6, TextView textView7, RelativeLayout relativeLayout6, TextView textView8, TextView textView9, TextView textView10, LinearLayout linearLayout3, LinearLayout linearLayout4) {
		this.rootLayout = relativeLayout;
		this.headerLayout = linearLayout;
		this.filterLayout = relativeLayout2;
		this.tagBinding = tagTextBinding;
		this.divider = view;
		this.titleText = textView;
		this.searchLayout = relativeLayout3;
		this.iconImage = imageView;
		this.actionButtonBinding = actionButtonBinding;
		this.subtitleText = textView2;
		this.countText = textView3;
		this.otherTagBinding = tagTextBinding2;
		this.listContainer = linearLayout2;
		this.recyclerView = recyclerView;
		this.searchInput = editText;
		this.emptyLayout = relativeLayout4;
		this.emptyText = textView4;
		this.selectAllCheckBox = checkBox;
		this.progressLayout = relativeLayout5;
		this.statusText = textView5;
		this.hintText = textView6;
		this.footerLayout = relativeLayout6;
		// footerText takes the ninth TextView argument and footerLabel the tenth
		this.footerText = textView9;
		this.footerLabel = textView10;
		this.bottomLayout = linearLayout3;
	}
}
