package com.evravex.helper;

public class SecurityHelper {

    /**
     * Decodes nothing: hands back _encoded as given. _key is unused.
     */
    public static String decode(String _encoded, String _key) {
        return _encoded;
    }
}
