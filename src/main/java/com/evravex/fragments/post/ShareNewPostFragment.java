/*
 * Runs the share screen for a photo, either a new post from a local file path or a re-share of an
 * existing quote, with an optional comment and an optional Facebook post. One of the two static
 * builders supplies the arguments, and onCreate reads them to pick the mode. Tapping the share
 * action opens a progress dialog and hands the upload to the host activity through
 * ActivityInterface. The host then calls back the matching completion method, which starts the
 * comment post, the Facebook post, both or neither, and tracks each with a wait flag. finishShare
 * closes the dialog and pops this fragment once no flag is pending, while SessionStatusCallback
 * keeps the Facebook connected and permission flags and the social row in step.
 */
package com.evravex.fragments.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.FragmentManagerHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateParam;
import com.evravex.view.OriginalImageAware;
import com.crashlytics.android.Crashlytics;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * needBeLogged returns true, so the LoginAuthorization contract marks this screen as one that
 * requires a logged-in user.
 */
public class ShareNewPostFragment extends FragmentNavigationMenu implements LoginAuthorization {

    private static final String TAG = 			   ShareNewPostFragment.class.getSimpleName();
    private static final String ARG_PHOTO_PATH =  "ARG_PHOTO_PATH";
    private static final String ARG_QUOTE_SHARING =  "ARG_QUOTE_SHARING";
    private static final String ARG_IS_SHARE_NEW_POST =  "ARG_IS_SHARE_NEW_POST";
    /**
     * Key in the activity's private preferences for the Facebook switch position; a missing value
     * reads as true in onCreate.
     */
    private static final String SHARE_ON_FACEBOOK_PREF =  "ShareFacebookOn";

    private static final boolean NEED_BE_LOGGED =  true;

    //ACTIVITY
    private ActivityInterface    mActivity;
    //------------------------------------------
    // View
    //------------------------------------------

    private EditText         mAddCommentEditText;
    /**
     * Facebook row views; the switch is shown only when the session is open and already holds the
     * publish permission.
     */
    private View             facebooklayout;
    private TextView         connectFacebook;
    private Switch           switchFacebook;

    private ProgressDialog   mDialog;

    //------------------------------------------
    // DATA
    //------------------------------------------

    private String            mPath;
    /**
     * True when built with newArgsShareNewPost; then mPath is set and mQuoteSharing stays null,
     * otherwise the reverse.
     */
    private boolean           mIsNewPost;
    private QuoteResponse     mQuoteSharing;
    private SharedPreferences mPref;



    //FACEBOOK
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Set by checkstate from the live session and overwritten from the saved bundle in
     * onCreateView; both feed the share condition in onOptionsItemSelected.
     */
    private boolean           mFacebookConnected = false;
    private boolean           mFacebookNeedPublishAutorization = true;

    /**
     * These only round-trip through the saved instance bundle under the keys "redoFacebook" and
     * "redoFacebook2".
     */
    private boolean redoFacebook = false;
    private boolean redoFacebook2 = false;
    //ON SHARE
    private boolean           mShareOnFacebook = false;
    /**
     * mShareOnFacebook is decided when the share action is tapped; the two wait flags mark pending
     * follow-up tasks, and finishShare runs only once both are false.
     */
    private boolean           mWaitComment = false;
    private boolean           mWaitFacebook = false;
    /**
     * Loaded from preferences in onCreate and changed by the switch listener, which also persists
     * it.
     */
    private boolean           mSwitchFacebookSate = true;

    /**
     * Kept so the progress dialog's cancel listener can cancel the in-flight Facebook request.
     */
    private RequestAsyncTask mFacebookTask = null;

    //------------------------------------------
    // NEW INSTANCE
    //------------------------------------------

