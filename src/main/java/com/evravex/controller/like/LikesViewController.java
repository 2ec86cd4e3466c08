/*
 * Shows the like summary for one item: a pluralised count text, a grid of the first likers filled
 * through a FirstLikesDatas adapter, and a clickable area that opens the full likes list. The work
 * is split across two host interfaces. The custom one supplies the count, the first likers and
 * navigation to the likes list. The base one supplies context, login state and image downloading,
 * and it also drives the adapter. Call initializeViewHolder, then initialize to attach the
 * adapter, then update whenever the data changes. clean releases the per-cell controllers.
 */
package com.evravex.controller.like;

import android.view.View;

import com.evravex.adapter.FirstLikesDatas;
import com.evravex.controller.UserCirclePictureViewController;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.StringPluralsHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.view.LikesViewHolder;

public class LikesViewController {

    private LikesViewControllerInterface mInterface;
    private BaseInterface mBaseInterface;
    private LikesViewHolder likesViewHolder;
    private FirstLikesDatas mAdapter;
    /**
     * Passed to the plural text helper and true by default, so callers that do not show posts must
     * call setIsForPosts before update.
     */
    private boolean mIsForPosts = true;


    public LikesViewController(LikesViewControllerInterface _customInterface, BaseInterface _baseController) {
        mInterface = _customInterface;
        mBaseInterface = _baseController;
        likesViewHolder = new LikesViewHolder();
        // The adapter is built in the constructor from the base interface, so its getContext must
        // already return a context at that point.
        mAdapter = new FirstLikesDatas(mBaseInterface.getContext(), mBaseInterface);
    }

    public void setIsForPosts(boolean _isForPosts) {
        mIsForPosts = _isForPosts;
    }

    public void initializeViewHolder(View _v) {
        likesViewHolder.fill(_v);
    }

    public void initialize() {
        likesViewHolder.likesGridView.setAdapter(mAdapter);
    }

    public void update() {
        // Read once, so the text and the grid visibility below follow the same count.
        final int likes_count = mInterface.getLikesCount();

        // Set Text
        likesViewHolder.firstLikestextView.setText(StringPluralsHelper.getLikesStrings(mBaseInterface.getContext().getResources(), likes_count, mIsForPosts));

        // Setting Adapter
        mAdapter.setDatas(mInterface.getFirstLikes());

        // With zero likes the grid is hidden and the listener is removed, so taps on the area do
        // nothing. For example, a count of 0 gives GONE and no listener, while a count of 3 gives
        // VISIBLE and a listener.
        if (likes_count == 0) {
            likesViewHolder.likesGridView.setVisibility(View.GONE);
            likesViewHolder.layoutClick.setOnClickListener(null);
        }
        else {
            likesViewHolder.likesGridView.setVisibility(View.VISIBLE);
            likesViewHolder.layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, not when the listener is installed, so a login
                    // or logout after update is still respected.
                    if (mBaseInterface.getLoggedInformations().isUserLogged())
                        mInterface.navigateToLikesFragment();
                    else
                        ClassHelper.moveToAuthentificationFragment(mBaseInterface);
                }
            });
        }
    }

    public void clean() {
        // Visits only the child views currently attached to the grid. Each tag must be a
        // UserCirclePictureViewController or null: null tags are skipped, and any other tag type
        // makes the cast throw.
        int totalViews = likesViewHolder.likesGridView.getChildCount();
        for (int i = 0; i < totalViews; ++i) {
            View v = likesViewHolder.likesGridView.getChildAt(i);
            if (v != null) {
                UserCirclePictureViewController userCirclePictureViewController = (UserCirclePictureViewController) v.getTag();
                if (userCirclePictureViewController != null)
                    userCirclePictureViewController.clean();
            }
        }
    }

    public interface LikesViewControllerInterface {
        int getLikesCount();
        Users getFirstLikes();
        void navigateToLikesFragment();
    }

    // Interfaces For Adapter
    public interface BaseInterface extends LoggedInformationsAccess, Navigation, DownloadImageInterface, ContextAccess {
    }

}
