/*
 * Web page viewer for one URL given in its arguments, with back, forward, stop and reload buttons
 * and a loading spinner. newArgs builds the bundle, onCreate reads the URL and title, and
 * onCreateView attaches a CustomWebViewClient to the WebView before loading the URL. The client
 * keeps the buttons in step with page loads and hands store and intent links to other activities.
 * While shown, the fragment disables the host's menu interaction and empties the options menu.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.evravex.R;
import com.evravex.helper.BundleHelper;

public class LoadUrlWebViewFragment extends FragmentNavigationMenu {
	
	private final static String ARG_URL = "arg_url";
	private final static String ARG_TITLE = "arg_title";
	
	private String mUrl;
	private String mTitle;
	
	public static LoadUrlWebViewFragment newInstance() {
		return new LoadUrlWebViewFragment();
	}
	
	public static Bundle newArgs(String _title, String _url){
		Bundle args = new Bundle();
		
		args.putString(ARG_URL, _url);
		args.putString(ARG_TITLE, _title);
		
		// BundleHelper records the URL in the bundle as this fragment's ID.
		BundleHelper.addFragmentID(args, _url);
		
		return args;
	}
	
	public LoadUrlWebViewFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires arguments built by newArgs; a bundle without these keys leaves mUrl and mTitle
		// null.
		mUrl = getArguments().getString(ARG_URL);
		mTitle = getArguments().getString(ARG_TITLE);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);
		
		View viewRoot = _inflater.inflate(R.layout.fragment_webview, _container, false);
		
		//disable the menu defined
		mMenuInteractionAccess.disableMenu();
		
		progressbar = (ProgressBar) viewRoot.findViewById(R.id.webview_progressbar);
		
		ImageButton backButton = (ImageButton) viewRoot.findViewById(R.id.webview_back);
		ImageButton forwardButton = (ImageButton) viewRoot.findViewById(R.id.webview_forward);
		ImageButton stopButton = (ImageButton) viewRoot.findViewById(R.id.webview_stop);
		ImageButton reloadButton = (ImageButton) viewRoot.findViewById(R.id.webview_reload);
		
		ProgressBar progressloading = (ProgressBar) viewRoot.findViewById(R.id.webview_progress_loading);
		
        webView = (WebView) viewRoot.findViewById(R.id.web_view);
		
		webView.setVisibility(View.VISIBLE);
		// The page area starts visible and the large progress bar hidden. Load progress is shown
		// instead by the smaller progressloading spinner, which the client controls.
		progressbar.setVisibility(View.GONE);
		
		webView.setWebViewClient(new CustomWebViewClient(webView, progressloading, backButton, forwardButton, stopButton, reloadButton));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(mUrl);
		
		return viewRoot;
	}
	
	@Override
	public int typeView() {
		return R.id.container4;
	}

	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		// Clearing the menu and not calling super removes every item already in it, so the action
		// bar shows only the title from the arguments.
		_menu.clear();
		
		mMenuInteractionAccess.disableMenu();
		
		getActivity().getActionBar().setTitle(mTitle);
	}
	
	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
	}
	
	private ProgressBar progressbar = null;
	WebView webView = null;
	
	/**
	 * Keeps the toolbar buttons in step with the WebView and decides which links leave it. At
	 * first only reload is enabled and the spinner is hidden. onPageStarted shows the spinner,
	 * hides reload and enables stop. onPageFinished and onReceivedError undo that and set back and
	 * forward from the WebView history.
	 */
	public class CustomWebViewClient extends WebViewClient {
		WebView mWebView;
    	ProgressDialog mProgressDialog;
    	
		private ProgressBar mProgressloading;
    	ImageButton mBackButton;
    	ImageButton mStopButton;
    	ImageButton mReloadButton;
    	ImageButton mForwardButton;
    	
		public CustomWebViewClient(WebView _webView, ProgressBar _progressloading, ImageButton _backButton, ImageButton _forwardButton, ImageButton _stopButton, ImageButton _reloadButton) {
			mWebView = _webView;
			
			mProgressloading = _progressloading;
			mProgressloading.setVisibility(View.INVISIBLE);
			
			mBackButton = _backButton;
			mBackButton.setEnabled(false);
			
			mStopButton = _stopButton;
			mStopButton.setEnabled(false);
			
			mReloadButton = _reloadButton;
			mReloadButton.setEnabled(true);
			
			mForwardButton = _forwardButton;
			mForwardButton.setEnabled(false);
			
			initEventHandlers();
		}
		
		private void initEventHandlers(){
			mBackButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View _v) {
					mWebView.goBack();
				}
				
			});
			
			mStopButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View _v) {
					mWebView.stopLoading();
				}
				
			});
			
			mReloadButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View _v) {
					mWebView.reload();
				}
				
			});
			
			mForwardButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View _v) {
					mWebView.goForward();
				}
				
			});
		}
		
		@Override
		public void onPageStarted(WebView _view, String _url, Bitmap _favicon) {
			mStopButton.setEnabled(true);
			mProgressloading.setVisibility(View.VISIBLE);
			// Reload is hidden rather than disabled while a page loads, and it is shown again when
			// the load finishes or fails.
			mReloadButton.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void onReceivedError(WebView _view, int _errorCode, String _description, String _failingUrl) {
			super.onReceivedError(_view, _errorCode, _description, _failingUrl);
			mProgressloading.setVisibility(View.INVISIBLE);
			mReloadButton.setVisibility(View.VISIBLE);
			
			// After an error the controls return to the same idle state as in onPageFinished, so
			// stop is not left enabled.
			mStopButton.setEnabled(false);
			
			mBackButton.setEnabled(mWebView.canGoBack());
			mForwardButton.setEnabled(mWebView.canGoForward());
		}
		
		@Override
		public void onLoadResource(WebView _view, String _url) {
		}
		
		@Override
		public void onPageFinished(WebView _view, String _url) {
			mStopButton.setEnabled(false);
			mProgressloading.setVisibility(View.INVISIBLE);
			mReloadButton.setVisibility(View.VISIBLE);
			
			mBackButton.setEnabled(mWebView.canGoBack());
			mForwardButton.setEnabled(mWebView.canGoForward());
		}
		
		/**
		 * The return value follows WebViewClient: true means the link was handled here and the
		 * WebView does not load it, false lets the WebView load it itself. So ordinary links, and
		 * intent links that cannot be parsed or handled, load in place.
		 */
		@Override
		public boolean shouldOverrideUrlLoading (WebView _view, String _url){
			boolean load = true;
			
			// Links with the market scheme go to an ACTION_VIEW intent so a store app can open
			// them. The WebView's context is cast to Activity to start it, so the WebView must
			// live in an Activity.
			if(Uri.parse(_url).getScheme().equals("market")){
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(_url));
					Activity host = (Activity) _view.getContext();
					host.startActivity(intent);
					load = true;
				}catch(android.content.ActivityNotFoundException anfe){
					// no store app installed, open the store page in the web view instead
					Uri uri = Uri.parse(_url);
			        _view.loadUrl("http://play.google.com/store/apps/"
			                + uri.getHost() + "?" + uri.getQuery());
			        load=false;
				}
			}else if(Uri.parse(_url).getScheme().contains("intent")){
				try{
					// The link names the intent itself; as for any link, only a browsable
					// activity may take it.
					Intent intent = Intent.parseUri(_url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					Activity host = (Activity) _view.getContext();
					host.startActivity(intent);
					load = true;
				}catch(android.content.ActivityNotFoundException anfe){
					load = false;
				}catch(java.net.URISyntaxException e){
					load = false;
				}
			}else{
				load = false;
			}
			
			return load;
		}
	};
}
