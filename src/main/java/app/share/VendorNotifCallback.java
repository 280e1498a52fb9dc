/*
 * A Retrofit callback for the vendor notification request. It logs the HTTP status code of any
 * response. On failure it logs the message and reports it to Crashlytics along with the device id.
 */
package app.share;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VendorNotifCallback implements Callback<ResponseBody> {
    public final String deviceId;

    public VendorNotifCallback(String deviceId){
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit sends non-2xx responses here as well, so only the raw status code is logged.
        Log.i("response", "" + response.raw().code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.i("response", String.valueOf(t.getMessage()));
        String error_m = "Error :" + t.getMessage() + "device_id :" + deviceId;
        Throwable exception = new Throwable(error_m);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }
}
