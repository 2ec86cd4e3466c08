/*
 * Holds the signed-in session: a logged flag, the token with its derived TokenParam, the own
 * profile, premium status and the ids of posts deleted this session. Premium is recalculated from
 * token and profile by updatePremium, which setUserInfos calls. So the token should be set before
 * the profile, or premium reads false. Deleted ids let the UI hide the user's own removed posts
 * and keep the profile's quote count in step.
 */
package com.evravex.model.state;

import com.evravex.helper.DateHelper;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class LoggedInformations {

    private boolean mUserLogged = false;
    private String mUserToken = null;
    private TokenParam mTokenParam = null;
    private UserProfileInfos mUserProfileInfosInfos = null;
    private boolean mIsPremium = false;
    private ArrayList<String> mDeletedPosts = new ArrayList<String>();

    /**
     * When true, this constant would grant premium to anyone with a profile. It is currently
     * false.
     */
    private static final boolean PREMIUM_ACCESS = false;

    public boolean isUserLogged() {
        return mUserLogged;
    }
    public boolean isPremium() {
        // Even a premium flag set directly through updatePremium(boolean) is ignored while no
        // profile is loaded.
        return (PREMIUM_ACCESS || mIsPremium) && mUserProfileInfosInfos!=null;
    }

    public void setUserLogged(boolean mUserLogged) {
        this.mUserLogged = mUserLogged;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Keeps mTokenParam in step with the raw token, so a null token also clears the parameter.
     */
    public void setUserToken(String userToken) {
        mUserToken = userToken;
        if( userToken==null ) {
            mTokenParam = null;
        } else {
            mTokenParam = new TokenParam(userToken);
        }
    }

    public TokenParam getTokenParam() {
        return mTokenParam;
    }

    public UserProfileInfos getUserInfos() { return mUserProfileInfosInfos; }
    public void setUserInfos(UserProfileInfos _userProfileInfosInfos) {
        mUserProfileInfosInfos = _userProfileInfosInfos;
        // A profile without a username is still stored, but it is reported to Crashlytics as a
        // non-fatal exception. isSelfLoggedUser will then return false for every name.
        if( _userProfileInfosInfos!=null && _userProfileInfosInfos.getUsername()==null ) {
            try {
                throw new Exception("Set self profile with null username !");
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        updatePremium();
    }
    /**
     * Premium needs a token, a profile, the profile's premium flag and an expiration not yet
     * outdated. Any missing piece gives false.
     */
    public void updatePremium() {
        if( mTokenParam!=null && mUserProfileInfosInfos!=null ) {
            if( mUserProfileInfosInfos.getPremium() ) {
                mIsPremium = !DateHelper.isOutdated(mUserProfileInfosInfos.getPremium_expiration());
            } else {
                mIsPremium = false;
            }
        } else {
            mIsPremium = false;
        }
    }
    /**
     * Sets the flag directly, skipping the token and expiry checks, while isPremium still requires
     * a profile.
     */
    public void updatePremium(boolean _isPremium) {
        mIsPremium = _isPremium;
    }

    public boolean isSelfLoggedUser(String username ) {
        if( mUserProfileInfosInfos!=null && username!=null ) {
            String selfusername = mUserProfileInfosInfos.getUsername();
            if( selfusername!=null) {
                return selfusername.equals(username);
            }
        }
        return false;
    }

    /**
     * Clearing the token before the profile makes the updatePremium run inside setUserInfos see no
     * token, so premium resets to false.
     */
    public void resetInfos() {
        setUserLogged(false);
        setUserToken(null);
        setUserInfos(null);
    }

    /**
     * Duplicate ids are ignored, so the quote count drops once per post and never below 0.
     */
    public void addDeletePost(QuoteResponse _post) {
        String id = _post.getId();
        if( !mDeletedPosts.contains(id) ) {
            mDeletedPosts.add(id);
            if( mUserProfileInfosInfos!=null && mUserProfileInfosInfos.getQuotes_count()>0 ) {
                mUserProfileInfosInfos.decrementQuotes_count();
            }
        }
    }

    public boolean isPostDeleted(QuoteResponse _post) {
        // Only posts whose author id matches the own profile id are checked. Other users' posts
        // always report not deleted.
        if( mUserProfileInfosInfos!=null && _post.getUser().getId().equals(mUserProfileInfosInfos.getId()) ) {
            return mDeletedPosts.contains(_post.getId());
        }
        return false;
    }
    /**
     * Returns the live list, so callers' changes affect later deletion checks.
     */
    public ArrayList<String> getDeletedPosts() {
        return mDeletedPosts;
    }
}
