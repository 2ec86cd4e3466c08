/*
 * Jackson maps one video from the IndieMuse JSON list onto plain fields through the annotated
 * accessors and ignores unknown keys. It has no behavior beyond its getters and setters and does
 * not implement Parcelable.
 */
package com.evravex.model.indiemuseapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A video of the IndieMuse list: url is the page that plays it, duration is in seconds and
 * created gives the next page's since.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoElement {

    @JsonProperty("id")
    private String id;
    /**
     * Kept as the string the server sends. No date parsing happens here.
     */
    @JsonProperty("created")
    private String created;
    @JsonProperty("title")
    private String title;
    @JsonProperty("subtitle")
    private String subtitle;
    @JsonProperty("image")
    private String image;
    /**
     * Integer rather than int, so a missing or null duration stays null instead of becoming 0. A
     * caller must check it before unboxing.
     */
    @JsonProperty("duration")
    private Integer duration;
    @JsonProperty("url")
    private String url;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public VideoElement() {
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String _id) {
        id = _id;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String _created) {
        created = _created;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        title = _title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("subtitle")
    public void setSubtitle(String _subtitle) {
        subtitle = _subtitle;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String _image) {
        image = _image;
    }

    @JsonProperty("duration")
    public Integer getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Integer _duration) {
        duration = _duration;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String _url) {
        url = _url;
    }
}
