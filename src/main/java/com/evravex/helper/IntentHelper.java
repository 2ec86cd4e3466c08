/*
 * Launches camera, crop and gallery activities from a fragment and handles the files around them.
 * takePhoto and cropSquarePhoto create a uniquely named JPEG in the given folder and pass its file
 * URI as the output target. They return that file, so the caller can read it when onActivityResult
 * arrives with the matching request code. choosePhoto returns nothing; its result is turned into a
 * path with getPathFromGallery. The three request codes differ, so one fragment can tell the
 * results apart.
 */
package com.evravex.helper;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.evravex.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;

public class IntentHelper {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CROP_PHOTO = 2;
    public static final int REQUEST_PICK_PHOTO = 3;

    /**
     * Returns null, and starts nothing, when no app handles ACTION_IMAGE_CAPTURE or the temp file
     * cannot be created.
     */
    public static File takePhoto(Fragment fragment, String _folder, String _pictureName) {
        File mCurrentPhotoPath = null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {

                File path = new File(_folder);
                if(!path.exists())
                    path.mkdirs();

                // createTempFile puts a random number between the prefix and ".jpg", so each
                // capture gets its own file; the prefix needs at least three characters.
                photoFile = File.createTempFile(
                        _pictureName,  /* prefix */
                        ".jpg",         /* suffix */
                        path      /* directory */
                );

                mCurrentPhotoPath = photoFile;
            } catch (IOException ex) {
                ex.toString();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                fragment.startActivityForResult(takePictureIntent, IntentHelper.REQUEST_TAKE_PHOTO);
            }
        }

        return mCurrentPhotoPath;
    }

    /**
     * Asks the crop activity for a square _size by _size image, written to a new temp JPEG rather
     * than returned in the intent ("return-data" false). Returns that file, or null if creating it
     * failed, in which case nothing is started.
     */
    public static File cropSquarePhoto(Fragment fragment, File _path, int _size, String _folder, String _filename) {
        File mCurrentPhotoPath = null;

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(Uri.fromFile(_path), "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", _size);
        cropIntent.putExtra("outputY", _size);
        cropIntent.putExtra("return-data", false);

        File path = new File(_folder);
        if(!path.exists())
            path.mkdirs();

        try {
            mCurrentPhotoPath = File.createTempFile(
                    _filename,  /* prefix */
                    ".jpg",         /* suffix */
                    path      /* directory */
            );

            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoPath));

            fragment.startActivityForResult(cropIntent, REQUEST_CROP_PHOTO);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return mCurrentPhotoPath;
    }


    public static void choosePhoto(Fragment _fragment) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        _fragment.startActivityForResult(Intent.createChooser(intent, _fragment.getString(R.string.general_select_picture)), REQUEST_PICK_PHOTO);
    }

    /**
     * Queries the returned URI for the MediaStore DATA column and reads index 0 of the first row,
     * which is that column, as it is the only one asked for. A null cursor or an empty result
     * throws, is reported to Crashlytics and yields null; the finally block closes the cursor
     * either way.
     */
    public static String getPathFromGallery(Fragment _fragment, Intent _intent) {
        String _path = null;
        Cursor cursor = null;
        try {
            Uri _uri = _intent.getData();

            final String[] selectedImagePath = {MediaStore.Images.Media.DATA};

            cursor = _fragment.getActivity().getContentResolver().query(_uri, selectedImagePath, null, null, null);
            cursor.moveToFirst();

            int column_index = 0;

            _path = cursor.getString(column_index);
        }
        catch(Exception ex) {

            Crashlytics.logException(ex);
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return _path;
    }
}
