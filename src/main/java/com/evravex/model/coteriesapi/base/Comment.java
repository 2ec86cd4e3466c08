/*
 * A comment that Jackson fills from JSON and that Android carries as a Parcelable; the Parcel
 * constructor reads id, created, body and user in the order writeToParcel writes them, so the two
 * must change together.
 */
package com.evravex.model.coteriesapi.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A comment on a quote, an event or a file; body is its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("created")
    private String created;
    @JsonProperty("body")
    private String body;
    @JsonProperty("user")
    private User user;

    public Comment() {
    }

    protected Comment(Parcel in) {
        id = in.readString();
        created = in.readString();
        body = in.readString();
        // readValue needs User's class loader to rebuild the nested Parcelable; a null user
        // written by writeValue comes back null.
        user = (User) in.readValue(User.class.getClassLoader());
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

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("body")
    public void setBody(String _body) {
        body = _body;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User _user) {
        user = _user;
    }

    ///////////////////////////////////
    // Parcelable

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(created);
        dest.writeString(body);
        // Last write, paired with the constructor's readValue; writeValue records the class so
        // that User.CREATOR can rebuild it.
        dest.writeValue(user);
    }

    /**
     * Android looks this static field up by name to rebuild Comments from a Parcel; newArray
     * serves typed arrays.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