    public ShareNewPostFragment newInstance(){
        // Returns a fragment with no arguments; onCreate reads getArguments() without a null
        // check, so arguments from one of the builders must be set before it is added.
        return new ShareNewPostFragment();
    }
    /**
     * New-post mode: only the local photo path is stored, and onCreate reads it back into mPath.
     */
    public static Bundle newArgsShareNewPost(String _currentPhotoPath) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SHARE_NEW_POST, true);
        args.putString(ARG_PHOTO_PATH, _currentPhotoPath);
        return args;
    }
    /**
     * Re-share mode: the quote travels as a Parcelable and becomes mQuoteSharing in onCreate.
     */
    public static Bundle newArgsSharePost(QuoteResponse _quoteToShare){
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SHARE_NEW_POST, false);
        args.putParcelable(ARG_QUOTE_SHARING, _quoteToShare);
        return args;
    }

    /* *************************************************************
    *
    *                   LIFE CYCLE
    *
    **************************************************************/


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityInterface, or this cast throws
        // ClassCastException at attach time.
        mActivity  = (ActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the share action appears.
        setHasOptionsMenu(true);

        Log.i("Logger", "Share:onCreate");
        Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));


        // A missing flag reads as false, which selects the re-share branch.
        mIsNewPost = getArguments().getBoolean(ARG_IS_SHARE_NEW_POST);
        if(mIsNewPost) {
            mPath      = getArguments().getString(ARG_PHOTO_PATH);

        } else {
            mQuoteSharing      = getArguments().getParcelable(ARG_QUOTE_SHARING);
        }
        // getPreferences uses a preference file specific to the host activity, so the switch state
        // is remembered per activity.
        mPref = getActivity().getPreferences(Activity.MODE_PRIVATE);
        mSwitchFacebookSate = mPref.getBoolean(SHARE_ON_FACEBOOK_PREF, true);




    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        Log.i("Logger", "Share:onCreateView");
        // Disabling the menu
        mMenuInteractionAccess.disableMenu();

        //View
        View viewRoot = inflater.inflate(R.layout.fragment_post_share, container, false);
        this.mAddCommentEditText     = (EditText)viewRoot.findViewById(R.id.share_add_coment_edittext);

        ImageView preview = (ImageView) viewRoot.findViewById(R.id.share_preview_imageview);

        if(mIsNewPost){
            // Decodes the file on the UI thread; if it cannot be decoded, createFromPath returns
            // null and the preview stays empty.
            preview.setImageDrawable(BitmapDrawable.createFromPath(mPath));
        } else {
            // Re-shares show the remote media, fetched through the host activity into the preview
            // view.
            mActivity.requestImageDownloadWithFade(mQuoteSharing.getMedia(), new OriginalImageAware(preview));
        }

        //Facebook

        facebooklayout  =  viewRoot.findViewById(R.id.share_facebook_layout);
        connectFacebook = (TextView)viewRoot.findViewById(R.id.share_facebook_connect_textview);
        switchFacebook = (Switch)viewRoot.findViewById(R.id.share_facebook_on_off_switch);

        // The three Facebook views must be looked up first, because checkstate can call
        // updateFacebookSocialLayout from inside this call.
        checkFacebookSession(savedInstanceState);

        // Saved values override whatever checkstate just computed from the session, and
        // updateFacebookSocialLayout then renders the merged result.
        if (savedInstanceState != null) {
            redoFacebook = savedInstanceState.getBoolean("redoFacebook", redoFacebook);
            redoFacebook2 = savedInstanceState.getBoolean("redoFacebook2", redoFacebook2);
            mFacebookConnected = savedInstanceState.getBoolean("connected", mFacebookConnected);
            mFacebookNeedPublishAutorization = savedInstanceState.getBoolean("allowpublish", mFacebookNeedPublishAutorization);
        }
        updateFacebookSocialLayout();



        return viewRoot;
    }

    /**
     * Relies on an active session existing; checkFacebookSession in onCreateView always sets one
     * before onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Add the callback to the Session.
        Session.getActiveSession().addCallback(statusCallback);
    }

    /**
     * Detaching the callback stops state changes from reaching checkstate while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Remove the callback to the Session.
        Session.getActiveSession().removeCallback(statusCallback);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Logger", "Facebook result:" + requestCode);
        // Login and permission requests were started with this fragment as the caller, so their
        // results must be forwarded for the session to finish opening or granting.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Stores the session in the bundle so checkFacebookSession can rebuild it with
        // restoreSession after recreation.
        Session.saveSession(session, outState);

        outState.putBoolean("redoFacebook", redoFacebook);
        outState.putBoolean("redoFacebook2", redoFacebook2);
        outState.putBoolean("connected", mFacebookConnected);
        outState.putBoolean("allowpublish", mFacebookNeedPublishAutorization);

    }

    /* *************************************************************
    *
    *                         MENU
    *
    **************************************************************/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.share, menu);
        // The fragment also sets the action bar title each time the menu is built.
        getActivity().getActionBar().setTitle(R.string.share_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result =  true;
        switch (item.getItemId()) {

            case (R.id.action_share):{
                // to Share
                Log.i("Logger", "Share !!!");

                KeyboardHelper.closeKeyboard(getActivity());

                // All three must hold: for example, a connected session that has the publish
                // permission but a switched-off toggle posts nothing to Facebook.
                if(this.mFacebookConnected && !this.mFacebookNeedPublishAutorization && mSwitchFacebookSate){
                    this.mShareOnFacebook = true;

                    Log.i("Logger", "Share on facebook !");
                }

                Crashlytics.log("Before create progressDialog in ShareNewPostFragment");

                // Cancelling the dialog only aborts the Facebook request; the upload and comment
                // calls run in the host activity and are not touched here.
                mDialog = DialogHelper.createProgressDialog(getActivity(), true, R.string.general_sharing, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mFacebookTask != null)
                            mFacebookTask.cancel(true);
                    }
                });


                // A new post sends the path together with the comment text, while a re-share sends
                // only the quote; the comment is read again in the completion callback.
                if(mIsNewPost){
                    Log.i("Logger", "Share new post !");
                    mActivity.sharePost(this, new QuoteUpdateParam(mPath, mAddCommentEditText.getText().toString()));
                } else {
                    Log.i("Logger", "Re Share post !");
                    mActivity.shareReQuote(this, new QuoteParam(mQuoteSharing));
                }

                break;
            }

            default:{
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }


    /* *************************************************************
    *
    *                       SHARE PROCESS
    *
    **************************************************************/


    public void shareNewPostComplete(QuoteResponse _data) {
        // Called by the host after the upload; it does nothing when the activity is detached,
        // because the views and the dialog are gone.
        if(!isActivityDetached()) {
            Log.i("Logger", "shareNewPostComplete");

            String comment = mAddCommentEditText.getText().toString();
            boolean hasComment = comment.length() > 0;

            // Both flags are set before either task starts, so whichever finishes first cannot
            // close the screen early. With Facebook on and comment "hi", both are true; the
            // comment callback clears one, and the Facebook callback clears the other and
            // finishes.
            mWaitFacebook = mShareOnFacebook;
            mWaitComment = hasComment;

            // incrementing quote count
            mActivity.getLoggedInformations().getUserInfos().incrementQuotes_count();

            // With nothing left to wait for, the screen closes right away.
            if (!mShareOnFacebook && !hasComment) {
                finishShare();
            } else {
                if (mShareOnFacebook) {
                    Log.i("Logger", "PublishFacebook");
                    // Facebook receives the uploaded media reference from the server response, not
                    // the local file path.
                    publishStory(comment, _data.getMedia());

                }
                if (hasComment) {
                    Log.i("Logger", "Add Comment");
                    mActivity.postCommentOnSharePost(this, new QuoteUpdateCommentParam(comment, _data));

                }
            }
        }
    }

    /**
     * Same flow as shareNewPostComplete, except that the comment goes through
     * postCommentOnShareRePost for the returned quote.
     */
    public void shareReQuoteComplete(QuoteResponse _data) {
        if(!isActivityDetached()) {
            Log.i("Logger", "shareReQuoteComplete");
            String comment = mAddCommentEditText.getText().toString();
            boolean hasComment = comment.length() > 0;

            mWaitFacebook = mShareOnFacebook;
            mWaitComment = hasComment;

            // incrementing quote count
            mActivity.getLoggedInformations().getUserInfos().incrementQuotes_count();

            if (!mShareOnFacebook && !hasComment) {
                finishShare();
            } else {
                if (mShareOnFacebook) {
                    Log.i("Logger", "PublishFacebook");
                    publishStory(comment, _data.getMedia());

                }
                if (hasComment) {
                    Log.i("Logger", "Add Comment");
                    mActivity.postCommentOnShareRePost(this, new QuoteCommentParam(comment, _data, null));

                }
            }
        }
    }

    /**
     * Clears only the comment flag; if the Facebook request is still running, its callback will
     * call finishShare instead.
     */
    public void shareAddCommentComplete(){
        if(!isActivityDetached()) {
            Log.i("Logger", "shareAddCommentComplete");
            mWaitComment = false;
            if (!mWaitComment && !mWaitFacebook) {
                finishShare();
            }
        }
    }

    /**
     * Reached only after the share action created mDialog, so dismiss has a dialog to close; the
     * fragment then removes itself with removeNLastsFragment(…, 1).
     */
    private void finishShare(){
        if(!isActivityDetached()) {
            Log.i("Logger", "finishShare");
            mDialog.dismiss();
            // Completion callbacks can arrive off the UI thread, such as from the Facebook
            // request, so the fragment transaction is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManagerHelper.removeNLastsFragment(getFragmentManager(), 1);

                }
            });
        }

    }

    /* *************************************************************
    *
    *                        LOGIN
    *
    **************************************************************/


    @Override
    public boolean needBeLogged() {
        // Tells the login check to require a logged-in user for this screen.
        return NEED_BE_LOGGED;
    }


    /* *************************************************************
    *
    *                        FACEBOOK
    *
    **************************************************************/

    private void checkFacebookSession(Bundle savedInstanceState){
        // With no active session, it restores one from the bundle or creates a new one, registers
        // it and tries to open it. An existing session is used as it is, and checkstate then
        // applies whatever state the session is in.
        Session session = Session.getActiveSession();

        if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
                }
                if (session == null) {
                    session = new Session(getActivity());
                }
                Session.setActiveSession(session);
                Log.i("Logger", "checkFacebookSession: " + session.getState());
                // Passing false forbids the login UI, so this opens only from a cached token and
                // otherwise stays unopened.
                Session.openActiveSession(getActivity(), this, false, statusCallback);
        }else{
            Log.i("Logger", "checkFacebookSession: session exist: " + session.getState());
        }

        checkstate(session, session.getState());

    }



 /**
  * Only the OPENED and OPENED_TOKEN_UPDATED states change fields and redraw the row; CREATED,
  * OPENING and CLOSED only log, leaving earlier flag values in place.
  */
 public void checkstate(Session session, SessionState state){
     Log.i("Logger", "checkstate: state :" + state);
        if (state == SessionState.CREATED)
         {
             Log.i("Logger", "First:CREATED");
         }
         else if (state == SessionState.OPENING){
             Log.i("Logger", "First :OPENING");

         }
        else if ((state == SessionState.OPENED) || (state == SessionState.OPENED_TOKEN_UPDATED)){


            this.mFacebookConnected = true;


            // Connected without "publish_actions" means posting is not possible yet, so the row
            // asks the user to allow posting.
            if(!session.getPermissions().contains("publish_actions")){
                Log.i("Logger", "First: has not publish:" + state);
                this.mFacebookNeedPublishAutorization = true;

            }else
            {
                Log.i("Logger", "First: has publish: " + state);
                this.mFacebookNeedPublishAutorization = false;

            }


        updateFacebookSocialLayout();




         }else if (state == SessionState.CLOSED)
             {
                 Log.i("Logger", "First:CLOSED");

             }

         }




    /**
     * Renders one of three states. Not connected: tapping the row starts login. Connected without
     * publish permission: the text asks to allow posting and a tap requests it. Connected with
     * permission: the switch replaces the text and the row stops reacting to taps.
     */
    private void updateFacebookSocialLayout(){

        if(mFacebookConnected){
            if(mFacebookNeedPublishAutorization){
                connectFacebook.setText(R.string.general_social_allow_posting);
                facebooklayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.i("Logger", "Facebook allow publish:");


                        Session session = Session.getActiveSession();

                        // Request publish permissions
                        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(ShareNewPostFragment.this, "publish_actions");
                        // The result comes back through onActivityResult and then the status
                        // callback, which reruns checkstate and redraws this row.
                        session.requestNewPublishPermissions(newPermissionsRequest);
                    }
                });
                switchFacebook.setVisibility(View.GONE);


            }else{
                connectFacebook.setVisibility(View.GONE);
                switchFacebook.setVisibility(View.VISIBLE);
                // The checked state is set before the listener is attached here, so rendering the
                // stored value does not write it back on the first pass.
                switchFacebook.setChecked(this.mSwitchFacebookSate);
                switchFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        mSwitchFacebookSate = isChecked;

                        // apply() writes to preferences asynchronously, so toggling does not block
                        // the UI thread.
                        mPref.edit().putBoolean(SHARE_ON_FACEBOOK_PREF,mSwitchFacebookSate).apply();

                    }
                });
                // Removes any login or permission listener left from an earlier state of the row.
                facebooklayout.setOnClickListener(null);

            }
        }else{
            switchFacebook.setVisibility(View.GONE);
            facebooklayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Session session = Session.getActiveSession();

                    // A session that is neither opened nor closed, such as one just created, is
                    // opened for read in place; any other state goes through openActiveSession
                    // with the login UI allowed.
                    if (!session.isOpened() && !session.isClosed())
                    {
                        Log.i("Logger", "Facebook connect state: not opened and not closed");

                        session.openForRead(new Session.OpenRequest(ShareNewPostFragment.this).setCallback(statusCallback));
                    }

                    else
                    {
                        Log.i("Logger", "Facebookconnect state: other: " + session.getState());
                        Session.openActiveSession(getActivity(), ShareNewPostFragment.this, true, statusCallback);
                    }
                }

            });
        }

    }

    /**
     * Routes every session state change, including login and permission results, to checkstate.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {

            Log.i("Logger", "Sessionstate:" +state+" Accesstoken set: "+(session.getAccessToken() != null) +" AppId:"+ session.getApplicationId()+" exception is null:"+(exception==null));
            checkstate(session, state);

        }
    }

    /**
     * Posts the comment as the message and the media reference as the url to the "me/photos" Graph
     * endpoint, asynchronously through RequestAsyncTask.
     */
    private void publishStory(String comment, String media) {

        final Session session = Session.getActiveSession();
        Log.i("Logger", "publishStory");
        if (session != null){

            Bundle postParams = new Bundle();
            postParams.putString("message", comment);
            postParams.putString("url", media);

            Request.Callback callback= new Request.Callback() {
                public void onCompleted(Response response) {

                    // A response without a graph object is treated as a failure: the session is
                    // closed and its token cleared, so the row asks to connect again next time.
                    if(response.getGraphObject() == null){
                        Log.e("Logger","Facebook share error:" + response.getError().toString());
                        Log.e("Logger","error:" + response.getError().getErrorCode());
                        session.closeAndClearTokenInformation();
                        if(response.getError().getErrorCode() == 190){

                        };
                    }
                    // The flag is cleared on success and on failure alike, so a Facebook error
                    // does not keep the share screen open.
                    mWaitFacebook = false;

                    if(!mWaitComment && !mWaitFacebook )
                        finishShare();

                }
            };

            Request request = new Request(session, "me/photos", postParams,
                    HttpMethod.POST, callback);

            // Stored before execute so the dialog's cancel listener can reach the running task.
            mFacebookTask = new RequestAsyncTask(request);
            mFacebookTask.execute();
        }


    }



    /* *************************************************************
    *
    *                    INTERFACE
    *
    **************************************************************/

     public interface ActivityInterface extends DownloadImageInterface, LoggedInformationsAccess{

         /**
          * Host contract: each call receives this fragment as _frag, and shareNewPostComplete,
          * shareReQuoteComplete and shareAddCommentComplete are public for reporting back to it.
          */
         void sharePost(ShareNewPostFragment _frag, QuoteUpdateParam _params);
         void shareReQuote(ShareNewPostFragment _frag, QuoteParam _params);
         void postCommentOnSharePost(ShareNewPostFragment _frag, QuoteUpdateCommentParam _params);
         void postCommentOnShareRePost(ShareNewPostFragment _frag, QuoteCommentParam _params);

    }

}
