/*
 * Jackson body for a media.list call: the constructor sets the inherited call field and the
 * arguments go under "args". Unknown JSON keys read in are kept in a map and written back out as
 * top-level properties through the any-getter and any-setter pair.
 */
package com.evravex.request.dailymotionapi.requestparameter;

import com.evravex.request.dailymotionapi.requestparameter.args.ListMediaArgs;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class MediaListParams extends BaseParams {

    private static final String MEDIALIST_CALL = "media.list";


    @JsonProperty("args")
    private ListMediaArgs args;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    /**
     * These defaults make a request ready to send: page 1 with the default field list.
     */
    public MediaListParams() {
        this.args = new ListMediaArgs();
        this.call = MEDIALIST_CALL;
    }

    @JsonProperty("args")
    public ListMediaArgs getArgs() {
        return this.args;
    }

    @JsonProperty("args")
    public void setArgs(ListMediaArgs args) {
        this.args = args;
    }

    @Override
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @Override
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated name overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }
}
