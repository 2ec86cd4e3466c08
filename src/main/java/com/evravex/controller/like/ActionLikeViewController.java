/*
 * Drives one like button. update reads the liked state from the host, marks the button selected to
 * match, and installs a listener that asks for the opposite state. performLike handles the tap:
 * for a logged user whose infos are loaded, it disables the button and hands the request to the
 * host; a logged-out user is sent to authentication instead. reset enables the button again.
 * initializeViewHolder must run before initialize, reset or update, because each of them uses the
 * holder's button.
 */
package com.evravex.controller.like;

import android.content.Context;
import android.view.View;

import com.evravex.helper.ClassHelper;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.view.ActionLikeViewHolder;

public class ActionLikeViewController {

    private ActionLikeViewControllerInterface mInterface;
    private ActionLikeViewHolder actionLikeViewHolder;

    public ActionLikeViewController(ActionLikeViewControllerInterface _interface) {
        actionLikeViewHolder = new ActionLikeViewHolder();
        mInterface = _interface;
    }

    public void initializeViewHolder(View _v) {
        actionLikeViewHolder.fill(_v);
    }

    public void initialize() {
        reset();
    }

    public void reset() {
        actionLikeViewHolder.likesImageButton.setEnabled(true);
    }

    public boolean isAlreadyLiked() {
        return mInterface.getLiked();
    }

    public void update() {
        boolean alreadyLiked =  mInterface.getLiked();
        actionLikeViewHolder.likesImageButton.setSelected(alreadyLiked);
        // The listener keeps the inverse of the state read here. For example, liked true gives a
        // listener that sends false. update must run again after the state changes, or a second
        // tap sends the same request.
        actionLikeViewHolder.likesImageButton.setOnClickListener(new LikesOnClickListener(!alreadyLiked));
    }

    public void performLike(boolean _like) {
        // A logged user whose infos are still null gets no action and no redirect, and the button
        // stays enabled.
        if (mInterface.getLoggedInformations().isUserLogged()) {
            if (mInterface.getLoggedInformations().getUserInfos() != null) {
                // The button stays disabled until reset runs, so taps made before then do nothing.
                actionLikeViewHolder.likesImageButton.setEnabled(false);
                mInterface.actionLike(_like);
            }
        }
        else {
            ClassHelper.moveToAuthentificationFragment(mInterface);
        }
    }

    private class LikesOnClickListener implements View.OnClickListener {

        /**
         * Fixed when the listener is built, from the state that update read.
         */
        private boolean mLikes;

        private LikesOnClickListener(boolean _likes) {
            mLikes = _likes;
        }

        @Override
        public void onClick(View v) {
            performLike(mLikes);
        }
    }

    public interface ActionLikeViewControllerInterface extends LoggedInformationsAccess, Navigation {
        void actionLike(boolean _isLiking);
        boolean getLiked();
        Context getContext();
    }
}
