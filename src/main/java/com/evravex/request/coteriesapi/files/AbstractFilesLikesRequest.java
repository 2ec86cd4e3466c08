/*
 * Sends a like or an unlike for one file to the /files/{id}/likes endpoint and returns the
 * server's BaseResponse. The static factory picks the concrete subclass from the MusicLikeParam
 * flag. The shared loadDataFromNetwork builds the URL from the file id, and each subclass supplies
 * only the HTTP verb in doRequest. POST sends the TokenParam as the request body, while DELETE
 * sends it as the entity of an exchange call.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractFilesLikesRequest extends SpringAndroidSpiceRequest<BaseResponse> {

    /**
     * A true likes flag yields a POST request that adds the like and false yields a DELETE that
     * removes it, so callers get the right verb without constructing the private subclasses
     * themselves.
     */
    public static AbstractFilesLikesRequest generateLikesRequest(ApiUrl _api, TokenParam _param, MusicLikeParam _likes) {
        if (_likes.getLikes()) {
            return new PostLikesRequest(_api, _param, _likes);
        }
        return new DeleteLikesRequest(_api, _param, _likes);
    }

    protected static final String UrlRequest = "/files/%s/likes";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected MusicLikeParam mLikes;

    public AbstractFilesLikesRequest(ApiUrl _api, TokenParam _param, MusicLikeParam _likes) {
        super(BaseResponse.class);
        mApi = _api;
        mParam = _param;
        mLikes = _likes;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // The file id fills the %s, so id 42 gives the path /files/42/likes before ApiUrl builds
        // the full URL from it.
        String url = mApi.buildUrl(String.format(UrlRequest, mLikes.getFileId()));
        RestTemplate restTemplate = getRestTemplate();
        return doRequest(url, restTemplate);
    }

    protected abstract BaseResponse doRequest(String url, RestTemplate restTemplate);

    private static class PostLikesRequest extends AbstractFilesLikesRequest {

        public PostLikesRequest(ApiUrl _api, TokenParam _param, MusicLikeParam _likes) {
            super(_api, _param, _likes);
        }

        @Override
        protected BaseResponse doRequest(String url, RestTemplate restTemplate) {
            return restTemplate.postForObject(url, mParam, BaseResponse.class);
        }
    }

    private static class DeleteLikesRequest extends AbstractFilesLikesRequest {

        public DeleteLikesRequest(ApiUrl _api, TokenParam _param, MusicLikeParam _likes) {
            super(_api, _param, _likes);
        }

        @Override
        protected BaseResponse doRequest(String url, RestTemplate restTemplate) {
            // The request factory is swapped on the template before exchange runs, so this DELETE
            // goes out through DeleteRequestFactory with the token entity attached.
            restTemplate.setRequestFactory(new DeleteRequestFactory());
            // exchange is used because RestTemplate.delete takes no request entity and returns
            // nothing, while here the token must travel in the HttpEntity and the BaseResponse
            // must be read back through getBody.
            return restTemplate.exchange(url, HttpMethod.DELETE, new HttpEntity<TokenParam>(mParam), BaseResponse.class).getBody();
        }
    }
}
