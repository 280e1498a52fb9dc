/*
 * Hosts a VideoShareFragment in a frame and shows a share toolbar with a selection count and a
 * back button. On first creation it passes the intent's "src_id" and "deeplink_url" extras to the
 * fragment as arguments. After a recreation the fragment manager restores the existing fragment
 * instead. Activity results are forwarded to whichever fragment fills the frame.
 */
package com.shopping.limeroad_lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.ShareCloseClickListener;
import app.share.VideoShareFragment;

import com.shopping.limeroad.seller.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public final class ShareActivity extends AppCompatActivity {

    public int selectedCount=0;
    public LinearLayout shareToolbar;
    public TextView selectedCountTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share);
        this.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        String srcId = null;
        if (this.getIntent() != null && this.getIntent().getStringExtra("src_id") != null) {
            srcId = this.getIntent().getStringExtra("src_id");
        }

        // Adding the fragment only when there is no saved state stops a second copy from stacking
        // on the restored one after rotation.
        if (savedInstanceState == null) {
            String deeplinkUrl = this.getIntent().getStringExtra("deeplink_url");
            Fragment fragment = new VideoShareFragment();
            Bundle args = new Bundle();
            // srcId stays null when the intent has no "src_id", and "param2" is always empty.
            args.putString("param1", srcId);
            args.putString("param2", "");
            args.putString("deeplinkurl", deeplinkUrl);
            fragment.setArguments(args);
            this.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, "listing_fragment").commit();
        }

        this.setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // This assumes a fragment is present in frame_layout.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The count text shows selectedCount as it stands at setup, which is 0 on a fresh activity.
     * Later changes appear only if selectedCountTv is updated again.
     */
    public final void setupToolbar() {
        this.shareToolbar = (LinearLayout) this.findViewById(R.id.share_toolbar);
        this.shareToolbar.setVisibility(View.VISIBLE);
        this.selectedCountTv = (TextView) this.shareToolbar.findViewById(R.id.selected_no_tv);
        this.selectedCountTv.setText(String.valueOf(this.selectedCount));
        this.shareToolbar.findViewById(R.id.back_iv).setOnClickListener(new ShareCloseClickListener(this));
    }
}
