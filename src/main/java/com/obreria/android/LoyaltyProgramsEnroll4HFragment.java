/*
 * Collects a signed-in user's street, city, state, ZIP, phone, county and birth month for 4-H
 * loyalty enrollment and submits them to the loyalty service. Each text field's watcher writes its
 * value into submitCoupon and re-runs toggleSubmitEnabled, so submitCoupon always mirrors the
 * form. submitForm adds name and email from the account, validates, flattens submitCoupon into a
 * parameter map and sends it asynchronously. signUpCallback re-enables the button and then either
 * opens the confirmation screen or shows the returned errors.
 */
package com.obreria.android;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.Coupon4H;
import com.obreria.android.rest.models.LoyaltyError;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoyaltyProgramsEnroll4HFragment extends BaseFragment {
    ScrollView scrollView;
    FormTextField addressInput, cityInput, stateInput, zipInput, phoneInput, locationInput;

    FormDropDownField monthDropDown;
    FancyButton submitButton;

    /**
     * First element of the service's response list, kept after a reply arrives.
     */
    Coupon4H responseCoupon;
    /**
     * Request model built up field by field by the text watchers and the month picker; recreated
     * on every onCreateView.
     */
    Coupon4H submitCoupon;

    String[] months;
    /**
     * Zero-based index into months; -1 means no month has been picked yet.
     */
    int selectedMonth = -1;

    /**
     * Shared by every submit; runs after the enqueued signUp4H call started in submitForm
     * completes.
     */
    Callback signUpCallback = new Callback<List<Coupon4H>>() {
        @Override
        public void onResponse(Call<List<Coupon4H>> call, Response<List<Coupon4H>> response) {
            // Undoes the dimming and disabling done in submitForm before the request, whatever the
            // outcome.
            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);

            if(!response.isSuccessful()){
                // Non-2xx reply: the HTTP reason phrase and the parsed error text are shown
                // together, separated by a blank line.
                String message = NetworkUtilitiesKt.getErrorString(response);
                DialogManager.getInstance().showMessage(response.message() + "\n\n" + message);
            }
            else {
                List<Coupon4H> couponList = new ArrayList<>();
                couponList.addAll(response.body());

                responseCoupon = couponList.get(0); // only the first coupon is used

                // Only a zero status counts as enrolled; it stores the enrollment time in seconds
                // (milliseconds divided by 1000, cast to int) and the coupon before moving on.
                if (responseCoupon.getStatusCode() == 0) { // if successful
                    PreferencesManager.getInstance().putInt( "LOYALTY_PROGRAM_4H_TIME", (int)(System.currentTimeMillis()/1000));
                    CouponManager.getInstance().save4HDiscount(responseCoupon);

                    LoyaltyProgramsConfirmationFragment loyaltyProgramsConfirmationFragment = new LoyaltyProgramsConfirmationFragment();
                    // Tells the confirmation screen which program was joined.
                    loyaltyProgramsConfirmationFragment.programCd = LoyaltyProgramsFragment.FOUR_H_CD;

                    loyaltyProgramsConfirmationFragment.title = "Confirmation";
                    NavigationManager.getInstance().add(loyaltyProgramsConfirmationFragment);
                }
                else if (responseCoupon.getErrors().size() > 0) {
                    String errorList = "";
                    for (LoyaltyError error : responseCoupon.getErrors()) {
                        errorList += "\n\n" + error.getErrorDescription();
                    }
                    DialogManager.getInstance().showMessageBottom("Enrollment failed due to the following:", errorList, "OKAY", true, 5000, true, null);
                }

                // Logged for every successful HTTP reply, whether enrollment succeeded or was
                // rejected.
                AnalyticsManager.getInstance().logEvent("account_rewardsenrollment", "Account", "Rewards Program Enrollment Form Completion", "4-H");
            }
        }
        @Override
        public void onFailure(Call call, Throwable t) {
            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);
            Timber.w(t);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by setupToolBar as the toolbar heading.
        title = "4-H Enrollment";
    }

    @Override
    public void setupToolBar(){
        ((MainActivity)getActivity()).hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);

        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                // Fires on back button press
                MainActivity mainActivity = ((MainActivity)getActivity());
                // The activity can be gone by the time back is handled, so the bar is restored
                // only if it still exists.
                if (mainActivity != null){
                    mainActivity.showNavigationBar();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Wires each field to submitCoupon, so view creation must finish before submitForm or the
        // callback touch the views.
        View v = inflater.inflate(R.layout.fragment_loyalty_programs_enroll4_h, container, false);

        submitCoupon = new Coupon4H();

        scrollView = v.findViewById(R.id.scrollViewProject);

        addressInput = v.findViewById(R.id.addressInput);
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Street, city, state and county watchers copy the raw text on every keystroke and
                // recompute the button state.
                submitCoupon.setStreet(charSequence.toString());
                toggleSubmitEnabled();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        cityInput = v.findViewById(R.id.cityInput);
        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setCity(charSequence.toString());
                toggleSubmitEnabled();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        stateInput = v.findViewById(R.id.stateInput);
        stateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setState(charSequence.toString());
                toggleSubmitEnabled();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        zipInput = v.findViewById(R.id.zipInput);
        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setZipCode(charSequence.toString());
                toggleSubmitEnabled();
                // At exactly five characters the ZIP is looked up; setting the city and state text
                // fires their own watchers, which copy the looked-up values into submitCoupon.
                if(charSequence.length() == 5){
                    Address address = OCAPIUtils.getAddressForZipcode(charSequence.toString());
                    if(address != null){

                        cityInput.setText(address.getLocality());

                        String stateAbbreviation = OCAPIUtils.getStateAbbreviation(address.getAdminArea());

                        // State is filled only when the region name maps to an abbreviation;
                        // otherwise the user's entry is left as is.
                        if(stateAbbreviation != null) {
                            stateInput.setText(stateAbbreviation);
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        phoneInput = v.findViewById(R.id.phoneInput);
        phoneInput.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text, because setText fires afterTextChanged
            // again and would otherwise reformat recursively.
            boolean selfChange = false;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (selfChange) {
                    return;
                }
                selfChange = true;
                // Dashes are stripped and reinserted, e.g. typing 5551234567 gives 555-1234567
                // after the first step and 555-123-4567 after the second.
                String result = editable.toString().replaceAll("-", "");
                if (result.length() > 3) {
                    result = result.substring(0, 3) + "-" + result.substring(3);
                }
                if (result.length() > 7) {
                    result = result.substring(0, 7) + "-" + result.substring(7);
                }
                phoneInput.setText(result);
                // Keeps the cursor at the end after the rewrite, since setText would otherwise
                // move it.
                phoneInput.setSelection(result.length());

                // Stored without dashes so validateForm can compare against 10 digits.
                submitCoupon.setMobile(result.replaceAll("-", ""));
                toggleSubmitEnabled();
                selfChange = false;
            }
        });

        phoneInput.requestFocusWithHint(scrollView);

        locationInput = v.findViewById(R.id.locationInput);
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setCountyName(charSequence.toString());
                toggleSubmitEnabled();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        locationInput.requestFocusWithHint(scrollView);
        locationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Pressing Next on the county field jumps straight to the birth-month picker
                // instead of another text field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    locationInput.clearFocus();
                    monthDropDown.performClick(); //opens picker for birth month

                    return true;
                }
                return false;
            }
        });

        monthDropDown = v.findViewById(R.id.monthDropDown);

        submitButton = v.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // Sets the initial enabled state from whatever the form holds before any typing.
        toggleSubmitEnabled();


        buildMonthPopup();

        return v;
    }

    /**
     * Hides the keyboard, requires a logged-in API user, and sends the request only when
     * validateForm passes.
     */
    public void submitForm(){
        // Check for a focused view, may not always be set
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        if(AccountManager.getInstance().getApiUser() != null) {

            // Email and names come from the account, not the form, so they are refreshed on every
            // submit.
            submitCoupon.setEmail(AccountManager.getInstance().getApiUser().getEmail());

            submitCoupon.setFirstName(AccountManager.getInstance().getApiUser().getFirstName());
            submitCoupon.setLastName(AccountManager.getInstance().getApiUser().getLastName());

            // Check form for validity
            if (validateForm()) {
                submitButton.setAlpha(0.5f);
                // Prevents duplicate submissions until signUpCallback restores the button.
                submitButton.setEnabled(false);

                // Keys are the request's field names; Code is sent empty and SourceCode is a fixed
                // value for this screen.
                HashMap<String, String> organizedParams = new HashMap<>();
                organizedParams.put("FirstName", submitCoupon.getFirstName());
                organizedParams.put("LastName", submitCoupon.getLastName());
                organizedParams.put("Email", submitCoupon.getEmail());
                organizedParams.put("Street", submitCoupon.getStreet());
                organizedParams.put("City", submitCoupon.getCity());
                organizedParams.put("State", submitCoupon.getState());
                organizedParams.put("ZipCode", submitCoupon.getZipCode());
                organizedParams.put("Mobile", submitCoupon.getMobile());
                organizedParams.put("CountyName", submitCoupon.getCountyName());
                organizedParams.put("TaxExemptCertificate", submitCoupon.getTaxExemptCertificate());
                organizedParams.put("BirthMonth", submitCoupon.getBirthMonth());
                organizedParams.put("Code", "");
                organizedParams.put("SourceCode", "4HAPP");

                LoyaltyRestClient.get4HService().signUp4H(organizedParams).enqueue(signUpCallback);
            }
        } else {
            // Without an API user no request is made and a generic error dialog is shown.
            DialogManager.getInstance().showDataBaseError();
        }


    }

    /**
     * Full check used on submit: every failing field shows its error.
     */
    private boolean validateForm(){
        return validateForm(true);
    }
    /**
     * With navigate false only county, city and street are checked and no errors are drawn, so the
     * button's enabled state ignores phone, ZIP, state and birth month; with navigate true all six
     * fields are checked and every failure is marked. Birth month is never validated.
     */
    private boolean validateForm(boolean navigate){
        boolean results = true;

        if(submitCoupon.getCountyName() == null || submitCoupon.getCountyName().length() == 0){
            results = false;
            if(navigate){
                locationInput.showError();
            }
        }

        if(navigate && (submitCoupon.getMobile() == null || submitCoupon.getMobile().length() < 10)){
            results = false;
            phoneInput.showError();
        }
        if(navigate && (submitCoupon.getZipCode() == null || submitCoupon.getZipCode().length() < 5)){
            results = false;
            zipInput.showError();
        }
        if(navigate && (submitCoupon.getState() == null || submitCoupon.getState().length() < 2)){
            results = false;
            stateInput.showError();
        }
        if(submitCoupon.getCity() == null || submitCoupon.getCity().length() == 0){
            results = false;
            if(navigate){
                cityInput.showError();
            }
        }
        if(submitCoupon.getStreet() == null || submitCoupon.getStreet().length() == 0){
            results = false;
            if(navigate){
                addressInput.showError();
            }
        }

        return results;
    }

    private void buildMonthPopup(){
        // Index order matters: selectedMonth indexes this array and the month number sent is the
        // index plus one.
        months = new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};

        monthDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {

                // Takes focus from the text field and hides the keyboard before the dialog is
                // shown over the form.
                monthDropDown.requestFocus();
                ((MainActivity)getActivity()).hideKeyboard(c);

                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Birth Month");
                dialog.setOptions(months);
                // Reopens the dialog on the previous choice, or none when still -1.
                dialog.setSelection(selectedMonth);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedMonth = dialog.getSelection();
                        // Cleared first so a non-positive selection leaves the field blank;
                        // submitCoupon keeps its previous birth month in that case.
                        monthDropDown.setText("");

                        if(selectedMonth > -1) {
                            monthDropDown.setText(months[selectedMonth]);
                            // For example picking March gives index 2, which is sent as "3".
                            submitCoupon.setBirthMonth(Integer.toString(selectedMonth + 1)); // birth month is sent 1-based
                        }
                    }
                });

                dialog.show(transaction, "FormDropDownDialog");
            }
        });
    }

    /**
     * Called after every field change; uses the silent check so typing never flashes field errors.
     */
    private void toggleSubmitEnabled()
    {
        submitButton.setEnabled(validateForm(false));
    }
}
