package app.contactsync.listener;

import android.view.View;

import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class TryAgainClickListener implements View.OnClickListener {
    public final ContactSyncFragment fragment;

    public TryAgainClickListener(ContactSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactSyncFragment fragment = this.fragment;
        // Replays the request with whatever URL, type and params the fragment last stored in its
        // request fields; the error screen goes until that answer
        fragment.viewBinding.errorLayout.setVisibility(View.GONE);
        fragment.sendRequest(fragment.requestUrl, fragment.requestType, fragment.requestParams);
    }
}
