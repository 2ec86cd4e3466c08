package com.evravex.request.coteriesapi.requestparameter;

/**
 * The JSON body of a comment post; the getters give the keys token and comment.
 */
public class CommentPostParams {
    private final String token;
    private final String comment;

    public CommentPostParams(String _token, String _comment) {
        token = _token;
        comment = _comment;
    }

    public String getToken() {
        return token;
    }

    public String getComment() {
        return comment;
    }
}
