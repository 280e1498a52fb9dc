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
	public final TextView moveToOthersTv;
	public final View divider;
	public final TextView secureMessage;
	public final TextView syncedSecureMessage;
	public final RelativeLayout syncSuccessLayout;
	public final TextView syncedMessage;

	public final LinearLayout tagsLl;
	public final TextView syncContactTv;
	public final ImageView headerIv;
	public final LinearLayout progressBar;
	public final RecyclerView recyclerView;
	public final EditText searchEt;
	public final RelativeLayout root;

	public final RelativeLayout searchLayout;

	public final RelativeLayout bottomSecureLayout;

	public final RelativeLayout selectAllLayout;
	public final RelativeLayout errorLayout;

	public final CheckBox selectAllCheckbox;
	public final TextView moveToBusinessTv;
	/**
	 * The tab listener shows this again; the "other" filter listener hides it
	 */
	public final TagTextBinding businessTag;
	public final TextView emptyContacts;
	public final ActionButtonBinding layoutError;
	/**
	 * The "business" filter listener hides this one; the tab listener shows it again
	 */
	public final TagTextBinding otherTag;
	public final TextView selectContactText;


	/**
	 * Arguments are positional and many share a type, so reordering two of the same type still
	 * compiles but binds the wrong views
	 */
	public ContactSyncBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, RelativeLayout relativeLayout2, TagTextBinding tagTextBinding, View view, TextView textView, RelativeLayout relativeLayout3, ImageView imageView, ActionButtonBinding actionButtonBinding, TextView textView2, TextView textView3, TagTextBinding tagTextBinding2, ContactSyncEmptyBinding contactSyncEmptyBinding, LinearLayout linearLayout2, RecyclerView recyclerView, EditText editText, RelativeLayout relativeLayout4, TextView textView4, CheckBox checkBox, RelativeLayout relativeLayout5, TextView textView5, TextView textView6, TextView textView7, RelativeLayout relativeLayout6, TextView textView8, TextView textView9, TextView textView10, LinearLayout linearLayout3, LinearLayout linearLayout4) {
		this.root = relativeLayout;
		this.bottomLayout = linearLayout;
		this.bottomSecureLayout = relativeLayout2;
		this.businessTag = tagTextBinding;
		this.divider = view;
		this.emptyContacts = textView;
		this.errorLayout = relativeLayout3;
		this.headerIv = imageView;
		this.layoutError = actionButtonBinding;
		this.moveToBusinessTv = textView2;
		this.moveToOthersTv = textView3;
		this.otherTag = tagTextBinding2;
		this.progressBar = linearLayout2;
		this.recyclerView = recyclerView;
		this.searchEt = editText;
		this.searchLayout = relativeLayout4;
		this.secureMessage = textView4;
		this.selectAllCheckbox = checkBox;
		this.selectAllLayout = relativeLayout5;
		this.selectContactText = textView5;
		this.syncContactTv = textView6;
		this.syncSuccessLayout = relativeLayout6;
		this.syncedMessage = textView9;
		this.syncedSecureMessage = textView10;
		this.tagsLl = linearLayout3;
	}
}
