/*
 * Retrofit endpoint that POSTs to activate_app_by_key with caller-supplied headers. It passes the
 * mobile number, an activation key and the app id as query parameters.
 */
package ixranix.com.bookashkemashk.API;

import ixranix.com.bookashkemashk.Model.API_Model;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopActiveKeyAPI {
    @POST("activate_app_by_key")
    Call<API_Model> getPay(
            @HeaderMap Map<String, String> headers,
            @Query("mobile") String mobile,
            @Query("key") String key,
            @Query("app_id") String app_id
    );
}
