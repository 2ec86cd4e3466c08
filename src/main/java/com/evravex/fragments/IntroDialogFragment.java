/*
 * Intro dialog without a title that closes on any tap on its content.
 */
package com.evravex.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;

public class IntroDialogFragment extends DialogFragment {
	
    public static IntroDialogFragment newInstance(){
    	
    	IntroDialogFragment f = new IntroDialogFragment();
    	
        // An empty arguments bundle is attached, so getArguments() does not return null for this
        // fragment.
        Bundle args = new Bundle();
        f.setArguments(args);
        
        f.setStyle(STYLE_NO_TITLE, 0);

        return f;
    }

	@Override
	public void onCreate(Bundle _savedInstanceState){
		super.onCreate(_savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        
		View v = _inflater.inflate(R.layout.dialog_fragment_intro, _container, false);
		
		// The root and intro_layout each dismiss the dialog, so a tap on either one closes it.
		v.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View _v) {
				IntroDialogFragment.this.dismiss();
			}
			
		});
		
		View layout = v.findViewById(R.id.intro_layout);
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View _v) {
				IntroDialogFragment.this.dismiss();
			}
			
		});

        return v;
	}

	                        
}
