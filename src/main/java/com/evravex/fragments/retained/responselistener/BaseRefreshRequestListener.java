package com.evravex.fragments.retained.responselistener;

/**
 * Shared state for listeners that may run a cache update and a refresh action after a success;
 * subclasses decide when to call execUpdateCache and execRefresh.
 */
public abstract class BaseRefreshRequestListener {

    ActionRefresh updateResults = null;
    ActionUpdateCache updateCache = null;
    /**
     * Defaults to true and stays so unless setIsFromCache changes it.
     */
    boolean mIsFromCache = true;

    protected BaseRefreshRequestListener() {

    }

    /**
     * We set the action to do for refreshing activity
     * @param _update Action to run on refresh
     */
    public final void setUpdate(ActionRefresh _update) {
        updateResults = _update;
    }

    /**
     * We check if the update results is set
     * @return True if a refresh action is set
     */
    public final boolean isUpdateSet() {
        // Subclasses report "refreshing" purely from whether a refresh action is set.
        return updateResults != null;
    }

    /**
     * We call the method for refreshing activity
     */
    protected final void execRefresh() {
        if (updateResults != null) {
            updateResults.exec();
        }
    }

    /**
     * Setter for the method that needs to be executed
     * @param updateCache Action run with the received data
     */
    public void setUpdateCache(ActionUpdateCache updateCache) {
        this.updateCache = updateCache;
    }

    /**
     * The action is raw-typed, so T must match what it expects or its cast fails.
     */
    protected final <T> void execUpdateCache(T _data) {
        if (updateCache != null) {
            updateCache.exec(_data);
        }
    }

    /**
     * Check if the request is from cache or not
     * @return True if the request is from cache
     */
    public boolean isIsFromCache() {
        return mIsFromCache;
    }

    public RequestStatus getStatus() {
        // A new snapshot on each call; later setter changes don't alter returned statuses.
        return new RequestStatus(this.isUpdateSet(), this.mIsFromCache);
    }

    /**
     * Setter for isFromCache variable
     * @param isFromCache Define if the request is from cache or not
     */
    public void setIsFromCache(boolean isFromCache) {
        this.mIsFromCache = isFromCache;
    }

    public interface ActionRefresh {
        void exec();
    }

    public interface ActionUpdateCache<T>{
        void exec(T _data);
    }

    /**
     * Non-static inner class, so instances can only be built through an enclosing listener.
     */
    public class RequestStatus {
        public boolean isRefreshing;
        public boolean isFromCache;

        public RequestStatus(boolean _isRefreshing, boolean _isFromCache) {
            this.isRefreshing = _isRefreshing;
            this.isFromCache = _isFromCache;
        }
    }

}
