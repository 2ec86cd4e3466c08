/*
 * Shows a comment thread in a list whose first row is a placeholder item that the adapter renders
 * as a load-more control instead of a comment. The first load starts once, when the view is first
 * created. Load-more requests from row 0 go through the same subclass getComments(). Subclasses
 * supply getComments(), postComment() and the activity interface, and report results through
 * notifyComments() and notifyComment(). notifyComments() merges each page into mComents, tracks
 * paging in mPage and updates the load-more state shown by row 0. mInitialized and
 * isActivityDetached() make late results be ignored once the view is gone.
 */
package com.evravex.fragments.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.comment.CommentViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.ActivityConversionHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.ListViewHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoadmoreInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.util.view.ListViewPosition;

import java.util.Collections;

public abstract class AbstractCommentsFragment extends FragmentNavigationMenu implements LoginAuthorization,
        MusicPlayerViewController.MusicPlayerViewControllerActionInterface {

    private static final boolean NEED_BE_LOGGED = true;
    /**
     * Page size: a fresh page with fewer items turns load-more off, and getLastComments() returns
     * at most this many comments.
     */
    private static final int NUMBER_COMMENTS_RETURN_PER_PAGE = 30;
    protected Adapter mAdapter;
    /**
     * Backing list of the adapter; index 0 holds mCommentLoading after every reset, so real
     * comments start at index 1.
     */
    protected Comments mComents;
    /**
     * Set by loadmore() and cleared when fresh data arrives; row 0 shows it as a loading state.
     */
    private boolean mIsLoadmoreInProgress = false;
    /**
     * True only while the last fresh page was full, meaning more may exist.
     */
    private boolean mIsLoadMoreActivated = false;
    protected boolean mHasLoadMore = true;
    private ProgressDialog mDialog;
    private ListView mCommentsListView;
    private TextView mCommentTextView;
    protected PageParam mPage;
    /**
     * Placeholder item kept at index 0; getView never renders it as a comment.
     */
    private Comment mCommentLoading;
    protected LoggedInformationsAccess mLoggedInformationsAccess;
    private ListViewPosition mListViewPosition = new ListViewPosition();
    /**
     * Keeps the initial fetch to the first onViewCreated, so a recreated view reuses the comments
     * already held.
     */
    private boolean mFirstTime = true;
    /**
     * True between onViewCreated and onDestroyView; notifyComments() checks it because the list
     * view is null outside that window.
     */
    private boolean mInitialized = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLoggedInformationsAccess = ActivityConversionHelper.castLoggedInformationsAccess(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mInitializedPlayer = true;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPage = new PageParam();
        mAdapter = new Adapter(getActivity());
        mComents = new Comments();
        mCommentLoading = new Comment();
        // Puts the placeholder in before any data arrives, so row 0 exists from the start.
        mComents.add(mCommentLoading);
        mAdapter.setDatas(mComents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setProgressBarIndeterminateVisibility(false);
        View viewRoot = inflater.inflate(R.layout.fragment_base_comments, container, false);
        mMenuInteractionAccess.disableMenu();
        mCommentsListView = ((ListView) viewRoot.findViewById(R.id.comments_list_view));
        mCommentsListView.setAdapter(mAdapter);

        View postComment = viewRoot.findViewById(R.id.comments_post_button);
        postComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mCommentTextView is assigned just below, before any click can run this listener.
                String text = mCommentTextView.getText().toString();
                // Empty input is ignored: the keyboard stays open and nothing is posted.
                if (text.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentTextView.getWindowToken(), 0);
                    mCommentTextView.setText("");
                    postComment(text);
                }
            }

        });
        mCommentTextView = ((TextView) viewRoot.findViewById(R.id.comments_comment_textview));

        return viewRoot;

    }

    protected abstract BaseActivityInterface getInterface();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInitialized = true;

        if (mFirstTime) {
            // The dialog is dismissed by notifyComments() or by onDestroyView(), whichever comes
            // first.
            mDialog = DialogHelper.createLoadingProgressDialog(getActivity(), true);
            getComments();
            mFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListViewPosition.onResume(mCommentsListView);
    }

    @Override
    public void onPause() {
        super.onPause();
        mListViewPosition.onPause(mCommentsListView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the rows attached now are visited; each controller is cleaned and untagged so the
        // row no longer references it.
        int size = mCommentsListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View childAt = mCommentsListView.getChildAt(i);
            if (childAt != null) {
                CommentViewController tag = (CommentViewController) childAt.getTag();
                if (tag != null) {
                    tag.clean();
                    childAt.setTag(null);
                }
            }
        }

        // Later results are dropped by the mInitialized check instead of touching these views.
        mCommentsListView = null;
        mCommentTextView = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mInitialized = false;
    }

    protected abstract void getComments();

    protected class Adapter extends GenericAdapter<Comment> implements LoadmoreInterface {

        public Adapter(Context _context) {
            super(_context);
        }

        @Override
        public View getView(int position, View _convertView, ViewGroup parent) {
            View convertView = _convertView;
            CommentViewController tag;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
                tag = new CommentViewController(getInterface(), this);
                tag.initializeViewHolder(convertView);
                convertView.setTag(tag);
            } else {
                tag = (CommentViewController) convertView.getTag();
            }
            // Row 0 is always the load-more control, whatever item sits there.
            if (position == 0) {
                tag.initialize(null);
                tag.enableLoadingMore(mIsLoadMoreActivated, mIsLoadmoreInProgress);
            } else {
                Comment comment = getItem(position);
                tag.initialize(comment);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Comments without an id fall back to their position, so hasStableIds() holds only for
            // comments with ids.
            return (null == getItem(position).getId() ? position : getItem(position).getId().hashCode());
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Marks loading first, so row 0 shows progress when it is redrawn, then uses the same
         * fetch as the first load.
         */
        @Override
        public void loadmore() {
            mIsLoadmoreInProgress = true;
            getComments();
        }
    }

    /**
     * Fresh pages go in right after the placeholder in reversed order. Each later page therefore
     * ends up above the earlier ones. Cached data is appended at the bottom. Nothing happens once
     * the view is destroyed.
     */
    public void notifyComments(final Comments _comments, BaseRefreshRequestListener.RequestStatus _status) {
        if (isActivityDetached() || !mInitialized)
            return;

        // The dialog stays up only while a refresh is pending and the cache gave nothing to show.
        if (mDialog != null && (_comments.size() > 0 || !_status.isRefreshing)) {
            mDialog.dismiss();
            mActionBarProgressBarManager.desactivate();
        }
        if (mHasLoadMore) {
            if (!_status.isFromCache) {// we refresh all data
                // Only the first fresh page resets the list; later pages keep the existing
                // comments.
                if (mPage.isFirst()) {
                    mComents.clear();
                    mComents.add(mCommentLoading);
                }
                mIsLoadmoreInProgress = false;
                if (_comments.size() > 0) {
                    Comments copy = new Comments(_comments);
                    Collections.reverse(copy);
                    mComents.addAll(1, copy);
                    // Example: 30 comments keep load-more on; 12 comments mean the last page was
                    // reached and turn it off.
                    if (copy.size() < NUMBER_COMMENTS_RETURN_PER_PAGE) {
                        mIsLoadMoreActivated = false;
                    } else {
                        mIsLoadMoreActivated = true;
                    }
                } else {
                    mIsLoadMoreActivated = false;
                }
                // Advanced after every fresh response, even an empty one, so the next request asks
                // for the following page.
                mPage.increment();
                // Updates row 0 directly if it is on screen, since its state depends on the flags
                // and not on any item.
                ListViewHelper.doActionInVisibleView(mCommentsListView, 0,
                        new ListViewHelper.OnVisibleActionInterface() {

                    @Override
                    public void action(View _view) {
                        CommentViewController tag = (CommentViewController) _view.getTag();
                        tag.enableLoadingMore(mIsLoadMoreActivated, mIsLoadmoreInProgress);
                    }
                });
            } else {// we have to add datas from the bottom
                // Cached results shown while a refresh is still running get the action-bar spinner
                // until fresh data replaces them.
                if (_comments.size() > 0 && _status.isRefreshing) {
                    mActionBarProgressBarManager.activate();
                }
                // Reverses the caller's list in place, unlike the copy made for fresh data.
                Collections.reverse(_comments);
                mComents.addAll(_comments);
            }
        } else {
            // Without load-more, each fresh result replaces the list, and cached results are
            // inserted after the placeholder as received.
            if (!_status.isFromCache) {// we refresh all data
                mComents.clear();
                mComents.add(mCommentLoading);
            }
            mComents.addAll(1, _comments);
        }
        mAdapter.setDatas(mComents);
    }

    /**
     * A posted comment is appended at the end; a null result is ignored.
     */
    public void notifyComment(Comment commentResult) {
        if (isActivityDetached() || commentResult == null) {
            return;
        }
        mComents.add(commentResult);
        mAdapter.setDatas(mComents);
    }

    protected abstract void postComment(String comment);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(R.string.comments_title);
    }

    @Override
    public boolean needBeLogged() {
        return NEED_BE_LOGGED;
    }

    static public interface BaseActivityInterface extends DownloadImageInterface,
            CommentViewController.CommentViewControllerBaseInterface {

    }
    
    /**
     * Example with load-more: placeholder plus 45 comments gives size 46, index min(31, 46) = 31,
     * so items 1 to 30 are taken; with placeholder plus 9, items 1 to 9. The slice is reversed,
     * which undoes the reversal applied on insertion. Without load-more, every comment after the
     * placeholder is returned in list order.
     */
    protected Comments getLastComments(){
        Comments lastComments = null;
        if (mHasLoadMore) {
            int index = Math.min(NUMBER_COMMENTS_RETURN_PER_PAGE+1, mComents.size());
            lastComments = new Comments(mComents.subList(1, index));
            Collections.reverse(lastComments);
        }else{
            lastComments = new Comments(mComents.subList(1, mComents.size()));
        }
        return lastComments;
    }

}
