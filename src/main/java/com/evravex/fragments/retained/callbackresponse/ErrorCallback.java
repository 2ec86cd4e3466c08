/*
 * Receives the exception of a failed request, as GenericCacheListener passes it.
 */
package com.evravex.fragments.retained.callbackresponse;

public interface ErrorCallback {
    void onError(Exception spiceException);
}
