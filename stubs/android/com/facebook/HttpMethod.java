package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 request methods (com.facebook.HttpMethod), which no registry
 * serves.
 */
public enum HttpMethod {
    GET,
    POST
}
