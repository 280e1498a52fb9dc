package app.contactsync.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactSyncBinding {
	public final LinearLayout bottomLayout;
	public final TextView moveToOthersTv;
	public final View divider;
	public final TextView secureMessage;
	public final TextView syncedSecureMessage;
	public final RelativeLayout syncSuccessLayout;
	public final TextView syncedMessage;

	/**
	 * Container for the two filter tags held below; only the tags themselves are shown or hidden
	 * by the listeners.
	 */
	public final LinearLayout tagsLl;
	public final TextView syncContactTv;
	public final ImageView headerIv;
	public final LinearLayout progressBar;
	public final RecyclerView recyclerView;
	/**
	 * The tab listener clears this field's text and focus when the user switches tabs.
	 */
	public final EditText searchEt;
	public final RelativeLayout root;

	public final RelativeLayout searchLayout;

	public final RelativeLayout bottomSecureLayout;

	public final RelativeLayout selectAllLayout;
	/**
	 * The retry listener hides this container before it resends the last request.
	 */
	public final RelativeLayout errorLayout;

	public final CheckBox selectAllCheckbox;
	public final TextView moveToBusinessTv;
	/**
	 * The two filter listeners each hide the opposite tag's rootLayout, and the tab listener makes
	 * both visible again.
	 */
	public final TagTextBinding businessTag;
	public final TextView emptyContacts;
	/**
	 * Inner binding of the retry button; distinct from errorLayout, which is the container the
	 * retry listener hides.
	 */
	public final ActionButtonBinding layoutError;
	public final TagTextBinding otherTag;
	public final TextView selectContactText;


	/**
	 * Only assigns fields and checks nothing, so a null argument leaves a null field that
	 * listeners later dereference, such as viewBinding.otherTag.rootLayout.
	 */
	public ContactSyncBinding(RelativeLayout root, LinearLayout bottomLayout, RelativeLayout bottomSecureLayout, TagTextBinding businessTag, View divider, TextView emptyContacts, RelativeLayout errorLayout, ImageView headerIv, ActionButtonBinding layoutError, TextView moveToBusinessTv, TextView moveToOthersTv, TagTextBinding otherTag, ContactSyncEmptyBinding progress, LinearLayout progressBar, RecyclerView recyclerView, EditText searchEt, RelativeLayout searchLayout, TextView secureMessage, CheckBox selectAllCheckbox, RelativeLayout selectAllLayout, TextView selectContactText, TextView syncContactTv, TextView syncEmptyTv, RelativeLayout syncSuccessLayout, TextView syncedHeader, TextView syncedMessage, TextView syncedSecureMessage, LinearLayout tagsLl, LinearLayout topLayout) {
		this.root = root;
		this.bottomLayout = bottomLayout;
		this.bottomSecureLayout = bottomSecureLayout;
		this.businessTag = businessTag;
		this.divider = divider;
		this.emptyContacts = emptyContacts;
		this.errorLayout = errorLayout;
		this.headerIv = headerIv;
		this.layoutError = layoutError;
		this.moveToBusinessTv = moveToBusinessTv;
		this.moveToOthersTv = moveToOthersTv;
		this.otherTag = otherTag;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.searchEt = searchEt;
		this.searchLayout = searchLayout;
		this.secureMessage = secureMessage;
		this.selectAllCheckbox = selectAllCheckbox;
		this.selectAllLayout = selectAllLayout;
		this.selectContactText = selectContactText;
		this.syncContactTv = syncContactTv;
		this.syncSuccessLayout = syncSuccessLayout;
		this.syncedMessage = syncedMessage;
		this.syncedSecureMessage = syncedSecureMessage;
		this.tagsLl = tagsLl;
	}
}
