/*
 * Jackson fills a User from JSON, and the Parcelable half lets it travel in Bundles and nested
 * inside Comment and Event parcels. The Parcel constructor and writeToParcel must agree field for
 * field. Strings go straight through, each boxed Integer is preceded by a presence byte, and each
 * boxed Boolean is packed into one tri-state byte. The counts and flags start at 0 and false, so a
 * user parsed from JSON that lacks those keys still unboxes.
 */
package com.evravex.model.coteriesapi.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.model.coteriesapi.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user as nested in quotes, likes and comments, and the base of a full profile, which the
 * server may refuse with err. followed and premium are unboxed by the views, so the server sends
 * them on every user. err is not carried in a Parcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseResponse implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("username")
    private String username;
    @JsonProperty("created")
    private String created;
    @JsonProperty("followers_count")
    private Integer followers_count = 0;
    @JsonProperty("following_count")
    private Integer following_count = 0;
    @JsonProperty("followed")
    private Boolean followed = false;
    /**
     * featured is parcelled with the same tri-state byte as followed and premium.
     */
    @JsonProperty("featured")
    private Boolean featured = false;
    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("lastname")
    private String lastname;
    @JsonProperty("profile_image")
    private String profile_image;
    @JsonProperty("premium")
    private Boolean premium = false;
    @JsonProperty("premium_expiration")
    private String premium_expiration;

    public User() {
    }

    protected User(Parcel in) {
        // Reads in exactly writeToParcel's order; a field added, removed or moved on one side
        // shifts every read after it.
        id = in.readString();
        username = in.readString();
        created = in.readString();
        // The presence byte 0x00 stands for null, and any other value means an int follows; for
        // example, 42 arrives as 0x01 then 42, and null arrives as 0x00 alone.
        followers_count = in.readByte() == 0x00 ? null : in.readInt();
        // Same scheme as followers_count; each boxed count carries its own presence byte.
        following_count = in.readByte() == 0x00 ? null : in.readInt();
        byte followedVal = in.readByte();
        // Tri-state byte: 0x02 is null, 0x00 is false and anything else is true.
        followed = followedVal == 0x02 ? null : followedVal != 0x00;
        byte featuredVal = in.readByte();
        featured = featuredVal == 0x02 ? null : featuredVal != 0x00;
        firstname = in.readString();
        lastname = in.readString();
        profile_image = in.readString();
        byte premiumVal = in.readByte();
        premium = premiumVal == 0x02 ? null : premiumVal != 0x00;
        // Read last, matching the final write in writeToParcel.
        premium_expiration = in.readString();
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String _id) {
        id = _id;
    }

    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    @JsonProperty("username")
    public void setUsername(String _username) {
        username = _username;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String _created) {
        created = _created;
    }

    @JsonProperty("followers_count")
    public Integer getFollowers_count() {
        return followers_count;
    }

    @JsonProperty("followers_count")
    public void setFollowers_count(Integer _followers_count) {
        followers_count = _followers_count;
    }

    @JsonProperty("following_count")
    public Integer getFollowing_count() {
        return following_count;
    }

    @JsonProperty("following_count")
    public void setFollowing_count(Integer _following_count) {
        following_count = _following_count;
    }

    /**
     * Hands back the boxed value; callers that unbox it rely on the default or on a non-null
     * server value.
     */
    @JsonProperty("followed")
    public Boolean getFollowed() {
        return followed;
    }

    @JsonProperty("followed")
    public void setFollowed(Boolean _followed) {
        followed = _followed;
    }

    @JsonProperty("featured")
    public Boolean getFeatured() {
        return featured;
    }

    @JsonProperty("featured")
    public void setFeatured(Boolean _featured) {
        featured = _featured;
    }

    @JsonProperty("firstname")
    public String getFirstname() {
        return firstname;
    }

    @JsonProperty("firstname")
    public void setFirstname(String _firstname) {
        firstname = _firstname;
    }

    @JsonProperty("lastname")
    public String getLastname() {
        return lastname;
    }

    @JsonProperty("lastname")
    public void setLastname(String _lastname) {
        lastname = _lastname;
    }

    @JsonProperty("profile_image")
    public String getProfile_image() {
        return profile_image;
    }

    @JsonProperty("profile_image")
    public void setProfile_image(String _profile_image) {
        profile_image = _profile_image;
    }

    @JsonProperty("premium")
    public Boolean getPremium() {
        return premium;
    }

    @JsonProperty("premium")
    public void setPremium(Boolean _premium) {
        premium = _premium;
    }

    @JsonProperty("premium_expiration")
    public String getPremium_expiration() {
        return premium_expiration;
    }

    @JsonProperty("premium_expiration")
    public void setPremium_expiration(String _premium_expiration) {
        premium_expiration = _premium_expiration;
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
        dest.writeString(username);
        dest.writeString(created);
        if (followers_count == null) {
            // Mirrors the constructor's presence-byte read: 0x00 alone for null, otherwise 0x01
            // plus the value.
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(followers_count);
        }
        if (following_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(following_count);
        }
        if (followed == null) {
            // 0x02 keeps null apart from false, which a plain 0/1 byte could not, so a null
            // followed comes back as null rather than false.
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (followed ? 0x01 : 0x00));
        }
        if (featured == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (featured ? 0x01 : 0x00));
        }
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(profile_image);
        if (premium == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (premium ? 0x01 : 0x00));
        }
        // Anything appended after this line must also be read after premium_expiration in the
        // Parcel constructor.
        dest.writeString(premium_expiration);
    }

    /**
     * Android looks this static field up by name to rebuild Users from a Parcel; newArray serves
     * typed arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
