/*
 * Paging parameters: a since value and a count, each using -1 for "unset". Every setter calls
 * reset() so the map is rebuilt. prepare() writes only the values that are set, as strings, into
 * the inherited map. isFirstTime is true while since is still unset.
 */
package com.evravex.request.indiemuseapi.videos;

public class PaginationParam extends Params {

    private long mSince;
    private int mCount;


    public PaginationParam(long _since, int mCount) {
        this.mSince = _since;

        this.mCount = mCount;
    }

    public PaginationParam(long _since) {
        this.mSince = _since;

        this.mCount = -1;
    }

    public PaginationParam() {
        this.mSince = -1;

        this.mCount = -1;
    }

    /**
     * Copies only since and count; the map and the prepared flag start fresh, so a clone is
     * prepared again on first use.
     */
    public PaginationParam(PaginationParam paginationParam) {
        this.mSince = paginationParam.mSince;

        this.mCount = paginationParam.mCount;
    }

    public void clear() {
        this.mSince = -1;

        this.mCount = -1;
        // Clears the prepared flag so the next getParams rebuilds the empty map.
        reset();
    }

    public void setSince(long _since) {
        this.mSince = _since;

        reset(); // On reset car le paramètre since change
    }

    public boolean isFirstTime() {
        return this.mSince == -1;
    }

    @Override
    public PaginationParam clone() {
        return new PaginationParam(this);
    }

    @Override
    public void prepare() {
        super.prepare();

        mParams.clear();

        // For example, since 1200 and count 20 give {since=1200, count=20}, while the no-argument
        // constructor gives an empty map.
        if (mSince != -1) {
            mParams.put("since", "" + mSince);
        }
        if (mCount != -1) {
            mParams.put("count", "" + mCount);
        }
    }


    public int getCount() {
        return this.mCount;
    }

    public void setCount(int _count) {
        mCount = _count;
        reset();
    }
}
