package com.shopping.limeroad_lite;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

public class DeeplinkIntentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deeplinkUrl = getIntent().getData().toString();
        if (deeplinkUrl.contains("http://")) {
            deeplinkUrl = deeplinkUrl.replaceAll("http://","https://");
        }
        Intent intent;
        // The checks run in order, so a URL containing both "contact_sync" and "share_multiple"
        // goes to the contact sync screen.
        if((deeplinkUrl.contains("contact_sync"))) {

            AppUtils.logEvent("seller_contact_sharea", deeplinkUrl, "", "", "", "", "");
            intent = new Intent(this, SyncContactsActivity.class);
        } else if(deeplinkUrl.contains("share_multiple")){
            AppUtils.logEvent("seller_share_page", deeplinkUrl, "", "", "", "", "");
            intent = new Intent(this, ShareActivity.class);
        } else {
            intent = new Intent(this, LauncherActivity.class);
        }
        intent.putExtra("deeplink_url", deeplinkUrl);
        startActivity(intent);
        finish();
    }
}
