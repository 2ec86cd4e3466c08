/*
 * Builds the country list for pickers: every ISO country code paired with its name in the
 * configured locale and sorted by that locale's collation, plus a parallel array of the names.
 */
package com.evravex.helper;

import android.content.Context;

import com.evravex.model.util.Countries;
import com.evravex.model.util.Country;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CountryHelper {

    /**
     * The ISO 3166 countries, named in the app's language and sorted by name.
     */
    public static Countries getCountries(Context _context) {
        final Locale locale = _context.getResources().getConfiguration().locale;
        Countries countries = new Countries();
        for (String code : Locale.getISOCountries()) {
            // new Locale("", code) is a region-only locale, so getDisplayCountry names that region
            // in the app's language; for example, "DE" yields "Germany" in English.
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(locale)));
        }

        // The Collator orders by the language's rules rather than by char codes, so an accented
        // initial sorts beside its plain letter instead of after Z.
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country _lhs, Country _rhs) {
                return collator.compare(_lhs.getName(), _rhs.getName());
            }
        });
        return countries;
    }

    /**
     * The names in the order of _countries, so one index picks both.
     */
    public static String[] getCountriesName(Countries _countries) {
        String[] names = new String[_countries.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = _countries.get(i).getName();
        }
        return names;
    }
}
