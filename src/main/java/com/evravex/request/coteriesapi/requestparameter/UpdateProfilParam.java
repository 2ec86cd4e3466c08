/*
 * Collects the profile fields a caller chose to change and turns them into a parameter map for a
 * profile update. Each setter stores its value and raises a matching flag, so getUriParams sends
 * only the fields that were touched. A field set to null is sent with a null value rather than
 * left out. The profile image is turned from a URL or file path into base64 PNG text when the map
 * is built, not when it is set.
 */
package com.evravex.request.coteriesapi.requestparameter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UpdateProfilParam {
    /**
     * Each flag pairs with the value field below it, because the value alone cannot tell "unset"
     * apart from "set to null".
     */
    private boolean mIsUsernameSet = false;
    private String  mUsername = null;
    private boolean mIsPasswordSet = false;
    private String  mPassword = null;
    private boolean mIsEmailSet = false;
    private String  mEmail = null;
    private boolean mIsProfile_imageSet = false;
    private String  mProfile_image = null;
    private boolean mIsFirstnameSet = false;
    private String  mFirstname = null;
    private boolean mIsLastnameSet = false;
    private String  mLastname = null;
    private boolean mIsGenderSet = false;
    private String  mGender = null;
    private boolean mIsBirthdaySet = false;
    private String  mBirthday = null;
    private boolean mIsLocationSet = false;
    private String  mLocation = null;

    public void setmUsername(String mUsername) {
        this.mIsUsernameSet = true;
        this.mUsername = mUsername;
    }

    public void setmPassword(String mPassword) {
        this.mIsPasswordSet = true;
        this.mPassword = mPassword;
    }

    public void setmEmail(String mEmail) {
        this.mIsEmailSet = true; this.mEmail = mEmail;
    }

    public void setmProfile_image(String mProfile_image) {
        this.mIsProfile_imageSet = true;
        this.mProfile_image = mProfile_image;
    }

    public void setmFirstname(String mFirstname) {
        this.mIsFirstnameSet = true; this.mFirstname = mFirstname;
    }

    public void setmLastname(String mLastname) {
        this.mIsLastnameSet = true; this.mLastname = mLastname;
    }

    public void setmGender(String mGender) {
        this.mIsGenderSet = true; this.mGender = mGender;
    }

    public void setmBirthday(String mBirthday) {
        this.mIsBirthdaySet = true; this.mBirthday = mBirthday;
    }

    public void setmLocation(String mLocation) {
        this.mIsLocationSet = true; this.mLocation = mLocation;
    }

    /**
     * Builds a fresh map on each call, so the image is loaded and encoded again every time; if
     * only the username is set to "x", the result is {username=x}.
     */
    public Map<String, String> getUriParams() {
        // Stays null unless an image is decoded; this null is the value sent when the image was
        // set to null.
        String bitmapString = null;
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        if (mIsUsernameSet) stringStringHashMap.put("username", mUsername);
        if (mIsLastnameSet) stringStringHashMap.put("lastname", mLastname);
        if (mIsPasswordSet) stringStringHashMap.put("password", mPassword);
        if (mIsFirstnameSet) stringStringHashMap.put("firstname", mFirstname);
        if (mIsEmailSet) stringStringHashMap.put("email", mEmail);
        if (mIsGenderSet) stringStringHashMap.put("gender", mGender);
        if (mIsLocationSet) stringStringHashMap.put("location", mLocation);
        if (mIsBirthdaySet) stringStringHashMap.put("birthday", mBirthday);
        if (mIsProfile_imageSet) {
            Bitmap bitmap = null;
            // A value starting with "http" is fetched synchronously through ImageLoader, so this
            // call blocks until the download ends. Any other value is read as a local file path.
            // A null value loads nothing and is sent as null.
            if (mProfile_image != null && mProfile_image.startsWith("http")) {
                bitmap = ImageLoader.getInstance().loadImageSync(mProfile_image);
            } else if (mProfile_image != null) {
                bitmap = BitmapFactory.decodeFile(mProfile_image);
            }
            // An image that can't be read or downloaded is left out, so the current one stays.
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                // Base64.DEFAULT wraps the output with line breaks, and these stay in the value
                // that is sent.
                bitmapString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            }
            if (bitmap != null || mProfile_image == null) stringStringHashMap.put("profile_image", bitmapString);
        }
        return stringStringHashMap;
    }
}
