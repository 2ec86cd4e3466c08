/*
 * Loads a music file's disk artwork into an ImageView through DownloadImageInterface. setFile and
 * initializeViewHolder must come before initialize. A local file loads one image from assets. A
 * remote file loads the mini image, and also the small image when not in mini-only mode.
 * onImageDownloadComplete lets the small image win even if the mini image arrives after it.
 */
package com.evravex.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evravex.R;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.DownloadImageListener;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.view.MiniImageAware;
import com.evravex.view.SmallImageAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DiskMusicViewController implements DownloadImageListener {

    private Context mContext;
    private ImageView mDiskImageView;
    private File mFile;
    private DownloadImageInterface mActionsInterface;
    /**
     * The two-argument constructor sets this to true, so only the mini image is fetched.
     */
    private boolean mDrawMiniOnly;
    /**
     * Becomes true once the small image is drawn, which stops a late mini image from overwriting
     * it.
     */
    private boolean mHasSmallImage;
    private final DisplayImageOptions fadeOptions;

    public DiskMusicViewController(Context _ctx, DownloadImageInterface _interface) {
        this(_ctx, true, _interface);
    }

    public DiskMusicViewController(Context _ctx, boolean _drawMiniOnly, DownloadImageInterface _interface) {
        mContext = _ctx;
        mActionsInterface = _interface;
        mDrawMiniOnly = _drawMiniOnly;
        // Shows the placeholder drawable while an image with fading is loading.
        fadeOptions = UILHelper.getFadeBuilder()
                .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.placeholder)).build();

    }

    public void initializeViewHolder(View _v) {
        mDiskImageView = (ImageView) _v.findViewById(R.id.disk_circle_picture_imageview);
    }

    public ImageView getDiskImageView() {
        return mDiskImageView;
    }

    public void initialize() {
        if (mFile != null) {
            if (mFile.isLocal()) {
                String url = String.format("assets://musics/%s", mFile.getImage());
                mActionsInterface.requestImageDownload(url, new SmallImageAware(mDiskImageView), fadeOptions);
            } else {
                // Clears the bitmap a recycled view may still show from an earlier file.
                mDiskImageView.setImageBitmap(null);
                String url = mFile.getImageMini();
                mActionsInterface.requestImageDownload(url, new MiniImageAware(mDiskImageView), fadeOptions);
                if (!mDrawMiniOnly) {
                    // Reset for each new file, so that file's mini image can be drawn until its
                    // own small image arrives.
                    mHasSmallImage = false;
                    String urlSmall = mFile.getImageSmall();
                    mActionsInterface.requestImageDownloadWithoutFade(urlSmall, new SmallImageAware(mDiskImageView));
                }
            }
        }
    }

    public void setFile(File _file) {
        mFile = _file;
    }

    @Override
    public void onImageDownloadComplete(Bitmap _bitmap, String _url) {
        // In full mode the small image is always drawn and marks the view as having it.
        if (!mDrawMiniOnly && _url == mFile.getImageSmall()) {
            mHasSmallImage = true;
            mDiskImageView.setImageBitmap(_bitmap);
        }
        // The mini image is drawn only while no small image has been shown. In mini-only mode the
        // flag stays false, so the mini image is always drawn.
        if (!mHasSmallImage && _url == mFile.getImageMini()) {
            mDiskImageView.setImageBitmap(_bitmap);
        }
    }
}
