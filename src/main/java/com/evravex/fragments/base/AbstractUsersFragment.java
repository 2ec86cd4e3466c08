/*
 * Shows a paged user list through a UsersViewController that owns the views, saves and restores
 * their state and tracks whether more data exists. The first request runs once, when the view is
 * first created. Subclasses implement doRequest(), and results come back through notify(). Cached
 * results shown while a refresh is pending set mWaitRefreshData, so a load-more asked for
 * meanwhile is remembered in mHasAskLoadmore. It is replayed after the fresh page arrives, keeping
 * mPage in step with fresh responses only.
 */
package com.evravex.fragments.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.UsersViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.DialogHelper;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public abstract class AbstractUsersFragment extends FragmentNavigationMenu implements MusicPlayerViewController.MusicPlayerViewControllerActionInterface, UsersViewController.UsersViewControllerActionInterface {

    protected UsersViewController mUserViewController;
    private ProgressDialog mDialog;
    private BaseActivityInterface baseActivityInterface;
    protected boolean mHasLoadmore = false;
    protected boolean mShowProgressDialog = false;
    private boolean mFirstTime = true;
    /**
     * True until a fresh, non-cache response arrives; load-more requests are deferred while it is
     * set.
     */
    protected boolean mWaitRefreshData = true;
    /**
     * Records a load-more deferred by mWaitRefreshData, replayed once at the end of the next fresh
     * notify().
     */
    protected boolean mHasAskLoadmore = false;
    protected PageParam mPage;
    
    @Override
    public void loadmore() {
        // Does nothing once the controller reports no more data.
        if(mUserViewController.hasMoreDataToLoad()){
            if(mWaitRefreshData){//it means we are still waiting for fresh data
                mHasAskLoadmore = true;
            }else{
                mUserViewController.showProgressFooter(true);
                doRequest();
            }
        }
    }
    
    protected abstract void doRequest();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mInitializedPlayer = true;
        mPage = new PageParam();
        super.onCreate(savedInstanceState);
        baseActivityInterface = getInterface();
        mUserViewController = new UsersViewController(baseActivityInterface, this);
        mUserViewController.setHasMoreDataToLoad(true);

    }

    protected abstract BaseActivityInterface getInterface();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMenuInteractionAccess.disableMenu();

        View viewRoot = inflater.inflate(R.layout.fragment_base_users, container, false);
        mUserViewController.initializeViewHolder(viewRoot);
        mUserViewController.initialize();

        return viewRoot;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs only on the first view creation; later recreations rely on the
        // controller's saved state.
        if (mFirstTime) {
            mFirstTime = false;
            if (mShowProgressDialog) {
                mDialog = DialogHelper.createLoadingProgressDialog(getActivity(), true);
            }
            doRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserViewController.restore();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUserViewController.save();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUserViewController.cleanView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract Users getUsers();

    /**
     * Ignored once the activity is detached. The dialog closes when there is data to show or no
     * refresh is pending.
     */
    public void notify(Users datas, BaseRefreshRequestListener.RequestStatus _status) {
        if (isActivityDetached())
            return;
        if (mDialog != null && (datas.size() > 0 || !_status.isRefreshing)) {
            mDialog.dismiss();
            mActionBarProgressBarManager.desactivate();
        }
        // A cached snapshot with a refresh pending replaces the list but leaves mPage untouched,
        // so the fresh reply still counts as the first page.
        if (_status.isFromCache && _status.isRefreshing) {
            mWaitRefreshData = true;
            mUserViewController.setUsers(datas);
            if(datas.size()>0){
                mActionBarProgressBarManager.activate();
            }
        } else {
            mUserViewController.showProgressFooter(false);
            mWaitRefreshData = false;
            mActionBarProgressBarManager.desactivate();
            // The first fresh page replaces the list; later pages are appended by the controller.
            if (mPage.isFirst()) {
                mUserViewController.setUsers(datas);
            } else {
                mUserViewController.addLoadMoreDatas(datas);
            }
            mUserViewController.checkHasMoreDatas(datas);
            mPage.increment();
            // The flag is cleared before calling loadmore(), which can set it again only while
            // mWaitRefreshData is true.
            if(mHasAskLoadmore){
                mHasAskLoadmore = false;
                loadmore();
            }
        }

    }

    static public interface BaseActivityInterface extends UsersViewController.UsersViewControllerBaseActionInterface {

    }
}
