package com.evravex.request.dailymotionapi.requestparameter;

import com.evravex.request.dailymotionapi.DailymotionApi;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The body every call shares: the call name, set by the subclass, and the auth of the account.
 */
public class BaseParams {

    @JsonProperty("call")
    protected String call;
    @JsonProperty("auth")
    protected String auth;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public BaseParams() {
    }

    /**
     * Takes the "userid:apikey" auth the api was built with.
     */
    public void buildAuth(DailymotionApi _api) {
        auth = _api.getAuth();
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
