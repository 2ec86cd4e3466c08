/*
 * Runs the in-app billing store for premium upgrades, merging the server's product list with the
 * store's inventory and turning a purchase into a server transaction. onCreate starts two
 * independent async paths: the host activity fetches server products (delivered to notify), and
 * IabHelper setup then an inventory query (delivered to MyQueryInventoryFinishedListener).
 * updateProducts rebuilds the grid once both have arrived, and updateStoreAccess picks the visible
 * state from the shared flags. A click launches the purchase flow. It goes straight to
 * createTransactionForPurchase when the SKU is already owned, and the activity answers through
 * notifyTransaction, which consumes the purchase and pops the fragment. The host activity must
 * implement ActivityInterface.
 */
package com.evravex.fragments.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.config.ManageKeys;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.ActivityConversionHelper;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.DebugHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.FragmentManagerHelper;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.account.Transaction;
import com.evravex.model.coteriesapi.products.Product;
import com.evravex.model.coteriesapi.products.Products;
import com.evravex.request.coteriesapi.requestparameter.TransactionParam;
import com.evravex.util.Base64;
import com.evravex.util.IabHelper;
import com.evravex.util.IabResult;
import com.evravex.util.Inventory;
import com.evravex.util.Purchase;
import com.evravex.util.SkuDetails;
import com.evravex.view.ExpandableHeightGridView;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BecomePremiumFragment extends FragmentNavigationMenu implements LoginAuthorization {
    private final static boolean NEED_BE_LOGGED = false;
	/**
	 * Stays true from onCreate until billing setup fails or the inventory query returns.
	 */
	private boolean mIsLoadingStore = true;
	/**
	 * Set only after a successful inventory query; updateStoreAccess needs it to show the product
	 * grid.
	 */
	private boolean mHasStoreAccess = false;
	/**
	 * Guards updateStoreAccess, since async billing callbacks may arrive before the views exist;
	 * onViewCreated then applies the pending state.
	 */
	private boolean mIsViewInitialized = false;
	
	// Debug tag, for logging
    static final String TAG = "BecomePremiumFragment";
    
    // Google product id for test
    static final String GOOGLE_TEST_PRODUCT = "android.test.purchased";

	private ViewSwitcher mViewSwitcher;
	private View mProductsViewSwitcherGrid;
	private View mLoadingViewSwitcher;
	private View mProgressBar;
	private TextView mInfosTextview;
	
    // The helper object
    private IabHelper mHelper;
    private Inventory mInventory;
    private MyOnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private Products mProducts;
    private ProgressDialog mProgressDialog;
    
    /**
     * SKUs from the sku_product_ids resource, used for the inventory query.
     */
    private List<String> mSkuProducts;
    /**
     * Maps each resource SKU to its button title, paired by index with store_sku_product_name.
     */
    private HashMap<String, String> mHashSkuTitleButton;
    /**
     * Maps each store SKU matched in updateProducts (possibly with the _fix suffix) to the server
     * product name sent with a transaction.
     */
    private HashMap<String, String> mSkuProducsHashMap;
    private ExpandableHeightGridView mProductsGrid;
    private Adapter mAdapter;
    
	private LoggedInformationsAccess mLoggedInformationsAccess; 
	private ActivityInterface mActivity;
    
    /* (non-Javadoc)
	 * @see com.evravex.fragments.MainFragment#typeView()
	 */
	@Override
	public int typeView() {
		return R.id.container3;
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.setFromBot(_ft);
	}

	public static BecomePremiumFragment newInstance() {
		return new BecomePremiumFragment(); 
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityInterface.
		mActivity = (ActivityInterface) activity;
		mLoggedInformationsAccess = ActivityConversionHelper.castLoggedInformationsAccess(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
		// Lets the activity route notify and notifyTransaction back here; onDestroy registers null
		// again.
		mActivity.registerBecomePremiumFragment(this);
        mSkuProducsHashMap = new HashMap<String, String>();
        mPurchaseFinishedListener = new MyOnIabPurchaseFinishedListener();
        mAdapter = new Adapter(getActivity());
        String array[] = getResources().getStringArray(R.array.sku_product_ids);
        mSkuProducts = Arrays.asList(array);
        // Server products are only requested for a logged-in user. Otherwise mProducts stays null,
        // updateProducts returns early, and updateStoreAccess ends in the error branch.
        if (mLoggedInformationsAccess.getLoggedInformations().isUserLogged()) {
        	mActivity.getProducts(this);
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(getActivity(), ManageKeys.getdMarketKey());

        mHelper.flagEndAsync();

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(DebugHelper.IS_DEBUG);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHashSkuTitleButton = new HashMap<String, String>();
        String skuproductname[] = getResources().getStringArray(R.array.store_sku_product_name);
        int length = array.length;
        // The name array must be at least as long as the SKU array, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
        	String skuproduct = array[i];
        	String skuname = skuproductname[i];
        	mHashSkuTitleButton.put(skuproduct, skuname);
		}
        
        mIsLoadingStore = true;
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // With mHasStoreAccess still false, this shows the no-product message if the
                // server list is empty, and the store error otherwise.
                if (!result.isSuccess()) {
                	mIsLoadingStore = false;
                	updateStoreAccess();
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new MyQueryInventoryFinishedListener();
                Log.d(TAG, "Setup successful. Querying inventory.");
                Crashlytics.log(Log.INFO, TAG, "Setup successful. Querying inventory.");
                // The true flag asks for SKU details of mSkuProducts as well as owned purchases;
                // updateProducts needs those details.
                mHelper.queryInventoryAsync(true, mSkuProducts, mGotInventoryListener);
            }
        });
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        Crashlytics.log(Log.INFO, TAG, String.format("onActivityResult"));
        // Results arriving after onDestroy are ignored; otherwise the helper claims its billing
        // request code and the superclass gets the rest.
        if (mHelper != null) {
	        // Pass on the activity result to the helper for handling
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled, so handle it ourselves (here's where you'd
	            // perform any handling of activity results not related to in-app
	            // billing...
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
	        }
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The menu is disabled here as well as in onCreateOptionsMenu.
		mMenuInteractionAccess.disableMenu();
		View viewRoot = inflater.inflate(R.layout.fragment_account_become_premium, container, false);
		mViewSwitcher = (ViewSwitcher) viewRoot.findViewById(R.id.become_premium_viewswitcher);
		mProductsViewSwitcherGrid = mViewSwitcher.findViewById(R.id.become_premium_viewswitcher_products_gridview);
		mLoadingViewSwitcher = mViewSwitcher.findViewById(R.id.become_premium_viewswitcher_loading);
		mProgressBar = viewRoot.findViewById(R.id.become_premium_progressbar);
		mInfosTextview = (TextView) viewRoot.findViewById(R.id.become_premium_store_textview);
		mProductsGrid = (ExpandableHeightGridView) viewRoot.findViewById(R.id.become_premium_products_gridview);
		mProductsGrid.setExpanded(true);
		mProductsGrid.setAdapter(mAdapter);
		
		// Refills the adapter when the view is recreated; the adapter itself lives from onCreate.
		updateProducts();
		return viewRoot;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mIsViewInitialized = true;
		updateStoreAccess();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuInteractionAccess.disableMenu();
		menu.clear();
		getActivity().getActionBar().setTitle(R.string.become_premium_title);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        Crashlytics.log(Log.INFO, TAG, String.format("onDestroy"));
		mActivity.registerBecomePremiumFragment(null);
		try {
			if (mHelper != null) mHelper.dispose();
			mHelper = null;
		}catch(Exception ex) {
			Crashlytics.logException(ex);
		}
	}
	
	/**
	 * Chooses one of four states: loading; product grid, when the store is reachable and products
	 * exist; no product, when the store failed and the server list is empty; otherwise the store
	 * error. For example, store reachable with zero products fails both middle tests and shows the
	 * error text.
	 */
	private void updateStoreAccess() {
		if (mIsViewInitialized) {
			if (mIsLoadingStore) {
				mViewSwitcher.bringChildToFront(mLoadingViewSwitcher);
				mProductsViewSwitcherGrid.setVisibility(View.GONE);
				mLoadingViewSwitcher.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mInfosTextview.setText(R.string.general_accessing_store);
			} else if (mHasStoreAccess && mProducts != null && mProducts.size() > 0) {
				mViewSwitcher.bringChildToFront(mProductsViewSwitcherGrid);
				mLoadingViewSwitcher.setVisibility(View.GONE);
				mProductsViewSwitcherGrid.setVisibility(View.VISIBLE);
			} else if (!mHasStoreAccess && mProducts != null && mProducts.size() == 0) {
				mViewSwitcher.bringChildToFront(mLoadingViewSwitcher);
				mProductsViewSwitcherGrid.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mInfosTextview.setText(R.string.become_premium_no_product);
			} else {
				mViewSwitcher.bringChildToFront(mLoadingViewSwitcher);
				mProductsViewSwitcherGrid.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mInfosTextview.setText(R.string.error_access_store_failed);
			}
		}
	}
	
	/**
	 * Callback for the server product list; ignored once the activity is detached.
	 */
	public void notify(Products datas, boolean refreshing) {
		if (!isActivityDetached()) {
			mProducts = datas;
			updateProducts();
			updateStoreAccess();
		}
    }
	
	/**
	 * Callback for the server's answer to createTransactionForPurchase, which opened
	 * mProgressDialog dismissed here. A null id means the server did not record the purchase, so
	 * it stays unconsumed and the next inventory query posts it again.
	 */
	public void notifyTransaction(Transaction datas, String skuPurchased) {
		if (!isActivityDetached()) {
			Log.d(TAG, "Consumption Purchase: " + skuPurchased);
			mProgressDialog.dismiss();
			if (datas.getId() == null) {
				updateProducts();
			    DialogHelper.showDialogInformation(getActivity(), R.string.error_update_premium_account, R.string.general_ok, null);
			} else {
				Crashlytics.log(Log.INFO, TAG, "Before consumeAsync");
				try {
					// Consuming lets the SKU be bought again. The purchase is taken from
					// mInventory, which the purchase listener or inventory query filled.
					mHelper.consumeAsync(mInventory.getPurchase(skuPurchased), new IabHelper.OnConsumeFinishedListener() {
						
						@Override
						public void onConsumeFinished(Purchase purchase, IabResult result) {
				            Crashlytics.log(Log.INFO, TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
				            if (mHelper == null) return;

				            if (result.isSuccess()) {
				                // successfully consumed, so the premium status is applied to the user
				                Log.d(TAG, "Consumption successful. Provisioning.:" + purchase.getSku());
				                mActivity.updatePremiumForUser();
				                // Provisioning is followed by removing this fragment from the back
				                // stack on the UI thread.
				                getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										FragmentManagerHelper.removeNLastsFragment(getFragmentManager(), 1);
									}
								});
				            }
				            else {
				            	String message = getString(R.string.error_updating_account, result);
				            	String errormsg = String.format("%s, username: %s", message, mLoggedInformationsAccess.getLoggedInformations().getUserInfos().getUsername()); 
				            	Crashlytics.log(Log.ERROR, TAG, errormsg);
				            	Crashlytics.logException(new Exception("Premium update failed !"));
					            DialogHelper.showDialogInformation(getActivity(), R.string.error_default_message, R.string.general_ok, null);
				            }

				            Log.d(TAG, "End consumption flow.");
				        }
				    });
				} catch (IllegalStateException ex) {
					Crashlytics.log(Log.INFO, TAG, "Purchase: " + skuPurchased);
					Crashlytics.logException(new Exception("ConsumeAsync after transaction", ex));
				}	
			}
		}
	}
	
    // Logs the error and shows it to the user in a dialog.
    void complain(String message) {
        Log.e(TAG, "**** Premium Error: " + message);
        alert(message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setMessage(message);
        bld.setNeutralButton(R.string.general_ok, null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

	@Override
	public boolean needBeLogged() {
        return NEED_BE_LOGGED;
	}

	/**
	 * Needs both the server list and the inventory, whichever arrives last. Each server product
	 * name is lowercased and looked up, then retried with _fix: product Gold tries gold, then
	 * gold_fix. When config_fake_product is set, the test SKU is offered too.
	 */
	private void updateProducts() {
		if (mProducts == null || mInventory == null) return;
		List<SkuDetails> array = new ArrayList<SkuDetails>(); 
		mSkuProducsHashMap.clear();
		ArrayList<String> allSkuDetails = mInventory.getAllSkuDetails();
		if (getResources().getBoolean(R.bool.config_fake_product)) {
			mSkuProducsHashMap.put(GOOGLE_TEST_PRODUCT, getString(R.string.match_test_product));
			if (mInventory.hasDetails(GOOGLE_TEST_PRODUCT))
				array.add(mInventory.getSkuDetails(GOOGLE_TEST_PRODUCT));
		}
		for (int i = 0, mProductsSize = mProducts.size(); i < mProductsSize; i++) {
			Product mProduct = mProducts.get(i);
			String name = mProduct.getName().toLowerCase();
			String namefix = name + "_fix";
			if (mInventory.hasDetails(name)) {
				array.add(mInventory.getSkuDetails(name));
				mSkuProducsHashMap.put(name, mProduct.getName());
			} else if (mInventory.hasDetails(namefix)) {
				array.add(mInventory.getSkuDetails(namefix));
				mSkuProducsHashMap.put(namefix, mProduct.getName());
			}
		}
		
		List<Purchase> allPurchases = mInventory.getAllPurchases();
		for (int i = 0, allPurchasesSize = allPurchases.size(); i < allPurchasesSize; i++) {
			Purchase allPurchase = allPurchases.get(i);
			// An owned purchase of a mapped SKU replaces the whole list with that one product;
			// with several, the last wins. The user can then only finish that purchase.
			if (mSkuProducsHashMap.containsKey(allPurchase.getSku())) {
				array.clear();
				array.add(mInventory.getSkuDetails(allPurchase.getSku()));
			}
		}
		
		Log.i(TAG, "Update products:" + mProducts.size() + " inventory:" + allSkuDetails.size() + " matched:" + array.size());
		mAdapter.setDatas(array);
	}
	
	private class Adapter extends GenericAdapter<SkuDetails> {

		public Adapter(Context _context) {
			super(_context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused when Android passes back a convertView, so only new rows are
				// inflated.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.include_premium_purchase_button, null);
			}
			TextView product = (TextView) convertView.findViewById(R.id.include_premium_purchase_product_textview);
			TextView price = (TextView) convertView.findViewById(R.id.include_premium_purchase_price_textview);
			View view = convertView.findViewById(R.id.include_premium_purchase_layout);
			SkuDetails item = getItem(position);
			// Titles come from the resource map, which returns null for SKUs not listed there,
			// such as a _fix or test SKU.
			product.setText(mHashSkuTitleButton.get(item.getSku()));
			price.setText(item.getPrice());
			view.setOnClickListener(new MyOnClickListener(item.getSku()));
			
			return convertView;
		}
	}
	
	/**
	 * Base64 of the user id followed by the SKU: id 42 and sku gold encode the text 42gold. A
	 * logged-in user with user infos is required.
	 */
	private String getPayload(String sku) {
		String id = mLoggedInformationsAccess.getLoggedInformations().getUserInfos().getId();
		String payload = Base64.encode(String.format("%s%s", id, sku).getBytes());
		return payload;
	}
	
    /**
     * A purchase passes only if it was made by the same user for the same SKU, since the payload
     * is recomputed from both.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        String orignalPayload = getPayload(p.getSku());
        
        return payload.equals(orignalPayload);
    }
    
	private class MyOnClickListener implements View.OnClickListener {
		private final String sku;

		public MyOnClickListener(String sku) {
			this.sku = sku;
		}

		@Override
		public void onClick(View view) {
			Log.d(TAG, "Upgrade button clicked:" + sku);
			String payload = getPayload(sku);
			if (mHelper != null) mHelper.flagEndAsync();

			try {
		        // An owned but unconsumed SKU skips the purchase flow and is sent to the server
		        // directly. Any other failure shows the generic error dialog.
		        if (mInventory.hasPurchase(sku)) {
		        	createTransactionForPurchase(mInventory.getPurchase(sku));
		        } else {
		            try {
		            	// RC_REQUEST lets handleActivityResult recognise the result in
		            	// onActivityResult.
		            	mHelper.launchPurchaseFlow(getActivity(), sku, RC_REQUEST, mPurchaseFinishedListener, payload);
		            }catch (IllegalStateException ex) {
		            	Crashlytics.log(Log.INFO, TAG, "Purchase: " + sku);
		    			Crashlytics.logException(new Exception("LaunchPurchaseFlow", ex));		
		            }
		        }
			} catch (Exception e) {
	            complain(getString(R.string.error_default_message));
			}
	        
		}
	}
	
    /**
     * On success, the inventory is stored and products refreshed first, because mSkuProducsHashMap
     * must be filled before pending purchases are matched. At most one pending purchase is posted,
     * because of the break. If server products have not arrived yet, the map is empty and nothing
     * is resumed here.
     */
    private class MyQueryInventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {
        @Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            Crashlytics.log(Log.INFO, TAG, "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
            	mIsLoadingStore = false;
            	updateStoreAccess();
                return;
            }

            List<Purchase> allPurchases = inventory.getAllPurchases();
            if (allPurchases.size() > 0) {
            	mInventory = inventory;
            	updateProducts();
            	for (int i = 0, allPurchasesSize = allPurchases.size(); i < allPurchasesSize; i++) {
					Purchase purchase = allPurchases.get(i);
	            	if (mSkuProducsHashMap.containsKey(purchase.getSku())) {
	            		createTransactionForPurchase(purchase);
	            		break;
					}
				}
            } else {
            	mInventory = inventory;
            	updateProducts();
            }
            
            mIsLoadingStore = false;
            mHasStoreAccess = true;
            updateStoreAccess();

            Log.d(TAG, "Query inventory was successful.");
            Crashlytics.log(Log.INFO, TAG, "Query inventory was successful.");
        }
    }
    
    /**
     * The progress dialog cannot be cancelled and stays until notifyTransaction dismisses it. The
     * SKU is passed along so that call can find and consume the purchase.
     */
    private void createTransactionForPurchase(Purchase purchase) {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.general_updating_account), true, false);
        String orderId = purchase.getOrderId();
        String receipt = purchase.getOriginalJson();
        String productName = mSkuProducsHashMap.get(purchase.getSku());
        TransactionParam transactionParam = new TransactionParam(orderId, receipt, productName, "undefined");
        Log.w(TAG, String.format("Infos transactions: orderid:%s, productName: %s, receipt: %s", orderId, productName, receipt));
    	mActivity.postTransaction(this, transactionParam, purchase.getSku());
	}
	
    /**
     * Callbacks the host activity provides: registering this fragment, fetching products, posting
     * transactions and applying premium status.
     */
    public interface ActivityInterface {
    	
		void registerBecomePremiumFragment(BecomePremiumFragment becomePremiumFragment);

		void getProducts(BecomePremiumFragment becomePremiumFragment);

		void postTransaction(BecomePremiumFragment becomePremiumFragment, TransactionParam transactionParam, String sku);
		
		void updatePremiumForUser();
    }
    
    /**
     * A failed flow only complains. A payload mismatch complains and consumes the purchase with no
     * listener, so it is discarded without a server transaction. A valid purchase is added to
     * mInventory before posting, so notifyTransaction can look it up by SKU.
     */
    private class MyOnIabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            Crashlytics.log(Log.INFO, TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null) return;

            if (result.isFailure()) {
                complain(result.getMessage());
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain(getString(R.string.error_authenticity_verification));
				try {
	                mHelper.consumeAsync(purchase, null);
				} catch (IllegalStateException ex) {
					Crashlytics.log(Log.INFO, TAG, "Purchase: " + purchase.getSku());
					Crashlytics.logException(new Exception("ConsumeAsync after authenticity failed", ex));
				}
                return;
            }

            Log.d(TAG, "Purchase successful.");
            Crashlytics.log(Log.INFO, TAG, "Purchase successful.");
	        
            mInventory.addPurchase(purchase);
	        createTransactionForPurchase(purchase);
        }
    }
    
    public static final int RC_REQUEST = 10001;

}
