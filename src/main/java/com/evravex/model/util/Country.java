/*
 * Pairs a code with a display name. Jackson builds it through the no-argument constructor and the
 * setters, while code can build it directly with the two-argument constructor.
 */
package com.evravex.model.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A country: code is what the profile stores as location, name what the picker shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country {

    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;

    public Country() {
    }

    /**
     * Takes the code first, then the name, both stored as given.
     */
    public Country(String _code, String _name) {
        code = _code;
        name = _name;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("code")
    public void setCode(String _code) {
        code = _code;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String _name) {
        name = _name;
    }
}
