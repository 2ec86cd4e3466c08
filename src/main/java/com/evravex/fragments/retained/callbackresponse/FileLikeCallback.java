/*
 * Receives the music like parameters after the file's likes were updated.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;

public interface FileLikeCallback {

    void notify(MusicLikeParam _musicLikeParam);
}
