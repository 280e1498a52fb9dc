package app.share;

import m.g0;

public interface VendorNotifService {

    /**
     * Sends device id, token and version name as the three named parameters.
     */
    @o.i0.e
    @o.i0.o_2("vendor_notif_detail")
    o.b<g0> getVendorNotifDetail(@o.i0.c("device_id") String deviceId,
                                      @o.i0.c("FCMToken") String token,
                                      @o.i0.c("versionName") String versionName);

}
