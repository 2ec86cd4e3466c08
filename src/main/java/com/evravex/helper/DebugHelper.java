/*
 * Switches the logging of the SDKs the app uses between verbose and quiet, based on the static
 * IS_DEBUG flag. In debug mode it also writes a push token and signing-key hashes to logcat. Each
 * method reads the flag when it is called, so the flag must hold its final value before the
 * setters run.
 */
package com.evravex.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.evravex.R;
import com.facebook.LoggingBehavior;
import com.facebook.Settings;
import com.urbanairship.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import roboguice.util.temp.Ln;

public class DebugHelper {
    /**
     * Public and mutable; a change made after the setters have run takes effect only when they are
     * called again.
     */
    public static boolean IS_DEBUG = true;

    public void updateDebug(Context _context) {
    }

    /**
     * Debug mode adds four logging behaviors to the SDK Settings; otherwise all behaviors are
     * cleared, which also undoes any that were added earlier.
     */
    public static void setFacebookLoggingBehavior() {
        if(IS_DEBUG) {
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
            Settings.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);
            Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
        }
        else {
            Settings.clearLoggingBehaviors();
        }
    }

    public static void setUALogger() {
        if(IS_DEBUG) {
            Logger.logLevel = Log.VERBOSE;
        }
        else {
            Logger.logLevel = Log.ERROR;
        }
    }

    public static void showToken(String token) {
        if(IS_DEBUG) {
            Log.w("Logger", "Token:" +token);
        }
    }

    /**
     * For each signing certificate of the package named by app_package_name, logs the Base64 form
     * of its SHA digest.
     */
    public static void showFacebookKeyHash(Context _ctx) {

        if(IS_DEBUG) {
            try {
                PackageInfo info = _ctx.getPackageManager().getPackageInfo(
                        _ctx.getString(R.string.app_package_name),
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md;
                    // The "SHA" algorithm name resolves to SHA-1; a lookup failure, like a missing
                    // package, is swallowed and nothing is logged.
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (NoSuchAlgorithmException e) {
            }
        }
    }

    /**
     * The Ln logger gets VERBOSE in debug mode and ERROR otherwise, the same levels setUALogger
     * uses.
     */
    public static void setRobospiceLogger() {


        if(IS_DEBUG) {
            Ln.getConfig().setLoggingLevel(Log.VERBOSE);
        }
        else {
            Ln.getConfig().setLoggingLevel(Log.ERROR);
        }
    }
}
