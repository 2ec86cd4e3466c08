/*
 * Wraps a billing response code with a message; a null or blank message becomes IabHelper's
 * description of the code, otherwise that description is appended in parentheses.
 */
package com.evravex.util;

public class IabResult {
	int mResponse;
	String mMessage;
	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		}
		else {
			mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	/**
	 * Only code 0 counts as success; every other code is a failure.
	 */
	public boolean isSuccess() { return mResponse == 0/*BILLING_RESPONSE_RESULT_OK*/; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + getMessage(); }
}
