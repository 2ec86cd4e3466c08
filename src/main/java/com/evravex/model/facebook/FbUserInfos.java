/*
 * Profile fields taken from a Facebook GraphUser and made Parcelable so they can be passed between
 * Android components. The GraphUser constructor turns missing email, names, gender and country
 * into empty strings, but username may stay null. It parses the birthday as month/day/year, and
 * builds a profile picture URL from the user id. Parcel writing and reading must keep the same
 * order, and a missing birthday is encoded as -1.
 */
package com.evravex.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.model.GraphLocation;
import com.facebook.model.GraphUser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FbUserInfos implements Parcelable {

    public String username = null;
    public String email = null;
    public String firstname = null;
    public String lastname = null;
    public String gender = null;
    public Date birthday = null;
    public String country = null;
    public String pictureUrl = null;

    public FbUserInfos() {}

    protected FbUserInfos(Parcel in) {
        username = in.readString();
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        gender = in.readString();
        long tmpBirthday = in.readLong();
        // -1 is the marker writeToParcel uses for a null birthday.
        birthday = tmpBirthday != -1 ? new Date(tmpBirthday) : null;
        country = in.readString();
        pictureUrl = in.readString();
    }

    public FbUserInfos(GraphUser user) {
        username = user.getUsername();
        email = (String) user.getProperty("email");
        if(email == null) {
            email = "";
        }
        firstname = user.getFirstName();
        if(firstname == null) {
            firstname = "";
        }
        lastname = user.getLastName();
        if(lastname == null) {
            lastname = "";
        }
        // An unparseable birthday string is only logged, so birthday stays null rather than
        // failing the constructor.
        String birthdate = user.getBirthday();
        if(birthdate != null) {
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            try {
                birthday = dateFormat.parse(birthdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        gender = (String) user.getProperty("gender");
        if(gender == null) {
            gender = "";
        }
        GraphLocation location = user.getLocation();
        if(location != null) {
            // Country is the location's display name, not a country code. A missing location or
            // name falls through to the empty default below.
            country = (String) location.getProperty("name");
        }
        if(country == null) {
            country = "";
        }
        // Builds a Graph API picture URL sized 200 by 200 pixels from the user id. It needs no
        // token or extra request.
        pictureUrl = String.format("https://graph.facebook.com/%s/picture?width=200&height=200", user.getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(gender);
        // Dates travel as epoch milliseconds, with -1 standing for null.
        dest.writeLong(birthday != null ? birthday.getTime() : -1);
        dest.writeString(country);
        dest.writeString(pictureUrl);
    }

    public static final Creator<FbUserInfos> CREATOR = new Creator<FbUserInfos>() {
        @Override
        public FbUserInfos createFromParcel(Parcel in) {
            return new FbUserInfos(in);
        }

        @Override
        public FbUserInfos[] newArray(int size) {
            return new FbUserInfos[size];
        }
    };
}
