/*
 * Declares the Retrofit calls for a message's response, read and received endpoints, each sending
 * the user's id token in a header.
 */
package com.melvonor.melvonor.endpoint.fcm;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PostInterface {

    @Headers("Content-Type: application/json")
    @POST("./")
    Call<okhttp3.ResponseBody> postResponse(@Header(HEADER_ID_TOKEN) String idToken, @Body JsonObject response);

    @POST("read")
    Call<okhttp3.ResponseBody> postRead(@Header(HEADER_ID_TOKEN) String idToken);

    @POST("received")
    Call<okhttp3.ResponseBody> postReceived(@Header(HEADER_ID_TOKEN) String idToken);

    /**
     * Header that carries the id token on each of these calls.
     */
    String HEADER_ID_TOKEN = "X-Melvonor-IdToken";
}
