/*
 * Binds an "others" button on a post row to an options dialog. initializeViewHolder must run
 * before initialize, which sets the click listener. A click sends logged-out users to
 * authentication. For a logged-in user it builds index-aligned lists of labels and actions: save
 * to library always comes first, then delete for one's own post or report for another user's. The
 * index picked in the dialog runs the matching action. A null post is only logged.
 */
package com.evravex.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.evravex.R;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.FileHelper;
import com.evravex.helper.PathHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

public class ActionOthersViewController {

    private final static String TAG = "Logger";

    /**
     * Handles deletion of the post.
     */
    private ActionOthersViewControllerInterface         mInterface;
    /**
     * Provides the context, login state and navigation, and handles reporting.
     */
    private ActionOthersViewControllerBaseInterface     mBaseInterface;
    private ImageButton                                 mOthers;

    public static interface ActionOthersViewControllerInterface {
        void deletePost(QuoteParam _param);
    }

    public interface ActionOthersViewControllerBaseInterface extends ContextAccess, LoggedInformationsAccess, Navigation {
        void reportPost(QuoteParam quoteParam);
    }

    /**
     * One action per dialog entry, held in the same order as its label.
     */
    private interface OthersActionListener {
        void doAction();
    }

    public ActionOthersViewController(ActionOthersViewControllerBaseInterface _BaseInterface,
                                      ActionOthersViewControllerInterface _interface) {
        mBaseInterface = _BaseInterface;
        mInterface = _interface;
    }

    public void initializeViewHolder(View _v) {
        mOthers = (ImageButton)_v.findViewById(R.id.action_others);
    }

    /**
     * The post is captured when the listener is set, so rebinding a recycled row replaces the
     * listener with one for the new post.
     */
    public void initialize(final QuoteResponse _post) {

        mOthers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Login is checked at click time, not when the row is bound.
                if (!mBaseInterface.getLoggedInformations().isUserLogged()) {

                    ClassHelper.moveToAuthentificationFragment(mBaseInterface);
                } else if (_post != null) {
                    // The post is the user's own when its author's username matches the logged-in
                    // user.
                    boolean isSelfPost = mBaseInterface.getLoggedInformations().isSelfLoggedUser(_post.getUser().getUsername());
                    Resources res = mBaseInterface.getContext().getResources();

                    // Both lists must grow in step, since the dialog index is used directly on
                    // optionsAction. For an own post, index 0 saves and index 1 deletes.
                    ArrayList<String> options = new ArrayList<String>();
                    final ArrayList<OthersActionListener> optionsAction = new ArrayList<OthersActionListener>();

                    options.add(res.getString(R.string.actions_others_save_to_library));
                    optionsAction.add(new OthersActionListener() {
                        @Override
                        public void doAction() {
                            Context context = mBaseInterface.getContext();
                            // The destination is the public Pictures folder under a subfolder
                            // named after the artist_name string.
                            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.artist_name));
                            String rootAbsolutePath = file.getAbsolutePath();
                            // The source is the cached file for the post's media, and the copy
                            // takes the same name plus ".png", so cache name X becomes X.png.
                            String filenamDest = PathHelper.getImageCacheName(_post.getMedia()) + ".png";
                            boolean success = FileHelper.copy(PathHelper.getImageCachePath(context), PathHelper.getImageCacheName(_post.getMedia()),
                                    rootAbsolutePath, filenamDest);
                            // The media scan runs only after a successful copy, so the gallery
                            // picks up the new file. Its path must match the copy's destination.
                            if (success) {
                                MediaScannerConnection.scanFile(mBaseInterface.getContext(), new String[] {rootAbsolutePath + "/" + filenamDest}, null, null);
                            }
                        }
                    });

                    if (isSelfPost) {
                        options.add(res.getString(R.string.actions_others_delete_post));
                        optionsAction.add(new OthersActionListener() {
                            @Override
                            public void doAction() {
                                // The delete request is sent only from the confirmation dialog's
                                // click callback.
                                DialogHelper.showDeletePostDialog(mBaseInterface.getContext(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mInterface.deletePost(new QuoteParam(_post));
                                    }
                                });
                            }
                        });
                    } else {
                        options.add(res.getString(R.string.actions_others_abuse));
                        optionsAction.add(new OthersActionListener() {
                            @Override
                            public void doAction() {
                                mBaseInterface.reportPost(new QuoteParam(_post));
                            }
                        });
                    }

                    // setItems takes an array, so the labels are copied out in the same order as
                    // the actions.
                    CharSequence[] cs = options.toArray(new CharSequence[options.size()]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(mBaseInterface.getContext());
                    builder.setTitle(res.getString(R.string.actions_others_title));
                    builder.setItems(cs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            (optionsAction.get(which)).doAction();
                        }
                    });
                    builder.show();
                } else {
                    // The exception is thrown and caught at once so that Crashlytics records a
                    // stack trace without crashing the click.
                    try {
                        throw new Exception("ActionOthersViewController: Post not initialized ! ");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.w(TAG, "ActionOthersViewController: Post not initialized ! ");
                    }
                }
            }
        });
    }
}
