/*
 * Holds a product name and an int duration, both fixed at construction; the class is marked
 * deprecated.
 */
package com.evravex.request.coteriesapi.requestparameter;

@Deprecated
public class ProductParam {
    private final String name;
    private final int duration;

    public ProductParam(String _name, int _duration) {
        name = _name;
        duration = _duration;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }
}
