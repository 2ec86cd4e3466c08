/*
 * Jackson maps one product from the API JSON onto its single name field through the annotated
 * accessors, skipping any other keys.
 */
package com.evravex.model.coteriesapi.products;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A premium offer; its name, lower-cased, is a store SKU.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product {

    @JsonProperty("name")
    private String name;

    public Product() {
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
