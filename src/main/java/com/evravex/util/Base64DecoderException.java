package com.evravex.util;

/**
 * Thrown by Base64.decode when its input isn't valid Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message) {
        super(message);
    }
}
