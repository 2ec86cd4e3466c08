/*
 * RoboSpice request that streams the file at a URL into a target file. Its cache key comes from
 * the URL's hash code.
 */
package com.evravex.request.files;

import com.octo.android.robospice.request.simple.BigBinaryRequest;

import java.io.File;

public class FileDownloadRequest extends BigBinaryRequest {

  public FileDownloadRequest(String _fileUrl, File _targetFile) {
      super(_fileUrl, _targetFile);
  }

  /**
   * Two different URLs with equal hash codes get the same key.
   */
  public static String createCacheKey(String _url) {
      return String.valueOf(_url.hashCode());
  }

}
