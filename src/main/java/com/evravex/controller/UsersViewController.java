/*
 * Drives a ListView of users with paging. The constructor builds the adapter. initializeViewHolder
 * binds the list, a loading footer and a scroll listener that forwards load-more requests to the
 * action interface while mHasMoreDataToLoad is true. initialize then adds the row click that opens
 * ProfileFragment. Data arrives through setUsers, addLoadMoreDatas and clear, and
 * checkHasMoreDatas turns paging off once a page comes back shorter than COUNT_MAX. Most view work
 * is guarded by mInitialized, so nothing but the adapter is usable before initializeViewHolder or
 * after cleanView.
 */
package com.evravex.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.FragmentManagerHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.interfaces.RestoreInterface;
import com.evravex.interfaces.SaveInterface;
import com.evravex.listener.LoadMoreOnScrollListener;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.util.view.ListViewPosition;

/**
 * save and restore keep the list's scroll position across the host's pause and resume.
 */
public class UsersViewController implements SaveInterface,RestoreInterface {
    /**
     * Callback that fetches the next page; if null is passed, the constructor puts a no-op in its
     * place, so mIinterfaceAction is never null afterwards.
     */
    public interface UsersViewControllerActionInterface{
        public void loadmore();
    }
    /**
     * Host capabilities used by this controller and passed on to each row's UserViewController.
     */
    public interface UsersViewControllerBaseActionInterface extends Navigation, LoggedInformationsAccess, DownloadImageInterface, ContextAccess {}
    // GLOBAL VAR
    protected int COUNT_MAX = 30;
    /**
     * Starts true so scrolling can ask for pages; only checkHasMoreDatas (to false) and
     * setHasMoreDataToLoad change it.
     */
    private boolean mHasMoreDataToLoad = true;
    private boolean mInitialized=false;
    /**
     * The footer is inflated in initializeViewHolder, and mProgressbar is the spinner inside it,
     * hidden until showProgressFooter(true).
     */
    private View mProgressbar,mFooter;
    private ListViewPosition mListViewPosition = new ListViewPosition();
    private UsersViewControllerActionInterface mIinterfaceAction;
    private UsersViewControllerBaseActionInterface mActionsInterface;

    // VIEW
    private ListView mUserListView;
    // ADAPTER
    private Adapter mAdapter;


    //CONSTRUCTOR
    public UsersViewController(UsersViewControllerBaseActionInterface _interface, UsersViewControllerActionInterface _interfaceAction) {
        // SET CLICK INTERFACE
        mActionsInterface = _interface;

        // SET ACTION INTERFACE
        mIinterfaceAction = _interfaceAction;
        // Falls back to a no-op so the scroll listener can call loadmore without a null check.
        if(mIinterfaceAction == null) {
            mIinterfaceAction = new UsersViewControllerActionInterface() {
                @Override
                public void loadmore() {}
            };
        }

        // The adapter exists from construction, so setUsers and addLoadMoreDatas work even before
        // the ListView is bound.
        mAdapter =new Adapter(mActionsInterface.getContext());
    }


    // LIFE CICLE
    public void initializeViewHolder(View _v) {

        //LISTVIEW
        mUserListView = (ListView) _v.findViewById(R.id.users_listview);
        // The bridge reads mHasMoreDataToLoad on each call, so later changes to the flag apply
        // without replacing the listener.
        mUserListView.setOnScrollListener(new LoadMoreOnScrollListener(12,new LoadMoreOnScrollListener.LoadMoreInterface() {
            @Override
            public void loadmore() {
                mIinterfaceAction.loadmore();
            }

            @Override
            public boolean hasMoreDataToLoad() {
                return mHasMoreDataToLoad;
            }
        }, true));

        // FOOTER
        mFooter = LayoutInflater.from(mActionsInterface.getContext()).inflate(R.layout.footer_loadingmore_listview,null,false);
        mProgressbar = mFooter.findViewById(R.id.progressBar);

        // Added before setAdapter, which older Android releases require for footers; the final
        // false makes the footer non-selectable.
        mUserListView.addFooterView(mFooter,null,false);

        //ADAPTER
        mUserListView.setAdapter(mAdapter);
        mProgressbar.setVisibility(View.GONE);

        //FNISHED
        mInitialized=true;
    }

