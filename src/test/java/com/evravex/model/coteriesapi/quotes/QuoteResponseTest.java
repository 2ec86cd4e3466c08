/*
 * Checks that a QuoteResponse keeps its fields through three trips: Jackson reading the backend's
 * JSON, the RoboSpice Jackson cache, and an Android Parcel. One quote document is written with
 * single quotes, turned into JSON by swapping them for double quotes, and checked by
 * assertFeedFields after each trip. The document nests users, first likers, a first comment and an
 * origin quote, and also carries a key the model does not declare.
 */
package com.evravex.model.coteriesapi.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.springandroid.json.jackson2.Jackson2ObjectPersister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteResponseTest {

    /**
     * User template: %1$s is the name, reused in the id, the username and the image address; %2$s
     * is the premium flag, which String.format writes as true or false.
     */
    private static final String USER = "{'id':'u%1$s','username':'%1$s','created':'2014-03-05T17:04:05.123Z',"
            + "'followers_count':3,'following_count':1,'followed':true,'featured':false,'firstname':'F',"
            + "'lastname':'L','profile_image':'http://127.0.0.1:8089/img/%1$s.png','premium':%2$s,"
            + "'premium_expiration':'2030-01-01T00:00:00.000Z'}";
    /**
     * Quote q2 by bob: liked, with ann and bob as first likers, one comment by ann, and an origin
     * quote q1 by cid that has no likes.
     */
    private static final String QUOTE = "{'id':'q2','created':'2014-03-06T10:00:00.000Z','user':" + user("bob", true)
            + ",'quote':'hello','media':'http://127.0.0.1:8089/media/q2.jpg','media_small':'http://127.0.0.1:8089/media/q2_small.jpg',"
            + "'media_mini':'http://127.0.0.1:8089/media/q2_mini.jpg','likes_count':2,'liked':true,"
            + "'first_likes':[" + user("ann", false) + "," + user("bob", true) + "],'comments_count':1,"
            + "'first_comment':{'id':'c1','created':'2014-03-06T10:01:00.000Z','body':'nice','user':" + user("ann", false) + "},"
            + "'origin':{'id':'q1','created':'2014-03-05T09:00:00.000Z','user':" + user("cid", false)
            + ",'media':'http://127.0.0.1:8089/media/q1.jpg','likes_count':0,'liked':false,'first_likes':[],'comments_count':0},"
            + "'a_key_the_app_does_not_know':1}";

    private static String user(String _name, boolean _premium) {
        return String.format(USER, _name, _premium);
    }

    /**
     * Reaches into every nested part (user, first likers, first comment, origin), so a part
     * dropped on any trip fails here.
     */
    private static void assertFeedFields(QuoteResponse q) {
        assertEquals("q2", q.getId());
        assertEquals("2014-03-06T10:00:00.000Z", q.getCreated());
        assertEquals("bob", q.getUser().getUsername());
        assertTrue(q.getUser().getPremium());
        assertTrue(q.getUser().getFollowed());
        assertEquals("http://127.0.0.1:8089/media/q2_small.jpg", q.getMedia_small());
        assertEquals("http://127.0.0.1:8089/media/q2.jpg", q.getMedia());
        assertTrue(q.getLiked());
        assertEquals(2, (int) q.getLikes_count());
        assertEquals("http://127.0.0.1:8089/img/ann.png", q.getFirst_likes().get(0).getProfile_image());
        assertFalse(q.getFirst_likes().get(0).getPremium());
        assertEquals(1, (int) q.getComments_count());
        assertEquals("nice", q.getFirst_comment().getBody());
        assertEquals("ann", q.getFirst_comment().getUser().getUsername());
        assertEquals("cid", q.getOrigin().getUser().getUsername());
        assertFalse(q.getOrigin().getLiked());
    }

    @Test
    public void readsTheBackendJsonAndKeepsItThroughTheSpiceCache() throws Exception {
        // The read succeeds although a_key_the_app_does_not_know has no field, so the mapping
        // ignores unknown keys.
        QuoteResponse read = new ObjectMapper().readValue(QUOTE.replace('\'', '"'), QuoteResponse.class);
        assertFeedFields(read);

        Jackson2ObjectPersister<QuoteResponse> cache =
                new Jackson2ObjectPersister<QuoteResponse>(RuntimeEnvironment.getApplication(), QuoteResponse.class);
        cache.saveDataToCacheAndReturnData(read, "quote");
        // ALWAYS_RETURNED gives back the cached data whatever its age, so the load cannot miss on
        // expiry.
        assertFeedFields(cache.loadDataFromCache("quote", DurationInMillis.ALWAYS_RETURNED));
    }

    @Test
    public void goesThroughAParcel() throws Exception {
        QuoteResponse read = new ObjectMapper().readValue(QUOTE.replace('\'', '"'), QuoteResponse.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(read, 0);
        // Rewinds to the start so the read begins where the write did.
        parcel.setDataPosition(0);
        // The class loader lets the parcel find QuoteResponse's class when it reads the object
        // back.
        assertFeedFields((QuoteResponse) parcel.readParcelable(QuoteResponse.class.getClassLoader()));
        parcel.recycle();
    }
}
