/*
 * Receives loaded Files and whether a refresh action was set.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.files.Files;

public interface FilesCallback {
    void notify(Files _filesList, boolean _isRefreshing);
}
