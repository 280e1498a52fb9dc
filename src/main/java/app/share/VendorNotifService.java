/*
 * A Retrofit interface for one form-encoded POST to the relative path vendor_notif_detail, sending
 * the device id, FCM token and version name as form fields.
 */
package app.share;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VendorNotifService {

    @FormUrlEncoded
    @POST("vendor_notif_detail")
    Call<ResponseBody> getVendorNotifDetail(@Field("device_id") String deviceId,
                                      @Field("FCMToken") String token,
                                      @Field("versionName") String versionName);

}
