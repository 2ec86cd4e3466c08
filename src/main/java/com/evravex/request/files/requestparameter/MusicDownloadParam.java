/*
 * Carries the URL of a music download and resolves its local file from that URL through
 * MusicHelper. The deprecated constructors and getters keep a track number or a model File
 * instead.
 */
package com.evravex.request.files.requestparameter;

import android.content.Context;

import com.evravex.helper.MusicHelper;
import com.evravex.model.coteriesapi.files.File;

import java.io.IOException;

public class MusicDownloadParam {
    private File mFile;
    private String mUrl;
    private int mTrack;

    public MusicDownloadParam(String _url) {
        this.mUrl = _url;
    }

    @Deprecated
    public MusicDownloadParam(String _url, int _track) {
        this.mUrl = _url;
        this.mTrack = _track;
    }

    /**
     * The URL stays null here, so getFile(Context) passes null to the helper.
     */
    @Deprecated
    public MusicDownloadParam(File _file) {
        this.mFile = _file;
    }

    @Deprecated
    public File getFile() {
        return this.mFile;
    }

    public String getUrl() {
        return this.mUrl;
    }

    @Deprecated
    public int getTrack() {
        return this.mTrack;
    }

    /**
     * Unlike the deprecated getFile(), this one returns a java.io.File for the URL and passes on
     * any IOException from the helper.
     */
    public java.io.File getFile(Context _context) throws IOException {
        return MusicHelper.getTmpFileCache(_context, this.mUrl);

    }
}
