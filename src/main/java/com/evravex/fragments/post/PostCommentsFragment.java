/*
 * Comment thread for one post, built on AbstractCommentsFragment. The post arrives in the
 * arguments, and the base class's hooks for loading and posting comments are forwarded to the host
 * activity. Every comment page is asked with one QuoteParam made in onCreate.
 */
package com.evravex.fragments.post;

import android.app.Activity;
import android.os.Bundle;

import com.evravex.fragments.base.AbstractCommentsFragment;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;

public class PostCommentsFragment extends AbstractCommentsFragment{

	private static final String ARG_QUOTE = "arg_quote";
	
	private ActivityInterface mActivity;
	
	private QuoteResponse mQuote;
	private QuoteParam mQuoteParam;

	public static PostCommentsFragment newInstance() {
		return new PostCommentsFragment();
	}

	public static Bundle newArgs(QuoteResponse _quote) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_QUOTE, _quote);
		return args;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ActivityInterface fails here with a ClassCastException.
		mActivity = (ActivityInterface) activity;
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		Bundle args = getArguments();
		// Arguments are required; the fragment must be created with newArgs or this line fails on
		// a null Bundle.
		mQuote = args.getParcelable(ARG_QUOTE);
		// Built once and reused for every page request in getComments.
		mQuoteParam= new QuoteParam(mQuote);

	}

	@Override
	protected BaseActivityInterface getInterface() {
		return mActivity;
	}

	@Override
	protected void postComment(final String clean) {
		// The new comment text is sent with the post and the latest comments known to the base
		// class.
		mActivity.postComments(this, new QuoteCommentParam(clean, mQuote, getLastComments()));
	}

	@Override
	protected void getComments() {
		// mPage, from the base class, selects which page of comments to ask for.
		mActivity.getComments(this, mQuoteParam, mPage);
	}
	
	/***************************************************************************************************************/
	/*******************************************INTERFACE ACTIVITY**************************************************/
	/***************************************************************************************************************/
	
	public interface ActivityInterface extends BaseActivityInterface{
		void getComments(PostCommentsFragment _this, QuoteParam mQuoteParam,
				PageParam page);

		void postComments(PostCommentsFragment postCommentsFragment,
				QuoteCommentParam quoteCommentParam);
	}
}
