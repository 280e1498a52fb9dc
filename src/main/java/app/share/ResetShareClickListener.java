package app.share;

import android.view.View;

public final class ResetShareClickListener implements View.OnClickListener {

    public final VideoShareFragment fragment;

    public ResetShareClickListener(VideoShareFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Text fields end as empty strings, not null; both lists are cleared in place, keeping the
     * same instances.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.shareTitle = "";
        this.fragment.shareMessage = "";
        this.fragment.selectedId = "";
        this.fragment.selectedName = "";
        this.fragment.selectedItems.clear();
        this.fragment.selectedUrls.clear();
    }
}
