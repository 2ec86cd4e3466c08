/*
 * Receives a MediaListResponse and a flag telling whether it is refreshing.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.dailymotionapi.MediaListResponse;

public interface MediaListCallback {
    void notify(MediaListResponse _mediaListResponse, boolean refreshing);
}
