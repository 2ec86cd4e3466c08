/*
 * Jackson binding for a thumbnail source holding one stream_url. Other JSON keys are kept in a map
 * through the any-setter and written back by the any-getter. Null fields are omitted on output.
 */
package com.evravex.model.dailymotionapi.object;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "stream_url"
})
public class Jpeg_thumbnail_source {

    @JsonProperty("stream_url")
    private String stream_url;
    // Collects every unrecognised JSON key, so they round-trip instead of being dropped. A
    // repeated key overwrites the earlier value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The stream_url
     */
    @JsonProperty("stream_url")
    public String getStream_url() {
        return stream_url;
    }

    /**
     *
     * @param stream_url
     * The stream_url
     */
    @JsonProperty("stream_url")
    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes by callers alter what is serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
