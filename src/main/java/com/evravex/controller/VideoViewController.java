/*
 * Binds one VideoElement to a video row. initializeViewHolder looks up the row's views. initialize
 * fills the title, subtitle, optional duration and premium overlay, and requests the picture
 * through the DownloadImageInterface. mUrl remembers the requested image: a rebind with the same
 * URL skips the reload, and onImageDownloadComplete ignores bitmaps meant for another URL.
 * setVideo and setIsPremium only take effect at the next initialize.
 */
package com.evravex.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.helper.DateHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.DownloadImageListener;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.model.indiemuseapi.VideoElement;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class VideoViewController implements DownloadImageListener {
    public interface VideoViewControllerActionInterface extends Navigation, LoggedInformationsAccess, DownloadImageInterface {}
    private DownloadImageInterface mActionsInterface;

    private ImageView mPicture;
    private TextView title;
    private TextView subtitle;
    private TextView duration;
    private View mPremiumLayout;
    private String mUrl=null;
    private VideoElement mVideo;
    private boolean mIsPremium;


    public VideoViewController (DownloadImageInterface _interface){
        this(null,_interface);
    }

    public VideoViewController (VideoElement _video,DownloadImageInterface _interface){
        this.mVideo = _video;
        this.mActionsInterface=_interface;
    }


    //VIEWHOLDER
    public void initializeViewHolder(View _v){
        title = (TextView) _v.findViewById(R.id.item_video_title_textview);
        subtitle = (TextView) _v.findViewById(R.id.item_video_subtitle_textview);
        duration =(TextView) _v.findViewById(R.id.item_video_duration_textview);
        mPicture = (ImageView) _v.findViewById(R.id.item_video_picture_imageview);
        mPremiumLayout = _v.findViewById(R.id.item_video_premium_overlay_layout);
    }


    // ITEM VIEW
    public void initialize(){
        // CHECK EXISTING VIDEO
        if(mVideo!=null){
            // DOWNLOAD IMAGE
            String imageUrl = mVideo.getImage();
            // Example: rebinding a recycled row to the same image URL keeps the current bitmap. A
            // different URL first blanks the picture so the previous video's image is not shown
            // while the new one loads.
            if(mUrl==null || !mUrl.equals(imageUrl)){
                mPicture.setImageBitmap(null);
                mUrl = imageUrl;
                mActionsInterface.requestImageDownloadWithFade(mUrl,new ImageViewAware(mPicture));
            }

            title.setText(mVideo.getTitle());
            subtitle.setText(mVideo.getSubtitle());

            // A null duration hides the label with INVISIBLE, so the row keeps its layout space.
            Integer durationSec = mVideo.getDuration();
            if(durationSec!=null){
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateHelper.getDurationFormat(durationSec));
            }
            else{
                duration.setVisibility(View.INVISIBLE);
            }

            // PREMIUM OVERLAY
            if(mIsPremium){
                // The overlay is hidden when mIsPremium is true and shown otherwise.
                mPremiumLayout.setVisibility(View.GONE);
            }
            else{
                mPremiumLayout.setVisibility(View.VISIBLE);
            }
        }
        else{
            // With no video the picture and its URL are cleared; the texts keep their last values.
            mPicture.setImageBitmap(null);
            mUrl = null;
        }
    }


    // ADD VIDEO TO ITEMVIEW CONTROLLER
    public void setIsPremium(boolean _isPremium){
        mIsPremium = _isPremium;
    }
    public void setVideo(VideoElement video){
        this.mVideo=video;
    }

    // IMAGE DOWNLOAD LISTENER
    @Override
    public void onImageDownloadComplete(Bitmap _bitmap,String _url) {
        // IS IT OUR IMAGE ???
        if(_url.equals(mUrl)){
            // Only a bitmap for the currently requested URL is applied. _url must be non-null,
            // because equals is called on it.
            mPicture.setImageBitmap(_bitmap);
        }
    }
}
