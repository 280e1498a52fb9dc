package app.share;

import android.util.Log;

import m.g0;

public final class VendorNotifCallback implements o.d<g0> {
    public final String deviceId;

    public VendorNotifCallback(String deviceId){
        this.deviceId = deviceId;
    }

    /**
     * Success is only logged; only the failure path reports an error.
     */
    @Override
    public void a(o.b<g0> call, o.a0<g0> response) {
        Log.i("response", "" + response.a.g);
    }

    @Override
    public void b(o.b<g0> call, Throwable t) {
        Log.i("response", String.valueOf(t.getMessage()));
        // There is no separator before device_id, e.g. "Error :timeoutdevice_id :abc".
        String error_m = "Error :" + t.getMessage() + "device_id :" + deviceId;
        Throwable exception = new Throwable(error_m);
        j.c.d.n.d.a().b(exception);
    }
}
