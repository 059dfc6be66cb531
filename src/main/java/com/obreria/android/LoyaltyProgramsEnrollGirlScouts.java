/*
 * Runs a Girl Scout enrollment form: each text field and drop-down writes its value into one
 * shared CouponGirlScout, and after each edit a silent validation decides whether the submit
 * button is enabled. On submit, the signed-in account's name and email are added, every field is
 * validated with errors shown, and the values are sent as a string map through the loyalty sign-up
 * call. The response callback restores the button, then either shows the errors or records the
 * issue time and discount and opens a confirmation screen. The submit coupon must exist before any
 * listener fires, which is why onCreateView creates it first.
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
import android.widget.LinearLayout;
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
import com.obreria.android.rest.models.CouponGirlScout;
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

public class LoyaltyProgramsEnrollGirlScouts extends BaseFragment {

    FormTextField addressInput;
    FormTextField cityInput;
    FormTextField stateInput;
    FormTextField zipInput;
    FormTextField phoneInput;
    FormDropDownField monthDropDown;
    FormDropDownField affiliationDropDown;
    FormTextField troopInput;
    FormTextField codeInput;
    LinearLayout affiliationLayout;
    FancyButton submitButton;
    ScrollView scrollView;

    /**
     * responseCoupon holds the first element of the last successful sign-up response; submitCoupon
     * collects the form values as they are entered and feeds both validation and the request map.
     */
    CouponGirlScout responseCoupon;
    CouponGirlScout submitCoupon;
    /**
     * selectedMonth and selectedAffiliation are indexes into months and affiliations, with -1
     * meaning nothing chosen yet; each is handed back to its dialog so it reopens on the current
     * choice.
     */
    int selectedMonth = -1;
    String[] months;
    String[] affiliations;
    int selectedAffiliation = -1;
    /**
     * Suffix appended to the chosen affiliation name to form the troop field label, for example
     * "Troop Number (First 16 Digits)".
     */
    String affiliationString = " (First 16 Digits)";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Girl Scout Enrollment";
    }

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_loyalty_program_enroll_girl_scouts, container, false);

        // A fresh coupon is made for each created view, and all watchers below write into it, so
        // it has to exist before any listener is attached.
        submitCoupon = new CouponGirlScout();

        scrollView = (ScrollView) v.findViewById(R.id.scrollViewProject);

        addressInput = (FormTextField) v.findViewById(R.id.addressInput);
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher copies the whole current text on every change, so the coupon always
                // mirrors the field, then rechecks whether submit may be enabled.
                submitCoupon.setStreet(s.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityInput = (FormTextField) v.findViewById(R.id.cityInput);
        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitCoupon.setCity(s.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stateInput = (FormTextField) v.findViewById(R.id.stateInput);
        stateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitCoupon.setState(s.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        zipInput = (FormTextField) v.findViewById(R.id.zipInput);
        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitCoupon.setZipCode(s.toString());
                toggleSubmitEnabled();

                // Once it is 5 digits long try to look up the city and state
                if (s.length() == 5) {
                    Address address = OCAPIUtils.getAddressForZipcode(s.toString());
                    if (address != null) {
                        cityInput.setText(address.getLocality());

                        // Parse out the state to its abbreviation
                        String state = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
                        if (state != null) {
                            stateInput.setText(state);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneInput = (FormTextField) v.findViewById(R.id.phoneInput);
        phoneInput.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: setText below fires this same watcher again, and without
            // the flag the handler would keep reformatting itself.
            boolean selfChange = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (selfChange == true) {
                    return;
                }

                // Strip out any dashes, then rebuild and reset the string
                selfChange = true;
                // Formatting works from the bare digits each time, so edits anywhere rebuild
                // cleanly; for "5551234567" the first step gives "555-1234567" (eleven chars) and
                // the second gives "555-123-4567".
                String newString = s.toString().replaceAll("-", "");

                // Append a dash after 3 chars
                if (newString.length() > 3) {
                    newString = newString.substring(0, 3) + "-" + newString.substring(3);
                }

                if (newString.length() > 7) {
                    newString = newString.substring(0, 7) + "-" + newString.substring(7);
                }

                phoneInput.setText(newString);
                // Replacing the whole text would otherwise move the caret, so it is put back at
                // the end to let typing continue.
                phoneInput.setSelection(newString.length());
                // The coupon keeps digits only, so validation compares ten digits rather than the
                // twelve-character formatted text.
                submitCoupon.setMobile(newString.replaceAll("-", ""));
                toggleSubmitEnabled();
                selfChange = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        phoneInput.requestFocusWithHint(scrollView);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Next key on the phone keyboard jumps to the birth month by simulating a
                // click, which opens the month dialog directly instead of moving focus to another
                // text field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    phoneInput.clearFocus();
                    monthDropDown.performClick();
                    return true;
                }
                return false;
            }
        });

        troopInput = (FormTextField) v.findViewById(R.id.troopInput);
        troopInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitCoupon.setOrganizationID(s.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput = (FormTextField) v.findViewById(R.id.codeInput);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitCoupon.setCode(s.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        monthDropDown = (FormDropDownField) v.findViewById(R.id.monthDropDown);
        affiliationDropDown = (FormDropDownField) v.findViewById(R.id.affiliationDropDown);
        affiliationLayout = (LinearLayout) v.findViewById(R.id.affiliationLayout);

        submitButton = (FancyButton) v.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // With an empty coupon the silent validation fails, so the button starts disabled; the
        // popups are wired only after both drop-downs have been looked up.
        toggleSubmitEnabled();
        buildMonthPopup();
        buildAffiliationPopup();

        return v;
    }

    /**
     * Hides the keyboard if any view has focus, then fills the account fields, validates with
     * visible errors and sends the sign-up request.
     */
    public void submitForm() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        // Without an API user nothing is sent and a database error dialog is shown instead.
        if (AccountManager.getInstance().getApiUser() != null) {
            submitCoupon.setEmail(AccountManager.getInstance().getApiUser().getEmail());
            submitCoupon.setFirstName(AccountManager.getInstance().getApiUser().getFirstName());
            submitCoupon.setLastName(AccountManager.getInstance().getApiUser().getLastName());

            // Validation here marks every failing field, including phone, zip, state and troop,
            // which the silent check while typing does not look at.
            if (validateForm() == true) {
                // The button stays dimmed and disabled until the callback restores it, so further
                // taps cannot enqueue a second sign-up while one is pending.
                submitButton.setAlpha(0.5f);
                submitButton.setEnabled(false);

                // Keys are the request field names and values come straight from the coupon, so
                // any field never set goes in as whatever the coupon returns for it.
                HashMap<String, String> map = new HashMap<>();
                map.put("FirstName", submitCoupon.getFirstName());
                map.put("LastName", submitCoupon.getLastName());
                map.put("Email", submitCoupon.getEmail());
                map.put("Street", submitCoupon.getStreet());
                map.put("City", submitCoupon.getCity());
                map.put("State", submitCoupon.getState());
                map.put("ZipCode", submitCoupon.getZipCode());
                map.put("Mobile", submitCoupon.getMobile());
                map.put("TypeOfId", submitCoupon.getTypeOfId());
                map.put("OrganizationID", submitCoupon.getOrganizationID());
                map.put("Code", submitCoupon.getCode());
                map.put("TaxExemptCertificate", submitCoupon.getTaxExemptCertificate());
                map.put("BirthMonth", submitCoupon.getBirthMonth());

                Call<List<CouponGirlScout>> call = LoyaltyRestClient.getService().signUp(map);

                call.enqueue(signUpCallback);
            }
        } else {
            DialogManager.getInstance().showDataBaseError();
        }
    }

    /**
     * Handles the sign-up result on the response thread Retrofit delivers to; both outcomes
     * restore the submit button first so the user can retry.
     */
    Callback signUpCallback = new Callback<List<CouponGirlScout>>() {
        @Override
        public void onResponse(Call<List<CouponGirlScout>> call, Response<List<CouponGirlScout>> response) {
            submitButton.setAlpha(1.0f);
            submitButton.setEnabled(true);

            if (response.isSuccessful() == false) {
                // An HTTP-level failure shows the response message followed by a blank line and
                // the error string extracted from the response.
                String error = NetworkUtilitiesKt.getErrorString(response);

                final String msg = response.message() + "\n\n" + error;
                DialogManager.getInstance().showMessage(msg);
            } else {
                List<CouponGirlScout> responseList = new ArrayList<>();
                responseList.addAll(response.body());
                // Only the first coupon of the returned list is used for the status check and the
                // saved discount.
                responseCoupon = responseList.get(0);

                // If we have a successful submit save the discount
                // and the current time as the last issue time
                if (responseCoupon.getStatusCode() == 0) {
                    // Time is kept as whole seconds cast to int, for example 12345678 ms becomes
                    // 12345.
                    int time = (int) (System.currentTimeMillis() / 1000);
                    PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_GIRL_SCOUTS_TIME", time);
                    CouponManager.getInstance().saveGirlScoutDiscount(responseCoupon);

                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.title = "Confirmation";
                    NavigationManager.getInstance().add(fragment);
                } else {
                    // Check to see if any errors were returned, bring up an error dialog if so
                    if (responseCoupon.getErrors().size() > 0) {
                        String startString = "Enrollment failed due to the following:";
                        String msg = "";
                        for (LoyaltyError error : responseCoupon.getErrors()) {
                            msg += "\n\n" + error.getErrorDescription();
                        }

                        DialogManager.getInstance().showMessageBottom(startString, msg, "OKAY", true, 5000, true, null);
                        Timber.w("%s %s", startString, msg);
                    }
                }

                // The completion event is logged for every HTTP-successful response, whether or
                // not the enrollment status was 0.
                AnalyticsManager.getInstance().logEvent("account_rewardsenrollment","Account","Rewards Program Enrollment Form Completion","Girl Scouts");
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            // A transport failure restores the button and is only logged; no dialog tells the
            // user.
            submitButton.setAlpha(1.0f);
            submitButton.setEnabled(true);

            Timber.w(t);
        }
    };

    private boolean validateForm() {
        return validateForm(true);
    }

    /**
     * With showErrors false, only the affiliation, city and street checks can fail, because the
     * troop, phone, zip and state checks are all gated on showErrors; so the button is enabled
     * once those three are filled, and the rest are enforced only on submit.
     */
    private boolean validateForm(boolean showErrors) {

        boolean valid = true;

        // Check to see if the troop has at least 2 characters
        if (showErrors && troopInput.isEnabled() && (submitCoupon.getOrganizationID() == null || submitCoupon.getOrganizationID().length() < 2)) {
            troopInput.showError();
            valid = false;
        }

        // Check to see if the affiliation is selected
        if (submitCoupon.getTypeOfId() == null || submitCoupon.getTypeOfId().length() == 0) {
            if (showErrors) {
                affiliationDropDown.showError();
            }
            valid = false;
        }

        // Check to see if the phone is set
        if (showErrors && (submitCoupon.getMobile() == null || submitCoupon.getMobile().length() < 10)) {
            phoneInput.showError();
            valid = false;
        }

        // Check to see if the zip code is set
        if (showErrors && (submitCoupon.getZipCode() == null || submitCoupon.getZipCode().length() < 5)) {
            zipInput.showError();
            valid = false;
        }

        // Check to see if the state is set
        if (showErrors && (submitCoupon.getState() == null || submitCoupon.getState().length() < 2)) {
            stateInput.showError();
            valid = false;
        }

        // Check to see if the city is set
        if (submitCoupon.getCity() == null || submitCoupon.getCity().length() == 0) {
            if (showErrors) {
                cityInput.showError();
            }
            valid = false;
        }

        // Check to see if the address is set
        if (submitCoupon.getStreet() == null || submitCoupon.getStreet().length() == 0) {
            if (showErrors) {
                addressInput.showError();
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Builds the twelve month names and makes the month field open a single-choice dialog; the
     * selection is stored as an index and as a month number in the coupon.
     */
    private void buildMonthPopup() {
        months = new String[]{
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
        };

        monthDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the drop-down and the keyboard is hidden before the dialog opens,
                // so an open text field does not keep the keyboard over the dialog.
                monthDropDown.requestFocus();

                ((MainActivity) getActivity()).hideKeyboard(v);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Birth Month");
                dialog.setOptions(months);
                dialog.setSelection(selectedMonth);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedMonth = dialog.getSelection();

                        // The label is cleared first; if the dialog returns -1 the label stays
                        // blank while the coupon keeps any earlier birth month.
                        monthDropDown.setText("");
                        if (selectedMonth > -1) {
                            monthDropDown.setText(months[selectedMonth]);
                            // Month numbers are one-based: index 0 (January) becomes "1" and index
                            // 11 (December) becomes "12".
                            submitCoupon.setBirthMonth(Integer.toString(selectedMonth + 1));
                        }
                    }
                });
                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Builds the four affiliation types and makes the affiliation field open a dialog; a choice
     * reveals the troop section and relabels its input.
     */
    private void buildAffiliationPopup() {
        affiliations = new String[]{
                "Troop Number",
                "Lifetime ID",
                "Council Number",
                "Other"
        };

        affiliationDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                affiliationDropDown.requestFocus();

                ((MainActivity) getActivity()).hideKeyboard(v);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Affiliation");
                dialog.setOptions(affiliations);
                dialog.setSelection(selectedAffiliation);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedAffiliation = dialog.getSelection();

                        affiliationDropDown.setText("");
                        if (selectedAffiliation > -1) {
                            // The troop section appears only once an affiliation is chosen;
                            // picking "Lifetime ID" labels the input "Lifetime ID (First 16
                            // Digits)".
                            affiliationLayout.setVisibility(View.VISIBLE);
                            troopInput.setLabel(affiliations[selectedAffiliation] + affiliationString);
                            affiliationDropDown.setText(affiliations[selectedAffiliation]);
                            // The type is sent as its display name, and this non-empty string is
                            // what validation checks for the affiliation.
                            submitCoupon.setTypeOfId(affiliations[selectedAffiliation]);
                        }
                    }
                });
                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Runs validation without showing errors, so typing never marks fields red; it only decides
     * whether the button can be pressed.
     */
    private void toggleSubmitEnabled() {
        submitButton.setEnabled(validateForm(false));
    }
}
