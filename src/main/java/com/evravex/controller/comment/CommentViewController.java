/*
 * Binds one comment row: the author picture, the username with its premium flag, the date and the
 * body. The picture and the username both open ProfileFragment. It also drives a loading strip
 * that acts as a load-more trigger, switching between a progress bar and a refresh view.
 * initializeViewHolder sets mInitialized; until then, and after clean, every other method does
 * nothing.
 */
package com.evravex.controller.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evravex.R;
import com.evravex.controller.UserCirclePictureViewController;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.DateHelper;
import com.evravex.helper.FragmentManagerHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoadmoreInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.view.UsernameTextView;

public class CommentViewController {

    private final CommentViewControllerBaseInterface mInterface;
    private TextView date;
    private TextView comment;
    private UsernameTextView username;
    private View commentLayout;
    private View loadingLayout;
    private ProgressBar progressbar;
    private ViewSwitcher viewswithcer;
    private View  refresh;
    private boolean mInitialized=false;
    /**
     * May be null; in that case the loading strip can still be shown but never becomes clickable.
     */
    private LoadmoreInterface mLoadmoreInterface;
    private final UserCirclePictureViewController mUserPicture;

    /////////////
    //  CALLBACK
    /////////////
    public interface CommentViewControllerBaseInterface extends Navigation, LoggedInformationsAccess, DownloadImageInterface, ContextAccess {}



    /////////////
    //  CONSTRUCTEUR
    /////////////
    public CommentViewController(CommentViewControllerBaseInterface _interface,LoadmoreInterface _loadmoreInterface) {
        mInterface = _interface;
        // Created in the constructor with the host as both context and download interface, so
        // initializeViewHolder only has to bind its views.
        mUserPicture = new UserCirclePictureViewController(_interface.getContext(),_interface);

        mLoadmoreInterface = _loadmoreInterface;
    }

    /////////////
    //  CYCLE DE VIE CONTROLLEUR
    /////////////
    public void initializeViewHolder(View _v){
        date = (TextView)_v.findViewById(R.id.item_comment_date_textview);
        username = (UsernameTextView)_v.findViewById(R.id.item_comment_username_textview);
        comment = (TextView)_v.findViewById(R.id.item_comment_usercomment_textview);

        mUserPicture.initializeViewHolder(_v);

        commentLayout = _v.findViewById(R.id.item_comment_layout);
        loadingLayout = _v.findViewById(R.id.item_comment_loading_layout);
        progressbar = (ProgressBar)_v.findViewById(R.id.item_comment_progressbar);
        viewswithcer = (ViewSwitcher)_v.findViewById(R.id.item_comment_viewswitcher);
        refresh= _v.findViewById(R.id.item_comment_refresh);
        mInitialized=true;

    }

    public void initialize(final Comment _comment){
        if(mInitialized) {
            // HIDE LOADING
            loadingLayout.setVisibility(View.GONE);

            // A null comment hides the comment content and leaves the other fields as they were.
            if(_comment!=null) {
                commentLayout.setVisibility(View.VISIBLE);
                final User user = _comment.getUser();
                // The same premium value drives both the username styling and the picture
                // controller.
                final Boolean premium = user.getPremium();

                /*
                *   CLICK
                */
                View.OnClickListener myOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the user captured at bind time, so a click opens the profile of the
                        // comment shown when the listener was set.
                        Bundle bundle = FragmentManagerHelper.getBundleForProfileFragment(user,mInterface.getLoggedInformations());
                        mInterface.navigate(ProfileFragment.class, bundle);
                    }
                };


                // The creation date is formatted in short form using the host's resources.
                date.setText(DateHelper.getStringDateFormatShort(mInterface.getContext().getResources(), _comment.getCreated()));
                username.setText(user.getUsername());
                username.setIsPremium(premium);
                comment.setText(_comment.getBody());
                username.setOnClickListener(myOnClickListener);
                mUserPicture.setOnClickListener(myOnClickListener);
                mUserPicture.initialize(user.getProfile_image(), premium);
            }
            else {
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The flag is reset first. Only the username's listener is removed here; the picture releases
     * its own state in mUserPicture.clean. After this, initializeViewHolder must run again before
     * the row can be reused.
     */
    public void clean(){
        if(mInitialized){
            mInitialized=false;
            username.setOnClickListener(null);
            date=null;
            username=null;
            comment=null;

            commentLayout=null;
            loadingLayout=null;
            progressbar=null;
            viewswithcer=null;
            refresh=null;
            mUserPicture.clean();
        }
    }

    /////////////
    //  LOADING
    /////////////

    public void enableLoading(boolean _enable){
        if(mInitialized){
            if(_enable){
                // The progress bar is brought to the front of the switcher and visibilities are
                // also set explicitly, so exactly one of spinner and refresh is shown.
                viewswithcer.bringChildToFront(progressbar);
                progressbar.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }
            else{
                viewswithcer.bringChildToFront(refresh);
                refresh.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: (true, true) shows the strip with the spinner and arms no click; (true, false)
     * shows refresh and arms a one-shot click. With _enable false, the strip stays as it was.
     */
    public void enableLoadingMore(boolean _enable,boolean mIsLoadmoreInProgress){
        if(mInitialized){
            // IS LOAD MORE ENABLED
            if(_enable){
                // SHOW LOADING IF IN PROGRESS
                enableLoading(mIsLoadmoreInProgress);
                loadingLayout.setVisibility(View.VISIBLE);

                // CHECK LOADING PROCESS TO PASS CALLBACK
                if(mLoadmoreInterface!=null && !mIsLoadmoreInProgress) {

                    // onclickstart
                    loadingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the spinner before calling loadmore, then removes the listener
                            // so repeated taps don't start another load; a new
                            // enableLoadingMore(true, false) is needed to re-arm it.
                            enableLoading(true);
                            mLoadmoreInterface.loadmore();
                            loadingLayout.setOnClickListener(null);
                        }
                    });
                }
            }
        }
    }
}
