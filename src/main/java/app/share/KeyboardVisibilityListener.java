/*
 * On each global layout pass, compares the root view's height with the activity's root layout to
 * tell whether the soft keyboard is open. When it is open, hides the contact sync fragment's
 * bottom layout and broadcasts KeyboardWillShow with the keyboard height. Otherwise it shows the
 * bottom layout again while no load is running and broadcasts KeyboardWillHide. A local broadcast
 * goes out on every pass, not only when the state changes.
 */
package app.share;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.contactsync.binding.ContactSyncBinding;

import com.shopping.limeroad_lite.SyncContactsActivity;
import com.shopping.limeroad_lite.fragment.ContactSyncFragment;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SyncContactsActivity activity;

    public KeyboardVisibilityListener(SyncContactsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        SyncContactsActivity activity = this.activity;
        ViewGroup rootLayout = activity.rootLayout;
        int rootHeight = rootLayout.getRootView().getHeight();
        // The gap between the whole window and the layout is the space taken by the system bars
        // plus any keyboard.
        int heightDiff = rootHeight - activity.rootLayout.getHeight();
        int contentTop = activity.getWindow().findViewById(android.R.id.content).getTop();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());

        Intent intent;
        // A large height difference means the soft keyboard is shown
        if (heightDiff > contentTop && heightDiff >= 250) {
            // Subtracting the content top removes the status bar part; for example, a root of
            // 2000, a layout of 1100 and a top of 60 give a difference of 900 and a keyboard
            // height of 840.
            int keyboardHeight = heightDiff - contentTop;
            ContactSyncFragment fragment = activity.contactSyncFragment;
            if (fragment != null) {
                ContactSyncBinding binding = fragment.viewBinding;
                binding.bottomLayout.setVisibility(View.GONE);
            }
            intent = new Intent("KeyboardWillShow");
            intent.putExtra("KeyboardHeight", keyboardHeight);
        } else {
            ContactSyncFragment fragment = activity.contactSyncFragment;
            if (fragment != null) {
                ContactSyncBinding binding = fragment.viewBinding;
                // The bottom layout is brought back only when the progress bar is GONE, so it
                // stays hidden while loading.
                if (binding.progressBar.getVisibility() == View.GONE) {
                    fragment.viewBinding.bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            intent = new Intent("KeyboardWillHide");
        }
        broadcastManager.sendBroadcast(intent);
    }
}
