/*
 * Dialog that asks for an email address to reset a password. onCreateDialog builds it with an edit
 * field, a hidden error label, and cancel and reset buttons. onStart replaces the reset button's
 * click handling so that invalid input keeps the dialog open. A valid address is wrapped in
 * ResetPasswordParam and handed to the hosting activity, which must implement ActivityInterface,
 * and then the dialog closes.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.account.RegisterFragment;
import com.evravex.helper.KeyboardHelper;
import com.evravex.request.coteriesapi.requestparameter.ResetPasswordParam;

public class ForgoPasswordDialogFragment extends DialogFragment {

    private EditText emailtoreset;
    private TextView error;

    private ActivityInterface mActivity;

    public static ForgoPasswordDialogFragment newInstance() {
        return new ForgoPasswordDialogFragment();
    }

    public ForgoPasswordDialogFragment(){
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement ActivityInterface.
        mActivity = (ActivityInterface) activity;
    }


    @Override
    public void onStart() {
        super.onStart();

        // An AlertDialog's buttons exist only once it is shown, which DialogFragment does during
        // super.onStart, so the listener is attached here and not in onCreateDialog.
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // A listener set directly on the button replaces AlertDialog's automatic dismiss, so
            // the dialog closes only through the explicit dismiss below.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean wantToCloseDialog = false;
                    KeyboardHelper.closeKeyboard(getActivity());
                    String email = emailtoreset.getText().toString();
                    // Needs a non-empty text that RegisterFragment.isMailValid accepts. An empty
                    // field goes straight to the error label.
                    if (email != null && email.length() != 0 && RegisterFragment.isMailValid(email)) {
                        mActivity.resetPassword(new ResetPasswordParam(email));
                        wantToCloseDialog = true;
                    } else {
                        // The label is not hidden again afterwards; a later valid tap closes the
                        // dialog instead.
                        error.setText(R.string.error_email_invalid);
                        error.setVisibility(View.VISIBLE);
                    }
                    if (wantToCloseDialog) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The reset button gets a null listener here as a placeholder, and onStart installs the
        // real one. Cancel keeps the default behaviour and just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog title
        builder.setTitle(R.string.forgot_password);
        builder.setMessage(R.string.register_login_forgot_password_message);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewinflate = inflater.inflate(R.layout.dialog_fragment_forgot_password, null);

        emailtoreset = (EditText) viewinflate.findViewById(R.id.dialog_forgot_passowrd_edittext);
        error = (TextView) viewinflate.findViewById(R.id.dialog_forgot_password_error_textview);
        // Hidden until the first invalid submit.
        error.setVisibility(View.GONE);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(viewinflate)
                .setNeutralButton(R.string.general_cancel, null)
                .setPositiveButton(R.string.general_reset, (DialogInterface.OnClickListener) null);

        return builder.create();
    }


    public interface ActivityInterface {
        void resetPassword(ResetPasswordParam _resetPasswordParam);
    }

}
