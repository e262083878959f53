/*
 * Retrofit calls to the relative path "token" under the base URL. Each method POSTs form-encoded
 * fields and returns a call whose body is parsed into a TokenObject.
 */
package com.melvonor.melvonor.login.endpoint;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OAuth2 token endpoint: authorization-code exchange and refresh-token grant.
 */
public interface ApiClientOAuth {

    /**
     * This is the authorization-code grant, and redirect_uri must equal the value used on the
     * authorize request.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenObject> getAccessToken(@Field("grant_type") String grantType,
                                     @Field("code") String code,
                                     @Field("redirect_uri") String redirectUri,
                                     @Field("client_id") String clientId,
                                     @Field("client_secret") String clientSecret,
                                     @Field("resource") String resource);

    /**
     * The parameter order differs from getAccessToken: refresh token, client secret, client id,
     * grant type, then resource.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenObject> getRefreshToken(@Field("refresh_token") String refreshToken,
                                      @Field("client_secret") String clientSecret,
                                      @Field("client_id") String clientId,
                                      @Field("grant_type") String grantType,
                                      @Field("resource") String resource);
}
