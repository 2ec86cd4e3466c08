package com.evravex.fragments.retained;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evravex.R;
import com.evravex.fragments.retained.callbackresponse.DefaultCallback;
import com.evravex.fragments.retained.callbackresponse.ErrorCallback;
import com.evravex.fragments.retained.callbackresponse.EventCommentCallback;
import com.evravex.fragments.retained.callbackresponse.EventLikeCallback;
import com.evravex.fragments.retained.callbackresponse.FileCommentCallback;
import com.evravex.fragments.retained.callbackresponse.FileDownloadCallback;
import com.evravex.fragments.retained.callbackresponse.FileLikeCallback;
import com.evravex.fragments.retained.callbackresponse.FollowCallback;
import com.evravex.fragments.retained.callbackresponse.GenericCallback;
import com.evravex.fragments.retained.callbackresponse.ImageDownloadedCallback;
import com.evravex.fragments.retained.callbackresponse.ProductsCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteCommentCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteLikeCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteUpdateAddCommentCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteUpdateCallback;
import com.evravex.fragments.retained.callbackresponse.QuotesCallback;
import com.evravex.fragments.retained.callbackresponse.TransactionCallback;
import com.evravex.fragments.retained.callbackresponse.TransactionsCallback;
import com.evravex.fragments.retained.callbackresponse.UsersCallback;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.fragments.retained.responselistener.BitmapRequestListener;
import com.evravex.fragments.retained.responselistener.DefaultListener;
import com.evravex.fragments.retained.responselistener.EventCommentListener;
import com.evravex.fragments.retained.responselistener.EventLikeListener;
import com.evravex.fragments.retained.responselistener.FileCommentListener;
import com.evravex.fragments.retained.responselistener.FileLikeListener;
import com.evravex.fragments.retained.responselistener.GenericCacheListener;
import com.evravex.fragments.retained.responselistener.InputStreamRequestListener;
import com.evravex.fragments.retained.responselistener.ProductsCacheListener;
import com.evravex.fragments.retained.responselistener.QuoteUpdateAddCommentListener;
import com.evravex.fragments.retained.responselistener.QuoteUpdateListener;
import com.evravex.fragments.retained.responselistener.QuotesCacheListener;
import com.evravex.fragments.retained.responselistener.ReQuoteListener;
import com.evravex.fragments.retained.responselistener.TransactionCacheListener;
import com.evravex.fragments.retained.responselistener.TransactionsCacheListener;
import com.evravex.fragments.retained.responselistener.UsersCacheListener;
import com.evravex.fragments.retained.util.RequestOptions;
import com.evravex.helper.RetainedFragmentHelper;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.model.coteriesapi.account.LoginResponse;
import com.evravex.model.coteriesapi.account.RegisterResponse;
import com.evravex.model.coteriesapi.account.Transactions;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.events.Events;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.model.coteriesapi.products.Products;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.model.dailymotionapi.MediaListResponse;
import com.evravex.model.indiemuseapi.VideoElements;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.account.GetTransactionsRequest;
import com.evravex.request.coteriesapi.account.PostCreateAccountRequest;
import com.evravex.request.coteriesapi.account.PostLoginRequest;
import com.evravex.request.coteriesapi.account.PostResetPasswordRequest;
import com.evravex.request.coteriesapi.account.PostTransactionRequest;
import com.evravex.request.coteriesapi.account.PostUpdateAccountRequest;
import com.evravex.request.coteriesapi.activity.GetUserActivityRequest;
import com.evravex.request.coteriesapi.events.AbstractEventsLikeRequest;
import com.evravex.request.coteriesapi.events.GetEventCommentsRequest;
import com.evravex.request.coteriesapi.events.GetEventLikesRequest;
import com.evravex.request.coteriesapi.events.GetEventRequest;
import com.evravex.request.coteriesapi.events.GetEventsRequest;
import com.evravex.request.coteriesapi.events.PostEventCommentsRequest;
import com.evravex.request.coteriesapi.files.AbstractFilesLikesRequest;
import com.evravex.request.coteriesapi.files.GetFileRequest;
import com.evravex.request.coteriesapi.files.GetFilesRequest;
import com.evravex.request.coteriesapi.files.GetMusicCommentsRequest;
import com.evravex.request.coteriesapi.files.GetMusicLikesRequest;
import com.evravex.request.coteriesapi.files.PostMusicCommentsRequest;
import com.evravex.request.coteriesapi.products.GetProductsRequest;
import com.evravex.request.coteriesapi.quotes.AbstractQuotesLikesRequest;
import com.evravex.request.coteriesapi.quotes.DeleteQuoteRequest;
import com.evravex.request.coteriesapi.quotes.GetPopularRequest;
import com.evravex.request.coteriesapi.quotes.GetQuoteCommentsRequest;
import com.evravex.request.coteriesapi.quotes.GetQuoteLikesRequest;
import com.evravex.request.coteriesapi.quotes.GetQuoteRequest;
import com.evravex.request.coteriesapi.quotes.GetQuotesSearchRequest;
import com.evravex.request.coteriesapi.quotes.PostAbuseQuoteRequest;
import com.evravex.request.coteriesapi.quotes.PostQuoteCommentsRequest;
import com.evravex.request.coteriesapi.quotes.PostQuoteUpdateRequest;
import com.evravex.request.coteriesapi.quotes.PostReQuoteRequest;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.FeedParam;
import com.evravex.request.coteriesapi.requestparameter.FollowParam;
import com.evravex.request.coteriesapi.requestparameter.LoginParam;
import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateParam;
import com.evravex.request.coteriesapi.requestparameter.RegisterParam;
import com.evravex.request.coteriesapi.requestparameter.ResetPasswordParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.evravex.request.coteriesapi.requestparameter.TransactionParam;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;
import com.evravex.request.coteriesapi.users.GetFeaturedRequest;
import com.evravex.request.coteriesapi.users.GetSelfFeedRequest;
import com.evravex.request.coteriesapi.users.GetSelfUserInfosRequest;
import com.evravex.request.coteriesapi.users.GetUserFollowedByRequest;
import com.evravex.request.coteriesapi.users.GetUserFollowsRequest;
import com.evravex.request.coteriesapi.users.GetUserInfosRequest;
import com.evravex.request.coteriesapi.users.GetUserQuotesRecentRequest;
import com.evravex.request.coteriesapi.users.GetUsersSearchRequest;
import com.evravex.request.coteriesapi.users.PostFollowRequest;
import com.evravex.request.dailymotionapi.DailymotionApi;
import com.evravex.request.dailymotionapi.media.MediaListRequest;
import com.evravex.request.dailymotionapi.requestparameter.MediaListParams;
import com.evravex.request.files.FileDownloadRequest;
import com.evravex.request.files.ImageDownloadRequestFactory;
import com.evravex.request.indiemuseapi.videos.GetVideosRequest;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Owns no spice manager of its own: it borrows the managers of the REST, local-REST and
 * files-download fragments and builds requests for them. Methods that take a RequestOptions leave
 * cache and network handling to that object. Methods without one either use the static
 * RequestOptions.doRequest or execute straight on a manager with their own listener class.
 */
