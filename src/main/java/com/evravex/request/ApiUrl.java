/*
 * Joins one fixed base URL with request paths, optionally adding a query string, by plain string
 * concatenation with no encoding and no slash handling.
 */
package com.evravex.request;

public class ApiUrl {

    private String mBaseUrl;

    public ApiUrl(String _baseUrl) {
        mBaseUrl = _baseUrl;
    }

    public String buildUrl(final String _requestUrl) {
        return mBaseUrl + _requestUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * The params string is appended verbatim after a single question mark.
     */
    public String buildUrlParams(final String _requestUrl, final String _params) {
        return mBaseUrl + _requestUrl + "?" + _params;
    }
}
