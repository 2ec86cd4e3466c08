/*
 * Extends User with an email and a quote counter, for both Jackson and Android Parcels. Its Parcel
 * layout is the User layout followed by email and then the counter. The constructor therefore
 * calls super(in) before its own reads, and writeToParcel calls super.writeToParcel before its own
 * writes. Changing either order makes the two fields be read from the wrong bytes.
 */
package com.evravex.model.coteriesapi.users;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.model.coteriesapi.base.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A full profile: the fields of User plus email and quotes_count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileInfos extends User {

    @JsonProperty("email")
    private String email;
    @JsonProperty("quotes_count")
    private Integer quotes_count = 0;

    public UserProfileInfos() {
        super();
    }

    protected UserProfileInfos(Parcel in) {
        super(in);
        email = in.readString();
        // A 0x00 byte means the counter was null and no int follows. Otherwise the next int is the
        // count.
        quotes_count = in.readByte() == 0x00 ? null : in.readInt();
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String _email) {
        email = _email;
    }

    @JsonProperty("quotes_count")
    public Integer getQuotes_count() {
        return quotes_count;
    }

    @JsonProperty("quotes_count")
    public void setQuotes_count(Integer _quotes_count) {
        quotes_count = _quotes_count;
    }

    /**
     * Adjusts the local counter by one, so 7 becomes 8 after a quote is posted. It unboxes
     * quotes_count, so the counter must be non-null here; the same holds for the decrement below.
     */
    public void incrementQuotes_count() {
        quotes_count++;
    }

    public void decrementQuotes_count() {
        quotes_count--;
    }

    ///////////////////////////////////
    // Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(email);
        if (quotes_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(quotes_count);
        }
    }

    /**
     * Declared again in this class, so a Parcel holding a UserProfileInfos is rebuilt through this
     * constructor, with its extra fields, rather than as a plain User.
     */
    public static final Parcelable.Creator<UserProfileInfos> CREATOR = new Parcelable.Creator<UserProfileInfos>() {
        @Override
        public UserProfileInfos createFromParcel(Parcel in) {
            return new UserProfileInfos(in);
        }

        @Override
        public UserProfileInfos[] newArray(int size) {
            return new UserProfileInfos[size];
        }
    };
}
