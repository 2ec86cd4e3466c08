/*
 * Picks how a RoboSpice lookup is served: from the cache manager only, from the network manager
 * only, or from the cache and then the network, optionally writing network results back into the
 * cache. The instance flags are passed to the static doRequest, which takes the result class,
 * cache key and listener from a RequestType and sets up that listener before handing it to a
 * SpiceManager. fromCacheOnly wins over fromNetworkOnly; with both false the combined path runs.
 */
package com.evravex.fragments.retained.util;

import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.fragments.retained.responselistener.GenericCacheListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

public class RequestOptions {
	
	public boolean fromCacheOnly = false;
	public boolean fromNetworkOnly = false;
	/**
	 * Defaults to true, so the default and two-argument constructors leave write-back on.
	 */
	public boolean updateCache = true;
	
	public interface RequestAction {

		void execCacheOnly();
		void execNetworkOnly();
		void execBoth();
		
	}
	
	public interface RequestType<T> {
		
		String getCacheKey();
		
		Class<T> getClazz();
		
		com.octo.android.robospice.request.SpiceRequest<T> getRequest();
		
		GenericCacheListener<T> getListener();
		
	}
	
	public RequestOptions() {
	}

	public RequestOptions(boolean _cacheOnly, boolean _networkOnly) {
		this.fromCacheOnly = _cacheOnly;
		this.fromNetworkOnly = _networkOnly;
	}
	
	public RequestOptions(boolean _cacheOnly, boolean _networkOnly, boolean _updateCache) {
		this.fromCacheOnly = _cacheOnly;
		this.updateCache = _updateCache;
		this.fromNetworkOnly = _networkOnly;
	}

	public void setNetworkOptions(boolean _networkOnly, boolean _updateCache) {
		this.fromNetworkOnly = _networkOnly;
		this.updateCache = _updateCache;
	}
	
	@Deprecated
	public void manageOptions(RequestAction _action) {
		if (_action != null) {
			if (fromCacheOnly) {
				_action.execCacheOnly();
				
			} else if (fromNetworkOnly) {
				_action.execNetworkOnly();
				
			} else {
				_action.execBoth();
			}
		}
	}
	
	public void doRequest(final SpiceManager _cacheManager, final SpiceManager _networkManager, RequestType requestType) {
		
		doRequest(fromCacheOnly, fromNetworkOnly, updateCache, _cacheManager, _networkManager, requestType);
		
	}
	
	/**
	 * Cache reads and writes go through _cacheManager and network execution through
	 * _networkManager, so the two may be separate managers.
	 */
	public static void doRequest(boolean fromCacheOnly, boolean fromNetworkOnly, boolean updateCache, final SpiceManager _cacheManager, final SpiceManager _networkManager, final RequestType requestType) {
		
		final Class clazz = requestType.getClazz();
		final String cacheKey = requestType.getCacheKey();
		final GenericCacheListener listener = requestType.getListener();
		
		if (fromCacheOnly) {
			
			// ALWAYS_RETURNED returns cached data whatever its age.
			_cacheManager.getFromCache(clazz, cacheKey, DurationInMillis.ALWAYS_RETURNED, listener);
			
		} else if (fromNetworkOnly) {
			
			SpiceRequest request = requestType.getRequest();

			listener.setIsFromCache(false);
			
			// When false, no write-back action is set, so nothing here stores the fetched data.
			if (updateCache) { 
				
				listener.setUpdateCache(new BaseRefreshRequestListener.ActionUpdateCache() {
					@Override
					public void exec(Object _data) {
						_cacheManager.putInCache(clazz, cacheKey, _data);
					}
				});
			}

			_networkManager.execute(request, listener);
			
		} else {
			
			// Serve from cache first, then refresh from the network
			listener.setUpdate(new BaseRefreshRequestListener.ActionRefresh() {
				@Override
				public void exec() {
	
					// The network request is only built when the refresh action runs, not when
					// doRequest is called.
					SpiceRequest request = requestType.getRequest();
							
					listener.setIsFromCache(false);
					
					// Clears the refresh action so it is no longer on the listener once the
					// network request is under way.
					listener.setUpdate(null);
					
					if (updateCache) {  
						
						listener.setUpdateCache(new BaseRefreshRequestListener.ActionUpdateCache() {
							@Override
							public void exec(Object _data) {
								_cacheManager.putInCache(clazz, cacheKey, _data);
							}
						});
					}
	
					_networkManager.execute(request, listener);		
				}
			});
			
			// Issued after setUpdate so the refresh action is already on the listener when the
			// cache lookup starts.
			_cacheManager.getFromCache(clazz, cacheKey, DurationInMillis.ALWAYS_RETURNED, listener);
		}
	}
	
}
