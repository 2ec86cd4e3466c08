/*
 * Holds the data for a comment request on a quote: the quote from QuoteParam, its Comments
 * collection, and either new comment text or an existing Comment.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;

public class QuoteCommentParam extends QuoteParam {
    private String mComment;
    private Comment mQuoteComment;
    private Comments mQuoteComments;

    /**
     * Post mode: the text is stored and no Comment is held, so isPostComment returns true for this
     * object.
     */
    public QuoteCommentParam(String _comment, QuoteResponse _quote, Comments _comments) {
        super(_quote);
        mComment = _comment;
        mQuoteComment = null;
        mQuoteComments = _comments;
    }

    public QuoteCommentParam(QuoteResponse _quote, Comment _comment, Comments _comments) {
        super(_quote);
        mComment = null;
        mQuoteComment = _comment;
        mQuoteComments = _comments;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Needs a Comment from the second constructor or from setQuoteComment; if none is held, this
     * call fails on null.
     */
    public String getCommentId() {
        return mQuoteComment.getId();
    }

    public Comment getQuoteComment() {
        return mQuoteComment;
    }

    public void setQuoteComment(Comment mQuoteComment) {
        this.mQuoteComment = mQuoteComment;
    }

    public Comments getQuoteComments() {
        return mQuoteComments;
    }

    public boolean isPostComment() {
        return mComment != null;
    }
}
