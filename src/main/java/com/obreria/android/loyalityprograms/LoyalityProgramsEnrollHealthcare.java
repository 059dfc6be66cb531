/*
 * Collects a healthcare worker's enrollment details in a form, submits them as a loyalty sign-up
 * request, and opens a confirmation screen when the server accepts it. Text watchers and dropdown
 * callbacks copy each field into the shared submitCoupon request object as the user edits, and
 * after most edits they re-check whether the submit button should be enabled. On submit, a full
 * validation pass marks bad fields and the state is checked against a resource list. Only then is
 * the request sent asynchronously. The callback re-enables the button, and then either reports
 * errors or saves the returned coupon and navigates.
 */
package com.obreria.android.loyalityprograms;

import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.obreria.android.BaseFragment;
import com.obreria.android.LoyaltyProgramsConfirmationFragment;
import com.obreria.android.LoyaltyProgramsFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.Loyality.CouponHealthcare;
import com.obreria.android.rest.models.Loyality.CouponHealthcareRequest;
import com.obreria.android.rest.models.Loyality.HealthcareLoyalityError;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;

import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen fragment for healthcare enrollment; its fields are assigned in onCreateView, so they are
 * only usable after the view is built.
 */
public class LoyalityProgramsEnrollHealthcare extends BaseFragment {

    FormTextField firstNameInput;
    FormTextField lastNameInput;
    FormTextField cityInput;
    FormTextField stateInput;
    FormTextField zipInput;
    FormTextField addressInput;
    FormTextField streetInput;
    FancyButton submitButton;
    FormTextField emailInput;
    FormTextField phoneInput;
    ScrollView scrollView;
    FormDropDownField monthDropDown;
    FormDropDownField occupationDropDown;
    String[] occupation;
    String[] months;
    Resources res;
    /**
     * Parsed server reply; it is replaced by each successful HTTP response and handed to
     * CouponManager when its status code is "0".
     */
    CouponHealthcare responseCoupon;
    /**
     * Request body built up field by field by the listeners; validation reads from it rather than
     * from the widgets, except for email.
     */
    CouponHealthcareRequest submitCoupon;
    /**
     * Accepted state codes from resources; submission is blocked unless the typed state is an
     * exact entry of this list.
     */
    String[] validstates;

