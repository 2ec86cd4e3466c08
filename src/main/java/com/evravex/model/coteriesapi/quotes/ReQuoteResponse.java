/*
 * Jackson maps the answer of a re-quote call onto these two fields through the annotated
 * accessors, ignoring any other keys. Unlike the quote models, it does not implement Parcelable.
 */
package com.evravex.model.coteriesapi.quotes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id and picture of the quote a re-quote created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReQuoteResponse {

    @JsonProperty("id")
    private String id;
    @JsonProperty("media")
    private String media;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public ReQuoteResponse() {
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String _id) {
        id = _id;
    }

    @JsonProperty("media")
    public String getMedia() {
        return media;
    }

    @JsonProperty("media")
    public void setMedia(String _media) {
        media = _media;
    }
}
