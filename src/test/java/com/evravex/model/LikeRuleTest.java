/*
 * Checks the like bookkeeping of quotes, files and events with one sequence each. Each item starts
 * with a count of 4 and four likers. It then gets a like from me, a like from other, and an unlike
 * from me. manageLikes takes the liker, the item and the like flag, and updates liked, likes_count
 * and first_likes. assertLikes checks the count, the list size and the last username after each
 * step.
 */
package com.evravex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evravex.helper.ModelConversionHelper;
import com.evravex.model.coteriesapi.events.Event;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;

import org.junit.Test;

/**
 * Liking adds the liker to first_likes while the count stays below 6; unliking takes them out.
 */
public class LikeRuleTest {

    /**
     * me is the liker traced through like and unlike; other's like only shows that the count grows
     * while the list stays full.
     */
    private final UserProfileInfos me = profile("me");
    private final UserProfileInfos other = profile("other");

    private static UserProfileInfos profile(String _name) {
        UserProfileInfos profile = new UserProfileInfos();
        profile.setUsername(_name);
        return profile;
    }

    /** Four likers, as the server sends them. */
    private static Users fourLikers() {
        // Likers u0 to u3, converted through ModelConversionHelper.fromProfileUser into the
        // element type of first_likes.
        Users users = new Users();
        for (int i = 0; i < 4; i++) {
            users.add(ModelConversionHelper.fromProfileUser(profile("u" + i)));
        }
        return users;
    }

    /**
     * _size must be at least 1, or the get(_size - 1) call throws instead of checking a name.
     */
    private static void assertLikes(Integer _likesCount, Users _firstLikes, int _count, int _size, String _last) {
        assertEquals(_count, (int) _likesCount);
        assertEquals(_size, _firstLikes.size());
        assertEquals(_last, _firstLikes.get(_size - 1).getUsername());
    }

    @Test
    public void quote() {
        QuoteResponse quote = new QuoteResponse();
        quote.setLikes_count(4);
        quote.setFirst_likes(fourLikers());

        quote.manageLikes(new QuoteLikesParam(me, quote, true));
        assertTrue(quote.getLiked());
        // The like from me raises the count from 4 to 5 and appends me as the fifth and last
        // liker.
        assertLikes(quote.getLikes_count(), quote.getFirst_likes(), 5, 5, "me");

        quote.manageLikes(new QuoteLikesParam(other, quote, true));
        // The count reaches 6, but the list stays at 5 and me stays last, so other is not added.
        assertLikes(quote.getLikes_count(), quote.getFirst_likes(), 6, 5, "me");

        quote.manageLikes(new QuoteLikesParam(me, quote, false));
        assertFalse(quote.getLiked());
        // The unlike removes me: the count drops to 5, the size to 4, and u3 is last again.
        assertLikes(quote.getLikes_count(), quote.getFirst_likes(), 5, 4, "u3");
    }

    @Test
    public void file() {
        File file = new File();
        file.setLikes_count(4);
        file.setFirst_likes(fourLikers());

        // The same sequence and numbers as for quotes, through MusicLikeParam.
        file.manageLikes(new MusicLikeParam(me, file, true));
        assertTrue(file.getLiked());
        assertLikes(file.getLikes_count(), file.getFirst_likes(), 5, 5, "me");

        file.manageLikes(new MusicLikeParam(other, file, true));
        assertLikes(file.getLikes_count(), file.getFirst_likes(), 6, 5, "me");

        file.manageLikes(new MusicLikeParam(me, file, false));
        assertFalse(file.getLiked());
        assertLikes(file.getLikes_count(), file.getFirst_likes(), 5, 4, "u3");
    }

    @Test
    public void event() {
        Event event = new Event();
        event.setLikes_count(4);
        event.setFirst_likes(fourLikers());

        // The same sequence again, through EventLikeParam.
        event.manageLikes(new EventLikeParam(me, event, true));
        assertTrue(event.getLiked());
        assertLikes(event.getLikes_count(), event.getFirst_likes(), 5, 5, "me");

        event.manageLikes(new EventLikeParam(other, event, true));
        assertLikes(event.getLikes_count(), event.getFirst_likes(), 6, 5, "me");

        event.manageLikes(new EventLikeParam(me, event, false));
        assertFalse(event.getLiked());
        assertLikes(event.getLikes_count(), event.getFirst_likes(), 5, 4, "u3");
    }
}
