/*
 * Checks RequestOptions.doRequest, which takes a cache-side and a network-side spice manager and
 * answers a request from the cache, the network, or both. A local HTTP server returns one video
 * titled with mAnswer. Every answer the listener gets is logged in mReceived as its title plus
 * where it came from, so the order of cache and network answers can be compared.
 */
package com.evravex.fragments.retained;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.evravex.fragments.retained.callbackresponse.GenericCallback;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.fragments.retained.responselistener.GenericCacheListener;
import com.evravex.fragments.retained.util.RequestOptions;
import com.evravex.helper.RetainedFragmentHelper;
import com.evravex.model.indiemuseapi.VideoElement;
import com.evravex.model.indiemuseapi.VideoElements;
import com.evravex.request.ApiUrl;
import com.evravex.request.indiemuseapi.videos.GetVideosRequest;
import com.evravex.testing.Host;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

/**
 * RequestOptions over the spice managers of the two retained fragments, against a server on
 * 127.0.0.1 that answers one video titled mAnswer.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestOptionsTest {

    /**
     * One cache key serves every store, read and request, so the cache-only and both modes find
     * what the network-only mode stored.
     */
    private static final String KEY = GetVideosRequest.createCacheKey("test");

    private HttpServer mServer;
    /**
     * Declared volatile because the server's handler thread reads it while the test thread sets
     * it.
     */
    private volatile String mAnswer;
    private SpiceManager mLocal;
    private SpiceManager mRest;
    private final List<String> mReceived = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which request reads back.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/indiemuse/videos", _exchange -> {
            // The body is a JSON array holding one object that has only a title.
            byte[] body = ("[{\"title\":\"" + mAnswer + "\"}]").getBytes("UTF-8");
            _exchange.getResponseHeaders().set("Content-Type", "application/json");
            _exchange.sendResponseHeaders(200, body.length);
            _exchange.getResponseBody().write(body);
            _exchange.close();
        });
        mServer.start();

        Host.bindSpiceServices(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mRest = RetainedFragmentHelper.getEvravexApiRequestsFragment(activity).getSpiceManager();
        mLocal = RetainedFragmentHelper.getLocalRequestsFragment(activity).getSpiceManager();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void networkOnlyStoresTheAnswerThatCacheOnlyReadsBack() throws Exception {
        mAnswer = "first";
        // Network-only options: the answer is received once from the network and written to the
        // cache under KEY.
        request(new RequestOptions(false, true));
        // cached gives null until something is stored, so the wait ends once the store is done.
        Host.idleUntil(() -> cached() != null, 10000);
        assertEquals("first", cached().get(0).getTitle());

        mAnswer = "second";
        // Cache-only options: the server now answers "second", but the request must give back the
        // stored "first" from the cache.
        request(new RequestOptions(true, false));
        Host.idleUntil(() -> mReceived.size() == 2, 10000);
        // The log holds the first request's network answer followed by this cache answer, with no
        // network answer for "second".
        assertEquals(Arrays.asList("first from network", "first from cache"), mReceived);
    }

    @Test
    public void bothGivesTheCachedAnswerThenTheFreshOne() throws Exception {
        VideoElements videos = new VideoElements();
        videos.add(new VideoElement());
        videos.get(0).setTitle("old");
        // Stores "old" under KEY before the request and waits on the returned future.
        final Future<VideoElements> put = mLocal.putDataInCache(KEY, videos);
        Host.idleUntil(put::isDone, 10000);

        mAnswer = "new";
        request(new RequestOptions());
        Host.idleUntil(() -> mReceived.size() == 2, 10000);
        // Default options give the cached answer first and then the fresh one from the network.
        assertEquals(Arrays.asList("old from cache", "new from network"), mReceived);
    }

    private VideoElements cached() throws Exception {
        final Future<VideoElements> data = mLocal.getDataFromCache(VideoElements.class, KEY);
        Host.idleUntil(data::isDone, 10000);
        return data.get();
    }

    private void request(RequestOptions _options) {
        // The API base points at the local server's bound port.
        final ApiUrl api = new ApiUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/indiemuse/");
        _options.doRequest(mLocal, mRest, new RequestOptions.RequestType<VideoElements>() {
            @Override
            public String getCacheKey() {
                return KEY;
            }

            @Override
            public Class<VideoElements> getClazz() {
                return VideoElements.class;
            }

            @Override
            public SpiceRequest<VideoElements> getRequest() {
                return new GetVideosRequest(api, "");
            }

            @Override
            public GenericCacheListener<VideoElements> getListener() {
                return new GenericCacheListener<VideoElements>(new GenericCallback<VideoElements>() {
                    @Override
                    public void onComplete(VideoElements _result, BaseRefreshRequestListener.RequestStatus _status) {
                        // Logs the first video's title and whether the status marks it as coming
                        // from the cache or the network.
                        mReceived.add(_result.get(0).getTitle() + (_status.isFromCache ? " from cache" : " from network"));
                    }
                });
            }
        });
    }
}
