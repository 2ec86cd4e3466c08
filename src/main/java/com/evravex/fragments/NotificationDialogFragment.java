/*
 * Non-cancelable dialog that shows a notification text passed in its arguments and is closed
 * through its OK button. newInstance stores the text, onCreate reads it back, and onCreateView
 * sets the title and text and wires the button. On OK the dialog is dismissed, and then onDismiss
 * is called if the host activity implements NotificationDialogDismissed.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.R;

public class NotificationDialogFragment extends DialogFragment {
	
	private NotificationDialogDismissed mActivity;
	
	private final static String NOTIFICATION_TEXT = "notification_text";
	
	private String mNotificationText;
	
	public static NotificationDialogFragment newInstance(String _text){
		NotificationDialogFragment f = new NotificationDialogFragment();

		Bundle args = new Bundle();
		args.putString(NOTIFICATION_TEXT, _text);
		f.setArguments(args);

		f.setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog);
		// Not cancelable, so back presses and outside taps do not close it. The OK button is the
		// only close path in this code, and the only one that runs the callback.
		f.setCancelable(false);

		return f;
	}
	
	/**
	 * Optional host callback, run after the OK button dismisses the dialog and not when the dialog
	 * closes any other way.
	 */
	public interface NotificationDialogDismissed {
        public void onDismiss();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Verify that the host activity implements the callback interface
        try {
            mActivity = (NotificationDialogDismissed) activity;
        } catch (ClassCastException e) {
            // The callback is optional
        	mActivity = null;
        }
    }
	
	@Override
	public void onCreate(Bundle _savedInstanceState){
		super.onCreate(_savedInstanceState);
        
        mNotificationText = getArguments().getString(NOTIFICATION_TEXT);
	}
	
	@Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        
        // The title goes on the dialog window, which keeps its title bar under STYLE_NORMAL.
        getDialog().setTitle(R.string.general_push_notification_title);
		
		View v = _inflater.inflate(R.layout.fragment_show_notification, _container, false);
		
		View tv = v.findViewById(R.id.notification_textview);
		((TextView)tv).setText(mNotificationText);
		
        View ok = v.findViewById(R.id.notification_button);
        ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View _v) {
				// The dialog is dismissed before the activity is notified, so the callback runs
				// with the dialog already closing.
				getDialog().dismiss();
                
                if(mActivity != null)
                	mActivity.onDismiss();
			}
        	
        });

        return v;
	}

	                        
}
