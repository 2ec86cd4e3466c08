/*
 * Tracks where a feed fetch starts and how many items it asks for, and turns both into query
 * variables. A value of -1 marks since or count as unset. After each batch, updateSince moves
 * since to the creation time of the last quote received.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.helper.DateHelper;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;

import java.util.HashMap;

public class FeedParam {
    private long mSince;
    private int mCount;

    public FeedParam(long _since, int mCount) {
        this.mSince = _since;
        this.mCount = mCount;
    }

    public FeedParam(long _since) {
        this.mSince = _since;
        this.mCount = -1;
    }

    public FeedParam(){
        this.mSince = -1;
        this.mCount = -1;
    }

    public FeedParam(FeedParam feedParam) {
        this.mSince = feedParam.mSince;
        this.mCount = feedParam.mCount;
    }

    public boolean isFirstTime() {
        return mSince == -1;
    }

    @Override
    public FeedParam clone() {
        return new FeedParam(this);
    }

    /**
     * Only non-negative values are added; for since -1 and count 20, the map holds just count=20.
     */
    public HashMap<String, String> getUriVariables() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        if (mSince >= 0) {
            stringStringHashMap.put("since", mSince + "");
        }
        if (mCount >= 0) {
            stringStringHashMap.put("count", mCount + "");
        }
        return stringStringHashMap;
    }

    public void updateSince(QuotesResponse _quotes) {
        int size = _quotes.size();

        // An empty response leaves since as it was.
        if (size > 0) {
            QuoteResponse quoteResponse = _quotes.get(size - 1);
            mSince = DateHelper.getTimeStampFromTzFormat(quoteResponse.getCreated());
        }
    }
}
