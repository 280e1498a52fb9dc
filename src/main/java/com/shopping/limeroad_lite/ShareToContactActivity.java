/*
 * Reads image URLs, share text and a number from the query of a "deeplink_url" extra, then starts
 * ContactImageDownloadRunnable on a new thread. If no images or no share text are found, it
 * finishes at once. On Android M and later without storage permission it asks first; the
 * permission callback then either starts the download or shows a toast and finishes. The parsed
 * values, the handler and the selectedUris list sit in public fields on the activity handed to the
 * runnable.
 */
package com.shopping.limeroad_lite;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.share.ContactImageDownloadRunnable;
import app.util.AppUtils;

import com.shopping.limeroad.seller.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ShareToContactActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public final Handler handler = new Handler();
    public String[] imageUrls;
    public String shareText, number;
    public final ArrayList<Uri> selectedUris = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window being created.
        setTheme(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_contact);

        LimeroadApplication.getInstance().currentActivity = this;
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        if(getIntent() != null && getIntent().getStringExtra("deeplink_url") != null) {
            String deepLinkUrl = getIntent().getStringExtra("deeplink_url");
            String dUrl_decoded = null;

            try {
                // Decoding the whole link first turns encoded separators into plain ones, e.g.
                // "image_url=a%2Cb" becomes "image_url=a,b", which the split below turns into two
                // URLs.
                dUrl_decoded = URLDecoder.decode(deepLinkUrl, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Falls back to the raw link if decoding failed, as it does on a bare "%".
            deepLinkUrl = dUrl_decoded != null ? dUrl_decoded : deepLinkUrl;

            if (AppUtils.isNotEmpty(deepLinkUrl)) {
                String imageUrlsString = getQueryParam(deepLinkUrl, "image_url");
                imageUrls = AppUtils.isNotEmpty(imageUrlsString) ? imageUrlsString.split(",") : null;
                shareText = getQueryParam(deepLinkUrl, "share_text");
                number = getQueryParam(deepLinkUrl, "number");
            }
        }

        // Both the image list and the share text are required; "number" may be empty.
        if (!AppUtils.isNotEmpty(imageUrls) || !AppUtils.isNotEmpty(shareText)) {
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !app.seller.util.AppUtils.hasStoragePermission()) {
            // The request uses code 1; the result arrives in onRequestPermissionsResult.
            app.seller.util.AppUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, this);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new ContactImageDownloadRunnable(this)).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        progressBar.setVisibility(View.GONE);
        // Only a single-permission result with at least one grant value is handled. Any other
        // result leaves the progress bar hidden and the activity open.
        if (grantResults.length > 0 && permissions.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new ContactImageDownloadRunnable(this)).start();
            } else {
                Toast.makeText(this, "Please enable permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Finds the first place the name occurs anywhere in the URL, even inside another name or
     * value, then skips one more character, assumed to be "=", and reads up to the next "&" or the
     * end. E.g. "x?number=98&share_text=hi" with "number" gives start 2+6+1=9, end 11, result
     * "98". A missing name, or an exception such as a null URL, returns "".
     */
    public static String getQueryParam(String url, String param) {
        try {
            if (url.indexOf(param) == -1) {
                return "";
            }
            int startIndex1 = url.indexOf(param) + param.length() + 1;
            int endIndex1 = url.indexOf("&", startIndex1);
            return url.substring(startIndex1, endIndex1 == -1 ? url.length() : endIndex1);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }
}
