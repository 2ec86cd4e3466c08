package com.evravex.model.coteriesapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of the write endpoints; err is set only when the server refused the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    @JsonProperty("err")
    private String err;

    public BaseResponse() {
    }

    @JsonProperty("err")
    public String getErr() {
        return err;
    }

    @JsonProperty("err")
    public void setErr(String _err) {
        err = _err;
    }

    public boolean hasError() {
        return err != null;
    }
}
