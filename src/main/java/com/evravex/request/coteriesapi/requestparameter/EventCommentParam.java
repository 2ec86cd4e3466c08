/*
 * Holds the data for a comment request on an event: the event from EventParam, the event's
 * Comments collection, and either new comment text or an existing Comment.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.events.Event;

public class EventCommentParam extends EventParam {
    private String mComment;
    private Comment mEventComment;
    private Comments mEventComments;

    /**
     * Post mode: the text is stored and no Comment is held, so isPostComment returns true for this
     * object.
     */
    public EventCommentParam(String _comment, Event _event, Comments _comments) {
        super(_event);
        mComment = _comment;
        mEventComment = null;
        mEventComments = _comments;
    }

    public EventCommentParam(Event _event, Comment _comment, Comments _comments) {
        super(_event);
        mComment = null;
        mEventComment = _comment;
        mEventComments = _comments;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Needs a Comment from the second constructor or from setEventComment; if none is held, this
     * call fails on null.
     */
    public String getCommentId() {
        return mEventComment.getId();
    }

    public Comment getEventComment() {
        return mEventComment;
    }

    public void setEventComment(Comment mEventComment) {
        this.mEventComment = mEventComment;
    }

    public Comments getEventComments() {
        return mEventComments;
    }

    public boolean isPostComment() {
        return mComment != null;
    }
}
