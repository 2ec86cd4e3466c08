package com.evravex.service;

import com.octo.android.robospice.UncachedSpiceService;

/**
 * Downloads music files; the requests write their own target file, so nothing is cached.
 */
public class FilesDownloadSpiceService extends UncachedSpiceService {

}
