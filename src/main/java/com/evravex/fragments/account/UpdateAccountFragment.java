/*
 * Edits the signed-in user's profile: first name, last name, birth date, gender, country and
 * picture, optionally prefilled from Facebook user data passed in the arguments. Gender, birth
 * date and country are read-only fields that open pickers, and the picture goes through a chooser,
 * then either the camera or the gallery, then a square crop, all handled in onActivityResult. A
 * shared text watcher hides the submit button while every field and the picture are empty, leaving
 * only skip. Submit builds an UpdateProfilParam and hands it to the host activity, which must call
 * notify with the server's answer so the progress popup can close and the flow can move on.
 */
package com.evravex.fragments.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evravex.R;
import com.evravex.builder.UpdateProfileParamBuilder;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.BundleHelper;
import com.evravex.helper.CountryHelper;
import com.evravex.helper.DateHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.IntentHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.helper.PathHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.facebook.FbUserInfos;
import com.evravex.model.util.Countries;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;
import com.evravex.view.ProfilPictureImageAware;
import com.evravex.view.UserCircleImageView;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class UpdateAccountFragment extends FragmentNavigationMenu implements LoginAuthorization {

    public final static String TAG = "UpdateAccountFragmentTag";
    private final static boolean NEED_BE_LOGGED = false;
    private final static String REGISTERING_DIALOG = "REGISTERING_DIALOG";
    /**
     * Set by the picture chooser dialog and read only after the camera returns, where get() waits
     * for the file the photo is written to.
     */
    private Future<File> mFuture = null;
    private ActivityInterface mActivity;
    private File mTakePicture = null;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mCountry;
    private EditText mGender;
    private EditText mDateBirth;
    private UserCircleImageView mPicturePage2;
    /**
     * Birth date parts in Calendar form (month is 0-based); -1 in mYear means no date chosen yet,
     * which makes the date picker open on today.
     */
    private int mYear = -1;
    private int mMonth = -1;
    private int mDay = -1;
    private Button mSubmitAccountButton;
    private FbUserInfos mFbUserInfos = null;
    private String mPictureUrl = "";
    /**
     * Position in mCountries of the chosen country, or -1 when nothing has been picked through the
     * dialog.
     */
    private int mSelectedCountry = -1;
    private ProgressDialog mPopup;
    /**
     * Index into the gender arrays, or -1 when unknown; it is used both to preselect the dialog
     * item and to look up the localized label.
     */
    private int mSelectedGender = -1;

    private Countries mCountries;
    private String[] mCountriesName;
    private static final String ARG_FB_USER = "arg_fb_user";

    /**
     * One instance is shared by all five text fields, so it cannot know which field changed and
     * rechecks them all when the changed one becomes empty.
     */
    private class MyTextWatcher implements TextWatcher {


        public MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field is enough to show submit; only when this field was cleared must
            // the others be checked.
            if (s.length() > 0) {
                showOnlySkip(false);
            } else {
                // Submit stays visible if any other field or the picture path still holds
                // something; e.g. clearing the first name while a country is set keeps submit
                // shown.
                if (mFirstName.getText().length() > 0) {
                    showOnlySkip(false);
                } else if (mLastName.getText().length() > 0) {
                    showOnlySkip(false);
                } else if (mDateBirth.getText().length() > 0) {
                    showOnlySkip(false);
                } else if (mGender.getText().length() > 0) {
                    showOnlySkip(false);
                } else if (mCountry.getText().length() > 0) {
                    showOnlySkip(false);
                } else if (mPictureUrl.length() > 0) {
                    showOnlySkip(false);
                } else {
                    // Every field and the picture are empty, so only the skip button remains.
                    showOnlySkip(true);
                }
            }

        }
    }

    @Override
    public int typeView() {
        return R.id.container3;
    }



    public static UpdateAccountFragment newInstance() {
        return new UpdateAccountFragment();
    }

    /**
     * Packs the Facebook user and this fragment's tag; a fragment built without these arguments
     * starts empty with only skip visible.
     */
    public static Bundle newArgs(FbUserInfos _user) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_FB_USER, _user);
        BundleHelper.addFragmentTAG(args, TAG);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityInterface, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mActivity = (ActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));

        if (getArguments() != null) {
            mFbUserInfos = getArguments().getParcelable(ARG_FB_USER);

            if (mFbUserInfos != null) {
                // Splits the birthday into Calendar fields; e.g. 3 March 1990 gives mYear 1990,
                // mMonth 2, mDay 3, which the date picker later opens on.
                if (mFbUserInfos.birthday != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(mFbUserInfos.birthday.getTime());
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                if (mFbUserInfos.gender != null) {
                    // Matches the Facebook gender against the untranslated values; the matching
                    // index is then used in the localized array, so both arrays must keep the same
                    // order and length. The loop does not stop, so if a value repeats the last
                    // match wins; with no match the index stays -1.
                    final String[] genderEnglish = getResources().getStringArray(R.array.register_gender_values);

                    for (int i = 0; i < genderEnglish.length; i++) {
                        if (mFbUserInfos.gender.equals(genderEnglish[i])) {
                            mSelectedGender = i;
                        }
                    }
                }
                // Copied so the skip check and the submitted parameters see the Facebook picture
                // until a new one is cropped.
                mPictureUrl = mFbUserInfos.pictureUrl;
            }
        }
        // The display names are derived from the same Countries object so a dialog position can be
        // used directly as an index into mCountries.
        mCountries = CountryHelper.getCountries(getActivity());
        mCountriesName = CountryHelper.getCountriesName(mCountries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View viewRoot = inflater.inflate(R.layout.include_account_register_page2, container, false);

        mMenuInteractionAccess.disableMenu();
        // Listeners are attached before the prefill at the end of this method, so prefilled text
        // also drives the skip-or-submit state.
        final MyTextWatcher myTextWatcher = new MyTextWatcher();

        mPicturePage2 = (UserCircleImageView) viewRoot.findViewById(R.id.register_picture);
        mPicturePage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the future so the camera result can later find where the photo was saved.
                mFuture = DialogHelper.choosePictureDialog(UpdateAccountFragment.this);
            }
        });


        mFirstName = (EditText) viewRoot.findViewById(R.id.register_firstname_edittext);
        mFirstName.addTextChangedListener(myTextWatcher);

        mLastName = (EditText) viewRoot.findViewById(R.id.register_lastname_edittext);
        mLastName.addTextChangedListener(myTextWatcher);

        mGender = (EditText) viewRoot.findViewById(R.id.register_gender_edit_text);
        mGender.addTextChangedListener(myTextWatcher);
        mGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.closeKeyboard(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The item listener is null, so tapping an item only checks it; the choice is read
                // back from the list view when OK is pressed.
                builder.setSingleChoiceItems(R.array.register_gender_values_localization,
                        mSelectedGender, null)
                        .setTitle(R.string.register_select_gender)
                        .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                                // Pressing OK with no item checked yields a negative position and
                                // leaves the previous gender unchanged.
                                if (selected >= 0) {
                                    mSelectedGender = selected;
                                    mGender.setText(getResources().getStringArray(
                                            R.array.register_gender_values_localization)[mSelectedGender]);
                                }
                            }
                        })
                        .setNeutralButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });
        // if no keyboard, need to manage the click on the focus
        mGender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mGender.performClick();
                }
            }
        });

        mDateBirth = (EditText) viewRoot.findViewById(R.id.register_date_birth_edit_text);
        mDateBirth.addTextChangedListener(myTextWatcher);

        // Created once per view; it supplies today's date as the picker's default and is reused to
        // turn the chosen date into a Date.
        final Calendar cal = Calendar.getInstance();
        mDateBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KeyboardHelper.closeKeyboard(getActivity());
                // Without a Facebook birthday and before any choice, the picker opens on today's
                // date.
                if (mYear < 0) {
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                }

                // No date-set listener is given; the custom OK button below reads the picker
                // directly instead.
                final android.app.DatePickerDialog picker = new android.app.DatePickerDialog(getActivity(), null, mYear, mMonth, mDay);

                picker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.general_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mYear = picker.getDatePicker().getYear();
                                mMonth = picker.getDatePicker().getMonth();
                                mDay = picker.getDatePicker().getDayOfMonth();
                                // Only after OK are the fields overwritten, so cancelling keeps
                                // the previous date; the displayed text is formatted from this
                                // Calendar.
                                cal.set(mYear, mMonth, mDay);
                                mDateBirth.setText(DateHelper.getDate(getActivity(), new Date(cal.getTimeInMillis())));
                            }
                        });
                // The cancel button has no listener, so it only closes the dialog.
                picker.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.general_cancel), (DialogInterface.OnClickListener) null);
                picker.show();
            }
        });
        // if no keyboard, need to manage the click on the focus
        mDateBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDateBirth.performClick();
                }
            }
        });


        mCountry = (EditText) viewRoot.findViewById(R.id.register_country_edit_text);
        mCountry.addTextChangedListener(myTextWatcher);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.closeKeyboard(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Preselects the last chosen country; -1 shows no item checked.
                builder.setSingleChoiceItems(mCountriesName, mSelectedCountry, null)
                        .setTitle(R.string.register_select_country)
                        .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                                if (selected >= 0) {
                                    mSelectedCountry = selected;
                                    // The position indexes mCountries, which matches the name list
                                    // shown in the dialog.
                                    mCountry.setText(mCountries.get(mSelectedCountry).getName());
                                }
                            }
                        })
                        .setNeutralButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });
        // if no keyboard, need to manage the click on the focus
        mCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCountry.performClick();
                }
            }
        });

        final Button skipAccount = (Button) viewRoot.findViewById(R.id.register_skip_button);
        skipAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sends nothing to the server and goes straight to the next screen.
                finishupdate();
            }
        });

        mSubmitAccountButton = (Button) viewRoot.findViewById(R.id.register_submit_button);
        mSubmitAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.closeKeyboard(getActivity());

                // Each value is passed both as the visible text and as the picker index or date
                // parts, so the builder can check the two against each other or fall back from one
                // to the other.
                UpdateProfilParam param = new UpdateProfileParamBuilder(getActivity())
                        .setFirstName(mFirstName.getText().toString())
                        .setLastName(mLastName.getText().toString())
                        .setBirthdate(mDateBirth.getText().toString(), mYear, mMonth, mDay)
                        .setCountry(mCountries, mCountry.getText().toString(), mSelectedCountry)
                        .setGender(mGender.getText().toString(), mSelectedGender)
                        .setPicture(mPictureUrl)
                        .build();

                Crashlytics.log("Before create progressDialog in UpdateAccountFragment");
                // The popup must exist before the activity is asked to update, because notify
                // dismisses it when the answer arrives.
                mPopup = DialogHelper.createProgressDialog(getActivity(), true, R.string.general_updating_account, null);
                mActivity.updateAccount(UpdateAccountFragment.this, param);
            }
        });

        // Prefill runs after the submit button is found, since the watcher fired by setText calls
        // showOnlySkip, which needs that button.
        if (mFbUserInfos != null) {
            mActivity.requestImageDownloadWithFade(mFbUserInfos.pictureUrl, new ProfilPictureImageAware(mPicturePage2));
            mFirstName.setText(mFbUserInfos.firstname);
            mLastName.setText(mFbUserInfos.lastname);
            mDateBirth.setText(DateHelper.getDate(getActivity(), mFbUserInfos.birthday));
            // A recognized gender shows its localized label; otherwise the raw Facebook value is
            // shown as is.
            if (mSelectedGender >= 0) {
                mGender.setText(getResources().getStringArray(
                        R.array.register_gender_values_localization)[mSelectedGender]);
            } else {
                mGender.setText(mFbUserInfos.gender);
            }
            mCountry.setText(mFbUserInfos.country);
            showOnlySkip(false);
        } else {
            showOnlySkip(true);
        }

        return viewRoot;
    }

    /**
     * Only the submit button's visibility changes; the skip button stays visible in both states.
     */
    private void showOnlySkip(boolean _showSkipOnly) {
        if (_showSkipOnly) {
            mSubmitAccountButton.setVisibility(View.GONE);
        } else {
            mSubmitAccountButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used by both the skip button and a successful update, so both leave for the same screen.
     */
    private void finishupdate() {
        mNavigation.navigate(AfterUpdateAccountFragment.class, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears all items so only the title and the home button remain while this form is shown.
        menu.clear();
        mMenuInteractionAccess.disableMenu();
        getActivity().getActionBar().setTitle(getString(R.string.register_account_info_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home button behaves like skip: it closes the keyboard and leaves without saving.
            case android.R.id.home:
                KeyboardHelper.closeKeyboard(getActivity());
                navigate(AfterUpdateAccountFragment.class, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // photo taken with the camera
            case IntentHelper.REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Blocks until the chooser's future yields the photo file before the crop
                        // can start from it.
                        mTakePicture = mFuture.get();

                        // Starts a square crop at 200 into the register folder; the returned file
                        // is where the cropped image lands and is read when the crop result
                        // arrives.
                        mTakePicture = IntentHelper.cropSquarePhoto(this, mTakePicture, 200,
                                PathHelper.getRegisterFolderPath(getActivity()), "register");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // cropped photo
            case IntentHelper.REQUEST_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // run() is called directly, so this body executes synchronously here; only the
                    // image view update goes through runOnUiThread.
                    new Runnable() {

                        @Override
                        public void run() {
                            showOnlySkip(false);
                            // The cropped file's path becomes the picture sent on submit and also
                            // counts as content for the skip check.
                            mPictureUrl = mTakePicture.getAbsolutePath();
                            final Bitmap newBitmap = BitmapFactory.decodeFile(mTakePicture.getAbsolutePath());
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mPicturePage2.setImageBitmap(newBitmap);
                                }
                            });
                        }
                    }.run();
                }
                break;
            // photo picked from the gallery
            case IntentHelper.REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {

                    // A gallery pick goes through the same crop step as a camera photo, so both
                    // paths end in the crop result case.
                    final String photoPath = IntentHelper.getPathFromGallery(this, data);

                    if (photoPath != null) {
                        mTakePicture = IntentHelper.cropSquarePhoto(this, new File(photoPath), 200,
                                PathHelper.getRegisterFolderPath(getActivity()), "register");
                    } else {
                        // Without a readable path the pick is reported through an error dialog and
                        // any earlier photo file is dropped.
                        DialogHelper.showDialogDefaultErrorWithCrashlytics(getActivity(), "Pick photo is null: " + data.toString(), null);
                        mTakePicture = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needBeLogged() {
        return NEED_BE_LOGGED;
    }

    /**
     * Called by the host activity with the server's answer to updateAccount; nothing happens if
     * the fragment is no longer attached to an activity.
     */
    public void notify(final UserProfileInfos _data) {

        if(!isActivityDetached()) {
            mPopup.dismiss();
            // On error the form stays open with its values so the user can retry; on success the
            // activity gets the new profile first, then navigation moves on.
            if (_data.hasError()) {
                Toast.makeText(getActivity(), _data.getErr(), Toast.LENGTH_SHORT).show();
            } else {
                mActivity.updateSuccess(_data);
                finishupdate();
            }
        }
    }

    /**
     * Contract the host activity must fulfil: it runs the update request, later reporting back
     * through notify, and receives the updated profile after a successful update; image download
     * comes from DownloadImageInterface.
     */
    public interface ActivityInterface extends DownloadImageInterface{
        void updateAccount(UpdateAccountFragment _fragment, UpdateProfilParam _params);

        void updateSuccess(UserProfileInfos _infos);
    }
}
