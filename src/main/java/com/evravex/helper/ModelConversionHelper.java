/*
 * Copies fields between API model objects: a User into the UserProfileInfos form that
 * ProfileFragment receives, such a profile back into a User, and a PopularQuote into a
 * QuoteResponse. Each method builds a new target and sets its fields one by one. A field added to
 * the models must be added here too, or it will be dropped.
 */
package com.evravex.helper;

import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.base.PopularQuote;
import com.evravex.model.coteriesapi.users.UserProfileInfos;

public class ModelConversionHelper {

    /**
     * Email and quotes count are not read from _user; email is set to null and quotes count to -1.
     */
    public static UserProfileInfos fromUser(User _user) {

        UserProfileInfos userProfileInfos = new UserProfileInfos();

        userProfileInfos.setId(_user.getId());
        userProfileInfos.setUsername(_user.getUsername());
        userProfileInfos.setCreated(_user.getCreated());
        userProfileInfos.setFollowers_count(_user.getFollowers_count());
        userProfileInfos.setFollowing_count(_user.getFollowing_count());
        userProfileInfos.setFollowed(_user.getFollowed());
        userProfileInfos.setFeatured(_user.getFeatured());
        userProfileInfos.setFirstname(_user.getFirstname());
        userProfileInfos.setLastname(_user.getLastname());
        userProfileInfos.setProfile_image(_user.getProfile_image());
        userProfileInfos.setEmail(null);
        userProfileInfos.setQuotes_count(-1);
        userProfileInfos.setPremium(_user.getPremium());
        userProfileInfos.setPremium_expiration(_user.getPremium_expiration());
        return userProfileInfos;
    }

    /**
     * Email and quotes count are not copied back, so a User sent through fromUser and then here
     * keeps the same twelve fields.
     */
    public static User fromProfileUser(UserProfileInfos _user) {

        User user = new User();
        user.setCreated(_user.getCreated());
        user.setFollowers_count(_user.getFollowers_count());
        user.setFollowing_count(_user.getFollowing_count());
        user.setId(_user.getId());
        user.setProfile_image(_user.getProfile_image());
        user.setUsername(_user.getUsername());
        user.setFirstname(_user.getFirstname());
        user.setLastname(_user.getLastname());
        user.setFollowed(_user.getFollowed());
        user.setFeatured(_user.getFeatured());
        user.setPremium(_user.getPremium());
        user.setPremium_expiration(_user.getPremium_expiration());
        return user;
    }

    /**
     * liked is set to false rather than read from the popular quote.
     */
    public static QuoteResponse fromPopularQuote(PopularQuote _quote) {

        QuoteResponse quote = new QuoteResponse();

        quote.setId(_quote.getId());
        quote.setCreated(_quote.getCreated());
        quote.setComment(_quote.getComment());
        quote.setComments_count(_quote.getComments_count());
        quote.setFirst_comment(_quote.getFirst_comment());
        quote.setFirst_likes(_quote.getFirst_likes());
        quote.setLanguage(_quote.getLanguage());
        quote.setLikes_count(_quote.getLikes_count());
        quote.setMedia(_quote.getMedia());
        quote.setMedia_mini(_quote.getMedia_mini());
        quote.setMedia_small(_quote.getMedia_small());
        quote.setMentions(_quote.getMentions());
        quote.setQuote(_quote.getQuote());
        quote.setSource(_quote.getSource());
        quote.setLanguage(_quote.getLanguage());
        quote.setType_source(_quote.getType_source());
        quote.setUser(_quote.getUser());
        quote.setLiked(false);

        return quote;
    }
}