public class DatasManagementFragment extends Fragment {
    /**
     * Public tag string for this fragment; a lookup by tag only finds this instance if it uses
     * exactly this value.
     */
    public static final String FRAGMENT_TAG = "DatasManagementFragmentTag";
    /**
     * Host activity, reassigned on each attach; downloadImage calls getActivity() rather than
     * reading this field.
     */
    private Activity mActivity;
    /**
     * Supplies the remote spice manager. It is passed second to RequestOptions and is used by
     * every direct API execute here apart from the two downloads, including the cache read and
     * refresh in getTransactions and getProducts.
     */
    private RestRequestsFragment mRestRequestsFragment;
    /**
     * Supplies the local spice manager. It is passed first to RequestOptions and is the manager
     * whose cache the updateCache*, remove*FromCache and addUserInfosToCache helpers write to or
     * clear.
     */
    private LocalRestRequestsFragment mLocalRestRequestsFragment;
    /**
     * Holds two separate managers, one used by downloadMusic and one by downloadImage, so music
     * and image downloads run through different managers.
     */
    private FilesDownloadFragment mFilesDownloadFragment;
    /**
     * Base URL objects and the Dailymotion client. They are built from string resources in
     * onAttach and are null before the first attach; every API request method reads one of them.
     */
    private ApiUrl mIndiemuseUrl;
    private ApiUrl mEvravexApi;
    private DailymotionApi mDailymotionApi;

    /**
     * Plain no-argument construction; all setup happens in onAttach and onCreate, so the instance
     * is usable only once it has been added to a FragmentActivity.
     */
    public static DatasManagementFragment newInstance() {
        return new DatasManagementFragment();
    }

    /**
     * Runs on the first attach and again each time the retained instance is attached to a
     * recreated activity, so the helper fragments and API objects are rebound to the current host.
     * Every request method dereferences these fields, so calling one before this has run throws a
     * NullPointerException.
     */
    @Override
    public void onAttach(Activity _activity) {
        super.onAttach(_activity);
        mActivity = _activity;
        // The casts require the host to be a FragmentActivity; any other Activity fails here with
        // a ClassCastException, before any manager field is set.
        mFilesDownloadFragment = RetainedFragmentHelper.getFilesDownloadFragment((FragmentActivity) _activity);
        mRestRequestsFragment = RetainedFragmentHelper.getEvravexApiRequestsFragment((FragmentActivity) _activity);
        mLocalRestRequestsFragment = RetainedFragmentHelper.getLocalRequestsFragment((FragmentActivity) _activity);
        //add global apiUrl
        mIndiemuseUrl = new ApiUrl(getString(R.string.indiemuse_api_url));
        // getString needs the fragment attached in order to resolve resources, which is why the
        // URLs are built here rather than in field initializers.
        mEvravexApi = new ApiUrl(getString(R.string.evravex_api_url));
        // The client takes three resource strings in constructor order: the API URL, a user id and
        // a key.
        mDailymotionApi = new DailymotionApi(getString(R.string.dailymotion_api_url), getString(R.string.dailymotion_userid), getString(R.string.dailymotion_api_key));
    }

