/*
 * Shows a list of leads with a checkbox, share area and overflow menu per row, and tracks which
 * are selected in a map from adapter position to lead. Binding fills the text fields, attaches
 * per-position click and check listeners, and restores each row's check state from the lead's own
 * flag. Check changes go through ContactCheckListener, share taps through ContactClickListener,
 * and menu picks through ContactMenuListener and AssignMenuCallback. All of them report to the
 * shared ContactCallback.
 */
package app.share.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.feed.LiveLeads;
import app.util.AppUtils;
import app.util.ContactCallback;

import com.shopping.limeroad.seller.R;

import java.util.HashMap;
import java.util.List;

public final class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the leads and their isChecked flags are shared with the code that
     * built the adapter.
     */
    public final List<LiveLeads> leads;
    public final ContactCallback callback;
    /**
     * Not final: the menu listener reads it on each click, so changing it alters which assign
     * option is offered.
     */
    public String listType;
    /**
     * Keyed by adapter position; entries are added on check or when a checked lead is bound, and
     * removed on uncheck.
     */
    public HashMap<Integer, LiveLeads> selectedLeads;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder) {
            // A missing name is set to empty rather than skipped, so a recycled row never shows
            // the previous lead's name.
            if (AppUtils.isNotEmpty(leads.get(position).leadName)) {
                ((ContactViewHolder) holder).nameView.setText(leads.get(position).leadName);
            } else {
                ((ContactViewHolder) holder).nameView.setText("");
            }

            ((ContactViewHolder) holder).numberView.setText(AppUtils.isNotEmpty(leads.get(position).phone) ? leads.get(position).phone : "");


            // The last-contacted line is hidden with GONE when there is no time, so it takes no
            // space in the row.
            if (AppUtils.isNotEmpty(leads.get(position).time)) {
                ((ContactViewHolder) holder).lastContactedView.setText(leads.get(position).time);
                ((ContactViewHolder) holder).lastContactedView.setVisibility(View.VISIBLE);
            } else {
                ((ContactViewHolder) holder).lastContactedView.setVisibility(View.GONE);
            }

            ((ContactViewHolder) holder).whatsAppView.setText(AppUtils.isNotEmpty(leads.get(position).contactText) ? leads.get(position).contactText : "Contact");

            ((ContactViewHolder) holder).shareView.setOnClickListener(new ContactClickListener(this, position));
            ((ContactViewHolder) holder).moreButton.setOnClickListener(new ContactMenuListener(holder, this, position));

            // Detach the listener so restoring the checked state does not fire it
            ((ContactViewHolder) holder).checkBox.setOnCheckedChangeListener(null);

            ((ContactViewHolder) holder).checkBox.setChecked(leads.get(position).isChecked);

            // A lead whose flag was set before binding is added when first bound, so the map still
            // ends up holding every checked lead that has been shown.
            if (leads.get(position).isChecked && !selectedLeads.containsKey(position)) {
                selectedLeads.put(position, leads.get(position));
            }

            // The background follows the restored state here because the check listener is
            // detached and will not set it.
            RelativeLayout relativeLayout = ((ContactViewHolder) holder).selectionView;
            setSelectionBackground(leads.get(position).isChecked, relativeLayout);

            ((ContactViewHolder) holder).checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position, holder));
        }
    }

    /**
     * Starts with an empty selection, which fills only through binding and checkbox changes.
     */
    public ContactsAdapter(List<LiveLeads> liveLeads, ContactCallback updateCallback, String listType) {
        this.leads = liveLeads;
        this.callback = updateCallback;
        this.listType = listType;
        selectedLeads = new HashMap<>();

    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, null);
        return new ContactViewHolder(inflate);
    }

    /**
     * Chooses the selected or unselected drawable; both branches load it with the view's own
     * context.
     */
    public final void setSelectionBackground(boolean selected, View view) {
        Context context;
        int drawableRes;
        if (selected) {
            context = view.getContext();
            drawableRes = R.drawable.contact_item_selected;
        } else {
            context = view.getContext();
            drawableRes = R.drawable.contact_item_unselected;
        }
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * Looks up each child view once at creation so binding does no view searches.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView lastContactedView;
        public final TextView numberView;
        public final ImageButton moreButton;
        public View shareView;
        public RelativeLayout selectionView;
        public final TextView whatsAppView;

        public ContactViewHolder(View view) {
            super(view);
            View checkBoxView = view.findViewById(R.id.checkbox);
            this.checkBox = (CheckBox) checkBoxView;
            View nameTextView = view.findViewById(R.id.user_name_tv);
            this.nameView = (TextView) nameTextView;
            View lastContactedTextView = view.findViewById(R.id.last_contacted_tv);
            this.lastContactedView = (TextView) lastContactedTextView;
            View numberTextView = view.findViewById(R.id.contact_number_tv);
            this.numberView = (TextView) numberTextView;
            this.moreButton = (ImageButton) view.findViewById(R.id.three_dots);
            View shareContainer = view.findViewById(R.id.contact_share_view);
            this.shareView = shareContainer;
            this.selectionView = (RelativeLayout) view.findViewById(R.id.view);
            this.whatsAppView = (TextView) view.findViewById(R.id.whatsapp_text);
        }
    }
}
