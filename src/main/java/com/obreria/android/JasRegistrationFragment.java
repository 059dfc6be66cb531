/*
 * Builds the create-account form, checks every field each time submit is pressed, and passes a
 * valid form to AccountManager.initRegistration. setupToolBar, onCreateView and the lifecycle
 * overrides share linearLayoutForm, whose alpha marks the busy state. showLoadingIndicator dims it
 * to half and hides the keyboard, and hideLoadingIndicator restores it. The status bar turns green
 * when the view is created and is reset in onDestroy: black when the host is WelcomeActivity and
 * green otherwise. enableUI and disableUI are public wrappers that let other code toggle the busy
 * state.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;

/**
 * Create-account screen. The form is checked field by field; a valid form with the terms accepted
 * is sent through AccountManager, which signs the new user in and closes this screen.
 */
public class JasRegistrationFragment extends JasBaseFragment {

    /**
     * Passwords shorter than this fail validation. With 8, a seven-character password is rejected
     * and an eight-character one passes. The same value is built into the error text.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Set in onCreateView and null before that, which is why hideLoadingIndicator checks it.
     */
    private LinearLayout linearLayoutForm;

    public static JasRegistrationFragment newInstance() {
        return new JasRegistrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Create Account";
    }

    @Override
    public void setupToolBar() {

        // The toolbar frame is only revealed under WelcomeActivity. Other hosts keep their own
        // toolbar state.
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).frameToolBar.setVisibility(View.VISIBLE);
        }

        ToolBar.getInstance().disableLeftNav();

        ToolBar.getInstance().enableRightNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();

                // Under WelcomeActivity, once the back stack count is at most one after popping,
                // the toolbar and its frame are hidden again.
                if (getActivity() instanceof WelcomeActivity && NavigationManager.getInstance().getFragmentManager().getBackStackEntryCount() <= 1) {
                    ToolBar.getInstance().hideToolbar();
                    ((WelcomeActivity) getActivity()).frameToolBar.setVisibility(View.GONE);
                }
            }
        });

        ToolBar.getInstance().showTitleText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jas_registration, container, false);

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));

        linearLayoutForm = view.findViewById(R.id.linearLayoutForm);

        TextView textViewSignUpUsing = view.findViewById(R.id.textViewSignUpUsing);
        textViewSignUpUsing.setTypeface(FontFactory.getInstance().getAvenirNextBold());

        final FormTextField editTextFirstName = view.findViewById(R.id.editTextFirstName);
        final FormTextField editTextLastName = view.findViewById(R.id.editTextLastName);
        final FormTextField editTextEmail = view.findViewById(R.id.editTextEmail);
        final FormTextField editTextPassword = view.findViewById(R.id.editTextPassword);
        final FormTextField editTextConfirmPassword = view.findViewById(R.id.editTextConfirmPassword);
        final FormTextField editTextPhone = view.findViewById(R.id.editTextPhone);
        final FormTextField editTextMobile = view.findViewById(R.id.editTextMobile);
        final CheckBox checkBoxEmail = view.findViewById(R.id.checkBoxEmail);
        final CheckBox checkBoxSMS = view.findViewById(R.id.checkBoxSMS);
        final CheckBox checkBoxTerms = view.findViewById(R.id.checkBoxTerms);
        final TextView textViewMobileLegal = view.findViewById(R.id.textViewMobileLegal);
        FancyButton buttonSubmit = view.findViewById(R.id.buttonSubmit);

        textViewMobileLegal.setVisibility(View.GONE);
        // The mobile legal note follows the SMS box and is visible only while SMS is checked.
        checkBoxSMS.setOnCheckedChangeListener((buttonView, isChecked) -> textViewMobileLegal.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check runs even after an earlier one fails, so all errors appear in one
                // press. The flag ends true only if none failed.
                boolean valid = true;

                // First and last name only need a non-blank value. Text made only of whitespace
                // counts as empty.
                for (FormTextField field : new FormTextField[]{editTextFirstName, editTextLastName}) {
                    if (field.getTextString().trim().isEmpty()) {
                        field.setError("Required");
                        field.showErrorWithoutFocus();
                        valid = false;
                    } else {
                        field.hideError();
                    }
                }

                // The email is trimmed before matching, and the same trimmed value is sent, so
                // surrounding spaces never cause a rejection.
                if (!Patterns.EMAIL_ADDRESS.matcher(editTextEmail.getTextString().trim()).matches()) {
                    editTextEmail.setError("Please enter a valid email address");
                    editTextEmail.showErrorWithoutFocus();
                    valid = false;
                } else {
                    editTextEmail.hideError();
                }

                // The password is not trimmed, so spaces count toward the minimum length.
                if (editTextPassword.getTextString().length() < MIN_PASSWORD_LENGTH) {
                    editTextPassword.setError("Password must be at least " + MIN_PASSWORD_LENGTH + " characters");
                    editTextPassword.showErrorWithoutFocus();
                    valid = false;
                } else {
                    editTextPassword.hideError();
                }

                // An exact comparison with no trimming, so a trailing space in either field makes
                // them differ.
                if (!editTextConfirmPassword.getTextString().equals(editTextPassword.getTextString())) {
                    editTextConfirmPassword.setError("Passwords do not match");
                    editTextConfirmPassword.showErrorWithoutFocus();
                    valid = false;
                } else {
                    editTextConfirmPassword.hideError();
                }

                // The mobile number is checked only when SMS is opted into. Otherwise any earlier
                // error on it is cleared.
                if (checkBoxSMS.isChecked() && !Patterns.PHONE.matcher(editTextMobile.getTextString()).matches()) {
                    editTextMobile.setError("Please enter a valid mobile number");
                    editTextMobile.showErrorWithoutFocus();
                    valid = false;
                } else {
                    editTextMobile.hideError();
                }

                // The error icon on the checkbox marks the terms as missing. Passing null removes
                // it.
                if (!checkBoxTerms.isChecked()) {
                    checkBoxTerms.setError("Required");
                    valid = false;
                } else {
                    checkBoxTerms.setError(null);
                }

                if (valid) {
                    // Only the email is trimmed. Phone, names, password and mobile are sent as
                    // typed, and the last argument is always false from this screen.
                    AccountManager.getInstance().initRegistration(editTextPhone.getTextString(), editTextEmail.getTextString().trim(),
                            editTextFirstName.getTextString(), editTextLastName.getTextString(), editTextPassword.getTextString(),
                            checkBoxEmail.isChecked(), checkBoxSMS.isChecked(), editTextMobile.getTextString(), false);
                }
            }
        });

        final TextView textViewLogIn = view.findViewById(R.id.textViewLogIn);
        textViewLogIn.setPaintFlags(textViewLogIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close runs first, which also clears the form dim, and then the login fragment is
                // opened with the "dialog" tag.
                close();
                NavigationManager.getInstance().open(JasLoginFragment.newInstance(false), "dialog");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any dim left from an earlier busy state when the screen returns.
        hideLoadingIndicator();
    }

    @Override
    public void onDestroy() {

        // Undoes the green set in onCreateView: black for the WelcomeActivity host, green
        // elsewhere.
        if (getActivity() instanceof WelcomeActivity) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
        } else {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));
        }

        hideLoadingIndicator();
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        linearLayoutForm.setAlpha(0.5f);
        ToolBar.getInstance().hideKeyboard();
        super.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        super.hideLoadingIndicator();

        // Also reached through close, which can run at any time, so the form may not exist yet.
        if (linearLayoutForm != null) {
            linearLayoutForm.setAlpha(1f);
        }
    }

    @Override
    public void close() {
        hideLoadingIndicator();
        super.close();
    }

    /**
     * Public entry points for other code. They map straight to hiding and showing the loading
     * indicator.
     */
    public void enableUI() {
        hideLoadingIndicator();
    }

    public void disableUI() {
        showLoadingIndicator();
    }
}