    /**
     * With retain set, onCreate runs once for this object; on a configuration change the instance
     * and its fields are kept, and only onAttach is repeated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Fetches the video list from mIndiemuseUrl using the caller's raw query string. The anonymous
     * RequestType gives RequestOptions a listener wrapping the callback, the result class used for
     * cache lookups, a request and a cache key, and RequestOptions decides how these are used.
     */
    public void getIndiemuseVideos(final GenericCallback<VideoElements> _callback,RequestOptions options, final String _params) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
            new RequestOptions.RequestType<VideoElements>() {
            // Each invocation builds a new GenericCacheListener around the same caller callback,
            // so no listener state is shared between calls.
            @Override
            public GenericCacheListener<VideoElements> getListener() {
                return new GenericCacheListener<VideoElements>(_callback);
            }

            @Override
            public Class<VideoElements> getClazz() {
                // getClazz and getRequest share one generic type parameter, so the compiler keeps
                // the class used for cache lookups in step with the request's result type.
                return VideoElements.class;
            }

            @Override
            public SpiceRequest<VideoElements> getRequest() {
                // A fresh request object is created on each call instead of being held in a field,
                // so repeated calls by RequestOptions never reuse a request.
                return new GetVideosRequest(mIndiemuseUrl, _params);
            }

            @Override
            public String getCacheKey() {
                // The key is built from a fixed string and ignores _params, so two calls with
                // different query strings map to one cache key.
                return GetVideosRequest.createCacheKey("videosindiemuse");
            }
        });
    }

    /**
     * Loads the popular quotes list; the token parameter goes into both the request and the key,
     * and the key is derived from it alone.
     */
    public void getPopularPosts(final GenericCallback<QuotesResponse> _callback, final TokenParam _param,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<QuotesResponse>() {
            @Override
            public GenericCacheListener<QuotesResponse> getListener() {
                return new GenericCacheListener<QuotesResponse>(_callback);
            }

            @Override
            public Class<QuotesResponse> getClazz() {
                return QuotesResponse.class;
            }

            @Override
            public SpiceRequest<QuotesResponse> getRequest() {
                return new GetPopularRequest(mEvravexApi, _param);
            }

            @Override
            public String getCacheKey() {
                return GetPopularRequest.createCacheKey(_param);
            }
        });
    }

    /**
     * Loads one quote. The request needs both the token and the quote parameter, but the key comes
     * from the quote parameter only. That is the same GetQuoteRequest.createCacheKey(QuoteParam)
     * call updateCacheQuote uses, so an entry stored there sits under the key this method reads.
     */
    public void getPost(final GenericCallback<QuoteResponse> _callback, final TokenParam _param, final QuoteParam _quoteParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<QuoteResponse>() {
                    @Override
                    public GenericCacheListener<QuoteResponse> getListener() {
                        return new GenericCacheListener<QuoteResponse>(_callback);
                    }

                    @Override
                    public Class<QuoteResponse> getClazz() {
                        return QuoteResponse.class;
                    }

                    @Override
                    public SpiceRequest<QuoteResponse> getRequest() {
                        return new GetQuoteRequest(mEvravexApi, _param, _quoteParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetQuoteRequest.createCacheKey(_quoteParam);
                    }
                });
    }

    /**
     * Loads one page of users who liked a quote; the page is sent with the request.
     */
    public void getPostLikes(final GenericCallback<Users> _callback, final TokenParam _param, final QuoteParam _quoteParam,final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
                    @Override
                    public GenericCacheListener<Users> getListener() {
                        return new GenericCacheListener<Users>(_callback);
                    }

                    @Override
                    public Class<Users> getClazz() {
                        return Users.class;
                    }

                    @Override
                    public SpiceRequest<Users> getRequest() {
                        return new GetQuoteLikesRequest(mEvravexApi, _param, _quoteParam, _page);
                    }

                    @Override
                    public String getCacheKey() {
                        // The page is left out of the key, so page 1 and page 2 of the same quote
                        // map to one cache key.
                        return GetQuoteLikesRequest.createCacheKey(_quoteParam);
                    }
                });
    }

    /**
     * Same shape as getPostLikes but for comments: the page goes into the request only, and the
     * key is per quote. updateCacheComments(QuoteCommentParam) writes through an overload of this
     * key helper that takes the comment parameter instead.
     */
    public void getPostComments(final GenericCallback<Comments> _callback, final TokenParam _param, final QuoteParam _quoteParam,final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Comments>() {
                    @Override
                    public GenericCacheListener<Comments> getListener() {
                        return new GenericCacheListener<Comments>(_callback);
                    }

                    @Override
                    public Class<Comments> getClazz() {
                        return Comments.class;
                    }

                    @Override
                    public SpiceRequest<Comments> getRequest() {
                        return new GetQuoteCommentsRequest(mEvravexApi, _param, _quoteParam, _page);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetQuoteCommentsRequest.createCacheKey(_quoteParam);
                    }
                });
    }

    /**
     * Loads featured users through GetFeaturedRequest; as in getPopularPosts, the key depends on
     * the token parameter only.
     */
    public void getPopularFans(final GenericCallback<Users> _callback, final TokenParam _param,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
            @Override
            public GenericCacheListener<Users> getListener() {
                return new GenericCacheListener<Users>(_callback);
            }

            @Override
            public Class<Users> getClazz() {
                return Users.class;
            }

            @Override
            public SpiceRequest<Users> getRequest() {
                return new GetFeaturedRequest(mEvravexApi, _param);
            }

            @Override
            public String getCacheKey() {
                return GetFeaturedRequest.createCacheKey(_param);
            }
        });
    }

    /**
     * Loads the events list, with request and key both built from tokenParam. updateCacheEvent
     * writes under GetEventRequest's key, which is a different helper from the GetEventsRequest
     * key used here.
     */
    public void getEvents(final GenericCallback<Events> _callback, final TokenParam tokenParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
            new RequestOptions.RequestType<Events>() {
            @Override
            public GenericCacheListener<Events> getListener() {
                return new GenericCacheListener<Events>(_callback);
            }

            @Override
            public Class<Events> getClazz() {
                return Events.class;
            }

            @Override
            public SpiceRequest<Events> getRequest() {
                return new GetEventsRequest(mEvravexApi, tokenParam);
            }

            @Override
            public String getCacheKey() {
                return GetEventsRequest.createCacheKey(tokenParam);
            }
        });
    }

    /**
     * Paged like list for one event; as with quotes, the key is per event and does not include the
     * page.
     */
    public void getEventLikes(final GenericCallback<Users> _callback, final TokenParam _param, final EventParam _eventParam,final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
            @Override
            public GenericCacheListener<Users> getListener() {
                return new GenericCacheListener<Users>(_callback);
            }

            @Override
            public Class<Users> getClazz() {
                return Users.class;
            }

            @Override
            public SpiceRequest<Users> getRequest() {
                return new GetEventLikesRequest(mEvravexApi, _param, _eventParam, _page);
            }

            @Override
            public String getCacheKey() {
                return GetEventLikesRequest.createCacheKey(_eventParam);
            }
        });
    }

    /**
     * Paged comments for one event, keyed per event; updateCacheComments(EventCommentParam) writes
     * through an overload of the same helper class.
     */
    public void getEventComments(final GenericCallback<Comments> _callback, final TokenParam _param, final EventParam _eventParam,final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Comments>() {
                    @Override
                    public GenericCacheListener<Comments> getListener() {
                        return new GenericCacheListener<Comments>(_callback);
                    }

                    @Override
                    public Class<Comments> getClazz() {
                        return Comments.class;
                    }

                    @Override
                    public SpiceRequest<Comments> getRequest() {
                        return new GetEventCommentsRequest(mEvravexApi, _param, _eventParam, _page);
                    }
                    @Override
                    public String getCacheKey() {
                        return GetEventCommentsRequest.createCacheKey(_eventParam);
                    }
                });
    }

    /**
     * Loads the signed-in user's feed with the caller's token and feed parameter.
     */
    public void getSelfFeed(final GenericCallback<QuotesResponse> _callback, final TokenParam _tokenParam, final FeedParam _feedParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<QuotesResponse>() {
                    @Override
                    public GenericCacheListener<QuotesResponse> getListener() {
                        return new GenericCacheListener<QuotesResponse>(_callback);
                    }

                    @Override
                    public Class<QuotesResponse> getClazz() {
                        return QuotesResponse.class;
                    }
                    @Override
                    public SpiceRequest<QuotesResponse> getRequest() {
                        return new GetSelfFeedRequest(mEvravexApi, _tokenParam, _feedParam);
                    }
                    @Override
                    public String getCacheKey() {
                        // The key takes no arguments, so neither the token nor the feed parameter
                        // changes it: every feed page and every call share one entry, the same one
                        // removeSelfFeedFromCache deletes.
                        return GetSelfFeedRequest.createCacheKey();
                    }
                });

    }

    /**
     * Network-only variant of getSelfFeed: there is no RequestOptions and no cache key, and the
     * request runs straight on the remote manager. Its result is therefore neither read from nor
     * stored under the self-feed key.
     */
    @Deprecated
    public void getSelfFeedPaging(final QuotesCallback _callback, final TokenParam _tokenParam, final FeedParam _feedParam) {
        QuotesCacheListener selfFeedCacheListener = new QuotesCacheListener(_callback);
        // The listener's from-cache flag is set to false before execution, because this path never
        // consults the cache.
        selfFeedCacheListener.setIsFromCache(false);
        GetSelfFeedRequest getSelfFeedRequest = new GetSelfFeedRequest(mEvravexApi, _tokenParam, _feedParam);
        // Executing without a cache key makes RoboSpice skip its cache for this request in both
        // directions.
        mRestRequestsFragment.getSpiceManager().execute(getSelfFeedRequest, selfFeedCacheListener);
    }

    /**
     * Loads a user's recent quotes. The username selects the cache entry, while the token and feed
     * parameter shape only the request, so different feed positions for the same user share one
     * key.
     */
    public void getUserQuotesRecent(final GenericCallback<QuotesResponse> _callback, final String _username, final TokenParam _tokenParam, final FeedParam _feedParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<QuotesResponse>() {
                    @Override
                    public GenericCacheListener<QuotesResponse> getListener() {
                        return new GenericCacheListener<QuotesResponse>(_callback);
                    }

                    @Override
                    public Class<QuotesResponse> getClazz() {
                        return QuotesResponse.class;
                    }

                    @Override
                    public SpiceRequest<QuotesResponse> getRequest() {
                        return new GetUserQuotesRecentRequest(mEvravexApi, _username, _tokenParam, _feedParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetUserQuotesRecentRequest.createCacheKey(_username);
                    }
                });
    }

    /**
     * Network-only counterpart of getUserQuotesRecent, built the same way as getSelfFeedPaging:
     * the listener is flagged as not from cache and the request runs directly on the remote
     * manager without a key.
     */
    @Deprecated
    public void getUserQuotesRecentPaging(final QuotesCallback _callback, final String _username, final TokenParam _tokenParam, final FeedParam _feedParam) {
        QuotesCacheListener userQuotesRecentCacheListener = new QuotesCacheListener(_callback);
        userQuotesRecentCacheListener.setIsFromCache(false);
        GetUserQuotesRecentRequest getUserQuotesRecentRequest = new GetUserQuotesRecentRequest(mEvravexApi, _username, _tokenParam, _feedParam);
        mRestRequestsFragment.getSpiceManager().execute(getUserQuotesRecentRequest, userQuotesRecentCacheListener);
    }

    /**
     * Loads a page of followers for a username; this request's constructor takes the username,
     * then the page, then the token.
     */
    public void getUserFollowedBy(final GenericCallback<Users> _callback, final String _username, final TokenParam _tokenParam, final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
                    @Override
                    public GenericCacheListener<Users> getListener() {
                        return new GenericCacheListener<Users>(_callback);
                    }

                    @Override
                    public Class<Users> getClazz() {
                        return Users.class;
                    }

                    @Override
                    public SpiceRequest<Users> getRequest() {
                        return new GetUserFollowedByRequest(mEvravexApi, _username, _page, _tokenParam);
                    }

                    @Override
                    public String getCacheKey() {
                        // The key is per username only, so every followers page of one user maps
                        // to the same entry.
                        return GetUserFollowedByRequest.createCacheKey(_username);
                    }
                });
    }

    /**
     * Network-only version that uses a UsersCacheListener on the remote manager with no cache key,
     * so each page is fetched fresh and nothing is stored.
     */
    @Deprecated
    public void getUserFollowedByPaged(final UsersCallback _callback, final String _username, final TokenParam _tokenParam, final PageParam _page) {
        GetUserFollowedByRequest.createCacheKey(_username);
        UsersCacheListener usersCacheListener = new UsersCacheListener(_callback);

        GetUserFollowedByRequest getUserFollowedByRequest = new GetUserFollowedByRequest(mEvravexApi, _username, _page, _tokenParam);
        mRestRequestsFragment.getSpiceManager().execute(getUserFollowedByRequest, usersCacheListener);
    }

    /**
     * Loads the users a given user follows. Unlike getUserFollowedBy there is no page parameter,
     * and the key is per username.
     */
    public void getUserFollows(final GenericCallback<Users> _callback, final String _username, final TokenParam _tokenParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
                    @Override
                    public GenericCacheListener<Users> getListener() {
                        return new GenericCacheListener<Users>(_callback);
                    }

                    @Override
                    public Class<Users> getClazz() {
                        return Users.class;
                    }

                    @Override
                    public SpiceRequest<Users> getRequest() {
                        return new GetUserFollowsRequest(mEvravexApi, _username, _tokenParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetUserFollowsRequest.createCacheKey(_username);
                    }
                });
    }

    /**
     * Loads a user's activity as a plain BaseResponse keyed by username, so any richer data in the
     * reply reaches the callback only as far as BaseResponse models it.
     */
    public void getUserActivity(final GenericCallback<BaseResponse> _callback, final String _username, final TokenParam _tokenParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<BaseResponse>() {
                    @Override
                    public GenericCacheListener<BaseResponse> getListener() {
                        return new GenericCacheListener<BaseResponse>(_callback);
                    }

                    @Override
                    public Class<BaseResponse> getClazz() {
                        return BaseResponse.class;
                    }
                    @Override
                    public SpiceRequest<BaseResponse> getRequest() {
                        return new GetUserActivityRequest(mEvravexApi, _username, _tokenParam);
                    }
                    @Override
                    public String getCacheKey() {
                        return GetUserActivityRequest.createCacheKey(_username);
                    }
                });

    }

    /**
     * Delegates with a null username, which getUsersUserInfos treats as the signed-in user,
     * switching both the request and the key to their self variants.
     */
    public void getUsersSelfUserInfos(GenericCallback<UserProfileInfos> _callback, TokenParam _param,RequestOptions options) {
        getUsersUserInfos(_callback, null, _param,options);
    }

    /**
     * Loads profile infos for a named user or, when _username is null, for the signed-in user.
     */
    public void getUsersUserInfos(final GenericCallback<UserProfileInfos> _callback, final String _username, final TokenParam _param,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<UserProfileInfos>() {
                    @Override
                    public GenericCacheListener<UserProfileInfos> getListener() {
                        return new GenericCacheListener<UserProfileInfos>(_callback);
                    }

                    @Override
                    public Class<UserProfileInfos> getClazz() {
                        return UserProfileInfos.class;
                    }
                    @Override
                    public SpiceRequest<UserProfileInfos> getRequest() {
                        // Example: null gives GetSelfUserInfosRequest with only the token, while
                        // "u1" gives GetUserInfosRequest for "u1" with the same token.
                        return _username == null ? new GetSelfUserInfosRequest(mEvravexApi, _param) : new GetUserInfosRequest(mEvravexApi, _username, _param);
                    }

                    @Override
                    public String getCacheKey() {
                        // The key uses the same null test as the request. The self profile
                        // therefore lives under the argument-free key used by addUserInfosToCache
                        // and removeUserInfosFromCache, and a named profile under the per-username
                        // key that updateCacheUser writes.
                        return _username == null ? GetSelfUserInfosRequest.createCacheKey() : GetUserInfosRequest.createCacheKey(_username);
                    }
                });
    }

    /**
     * Loads a Dailymotion media list through mDailymotionApi; the parameter object is built inside
     * getRequest, anew each time a request is asked for.
     */
    public void getVideos(final GenericCallback<MediaListResponse> _callback,final PageParam _page, RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<MediaListResponse>() {
                    @Override
                    public GenericCacheListener<MediaListResponse> getListener() {
                        return new GenericCacheListener<MediaListResponse>(_callback);
                    }

                    @Override
                    public Class<MediaListResponse> getClazz() {
                        return MediaListResponse.class;
                    }

                    @Override
                    public SpiceRequest<MediaListResponse> getRequest() {
                        final MediaListParams mediaListParams = new MediaListParams();
                        // A null page leaves MediaListParams as its constructor set it; otherwise
                        // only the page number is copied, for example page 3 sets args page to 3.
                        if(_page != null) {
                            mediaListParams.getArgs().setPage(_page.getPage());
                        }
                        return new MediaListRequest(mDailymotionApi, mediaListParams);
                    }

                    @Override
                    public String getCacheKey() {
                        // The key takes no arguments, so every page shares one cache entry.
                        return MediaListRequest.createCacheKey();
                    }
                });
    }

    /**
     * Loads the file list. _typeToRemove is passed to the request only, not to the key, so calls
     * with different exclusion arrays share one cache entry.
     */
    public void getFiles(final GenericCallback<Files> _callback, final TokenParam _param,RequestOptions options,final String[] _typeToRemove) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Files>() {
                    @Override
                    public GenericCacheListener<Files> getListener() {
                        return new GenericCacheListener<Files>(_callback);
                    }

                    @Override
                    public Class<Files> getClazz() {
                        return Files.class;
                    }

                    @Override
                    public SpiceRequest<Files> getRequest() {
                        return new GetFilesRequest(mEvravexApi, _param, _typeToRemove);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetFilesRequest.createCacheKey();
                    }
                });
    }
    /**
     * Loads one file by its music parameter. The key matches the one updateCacheFile writes, since
     * both call GetFileRequest.createCacheKey with a MusicParam.
     */
    public void getFile(final GenericCallback<File> _callback, final TokenParam _param, final MusicParam _musicParam,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<File>() {
                    @Override
                    public GenericCacheListener<File> getListener() {
                        return new GenericCacheListener<File>(_callback);
                    }

                    @Override
                    public Class<File> getClazz() {
                        return File.class;
                    }

                    @Override
                    public SpiceRequest<File> getRequest() {
                        return new GetFileRequest(mEvravexApi, _param, _musicParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetFileRequest.createCacheKey(_musicParam);
                    }
                });
    }
    /**
     * Paged likes for one file. The key is per file and excludes the page, as in the quote and
     * event like methods.
     */
    public void getFileLikes(final GenericCallback<Users> _callback, final TokenParam _param, final MusicParam musicParam, final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
                    @Override
                    public GenericCacheListener<Users> getListener() {
                        return new GenericCacheListener<Users>(_callback);
                    }

                    @Override
                    public Class<Users> getClazz() {
                        return Users.class;
                    }

                    @Override
                    public SpiceRequest<Users> getRequest() {
                        return new GetMusicLikesRequest(mEvravexApi, _param, musicParam, _page);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetMusicLikesRequest.createCacheKey(musicParam);
                    }
                });
    }

    /**
     * Paged comments for one file, keyed per file; updateCacheComments(MusicCommentParam) writes
     * through an overload of the same helper class.
     */
    public void getFileComments(final GenericCallback<Comments> _callback, final TokenParam _param, final  MusicParam musicParam,final PageParam _page,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Comments>() {
                    @Override
                    public GenericCacheListener<Comments> getListener() {
                        return new GenericCacheListener<Comments>(_callback);
                    }

                    @Override
                    public Class<Comments> getClazz() {
                        return Comments.class;
                    }

                    @Override
                    public SpiceRequest<Comments> getRequest() {
                        return new GetMusicCommentsRequest(mEvravexApi, _param, musicParam, _page);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetMusicCommentsRequest.createCacheKey(musicParam);
                    }
                });
    }
    /**
     * Searches quotes by text. The key comes from the query string alone, so repeating a query
     * maps to the same entry whatever token is supplied.
     */
    public void getSearchQuotes(final GenericCallback<QuotesResponse> _callback, final TokenParam _param, final String _query,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<QuotesResponse>() {
                    @Override
                    public GenericCacheListener<QuotesResponse> getListener() {
                        return new GenericCacheListener<QuotesResponse>(_callback);
                    }

                    @Override
                    public Class<QuotesResponse> getClazz() {
                        return QuotesResponse.class;
                    }

                    @Override
                    public SpiceRequest<QuotesResponse> getRequest() {
                        return new GetQuotesSearchRequest(mEvravexApi, _param, _query);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetQuotesSearchRequest.createCacheKey(_query);
                    }
                });
    }
    /**
     * Searches users by text, keyed by the query string alone just like getSearchQuotes.
     */
    public void getSearchUsers(final GenericCallback<Users> _callback, final TokenParam _param, final String _query,RequestOptions options) {
        options.doRequest(mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Users>() {
                    @Override
                    public GenericCacheListener<Users> getListener() {
                        return new GenericCacheListener<Users>(_callback);
                    }

                    @Override
                    public Class<Users> getClazz() {
                        return Users.class;
                    }

                    @Override
                    public SpiceRequest<Users> getRequest() {
                        return new GetUsersSearchRequest(mEvravexApi, _param, _query);
                    }

                    @Override
                    public String getCacheKey() {
                        return GetUsersSearchRequest.createCacheKey(_query);
                    }
                });
    }

    /**
     * Creates an account. It goes through the static RequestOptions.doRequest with the literal
     * flags false, true, false, the same three values every static call in this class passes, so
     * callers have no RequestOptions to change its dispatch.
     */
    public void doRegistration(final GenericCallback<RegisterResponse> _callback, final RegisterParam _params) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<RegisterResponse>() {
                    @Override
                    public GenericCacheListener<RegisterResponse> getListener() {
                        return new GenericCacheListener<RegisterResponse>(_callback);
                    }

                    @Override
                    public Class<RegisterResponse> getClazz() {
                        return RegisterResponse.class;
                    }

                    @Override
                    public SpiceRequest<RegisterResponse> getRequest() {
                        PostCreateAccountRequest postCreateAccountRequest= new PostCreateAccountRequest(mEvravexApi, _params);
                        // The priority is raised to SpiceRequest.PRIORITY_HIGH on the request
                        // itself, as in resetPassword, doLogin and sharePost; RoboSpice uses this
                        // value to order pending requests on the manager.
                        postCreateAccountRequest.setPriority(SpiceRequest.PRIORITY_HIGH);
                        return postCreateAccountRequest;
                    }

                    @Override
                    public String getCacheKey() {
                        // A null key names no cache entry for this call, so there is nothing
                        // stored under a key for a later cached read to find.
                        return null;
                    }
                });

    }
    /**
     * Requests a password reset. The ErrorCallback goes to the two-argument GenericCacheListener
     * constructor; only this method and doLogin pass one.
     */
    public void resetPassword(final GenericCallback<BaseResponse> _callback, final ResetPasswordParam _params,final ErrorCallback _errorCallback) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<BaseResponse>() {
                    @Override
                    public GenericCacheListener<BaseResponse> getListener() {
                        return new GenericCacheListener<BaseResponse>(_callback, _errorCallback);
                    }

                    @Override
                    public Class<BaseResponse> getClazz() {
                        return BaseResponse.class;
                    }

                    @Override
                    public SpiceRequest<BaseResponse> getRequest() {
                        PostResetPasswordRequest postResetPasswordRequest =  new PostResetPasswordRequest(mEvravexApi, _params);
                        postResetPasswordRequest.setPriority(SpiceRequest.PRIORITY_HIGH);
                        return postResetPasswordRequest;
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });

    }
    /**
     * Logs in at high priority with a separate error callback, like resetPassword, and with a null
     * key so that no cache entry is named for the response.
     */
    public void doLogin(final GenericCallback<LoginResponse> _callback, final LoginParam _params,final ErrorCallback _errorCallback) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<LoginResponse>() {
                    @Override
                    public GenericCacheListener<LoginResponse> getListener() {
                        return new GenericCacheListener<LoginResponse>(_callback, _errorCallback);
                    }

                    @Override
                    public Class<LoginResponse> getClazz() {
                        return LoginResponse.class;
                    }

                    @Override
                    public SpiceRequest<LoginResponse> getRequest() {
                        PostLoginRequest postLoginRequest = new PostLoginRequest(mEvravexApi, _params);
                        postLoginRequest.setPriority(SpiceRequest.PRIORITY_HIGH);
                        return postLoginRequest;
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });
    }
    /**
     * Posts a follow change and reports back through the FollowCallback signature, which receives
     * the parameter and a status instead of a response.
     */
    public void updateUsersUserFollow(final FollowCallback _callback, final FollowParam followParam, final TokenParam tokenParam) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<BaseResponse>() {
                    @Override
                    public GenericCacheListener<BaseResponse> getListener() {
                        GenericCallback<BaseResponse> genericCallback = null;

                        // A null FollowCallback leaves genericCallback null, but the listener is
                        // still built and the request still runs; how a null callback is handled
                        // is up to GenericCacheListener.
                        if(_callback != null) {
                            genericCallback = new GenericCallback<BaseResponse>() {
                                @Override
                                public void onComplete(BaseResponse _data, BaseRefreshRequestListener.RequestStatus _status) {
                                    // The BaseResponse body is dropped: the caller gets back the
                                    // same followParam it passed in together with the status,
                                    // which lets it match the result to its request.
                                    _callback.notify(followParam, _status);
                                }
                            };
                        }

                        return new GenericCacheListener<BaseResponse>(genericCallback);
                    }

                    @Override
                    public Class<BaseResponse> getClazz() {
                        return BaseResponse.class;
                    }

                    @Override
                    public SpiceRequest<BaseResponse> getRequest() {
                        return new PostFollowRequest(mEvravexApi, tokenParam, followParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });

    }
    /**
     * Posts profile changes and passes the returned UserProfileInfos to the callback. Nothing here
     * writes that result into a cache, so making cached reads see it takes a separate
     * addUserInfosToCache or updateCacheUser call.
     */
    public void updateProfile(final GenericCallback<UserProfileInfos> _callback,final UpdateProfilParam profileParam,final TokenParam tokenParam) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<UserProfileInfos>() {
                    @Override
                    public GenericCacheListener<UserProfileInfos> getListener() {
                        return new GenericCacheListener<UserProfileInfos>(_callback);
                    }

                    @Override
                    public Class<UserProfileInfos> getClazz() {
                        return UserProfileInfos.class;
                    }

                    @Override
                    public SpiceRequest<UserProfileInfos> getRequest() {
                        return new PostUpdateAccountRequest(mEvravexApi, profileParam, tokenParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });

    }
    /**
     * Sends the like change built by AbstractQuotesLikesRequest.generateLikesRequest from
     * likesParam, then updates the quote object carried by the parameter.
     */
    public void updateQuotesLikes(final QuoteLikeCallback _callback,final QuoteLikesParam likesParam,final TokenParam tokenParam) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<BaseResponse>() {
                    @Override
                    public GenericCacheListener<BaseResponse> getListener() {

                        GenericCallback<BaseResponse> genericCallback = null;

                        // The local like update lives inside this adapted callback, so with a null
                        // QuoteLikeCallback the request is still sent but manageLikes never runs.
                        if(_callback != null) {
                            genericCallback = new GenericCallback<BaseResponse>() {
                                @Override
                                public void onComplete(BaseResponse _data, BaseRefreshRequestListener.RequestStatus _status) {
                                    // manageLikes runs before notify, so the callback already sees
                                    // the changed quote. _status is not read, so this step runs on
                                    // whatever completion the listener reports.
                                    likesParam.getQuote().manageLikes(likesParam);
                                    _callback.notify(likesParam);
                                }
                            };
                        }

                        return new GenericCacheListener<>(genericCallback);
                    }

                    @Override
                    public Class<BaseResponse> getClazz() {
                        return BaseResponse.class;
                    }

                    @Override
                    public SpiceRequest<BaseResponse> getRequest() {
                        return AbstractQuotesLikesRequest.generateLikesRequest(mEvravexApi, tokenParam, likesParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });
    }
    /**
     * Posts a quote comment and hands the callback the commentParam rather than the raw Comment.
     */
    public void addQuotesComment(final QuoteCommentCallback _callback,final QuoteCommentParam commentParam,final TokenParam tokenParam) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<Comment>() {
                    @Override
                    public GenericCacheListener<Comment> getListener() {

                        GenericCallback<Comment> genericCallback = null;

                        if(_callback != null) {
                            genericCallback = new GenericCallback<Comment>() {
                                @Override
                                public void onComplete(Comment _data, BaseRefreshRequestListener.RequestStatus _status) {
                                    // Only when isPostComment is true is the server's Comment
                                    // stored into the parameter; otherwise _data is discarded and
                                    // the callback gets the parameter as it was passed in.
                                    if(commentParam.isPostComment()) {
                                        commentParam.setQuoteComment(_data);
                                    }
                                    _callback.notify(commentParam);
                                }
                            };
                        }

                        return new GenericCacheListener<>(genericCallback);
                    }

                    @Override
                    public Class<Comment> getClazz() {
                        return Comment.class;
                    }

                    @Override
                    public SpiceRequest<Comment> getRequest() {
                        return new PostQuoteCommentsRequest(mEvravexApi, tokenParam, commentParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });
    }

    /**
     * Posts a comment on a shared quote update with the same request class as addQuotesComment,
     * but with a QuoteUpdateCommentParam; it runs directly on the remote manager with its own
     * listener and no cache key.
     */
    public void addShareQuoteComment(final QuoteUpdateAddCommentCallback _callback,final TokenParam _tokenParam, final QuoteUpdateCommentParam _commentParam) {
        QuoteUpdateAddCommentListener quoteUpdateAddCommentListener = new QuoteUpdateAddCommentListener(_callback);
        PostQuoteCommentsRequest postQuoteCommentsRequest  = new PostQuoteCommentsRequest(mEvravexApi, _tokenParam, _commentParam);
        mRestRequestsFragment.getSpiceManager().execute(postQuoteCommentsRequest, quoteUpdateAddCommentListener);
    }

    /**
     * Sends an event like change. The caller's callback reaches EventLikeListener through that
     * listener's Callback interface, and the listener also gets likesParam.
     */
    public void updateEventLike(final EventLikeCallback _callback,final EventLikeParam likesParam,final TokenParam tokenParam) {
        AbstractEventsLikeRequest abstractEventsLikeRequest = AbstractEventsLikeRequest.generateLikesRequest(mEvravexApi,tokenParam, likesParam);
        EventLikeListener.Callback eventLikeCallback = null;

        // A null callback passes null to the listener, not a wrapper whose getCallback would
        // return null.
        if(_callback != null) {
           eventLikeCallback = new EventLikeListener.Callback() {
                @Override
                public EventLikeCallback getCallback() {
                    return _callback;
                }
           };
        }

        // The listener is built after the request and receives both the parameter and the optional
        // wrapper, so whatever it does on completion can use the like parameter that was sent.
        EventLikeListener likesListener = new EventLikeListener(likesParam, eventLikeCallback);
        mRestRequestsFragment.getSpiceManager().execute(abstractEventsLikeRequest, likesListener);
    }

    /**
     * Same pattern as updateEventLike: the comment request is built first, the callback is wrapped
     * only when present, and EventCommentListener receives commentParam alongside it.
     */
    public void addEventsComment(final EventCommentCallback _callback,final EventCommentParam commentParam, final TokenParam tokenParam) {
        PostEventCommentsRequest postCommentsRequest = new PostEventCommentsRequest(mEvravexApi, tokenParam, commentParam);
        EventCommentListener.Callback eventCommentCallback = null;

        if(_callback != null) {
            eventCommentCallback = new EventCommentListener.Callback() {
                @Override
                public EventCommentCallback getCallback() {
                    return _callback;
                }
            };
        }

        EventCommentListener eventCommentListener = new EventCommentListener(commentParam, eventCommentCallback);
        mRestRequestsFragment.getSpiceManager().execute(postCommentsRequest, eventCommentListener);
    }

    /**
     * Passes the FileLikeCallback straight to FileLikeListener together with likesParam, without
     * the Callback wrapper the event methods use; the request type comes from
     * AbstractFilesLikesRequest.generateLikesRequest.
     */
    public void updateFilesLike(final FileLikeCallback _callback, final MusicLikeParam likesParam, final TokenParam tokenParam) {
        AbstractFilesLikesRequest abstractFilesLikesRequest = AbstractFilesLikesRequest.generateLikesRequest(mEvravexApi,tokenParam, likesParam);
        FileLikeListener likesListener = new FileLikeListener(likesParam, _callback);
        mRestRequestsFragment.getSpiceManager().execute(abstractFilesLikesRequest, likesListener);
    }

    /**
     * Posts a file comment; FileCommentListener receives commentParam and the callback directly
     * and runs on the remote manager with no cache key.
     */
    public void addFilesComment(final FileCommentCallback _callback, final  MusicCommentParam commentParam,final  TokenParam tokenParam) {
        PostMusicCommentsRequest postCommentsRequest = new PostMusicCommentsRequest(mEvravexApi, tokenParam, commentParam);
        FileCommentListener fileCommentListener = new FileCommentListener(commentParam, _callback);
        mRestRequestsFragment.getSpiceManager().execute(postCommentsRequest, fileCommentListener);
    }

    /**
     * Posts a quote update at high priority, with QuoteUpdateListener holding the
     * QuoteUpdateCallback directly.
     */
    public void sharePost(final QuoteUpdateCallback _callback, final TokenParam _tokenParam, final QuoteUpdateParam _params) {
        QuoteUpdateListener quoteUpdateListener = new QuoteUpdateListener(_callback);
        PostQuoteUpdateRequest postQuoteUpdateRequest = new PostQuoteUpdateRequest(mEvravexApi, _tokenParam, _params);
        postQuoteUpdateRequest.setPriority(SpiceRequest.PRIORITY_HIGH);
        mRestRequestsFragment.getSpiceManager().execute(postQuoteUpdateRequest, quoteUpdateListener);
    }


    /**
     * Re-posts the quote named by _quote_param. As in the event methods, a non-null callback is
     * wrapped in ReQuoteListener.Callback and null stays null.
     */
    public void shareReQuote(final QuoteCallback _callback,final TokenParam _tokenParam, final QuoteParam _quote_param) {
        ReQuoteListener.Callback reQuouteCallback = null;

        if(_callback != null) {
            reQuouteCallback = new ReQuoteListener.Callback() {
                @Override
                public QuoteCallback getCallback() {
                    return _callback;
                }
            };
        }

        PostReQuoteRequest postReQuoteRequest  = new PostReQuoteRequest(mEvravexApi, _tokenParam, _quote_param);
        ReQuoteListener reQuoteListener = new ReQuoteListener(reQuouteCallback);

        mRestRequestsFragment.getSpiceManager().execute(postReQuoteRequest, reQuoteListener);
    }

    /**
     * Reports a quote through PostAbuseQuoteRequest; DefaultListener carries the DefaultCallback
     * and the request runs on the remote manager without a key.
     */
    public void abusePost(final DefaultCallback _callback, final TokenParam _tokenParam, final QuoteParam _quote_param) {
        DefaultListener defaultListener = new DefaultListener(_callback);
        PostAbuseQuoteRequest posAbuseQuoteRequest  = new PostAbuseQuoteRequest(mEvravexApi, _tokenParam, _quote_param);
        mRestRequestsFragment.getSpiceManager().execute(posAbuseQuoteRequest, defaultListener);
    }

    /**
     * Deletes a quote through the static dispatcher with a null key; this method removes no cache
     * entry, so the quote's GetQuoteRequest key is left as it is.
     */
    public void deletePost(final GenericCallback<BaseResponse> _callback, final QuoteParam quoteParam,final TokenParam tokenParam) {
        RequestOptions.doRequest(false, true, false,
                mLocalRestRequestsFragment.getSpiceManager(),
                mRestRequestsFragment.getSpiceManager(),
                new RequestOptions.RequestType<BaseResponse>() {
                    @Override
                    public GenericCacheListener<BaseResponse> getListener() {
                        return new GenericCacheListener<BaseResponse>(_callback);
                    }

                    @Override
                    public Class<BaseResponse> getClazz() {
                        return BaseResponse.class;
                    }

                    @Override
                    public SpiceRequest<BaseResponse> getRequest() {
                        return new DeleteQuoteRequest(mEvravexApi, tokenParam, quoteParam);
                    }

                    @Override
                    public String getCacheKey() {
                        return null;
                    }
                });
    }

    /**
     * Overwrites the per-username profile entry that getUsersUserInfos reads for a named user; a
     * null _user throws at getUsername before anything is stored.
     */
    public void updateCacheUser(UserProfileInfos _user){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetUserInfosRequest.createCacheKey(_user.getUsername()), _user);
    }
    /**
     * Stores _quote.getQuote() under the key getPost reads for the same quote parameter, so the
     * cached copy is replaced with this object.
     */
    public void updateCacheQuote(QuoteParam _quote){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetQuoteRequest.createCacheKey(_quote), _quote.getQuote());
    }
    /**
     * Stores the parameter's event under GetEventRequest's per-event key in the local cache.
     */
    public void updateCacheEvent(EventParam _event){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetEventRequest.createCacheKey(_event), _event.getEvent());
    }
    /**
     * Stores the parameter's file under the key getFile derives from the same MusicParam,
     * replacing the cached copy.
     */
    public void updateCacheFile(MusicParam _file){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetFileRequest.createCacheKey(_file), _file.getFile());
    }

    /**
     * Three overloads, chosen at compile time by the parameter type, each of which stores that
     * parameter's comment list under the key its comment-request class derives from it. This one
     * handles quote comments.
     */
    public void updateCacheComments(QuoteCommentParam _param){
        mLocalRestRequestsFragment. getSpiceManager().putInCache(GetQuoteCommentsRequest.createCacheKey(_param), _param.getQuoteComments());
    }

    /**
     * Event comments: the list from getEventComments() goes under GetEventCommentsRequest's key
     * for this parameter.
     */
    public void updateCacheComments(EventCommentParam _param){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetEventCommentsRequest.createCacheKey(_param), _param.getEventComments());
    }

    /**
     * File comments: the list from getMusicComments() goes under GetMusicCommentsRequest's key for
     * this parameter.
     */
    public void updateCacheComments(MusicCommentParam _param){
        mLocalRestRequestsFragment.getSpiceManager().putInCache(GetMusicCommentsRequest.createCacheKey(_param), _param.getMusicComments());
    }
    /**
     * Downloads from _url into the caller-chosen _cacheFile on the files manager, with
     * InputStreamRequestListener reporting to the FileDownloadCallback.
     */
    public void downloadMusic(final FileDownloadCallback _callback, final String _url, java.io.File _cacheFile){
        FileDownloadRequest.createCacheKey(_url);
        FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(_url, _cacheFile);
        InputStreamRequestListener inputStreamRequestListener = new InputStreamRequestListener(_callback);
        mFilesDownloadFragment.getFilesDownloadSpiceManager().execute(fileDownloadRequest, inputStreamRequestListener);
    }

    /**
     * Downloads a bitmap through a request made by ImageDownloadRequestFactory on the images
     * manager. getActivity() has to be non-null for the factory and the cache file, so this works
     * only while the fragment is attached.
     */
    public void downloadImage(final ImageDownloadedCallback _callback, String _url) {
        ImageDownloadRequestFactory  requestFactory = new ImageDownloadRequestFactory(getActivity());
        CachedSpiceRequest<Bitmap> bitmapCachedSpiceRequest = requestFactory.create(_url);
        // The cache file is derived from the same activity and URL as the request, and the
        // listener receives it alongside the callback.
        java.io.File cacheFile = ImageDownloadRequestFactory.getCacheFile(getActivity(), _url);
        BitmapRequestListener bitmapRequestListener = new BitmapRequestListener(_callback, cacheFile);
        this.mFilesDownloadFragment.getImagesDownloadSpiceManager().execute(bitmapCachedSpiceRequest, bitmapRequestListener);
    }

    /**
     * Reads cached transactions first and, unless _fromCacheOnly is set, gives the listener a
     * refresh action that fetches them from the network.
     */
    public void getTransactions(final TransactionsCallback _callback, final TokenParam _param, boolean _fromCacheOnly) {
        final String cacheKey = GetTransactionsRequest.createCacheKey();
        final TransactionsCacheListener transactionsCacheListener = new TransactionsCacheListener(_callback);

        // Example: with _fromCacheOnly true the listener gets no refresh action and only the cache
        // read at the end runs; with false, exec() becomes available for the listener to trigger
        // the network fetch.
        if(!_fromCacheOnly){
            transactionsCacheListener.setUpdate(new BaseRefreshRequestListener.ActionRefresh(){
                @Override
                public void exec() {
                    GetTransactionsRequest getTransactionsRequest = new GetTransactionsRequest(mEvravexApi, _param);
                    // The action is cleared on the shared listener before the network call reuses
                    // that same listener, so the listener holds no refresh action when the network
                    // result arrives.
                    transactionsCacheListener.setUpdate(null);
                    // Executing with cacheKey stores the network result under the key the cache
                    // read uses, so a later cache-only call can return it; -1L is passed as the
                    // cache duration argument.
                    mRestRequestsFragment.getSpiceManager().execute(getTransactionsRequest, cacheKey, -1L, transactionsCacheListener);
                }
            });
        }

        // The cache read starts the sequence. It goes through the remote manager, the same one the
        // refresh writes through, and uses the same key; 0L is passed as the age limit.
        mRestRequestsFragment.getSpiceManager().getFromCache(Transactions.class, cacheKey, 0L, transactionsCacheListener);

    }
    /**
     * Posts a transaction with its priority set to the literal 0 and reports through
     * TransactionCacheListener; it runs with no cache key.
     */
    public void postTransactions(final TransactionCallback _callback, final TokenParam _param, final TransactionParam _transactionParam) {
        TransactionCacheListener transactionCacheListener = new TransactionCacheListener(_callback);
        PostTransactionRequest postTransactionRequest = new PostTransactionRequest(mEvravexApi, _param, _transactionParam);
        postTransactionRequest.setPriority(0);
        mRestRequestsFragment.getSpiceManager().execute(postTransactionRequest, transactionCacheListener);
    }

    /**
     * Same cache-then-refresh sequence as getTransactions, but for products; here the refresh
     * request is also given priority 0 before it runs.
     */
    public void getProducts(final ProductsCallback _callback, final TokenParam _param, boolean _fromCacheOnly) {
        final String cacheKey = GetProductsRequest.createCacheKey();
        final ProductsCacheListener productsCacheListener = new ProductsCacheListener(_callback);

        if(!_fromCacheOnly) {
            productsCacheListener.setUpdate(new BaseRefreshRequestListener.ActionRefresh() {
                @Override
                public void exec() {
                    GetProductsRequest getProductsRequest = new GetProductsRequest(mEvravexApi, _param);
                    // The priority is set on the freshly built request inside exec, so it applies
                    // only to the network refresh and not to the cache read.
                    getProductsRequest.setPriority(0);
                    productsCacheListener.setUpdate(null);
                    mRestRequestsFragment.getSpiceManager().execute(getProductsRequest, cacheKey, -1L, productsCacheListener);
                }
            });
        }

        // The products cache read goes through the remote manager with the same key the refresh
        // later stores under.
        mRestRequestsFragment.getSpiceManager().getFromCache(Products.class, cacheKey, 0L, productsCacheListener);
    }

    /**
     * Drops only the self profile entry, the one under the argument-free key, from the local
     * cache; per-username entries written by updateCacheUser stay.
     */
    public void removeUserInfosFromCache() {
        mLocalRestRequestsFragment.getSpiceManager().removeDataFromCache(UserProfileInfos.class, GetSelfUserInfosRequest.createCacheKey());
    }

    /**
     * Deletes the single entry that getSelfFeed reads, using the same argument-free key and
     * QuotesResponse class.
     */
    public void removeSelfFeedFromCache() {
        // The self feed's key names no user, so it would show the last user's feed to the next.
        mLocalRestRequestsFragment.getSpiceManager().removeDataFromCache(QuotesResponse.class, GetSelfFeedRequest.createCacheKey());
    }

    /**
     * Writes the signed-in user's profile under the self key with an explicit UserProfileInfos
     * class. This is the entry removeUserInfosFromCache clears and the null-username path of
     * getUsersUserInfos looks up.
     */
    public void addUserInfosToCache(UserProfileInfos _data) {
        mLocalRestRequestsFragment.getSpiceManager().putInCache(UserProfileInfos.class, GetSelfUserInfosRequest.createCacheKey(), _data);
    }

}
