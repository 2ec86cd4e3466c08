/*
 * Receives the music comment parameters after a file comment request succeeds.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;

public interface FileCommentCallback {
    void notify(MusicCommentParam _musicCommentParam);
}
