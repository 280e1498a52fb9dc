/*
 * Screen that inflates its layout, wraps the found views into a ContactSyncFrameBinding by hand,
 * and hooks the back icon and a global-layout listener for the keyboard. On a fresh start it
 * builds ContactSyncFragment from the link's query parameters and adds it to the container; after
 * recreation it looks up the restored fragment instead. Permission results arrive here and are
 * passed on to that fragment.
 */
package com.shopping.limeroad_lite;

import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.contactsync.binding.ContactSyncFrameBinding;
import app.contactsync.binding.IconLabelBinding;
import app.share.KeyboardVisibilityListener;
import app.share.SyncCloseClickListener;

import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

/**
 * Hosts ContactSyncFragment for a contact_sync link; the link's vendor_id and session_id become
 * the fragment's param1 and param2.
 */
public final class SyncContactsActivity extends AppCompatActivity {

    public ContactSyncFrameBinding binding;
    public RelativeLayout rootLayout;
    public ContactSyncFragment contactSyncFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sync_contacts);
        // The fragment asks for the contacts permission on the current activity.
        LimeroadApplication.getInstance().currentActivity = this;

        this.rootLayout = this.findViewById(R.id.sync_root_layout);
        RelativeLayout toolbar = this.findViewById(R.id.sync_toolbar);
        // The toolbar fills both the first and the last slot of IconLabelBinding; the icon slot is
        // the back image that gets the close listener below.
        IconLabelBinding itemBinding = new IconLabelBinding(toolbar, toolbar.findViewById(R.id.sync_back_iv), toolbar.findViewById(R.id.sync_title_tv), toolbar);
        this.binding = new ContactSyncFrameBinding(this.rootLayout, this.findViewById(R.id.sync_divider), this.findViewById(R.id.sync_fragment_container), this.findViewById(R.id.sync_content_layout), itemBinding);
        this.binding.itemBinding.icon.setOnClickListener(new SyncCloseClickListener(this));
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        // The fragment manager restores a fragment added earlier, so adding one again here would
        // stack a second copy in the container.
        if (savedInstanceState == null) {
            String vendorId = null;
            String sessionId = null;
            String deeplinkUrl = this.getIntent().getStringExtra("deeplink_url");
            // With no link both parameters stay null; a link with vendor_id=42 and no session_id
            // gives param1 "42" and param2 null.
            if (deeplinkUrl != null) {
                Uri uri = Uri.parse(deeplinkUrl);
                vendorId = uri.getQueryParameter("vendor_id");
                sessionId = uri.getQueryParameter("session_id");
            }
            this.contactSyncFragment = new ContactSyncFragment();
            Bundle args = new Bundle();
            args.putString("param1", vendorId);
            args.putString("param2", sessionId);
            this.contactSyncFragment.setArguments(args);
            this.getSupportFragmentManager().beginTransaction().add(R.id.sync_fragment_container, this.contactSyncFragment, "contact_sync_fragment").commit();
        } else {
            // This looks the fragment up by container id, not by the contact_sync_fragment tag; it
            // stays null if nothing was restored, and the permission forwarding checks for that.
            this.contactSyncFragment = (ContactSyncFragment) this.getSupportFragmentManager().findFragmentById(R.id.sync_fragment_container);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request was made on this activity, so the fragment only hears of it from here.
        if (this.contactSyncFragment != null) {
            this.contactSyncFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