    /**
     * Does nothing if called before initializeViewHolder and is not retried later, so the order of
     * calls matters.
     */
    public void initialize(){
        if(mInitialized){
            // ACTION
            mUserListView.setOnItemClickListener(new UserOnClickListener());
        }
    }


    // TOUS PARAMETRER A FAIRE SUR LA LIST AVEC ADAPTER ApresAjout de data
    public void checkHasMoreDatas(Users _users){
        // Example with COUNT_MAX 30: a page of 30 users keeps paging on, while a page of 12 (or 0)
        // turns it off. A full page never turns the flag back on.
        if(_users.size()==0 || _users.size()<COUNT_MAX){
            mHasMoreDataToLoad=false;
        }
    }

    // METHOD PUBLIC
    public void showProgressFooter(boolean _isShowed){
        if(mInitialized) {
            if(_isShowed){
                mProgressbar.setVisibility(View.VISIBLE);
            }
            else{
                mProgressbar.setVisibility(View.GONE);
            }
        }
    }

    public void setUsers(Users users) {
        mAdapter.setDatas(users);
    }

    public void clear() {
        mAdapter.clear();
    }

    public void addLoadMoreDatas(Users users) {
        mAdapter.addAll(users);
    }

    public boolean hasMoreDataToLoad() {
        return mHasMoreDataToLoad;
    }

    public void setHasMoreDataToLoad(boolean mHasMoreDataToLoad) {
        this.mHasMoreDataToLoad = mHasMoreDataToLoad;
    }

    /**
     * Listeners and row controllers are cleaned while mUserListView is still set, because
     * cleanList reads it. Afterwards initializeViewHolder must run again; the adapter and its data
     * are kept.
     */
    public void cleanView() {
        if(mInitialized) {
            mFooter = null;
            mProgressbar = null;
            mUserListView.setOnItemClickListener(null);
            mUserListView.setOnScrollListener(null);

            //clean children view
            cleanList();

            mUserListView = null;
            mInitialized = false;
        }
    }

    //clean listview
    public void clean() {
        if(mInitialized){
            //clean children view
            cleanList();
        }
    }

    /**
     * Only rows currently attached to the list are visited. Clearing the tag makes getView build a
     * new UserViewController if such a row is recycled.
     */
    private void cleanList(){
        //clean children view
        int size = mUserListView.getChildCount();
        for(int i=0;i<size;i++) {
            View child = mUserListView.getChildAt(i);
            if(child != null) {
                UserViewController viewController = (UserViewController) child.getTag();
                if(viewController != null) {
                    viewController.clean();
                    child.setTag(null);
                }
            }
        }
    }

    @Override
    public void restore() {
        if(mInitialized) {
            // Restores the position stored by the last save into the bound list.
            mListViewPosition.onResume(mUserListView);
        }
    }

    @Override
    public void save() {
        if(mInitialized) {
            mListViewPosition.onPause(mUserListView);
        }
    }

    // ADAPTER
    private class Adapter extends GenericAdapter<User> {
        public Adapter(Context _context) {
            super(_context);
        }

        // GET VIEW
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewController viewController;
            // One row controller per inflated row, kept in the tag; recycled rows reuse it and
            // only rebind the item.
            // A row whose controller cleanList detached gets a fresh one.
            if(convertView==null || convertView.getTag()==null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user,null);
                viewController = new UserViewController(getContext(),mActionsInterface);
                viewController.initializeViewHolder(convertView);
                convertView.setTag(viewController);
            }
            else{
                viewController = (UserViewController) convertView.getTag();
            }
            viewController.initialize(getItem(position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The item id is derived from the user's id via hashCode, so it follows the user
            // rather than its position, as hasStableIds promises.
            return getItem(position).getId().hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    // ON CLICK USER
    private class UserOnClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle;
            // The footer comes after all users and is not selectable, so the position indexes
            // mAdapter directly.
            bundle = FragmentManagerHelper.getBundleForProfileFragment(mAdapter.getItem(position),mActionsInterface.getLoggedInformations());
            // CHANGE FRAGMENT
            mActionsInterface.navigate(ProfileFragment.class,bundle);
        }
    }


}
