/*
 * Holds the data for a comment request on a music File: the file from MusicParam, its Comments
 * collection, and either new comment text or an existing Comment.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.files.File;

public class MusicCommentParam extends MusicParam {
    private String mComment;
    private Comment mMusicComment;
    private Comments mMusicComments;

    /**
     * Post mode: the text is stored and no Comment is held, so isPostComment returns true for this
     * object.
     */
    public MusicCommentParam(String _comment, File _music, Comments _comments) {
        super(_music);
        mComment = _comment;
        mMusicComment = null;
        mMusicComments = _comments;
    }

    public MusicCommentParam(File _music, Comment _comment, Comments _comments) {
        super(_music);
        mComment = null;
        mMusicComment = _comment;
        mMusicComments = _comments;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Needs a Comment from the second constructor or from setMusicComment; if none is held, this
     * call fails on null.
     */
    public String getCommentId() {
        return mMusicComment.getId();
    }

    public Comment getMusicComment() {
        return mMusicComment;
    }

    public void setMusicComment(Comment mMusicComment) {
        this.mMusicComment = mMusicComment;
    }

    public Comments getMusicComments() {
        return mMusicComments;
    }

    public boolean isPostComment() {
        return mComment != null;
    }
}
