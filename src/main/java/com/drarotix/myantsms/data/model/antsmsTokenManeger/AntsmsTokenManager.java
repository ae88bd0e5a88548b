/*
 * Gson model of the token response, exposing the four OAuth2 fields through getters only.
 */
package com.drarotix.myantsms.data.model.antsmsTokenManeger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * OAuth2 token response of access-token. Read with a plain Gson, so the keys are named here.
 */
public class AntsmsTokenManager {

    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * A boxed Integer, so a missing key gives null rather than 0, and unboxing it to int would
     * throw; in OAuth2 the value counts seconds.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Null whenever the response carries no "refresh_token" key.
     */
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    public String getTokenType() {
        return tokenType;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("tokenType", tokenType).append("expiresIn", expiresIn).append("accessToken", accessToken).append("refreshToken", refreshToken).toString();
    }
}
