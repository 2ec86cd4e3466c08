/*
 * Tracks a page number for paged requests and exposes it as the "page" query variable.
 */
package com.evravex.request.coteriesapi.requestparameter;

import java.util.HashMap;

public class PageParam {
    private int mPage;
    /**
     * This initializer runs before any constructor body, so the first two constructors use 0 as
     * the first page.
     */
    private int mFirstPage = 0;

    public PageParam() {
        mPage = mFirstPage;
    }

    public PageParam(int _page) {
        mPage = _page;
    }

    public PageParam(int _page, int _firstPage) {
        mPage = _page;
        mFirstPage = _firstPage;
    }

    public HashMap<String, String> getUriVariables() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("page", mPage + "");
        return stringStringHashMap;
    }

    public boolean isFirst(){
        // For PageParam(2, 2) this returns true until increment moves the page to 3.
        return mPage == mFirstPage;
    }

    public void increment() {
        mPage++;
    }

    public int getPage() {
        return mPage;
    }
}
