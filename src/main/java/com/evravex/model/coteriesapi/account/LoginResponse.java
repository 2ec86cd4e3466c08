/*
 * Jackson-mapped answer of the login endpoint, holding an error code and a token and ignoring
 * unknown JSON fields.
 */
package com.evravex.model.coteriesapi.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A null code means the login succeeded and token holds the session token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    @JsonProperty("code")
    private Integer code;
    @JsonProperty("token")
    private String token;

    public LoginResponse() {
    }

    @JsonProperty("code")
    public Integer getCode() {
        return code;
    }

    @JsonProperty("code")
    public void setCode(Integer _code) {
        code = _code;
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
