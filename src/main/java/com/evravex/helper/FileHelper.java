/*
 * Copies one file into another directory through NIO channels, creating the destination directory
 * and deleting any existing destination file first. Returns true only after a transfer. A missing
 * source logs a warning, and any exception is logged both locally and to Crashlytics; both cases
 * return false.
 */
package com.evravex.helper;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileHelper {
    private static String TAG = "Logger";

    public static boolean copy(String sourceDir, String sourceFileName, String destDir, String destFileName){

        try {

            File folder = new File(destDir);

            if(!folder.exists()) {
                folder.mkdirs();
            }

            File source = new File(sourceDir, sourceFileName);

            File destination = new File(destDir, destFileName);

            // The delete happens before the source is checked, so when the source is missing the
            // old destination is still removed.
            if(destination.exists()) {
                destination.delete();
            }

            if(source.exists()) {
                FileChannel src = new FileInputStream(source).getChannel();
                FileChannel dst = new FileOutputStream(destination).getChannel();

                try {
                    // Copies src.size() bytes into the destination starting at position 0; the
                    // finally block closes the channels even when the transfer throws.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    src.close();
                    dst.close();
                }

                return true;
            }
            else {
                Log.w(TAG, "File to copy doesn't exist");
            }
        }
        catch (Exception e) {

            // All four path parts are attached to the report before logException sends the
            // exception.
            Crashlytics.log(Log.ERROR, "FileHelper", String.format("Copy failed: %s,%s,%s,%s", sourceDir, sourceFileName, destDir, destFileName));
            Crashlytics.logException(e);
            Log.e(TAG, "Copy failed" + e.toString());

        }

        return false;
    }
}
