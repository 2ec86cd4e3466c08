/*
 * Builds folder and file paths for the image cache under the cache directory, preview images under
 * the files directory, and photo, post and register folders under the external cache directory.
 * None of these methods creates a directory.
 */
package com.evravex.helper;

import android.content.Context;

import java.io.File;

public class PathHelper {
    private static final String CACHE_FOLDER = "/imagecache";
    private static final String PREVIEW_FOLDER = "/preview";
    private static final String PHOTO_FOLDER = "/photo";
    private static final String POST_FOLDER = "/post";
    private static final String REGISTER_FOLDER = "/register";

    public static File getImageCacheDirection(Context _context){
        return new File(getImageCachePath(_context));
    }

    public static String getImageCachePath(Context _context){
        return _context.getCacheDir().getAbsolutePath() + CACHE_FOLDER;
    }



    /**
     * The cache name is the URL's hashCode in decimal, so a hash of -42 gives "-42".
     */
    public static String getImageCacheName(String _url){
        return String.format("%s", _url.hashCode());
    }

    public static File getImageCache(Context _context, String _url){
        return new File(getImageCachePath(_context), getImageCacheName(_url));
    }

    public static String getPreviewImagePath(Context _context){
        return _context.getFilesDir().getAbsolutePath() + PREVIEW_FOLDER;
    }

    public static String getPreviewImage(Context _context, String _prevewName){
        return "file://" + getPreviewImagePath(_context) + "/" + _prevewName;
    }

    public static File getPreviewFile(Context _context, String _prevewName){
        return new File(getPreviewImagePath(_context), _prevewName);
    }

    public static boolean isPreviewImageExisting(Context _context, String _previewName){
        File previewPath = new File(getPreviewImagePath(_context), _previewName);
        return previewPath.exists();
    }

    /**
     * Context.getExternalCacheDir returns null when shared storage is unavailable, and in that
     * case this method and the two below throw NullPointerException.
     */
    public static String getPhotoFolderPath(Context _context){
        return _context.getExternalCacheDir().getAbsolutePath() + PHOTO_FOLDER;
    }

    public static String getPostFolderPath(Context _context){
        return _context.getExternalCacheDir().getAbsolutePath() + POST_FOLDER;
    }
    public static String getRegisterFolderPath(Context	 _context){
        return _context.getExternalCacheDir().getAbsolutePath()+REGISTER_FOLDER;
    }

}
