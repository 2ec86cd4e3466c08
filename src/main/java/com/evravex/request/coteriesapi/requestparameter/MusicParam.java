/*
 * Base holder for requests about one music File; getFileId reads the id from the file, so the file
 * must not be null.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.files.File;

public class MusicParam {
    private final File mFile;

    public MusicParam(File _file) {
        mFile = _file;
    }

    public File getFile() {
        return mFile;
    }

    public String getFileId() {
        return mFile.getId();
    }
}
