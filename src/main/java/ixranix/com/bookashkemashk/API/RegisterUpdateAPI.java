/*
 * Retrofit endpoint that POSTs to buy_application_update. It sends caller-supplied headers plus a
 * reference id, app id, token and mobile as query parameters, and reads the response as API_Model.
 */
package ixranix.com.bookashkemashk.API;

import ixranix.com.bookashkemashk.Model.API_Model;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterUpdateAPI {
    @POST("buy_application_update")
    Call<API_Model> getregisterupdate(
            @HeaderMap Map<String, String> headers,
            @Query("refID") String refID,
            @Query("app_id") String app_id,
            @Query("token") String token,
            @Query("mobile") String mobile
    );
}
