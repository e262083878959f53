/*
 * A Gson model of the token endpoint's JSON answer, with each field bound to its JSON key through
 * SerializedName. Every value is kept as text, the expiry fields included, so they must be parsed
 * before any arithmetic. Each getter returns "" in place of a missing value, so callers test
 * isEmpty rather than null.
 */
package com.melvonor.melvonor.login.endpoint;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token response of the sign-in service (token endpoint).
 */
public class TokenObject {

    @Expose
    @SerializedName("token_type")
    private String tokenType;

    @Expose
    @SerializedName("scope")
    private String scope;

    /**
     * In OAuth2 this is the token lifetime in seconds, held here as text.
     */
    @Expose
    @SerializedName("expires_in")
    private String expiresIn;

    @Expose
    @SerializedName("ext_expires_in")
    private String extExpiresIn;

    @Expose
    @SerializedName("expires_on")
    private String expiresOn;

    @Expose
    @SerializedName("not_before")
    private String notBefore;

    @Expose
    @SerializedName("resource")
    private String resource;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * This value is what getRefreshToken in ApiClientOAuth sends, and it is "" when the answer has
     * none.
     */
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName("id_token")
    private String idToken;

    @NonNull
    public String getTokenType() {
        return tokenType == null ? "" : tokenType;
    }

    @NonNull
    public String getScope() {
        return scope == null ? "" : scope;
    }

    @NonNull
    public String getExpiresIn() {
        return expiresIn == null ? "" : expiresIn;
    }

    @NonNull
    public String getExtExpiresIn() {
        return extExpiresIn == null ? "" : extExpiresIn;
    }

    @NonNull
    public String getExpiresOn() {
        return expiresOn == null ? "" : expiresOn;
    }

    @NonNull
    public String getNotBefore() {
        return notBefore == null ? "" : notBefore;
    }

    @NonNull
    public String getResource() {
        return resource == null ? "" : resource;
    }

    /**
     * An absent access token comes back as "", so an empty result means the answer carried no
     * token.
     */
    @NonNull
    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    @NonNull
    public String getRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }

    @NonNull
    public String getIdToken() {
        return idToken == null ? "" : idToken;
    }
}
