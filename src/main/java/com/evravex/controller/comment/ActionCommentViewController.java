/*
 * Attaches a CommentsOnClickListener to the comment button of an action row; fill in
 * initializeViewHolder must run before initialize.
 */
package com.evravex.controller.comment;

import android.view.View;

import com.evravex.listener.CommentsOnClickListener;
import com.evravex.view.ActionCommentViewHolder;

public class ActionCommentViewController {

    private ActionCommentViewHolder actionCommentViewHolder = new ActionCommentViewHolder();

    public void initializeViewHolder(View _v){
        actionCommentViewHolder.fill(_v);
    }

    public void initialize(CommentsOnClickListener _listener){
        actionCommentViewHolder.comment.setOnClickListener(_listener);
    }
}
