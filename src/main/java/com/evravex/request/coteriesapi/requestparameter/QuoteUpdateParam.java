/*
 * Holds a media URL and quote text, both stored exactly as given, including null.
 */
package com.evravex.request.coteriesapi.requestparameter;

public class QuoteUpdateParam {
    private String mMediaUrl;
    private String mQuote;

    public QuoteUpdateParam(String _mediaUrl, String _quote) {
        mMediaUrl = _mediaUrl;
        mQuote = _quote;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getQuote() {
        return mQuote;
    }
}
