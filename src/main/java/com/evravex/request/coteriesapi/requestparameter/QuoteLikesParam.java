/*
 * Pairs a user with a quote for a like request, along with a flag that the two-argument
 * constructor sets to true.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;

public class QuoteLikesParam extends QuoteParam{
    private final UserProfileInfos mUser;
    private final boolean mLikes;

    public QuoteLikesParam(UserProfileInfos _user, QuoteResponse _quote){
        super(_quote);
        mUser = _user;
        mLikes = true;
    }

    public QuoteLikesParam(UserProfileInfos _user, QuoteResponse _quote, boolean _likes){
        super(_quote);
        mUser = _user;
        mLikes = _likes;
    }

    public UserProfileInfos getUser(){
        return mUser;
    }

    public boolean getLikes(){
        return mLikes;
    }
}
