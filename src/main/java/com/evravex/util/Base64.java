/*
 * Encodes to one line with no breaks and decodes in the platform's default mode, turning its
 * IllegalArgumentException into the checked Base64DecoderException so callers must handle bad
 * input.
 */
package com.evravex.util;

/**
 * The app's Base64, handing on to android.util.Base64 without line breaks.
 */
public class Base64 {

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
