/*
 * Arguments for media.list, serialized as "fields" and "page", with six default fields and page 1.
 */
package com.evravex.request.dailymotionapi.requestparameter.args;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListMediaArgs {

    private String[] fields = {"id", "meta.title", "meta.subtitle", "embed_url", "assets.source.duration", "assets.jpeg_thumbnail_source.stream_url"};
    private int page = 1;


    /**
     * Despite the name, these accessors map the fields array to the JSON "fields" key.
     */
    @JsonProperty("fields")
    public String[] getArgs() {
        return fields;
    }

    @JsonProperty("fields")
    public void setArgs(String[] args) {
        this.fields = args;
    }

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonProperty("page")
    public void setPage(int page) {
        this.page = page;
    }


}
