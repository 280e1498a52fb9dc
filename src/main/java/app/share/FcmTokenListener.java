package app.share;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.shopping.limeroad_lite.FCMTokenService;

public class FcmTokenListener implements OnCompleteListener<String> {

    public final FCMTokenService service;

    public FcmTokenListener(FCMTokenService service){
        this.service = service;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Only when isSuccessful() is true is the token stored in SharedPref under FCMToken and registered;
        // otherwise nothing happens.
        if (task.isSuccessful()) {
            service.token = task.getResult();
            service.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).edit().putString("FCMToken", service.token).apply();
            FCMTokenService.scheduleTokenUpload(service.token);
        }
    }
}
