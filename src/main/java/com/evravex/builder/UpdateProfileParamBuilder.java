/*
 * Fluent builder that fills an UpdateProfilParam with only the non-empty form values, so blank
 * fields stay unset. The gender and country setters store a value looked up by a selection index
 * when it is 0 or more, and the raw text otherwise. build returns the single instance the builder
 * made, so setters called after build still change it.
 */
package com.evravex.builder;

import android.content.Context;

import com.evravex.R;
import com.evravex.model.util.Countries;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpdateProfileParamBuilder {

    private UpdateProfilParam mParam;
    private Context mContext;

    public UpdateProfileParamBuilder(Context _context) {
        mContext = _context;
        mParam = new UpdateProfilParam();
    }

    public UpdateProfileParamBuilder setFirstName(String firstname) {
        // Calls length() on the argument, so a null argument throws here. setPicture is the only
        // setter that checks for null.
        if (firstname.length() > 0) {
            mParam.setmFirstname(firstname);
        }
        return this;
    }

    public UpdateProfileParamBuilder setLastName(String lastname) {
        if (lastname.length() > 0) {
            mParam.setmLastname(lastname);
        }
        return this;
    }

    public UpdateProfileParamBuilder setBirthdate(String birthdate, int year, int month, int day) {
        // The text is only checked for being non-empty. The stored date comes from year, month and
        // day alone.
        if (birthdate.length() > 0) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from 0, so year 1990, month 0 and day 15 format as
            // "1990-01-15".
            calendar.set(year, month, day);
            // Locale.US keeps the digits ASCII whatever the device locale.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formatedDate = formatter.format(new Date(calendar.getTimeInMillis()));
            mParam.setmBirthday(formatedDate);
        }
        return this;
    }

    public UpdateProfileParamBuilder setGender(String gender, int selectedGender) {
        if (gender.length() > 0) {
            if(selectedGender >= 0){
                // selectedGender indexes register_gender_values and must be below its length.
                mParam.setmGender(mContext.getResources().getStringArray(R.array.register_gender_values)[selectedGender]);
            } else {
                mParam.setmGender(gender);
            }
        }
        return this;
    }

    public UpdateProfileParamBuilder setCountry(Countries _countries, String country, int selectedCountry) {
        if (country.length() > 0) {
            if (selectedCountry >= 0) {
                // Stores the country code of the entry at selectedCountry, not its display text.
                mParam.setmLocation(_countries.get(selectedCountry).getCode());
            } else {
                mParam.setmLocation(country);
            }
        }
        return this;
    }

    public UpdateProfileParamBuilder setPicture(String pictureUrl) {
        if (pictureUrl != null && pictureUrl.length() > 0) {
            mParam.setmProfile_image(pictureUrl);
        }
        return this;
    }

    public UpdateProfileParamBuilder setEmail(String email) {
        if (email.length() > 0) {
            mParam.setmEmail(email);
        }
        return this;
    }

    public UpdateProfileParamBuilder setPassword(String password) {
        if (password.length() > 0) {
            mParam.setmPassword(password);
        }
        return this;
    }

    public UpdateProfilParam build() {
        return mParam;
    }
}
