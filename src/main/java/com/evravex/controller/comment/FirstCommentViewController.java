/*
 * Shows a summary of comments. update reads the count and the first comment from the interface. It
 * hides the view when the count is 0; otherwise it shows plural count text and, unless only the
 * number is wanted, the first comment's body. initializeViewHolder must precede initialize and
 * update, and update is re-run to reflect new data.
 */
package com.evravex.controller.comment;

import android.content.Context;
import android.view.View;

import com.evravex.helper.StringPluralsHelper;
import com.evravex.listener.CommentsOnClickListener;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.view.FirstCommentViewHolder;

public class FirstCommentViewController {

    /////////////
    //  CALLBACK
    /////////////
    public interface FirstCommentViewControllerInterface {
        Context getContext();
        Comment getFirstComment();
        int getCommentsCount();
    }

    private FirstCommentViewHolder firstCommentViewHolder = new FirstCommentViewHolder();
    private FirstCommentViewControllerInterface mInterface;
    /**
     * Defaults to false, so the first comment's body is shown unless
     * setShowOnlyCommentsNumber(true) is called before update.
     */
    boolean mShowOnlyCommentsNumber=false;

    public FirstCommentViewController(FirstCommentViewControllerInterface _interface){
        mInterface = _interface;
    }

    public void initializeViewHolder(View _v){
        firstCommentViewHolder.fill(_v);
    }

    public void initialize(CommentsOnClickListener _listener){
        firstCommentViewHolder.firstCommentView.setOnClickListener(_listener);
    }

    public void update(){
        // SIZE
        int comments_count = mInterface.getCommentsCount();

        // NO COMMENT
        if(comments_count==0){
            // With zero comments the whole block is removed from the layout, not just emptied.
            firstCommentViewHolder.firstCommentView.setVisibility(View.GONE);
        }
        else {
            // ONLY THE COMMENTS NUMBER
            if (mShowOnlyCommentsNumber) {
                firstCommentViewHolder.firstCommentView.setVisibility(View.VISIBLE);

                // SET COMMENT TEXT
                firstCommentViewHolder.firstCommentInfosTextView.setText(StringPluralsHelper.getCommentsStringsSimple(mInterface.getContext().getResources(), comments_count));
            } else {
                firstCommentViewHolder.firstCommentView.setVisibility(View.VISIBLE);

                // SET COMMENT TEXT
                firstCommentViewHolder.firstCommentInfosTextView.setText(StringPluralsHelper.getCommentsStrings(mInterface.getContext().getResources(), comments_count));
                // Dereferences getFirstComment directly, since the count above 0 is taken to mean
                // a first comment exists.
                firstCommentViewHolder.firstCommentTextView.setText(mInterface.getFirstComment().getBody());
            }
        }
    }


    /////////////
    // METHOD PUBLIC
    ////////////
    public void setShowOnlyCommentsNumber(boolean _showOnlyCommentsNumber){
        this.mShowOnlyCommentsNumber=_showOnlyCommentsNumber;
    }
}