    /**
     * Zero-based index of the chosen birth month, or -1 when none is chosen; passed back into the
     * dialog so it reopens with the same selection.
     */
    int selectedMonth = -1;
    /**
     * Zero-based index of the chosen occupation, or -1; it indexes the occupation array, and that
     * array's text is sent.
     */
    int selectedoccupation=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupToolBar runs, so the toolbar shows this text as its title.
        title = "Healthcare Worker Enrollment";
    }

    /**
     * Hides the app's bottom navigation while the form is open; the back handler shows it again,
     * because otherwise it would stay hidden after leaving.
     */
    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);

        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.showNavigationBar();
                }
            }
        });
    }

    /**
     * Order matters here: initialize must look up the views and create submitCoupon before
     * toggleSubmitEnabled, the popups or the listeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_healthcare, container, false);
        initialize(view);
        // Sets the initial button state; with an empty request, validation fails on occupation and
        // city, so the button starts disabled.
        toggleSubmitEnabled();
        buildMonthPopup();
        buildOccupationPopup();
        addListners();
        return view;

    }

    /**
     * Loads resources, creates fresh request and response objects, and binds every widget the
     * other methods use.
     */
    private void initialize(View view) {
        res = getResources();
        validstates = res.getStringArray(R.array.statevalues);
        submitCoupon = new CouponHealthcareRequest();
        responseCoupon = new CouponHealthcare();
        scrollView = view.findViewById(R.id.scrollViewProject);
        firstNameInput = view.findViewById(R.id.firstnameInput);
        lastNameInput = view.findViewById(R.id.lastnameInput);
        cityInput = view.findViewById(R.id.cityInput);
        stateInput = view.findViewById(R.id.stateInput);
        zipInput = view.findViewById(R.id.zipInput);
        phoneInput = view.findViewById(R.id.phoneInput);
        emailInput = view.findViewById(R.id.emailInput);
        streetInput = view.findViewById(R.id.streetInput);
        monthDropDown = view.findViewById(R.id.monthDropDown);
        occupationDropDown = view.findViewById(R.id.occupationDropdown);

        submitButton = view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitform();
            }
        });

    }

    /**
     * Runs on submit: hides the keyboard, runs the full validation pass that marks invalid fields,
     * and checks the state against the allowed list before sending.
     */
    private void submitform() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // The publishing pass can reject a form that the silent pass allowed, because it also
        // checks email, names, zip, state and street.
        if (validateForm()) {

            // Exact, case-sensitive match against the resource list; a two-letter value that is
            // not listed gets here and only the state field is flagged.
            if (Arrays.asList(validstates).contains(submitCoupon.getState())) {

                // Dims and disables the button so a second tap cannot send a duplicate request
                // while this one is in flight; both callback paths restore it.
                submitButton.setAlpha(.5f);
                submitButton.setEnabled(false);
                submitCoupon.setSourceCode("TEST");
                // The call is asynchronous; the result arrives in healthcaresignUpCallback on the
                // main thread through Retrofit's enqueue.
                LoyaltyRestClient.getHeathcareService().signUpHealthcare("OBRERIA",
                        "YOUR_API_KEY", submitCoupon)
                        .enqueue(healthcaresignUpCallback);
            } else {
                submitButton.setAlpha(1f);
                submitButton.setEnabled(true);
                stateInput.showError();
            }
        }
    }

    /**
     * Handles the sign-up reply; each path first restores the button that submitform disabled.
     */
    Callback<ResponseBody> healthcaresignUpCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);

            // A non-2xx HTTP status shows the status message followed by the error body and stops
            // there; nothing is parsed or saved.
            if (!response.isSuccessful()) {
                String errorBody = NetworkUtilitiesKt.getErrorString(response);
                DialogManager.getInstance().showMessage(response.message() + "\n\n" + errorBody);
                return;
            }
            // The body is read as raw text and parsed with Gson, so a successful HTTP reply can
            // still carry an application-level failure in its status code.
            Gson gson = new Gson();
            String json = NetworkUtilitiesKt.getResponseString(response);
            responseCoupon = gson.fromJson(json, CouponHealthcare.class);
            if (responseCoupon != null) {
                // Status "0" counts as accepted; any other value falls through to the error-list
                // branch.
                if (responseCoupon.getStatusCode().equals("0")) {
                    // Stores the enrollment time as whole seconds since the epoch, truncated to an
                    // int, under a fixed preference key.
                    PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_HEALTHCARE_TIME",
                            (int) (System.currentTimeMillis() / 1000L));
                    CouponManager.getInstance().saveHealthcareDiscount(responseCoupon);
                    PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_HEALTHCARE_TIME",
                            (int) (System.currentTimeMillis() / 1000L));
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    // Tells the confirmation screen which program was enrolled, so it can show the
                    // healthcare variant.
                    fragment.programCd = LoyaltyProgramsFragment.HEALTHCARE_CD;
                    fragment.title = "Confirmation";
                    NavigationManager.getInstance().add(fragment);
                } else {
                    // Messages are shown only when the reply lists at least one error; an empty
                    // list gives no dialog.
                    if (responseCoupon.getErrors().size() > 0) {

                        // Each description gets two leading newlines, so two errors "A" and "B"
                        // become "\n\nA\n\nB" in the bottom dialog.
                        String errormessage = "";
                        for (HealthcareLoyalityError error : responseCoupon.getErrors()) {

                            errormessage = errormessage + "\n\n" + error.getErrorDescription();
                        }
                        DialogManager.getInstance().showMessageBottom("Enrollment failed due to the following:", errormessage, "OKAY", true, 5000, true, null);
                    }
                }
                // Logged for any parsed reply, accepted or not, but not for HTTP errors or network
                // failures.
                AnalyticsManager.getInstance().logEvent("account_rewardsenrollment", "Account", "Rewards Program Enrollment Form Completion", "HEalthcare Rewards");

            }
        }

        // Network or conversion failure: logged and the button restored, with no message shown to
        // the user.
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Timber.w(t);
            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);
        }
    };


    /**
     * Full validation that also marks each failing field with its error state.
     */
    private boolean validateForm() {
        return validateForm(true);
    }

    /**
     * With publish false, only the occupation and city checks run, because every other check is
     * guarded by publish; this silent mode drives button enablement.
     */
    private boolean validateForm(boolean publish) {
        Boolean allTrue = true;
        // Occupation is empty until a dropdown option is picked, because it is only set from the
        // dialog.
        if (submitCoupon.getOccupation() == null || submitCoupon.getOccupation().length() == 0) {
            if (publish) occupationDropDown.showError();
            allTrue = false;
        }
        // Email is read from the widget and matched against Android's EMAIL_ADDRESS pattern; an
        // empty field also fails.
        if (publish && (emailInput.getText().length() == 0 || (emailInput.getText().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()))) {
            emailInput.showError();
            allTrue = false;
        }
        // First name is rejected only when null or over 20 characters; last name uses a 30 limit
        // and street uses 35.
        if (publish && (submitCoupon.getFirstName() == null || submitCoupon.getFirstName().length() > 20)) {
            firstNameInput.showError();
            allTrue = false;
        }
        if (publish && (submitCoupon.getLastName() == null || submitCoupon.getLastName().length() > 30)) {
            lastNameInput.showError();
            allTrue = false;
        }
        // Zip and state are checked for minimum length only: at least 5 and 2 characters.
        if (publish && (submitCoupon.getZipCode() == null || submitCoupon.getZipCode().length() < 5)) {
            zipInput.showError();
            allTrue = false;
        }
        if (publish && (submitCoupon.getState() == null || submitCoupon.getState().length() < 2)) {
            stateInput.showError();
            allTrue = false;
        }


        if (publish && (submitCoupon.getStreet() == null || submitCoupon.getStreet().length() > 35)) {
            streetInput.showError();
            allTrue = false;
        }
        // City can be filled automatically by the zip lookup, which counts here because setting
        // its text fires the city watcher.
        if (submitCoupon.getCity() == null || submitCoupon.getCity().length() == 0) {
            if (publish) cityInput.showError();
            allTrue = false;
        }

        return allTrue;
    }

    /**
     * Attaches watchers that mirror each text field into submitCoupon on every change and then
     * refresh the button state.
     */
    private void addListners() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setEmail(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setFirstName(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setLastName(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Besides storing the zip, this watcher fills city and state when exactly five characters
        // are present.
        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setZipCode(charSequence.toString());
                toggleSubmitEnabled();
                if (charSequence.length() == 5) {
                    // A null result, such as an unknown zip, leaves city and state unchanged.
                    Address address = OCAPIUtils.getAddressForZipcode(charSequence.toString());
                    if (address != null) {
                        // These setText calls fire the city and state watchers, so submitCoupon is
                        // updated through them, not here.
                        cityInput.setText(address.getLocality());
                        // Converts the full state name to its abbreviation; when no abbreviation
                        // is returned, the state field keeps what the user typed.
                        String state = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
                        if (state != null) stateInput.setText(state);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        stateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setState(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        streetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setStreet(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setCity(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Formats the phone as digits with dashes after the third and sixth digit while keeping
        // the stored number digits only.
        phoneInput.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry, because setText below fires this same watcher again.
            boolean selfChange;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selfChange) {
                    return;
                }
                selfChange = true;
                String phoneNumber = editable.toString();
                // Removes existing dashes first so formatting is rebuilt from scratch on every
                // edit, including deletions.
                phoneNumber = phoneNumber.replaceAll("-", "");

                // Example: "5551234567" becomes "555-1234567", then the second step inserts at
                // index 7 to give "555-123-4567"; "5551" becomes "555-1".
                if (phoneNumber.length() > 3)
                    phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3);
                if (phoneNumber.length() > 7)
                    phoneNumber = phoneNumber.substring(0, 7) + "-" + phoneNumber.substring(7);
                // Replacing the text moves the cursor, so it is put back at the end; edits in the
                // middle of the number will jump the cursor.
                phoneInput.setText(phoneNumber);
                phoneInput.setSelection(phoneNumber.length());
                // The request gets the number without dashes, for example "5551234567".
                submitCoupon.setMobilePhone(phoneNumber.replaceAll("-", ""));
                toggleSubmitEnabled();
                selfChange = false;
            }
        });

        // Gives the phone field initial focus, with the scroll view passed along.
        phoneInput.requestFocusWithHint(scrollView);
    }

    /**
     * Enables the button only when the silent validation passes, that is, when occupation and city
     * are set.
     */
    private void toggleSubmitEnabled() {
        submitButton.setEnabled(validateForm(false));
    }

    /**
     * Sets up the birth-month picker; the month is optional and is not part of validation or
     * button enablement.
     */
    private void buildMonthPopup() {
        months = res.getStringArray(R.array.birthdaymonthvalues);
        monthDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDropDown.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(v);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Birth Month");
                dialog.setOptions(months);
                // Pre-selects the previous choice, or none when it is -1.
                dialog.setSelection(selectedMonth);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedMonth = dialog.getSelection();
                        monthDropDown.setText("");
                        if (selectedMonth > -1) {
                            monthDropDown.setText(months[selectedMonth]);
                            // Converts the zero-based index to a one-based month string: index 2
                            // is sent as "3".
                            submitCoupon.setBirthMonth(Integer.toString(selectedMonth + 1));
                        }
                    }
                });
                // Clear only blanks the displayed text and leaves selectedMonth and the request's
                // birth month as they were.
                dialog.setOnClearSelected(new Runnable() {
                    @Override
                    public void run() {
                        monthDropDown.setText("");
                    }
                });
                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }


    /**
     * Sets up the occupation picker; a chosen occupation is one of the two conditions that enable
     * submit.
     */
    private void buildOccupationPopup() {
        occupation = res.getStringArray(R.array.occupationvalues);
        occupationDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                occupationDropDown.requestFocus();
                // Removes any earlier error mark when the picker is opened again.
                occupationDropDown.hideError();
                ((MainActivity) getActivity()).hideKeyboard(v);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Choose");
                dialog.setOptions(occupation);
                dialog.setSelection(selectedoccupation);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedoccupation = dialog.getSelection();
                        occupationDropDown.setText("");
                        if (selectedoccupation > -1) {
                            occupationDropDown.setText(occupation[selectedoccupation]);
                            submitCoupon.setOccupation(occupation[selectedoccupation]);
                        } else {
                            // Closing with no valid selection marks the field as an error, and the
                            // previously stored occupation stays in the request.
                            occupationDropDown.showError();
                        }
                        // Needed because occupation has no text watcher; without this call,
                        // picking one would not enable the button.
                        toggleSubmitEnabled();
                    }
                });

                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

}
