/*
 * Jackson-mapped answer of account registration: BaseResponse's err plus the new session token,
 * ignoring unknown fields.
 */
package com.evravex.model.coteriesapi.account;

import com.evravex.model.coteriesapi.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Without err, the account exists and token holds its session token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResponse extends BaseResponse {

    @JsonProperty("token")
    private String token;

    /**
     * No-argument constructor that Jackson instantiates before applying the setters.
     */
    public RegisterResponse() {
        super();
    }

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String _token) {
        token = _token;
    }
}
