/*
 * Builds and shows the app's standard dialogs: progress spinners that can pop the current fragment
 * on Back, one-button notices, two-button confirmations, an error notice that also reports to
 * Crashlytics, and a camera-or-library picker. The builder-based methods show their dialog right
 * away and return nothing, or a boolean saying whether anything was shown. The picker also returns
 * a Future whose fields are filled in by the list click handler, which calls IntentHelper and
 * PathHelper. The Back handling uses FragmentManagerHelper to drop the last back-stack entry.
 */
package com.evravex.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.evravex.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DialogHelper {

    /**
     * Shows an indeterminate, non-cancelable progress dialog with the given string, and attaches
     * _interface as its cancel listener. Because the dialog is non-cancelable, Back does nothing
     * unless interceptBack installs the key listener below.
     */
    public static ProgressDialog createProgressDialog(final FragmentActivity _activity, boolean interceptBack, int _resStringId, DialogInterface.OnCancelListener _interface) {

        final ProgressDialog mDialog = ProgressDialog.show(_activity, null, _activity.getResources().getString(_resStringId), true, false, _interface);

        if(interceptBack) {

            mDialog.setOnKeyListener(
                    new DialogInterface.OnKeyListener() {

                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            // Back cancels the dialog, which fires the cancel listener, and pops
                            // the last back-stack entry, so the screen that opened the dialog goes
                            // away with it; returning true consumes the key.
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                mDialog.cancel();
                                FragmentManagerHelper.removeNLastsFragment(_activity.getSupportFragmentManager(), 1);
                                return true;
                            }
                            return false;
                        }
                    });
        }
        return mDialog;
    }

    /**
     * Loading variant: uses the general_loading text and no cancel listener.
     */
    public static ProgressDialog createLoadingProgressDialog(final FragmentActivity _activity, boolean interceptBack) {

        return createProgressDialog(_activity, interceptBack, R.string.general_loading, null);
    }

    /**
     * Shows nothing and returns false when message is null, which tells the caller whether a
     * notice appeared; OK just dismisses the dialog.
     */
    public static boolean showNotificationDialog(Activity _activity, String message) {

        boolean isSent = false;
        if(message != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle(R.string.general_push_notification_title);
            builder.setMessage(message);
            builder.setNeutralButton(R.string.general_ok, null);

            builder.show();

            isSent = true;
        }

        return isSent;
    }

    /**
     * Same as the form above, but the caller supplies the title and a handler for the OK button.
     */
    public static boolean showNotificationDialog(Activity _activity, int titleResId, String message, DialogInterface.OnClickListener _click) {

        boolean isSent = false;
        if(message != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle(titleResId);
            builder.setMessage(message);
            builder.setNeutralButton(R.string.general_ok, _click);

            builder.show();

            isSent = true;
        }

        return isSent;
    }

    /**
     * Cancel goes on the neutral button with no listener, so only the positive button runs
     * _callback, and it passes which = BUTTON_POSITIVE.
     */
    public static void showDialogConfirmation(Context _activity, int _resIdTitle, int _resIdMessage, int _resIdConfirmation, int _resIdCancel, DialogInterface.OnClickListener _callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(_resIdTitle);
        builder.setMessage(_resIdMessage);
        builder.setNeutralButton(_resIdCancel, null);
        builder.setPositiveButton(_resIdConfirmation, _callback);

        builder.show();
    }

    /**
     * A single-button dialog with no title, whose one button runs _callback.
     */
    public static void showDialogInformation(Context _activity, int _resIdMessage, int _resIdValidation, DialogInterface.OnClickListener _callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setMessage(_resIdMessage);
        builder.setNeutralButton(_resIdValidation, _callback);

        builder.show();
    }

    public static void showDialogDefaultError(Context _activity, DialogInterface.OnClickListener _callback) {
        showDialogInformation(
                _activity,
                R.string.error_default_message,
                R.string.general_ok,
                _callback
        );
    }

    /**
     * Shows the default error first, then wraps the message in an Exception that is caught at once
     * so that Crashlytics records it as a non-fatal with a stack trace.
     */
    public static void showDialogDefaultErrorWithCrashlytics(Context _activity, String _msgexception, DialogInterface.OnClickListener _callback) {
        showDialogDefaultError(
                _activity,
                _callback
        );

        try
        {
            throw new Exception(_msgexception);
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    /**
     * Yes is the positive button and runs _callback; No only dismisses the dialog.
     */
    public static void showDeletePostDialog(Context _activity, DialogInterface.OnClickListener _callback) {
        showDialogConfirmation(
                _activity,
                R.string.actions_others_delete_post,
                R.string.actions_others_really_delete_post,
                R.string.general_yes,
                R.string.general_no,
                _callback
        );
    }

    /**
     * Offers camera or photo library and returns a Future whose isDone turns true once an item is
     * tapped. get() does not wait; it returns whatever output holds when called. For the camera,
     * that is the temp file from IntentHelper.takePhoto, or null if no camera app resolved or the
     * file could not be created. For the library, the picker result arrives through
     * onActivityResult with REQUEST_PICK_PHOTO, and output stays null.
     */
    public static Future<File> choosePictureDialog(final Fragment _fragment) {

        final CharSequence[] source = {
                _fragment.getString(R.string.general_camera),
                _fragment.getString(R.string.general_photo_library)
        };
        // One-element arrays let the anonymous Future and the click listener share mutable state,
        // since captured locals must be final.
        final File[] output = {null};
        final boolean[] done = {false};

        Future<File> loadBitmapFuture = new Future<File>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return done[0];
            }

            @Override
            public File get() throws InterruptedException, ExecutionException {
                return output[0];
            }

            @Override
            public File get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return null;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(_fragment.getActivity());
        builder.setTitle(_fragment.getString(R.string.general_choose_source));
        builder.setItems(source, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position of the selected item
                switch(which)
                {
                    case 0 :
                        // The camera app writes into this file, and its result comes back later
                        // with REQUEST_TAKE_PHOTO.
                        output[0] = IntentHelper.takePhoto(_fragment, PathHelper.getPhotoFolderPath(_fragment.getActivity()), "capture");
                        done[0] = true;
                        break;
                    case 1 :
                        IntentHelper.choosePhoto(_fragment);
                        done[0] = true;
                        break;
                }

            }
        });
        builder.show();

        return loadBitmapFuture;

    }

}
