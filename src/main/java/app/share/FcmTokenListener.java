package app.share;

import com.shopping.limeroad_lite.FCMTokenService;

public class FcmTokenListener implements j.c.a.c.j.c<String> {

    public final FCMTokenService service;

    public FcmTokenListener(FCMTokenService service){
        this.service = service;
    }

    @Override
    public void a(j.c.a.c.j.h_2<String> task) {
        // Only when n() is true is the token stored in SharedPref under FCMToken and registered;
        // otherwise nothing happens.
        if (task.n()) {
            service.fcmToken = task.j();
            service.getSharedPreferences("SharedPref", 0).edit().putString("FCMToken", service.fcmToken).apply();
            FCMTokenService.registerToken(service.fcmToken);
        }
    }
}
