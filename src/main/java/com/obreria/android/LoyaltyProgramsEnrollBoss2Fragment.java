/*
 * Binds every business field of the shared submitCoupon in both directions. Fields start from its
 * values, and each edit, drop-down pick or checkbox change writes straight back into it. Every
 * change then calls toggleSubmitEnabled, which runs validateForm without showing errors, so submit
 * is enabled only while the form would pass. submitForm validates again with errors shown, copies
 * the coupon, including the personal details not entered here, into a flat key-value map and posts
 * it with signUpBoss under a LoaderGif. A status code of 0 saves the result and replaces the
 * enrollment steps with the confirmation; anything else shows the server's description or a
 * fallback.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.rest.models.LoyaltySignUpResponseBoss;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Last step of the business rewards enrollment: business details, tax exemption and the terms.
 * Submitting signs the CouponBoss filled in by the earlier steps up, saves the returned programme
 * data and opens the confirmation.
 */
public class LoyaltyProgramsEnrollBoss2Fragment extends BaseFragment {

    /** Must be set by the caller before the view is created. */
    public CouponBoss submitCoupon;

    /**
     * Option lists for the three drop-downs. The chosen string itself, not its index, is stored in
     * the coupon and sent.
     */
    static final String[] BUSINESS_TYPES = {"Retail Store", "Online Shop", "Crafter / Maker", "School", "Non-Profit Organization", "Other"};
    static final String[] EMPLOYEES = {"1", "2-5", "6-10", "11-50", "51+"};
    static final String[] REVENUES = {"Under $50,000", "$50,000 - $250,000", "$250,000 - $1,000,000", "Over $1,000,000"};

    /**
     * These views are assigned in onCreateView and read by the listeners and validateForm, so none
     * of those can run before the view exists.
     */
    FormTextField businessNameInput;
    FormDropDownField businessTypeDropDown;
    FormDropDownField employeesDropDown;
    FormDropDownField revenueDropDown;
    FormTextField einInput;
    FormTextField websiteInput;
    FormTextField taxExemptInput;
    CheckBox yesButton;
    CheckBox noButton;
    CheckBox termsButton;
    CheckBox emailButton;
    LinearLayout taxLayout;
    FancyButton submitButton;
    /**
     * Created anew on each submit and dismissed in both callbacks.
     */
    LoaderGif progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.title = "Business Information";
    }

    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(this.title);

        // The back handler restores the bottom navigation bar hidden in setupToolBar. The activity
        // is null-checked because the fragment may already be detached.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.showNavigationBar();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss2, container, false);

        businessNameInput = view.findViewById(R.id.businessNameInput);
        businessTypeDropDown = view.findViewById(R.id.businessTypeDropDown);
        employeesDropDown = view.findViewById(R.id.employeesDropDown);
        revenueDropDown = view.findViewById(R.id.revenueDropDown);
        einInput = view.findViewById(R.id.einInput);
        websiteInput = view.findViewById(R.id.websiteInput);
        taxExemptInput = view.findViewById(R.id.taxExemptInput);
        yesButton = view.findViewById(R.id.yesButton);
        noButton = view.findViewById(R.id.noButton);
        termsButton = view.findViewById(R.id.termsButton);
        emailButton = view.findViewById(R.id.emailButton);
        taxLayout = view.findViewById(R.id.taxLayout);
        submitButton = view.findViewById(R.id.submitButton);

        // The business name falls back to empty text when the coupon has none. The other fields
        // take their getters' values directly.
        businessNameInput.setText(submitCoupon.getBusinessName() != null ? submitCoupon.getBusinessName() : "");
        // Each watcher is attached after its field's initial setText, so pre-filling does not
        // write back into the coupon.
        businessNameInput.addTextChangedListener(watcher(text -> submitCoupon.setBusinessName(text)));
        // The field shows the formatted EIN. The watcher stores whatever text the field then
        // holds, and validateForm checks the length of that stored value.
        einInput.setText(submitCoupon.getFormattedEIN());
        einInput.addTextChangedListener(watcher(text -> submitCoupon.setEIN(text)));
        websiteInput.setText(submitCoupon.getWebsiteURL());
        websiteInput.addTextChangedListener(watcher(text -> submitCoupon.setWebsiteURL(text)));
        taxExemptInput.setText(submitCoupon.getTaxExemptCertificate());
        taxExemptInput.addTextChangedListener(watcher(text -> submitCoupon.setTaxExemptCertificate(text)));

        buildPopup(businessTypeDropDown, "Business Type", BUSINESS_TYPES, value -> submitCoupon.setBusinessType2(value));
        buildPopup(employeesDropDown, "Number of Employees", EMPLOYEES, value -> submitCoupon.setNumberOfEmployees(value));
        buildPopup(revenueDropDown, "Annual Revenue", REVENUES, value -> submitCoupon.setBusinessRevenue(value));

        // Any value other than "Y", including null, counts as not exempt. In that case No starts
        // checked and the certificate section is hidden.
        boolean taxExempt = "Y".equals(submitCoupon.getTaxExempt());
        yesButton.setChecked(taxExempt);
        noButton.setChecked(!taxExempt);
        taxLayout.setVisibility(taxExempt ? View.VISIBLE : View.GONE);
        // Yes and No are separate checkboxes kept opposite by setTaxExempt. Tapping one that is
        // already checked toggles it off, and setTaxExempt then checks it again.
        yesButton.setOnClickListener(v -> setTaxExempt(true));
        noButton.setOnClickListener(v -> setTaxExempt(false));

        // Promotional emails are stored as "Y" or "N", and only "Y" starts the box checked.
        emailButton.setChecked("Y".equals(submitCoupon.getWantPromotionalEmails()));
        emailButton.setOnCheckedChangeListener((buttonView, isChecked) -> submitCoupon.setWantPromotionalEmails(isChecked ? "Y" : "N"));
        // The terms box is never stored on the coupon; it only gates the submit button.
        termsButton.setOnCheckedChangeListener((buttonView, isChecked) -> toggleSubmitEnabled());

        // Each help icon shows a fixed explanatory message in a bottom dialog.
        view.findViewById(R.id.einHelpButton).setOnClickListener(v -> DialogManager.getInstance().showMessageBottom("Employer Identification Number",
                "The nine-digit number the IRS gave your business, written as 12-3456789.", "Okay", false, 0, false, null));
        view.findViewById(R.id.revenueHelpButton).setOnClickListener(v -> DialogManager.getInstance().showMessageBottom("Annual Revenue",
                "Your business's total sales over the last twelve months.", "Okay", false, 0, false, null));
        view.findViewById(R.id.taxHelpButton).setOnClickListener(v -> DialogManager.getInstance().showMessageBottom("Tax Exemption",
                "Enter the number on your tax exemption certificate to shop tax-free.", "Okay", false, 0, false, null));

        // The final toggleSubmitEnabled sets the button's first state from the pre-filled values.
        // It must come after every findViewById, because validateForm reads all the views.
        submitButton.setOnClickListener(v -> submitForm());
        toggleSubmitEnabled();

        return view;
    }

    /**
     * A one-method callback, shared by the text watchers and the drop-down picks, that pushes a
     * string into the coupon.
     */
    private interface TextSetter {
        void set(String text);
    }

    /**
     * Stores the full text on every onTextChanged and then re-evaluates the submit button. The
     * before and after hooks are left empty.
     */
    private TextWatcher watcher(final TextSetter setter) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setter.set(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }

    /**
     * Each tap hides the keyboard and builds a new FormDropDownDialog. On a selection, the chosen
     * option is shown in the field and stored in the coupon; a selection of -1 or below clears
     * both. For example, index 1 of EMPLOYEES shows and stores "2-5".
     */
    private void buildPopup(final FormDropDownField dropDown, final String dialogTitle, final String[] options, final TextSetter setter) {
        dropDown.setOnClickListener(v -> {
            ((MainActivity) getActivity()).hideKeyboard(v);

            // A fresh transaction from the activity's support fragment manager shows the dialog
            // under the tag "FormDropDownDialog".
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            final FormDropDownDialog dialog = new FormDropDownDialog();
            dialog.setTitle(dialogTitle);
            dialog.setOptions(options);
            dialog.setOnOptionSelected(() -> {
                int selection = dialog.getSelection();
                dropDown.setText(selection > -1 ? options[selection] : "");
                setter.set(selection > -1 ? options[selection] : "");
                toggleSubmitEnabled();
            });
            dialog.show(fragmentTransaction, "FormDropDownDialog");
        });
    }

    /**
     * Keeps the two boxes opposite, stores "Y" or "N", and shows the certificate section only for
     * Y. It then re-checks the form, because that choice decides whether the certificate is
     * required.
     */
    private void setTaxExempt(boolean exempt) {
        yesButton.setChecked(exempt);
        noButton.setChecked(!exempt);
        submitCoupon.setTaxExempt(exempt ? "Y" : "N");
        taxLayout.setVisibility(exempt ? View.VISIBLE : View.GONE);
        toggleSubmitEnabled();
    }

    /**
     * Uses the silent validation, so no field error appears while the form is still being filled
     * in.
     */
    private void toggleSubmitEnabled() {
        submitButton.setEnabled(validateForm(false));
    }

    /**
     * Name, type, size, revenue and the terms are required; an EIN must have nine digits and a tax
     * exemption needs its certificate number.
     */
    private boolean validateForm(boolean showErrors) {
        // All checks run whatever fails earlier, so with showErrors every bad field is marked at
        // once.
        boolean valid = true;

        // Any non-empty text passes, including text made only of spaces.
        if (businessNameInput.getText().length() == 0) {
            if (showErrors) businessNameInput.showError();
            valid = false;
        }
        // Drop-downs are checked by their displayed text, which buildPopup keeps in step with the
        // coupon.
        if (businessTypeDropDown.getText().length() == 0) {
            if (showErrors) businessTypeDropDown.showError();
            valid = false;
        }
        if (employeesDropDown.getText().length() == 0) {
            if (showErrors) employeesDropDown.showError();
            valid = false;
        }
        if (revenueDropDown.getText().length() == 0) {
            if (showErrors) revenueDropDown.showError();
            valid = false;
        }
        // An empty EIN is allowed. Otherwise the stored value must be exactly 9 characters, so
        // "123456789" passes and "12345" fails.
        if (submitCoupon.getEIN().length() > 0 && submitCoupon.getEIN().length() != 9) {
            if (showErrors) einInput.showError();
            valid = false;
        }
        // The certificate is required only while tax exempt is "Y".
        if ("Y".equals(submitCoupon.getTaxExempt()) && submitCoupon.getTaxExemptCertificate().length() == 0) {
            if (showErrors) taxExemptInput.showError();
            valid = false;
        }
        // The terms box has no error display. An unchecked box only makes the form invalid.
        if (!termsButton.isChecked()) {
            valid = false;
        }

        return valid;
    }

    private void submitForm() {
        // Runs with showErrors true, so a press on an invalid form marks each failing field and
        // sends nothing.
        if (!validateForm(true)) {
            return;
        }
        // The button stays off and the loader stays up until a callback arrives, which prevents
        // duplicate sign-ups from repeated taps.
        submitButton.setEnabled(false);
        progressBar = new LoaderGif(getContext());
        progressBar.show();

        // Keys are the field names the request expects. BusinessType and the personal fields are
        // not set on this screen, while BusinessType2 holds the drop-down choice made here.
        HashMap<String, String> values = new HashMap<>();
        values.put("FirstName", submitCoupon.getFirstName());
        values.put("LastName", submitCoupon.getLastName());
        values.put("Email", submitCoupon.getEmail());
        values.put("Password", submitCoupon.getPassword());
        values.put("Telephone", submitCoupon.getTelephone());
        values.put("BusinessName", submitCoupon.getBusinessName());
        values.put("BusinessType", submitCoupon.getBusinessType());
        values.put("BusinessType2", submitCoupon.getBusinessType2());
        values.put("EIN", submitCoupon.getEIN());
        values.put("WebsiteURL", submitCoupon.getWebsiteURL());
        values.put("BusinessRevenue", submitCoupon.getBusinessRevenue());
        values.put("NumberOfEmployees", submitCoupon.getNumberOfEmployees());
        values.put("TaxExempt", submitCoupon.getTaxExempt());
        values.put("TaxExemptCertificate", submitCoupon.getTaxExemptCertificate());
        values.put("WantPromotionalEmails", submitCoupon.getWantPromotionalEmails());
        values.put("SourceCode", submitCoupon.getSourceCode());

        LoyaltyRestClient.getBossService().signUpBoss(values).enqueue(new Callback<LoyaltySignUpResponseBoss>() {
            @Override
            public void onResponse(Call<LoyaltySignUpResponseBoss> call, Response<LoyaltySignUpResponseBoss> response) {
                // Both paths first dismiss the loader and re-enable the button.
                progressBar.dismiss();
                submitButton.setEnabled(true);
                LoyaltySignUpResponseBoss body = response.body();
                // Success needs a 2xx status, a body, a valid section and status code 0. Any other
                // code counts as a failure.
                if (response.isSuccessful() && body != null && body.getValid() != null && body.getValid().getStatusCode() == 0) {
                    // Both returned sections are saved through CouponManager before leaving this
                    // screen.
                    CouponManager.getInstance().saveDemandwareUser(body.getDemandware());
                    CouponManager.getInstance().saveBossDiscount(body.getValid());

                    // Leaves the three enrollment steps for the confirmation.
                    NavigationManager.getInstance().getFragmentManager().popBackStack();
                    NavigationManager.getInstance().getFragmentManager().popBackStack();
                    NavigationManager.getInstance().getFragmentManager().popBackStack();

                    // The confirmation receives the valid section as its coupon, gets a fixed
                    // title and is added on top of what is left on the stack.
                    LoyaltyProgramsConfirmationBossFragment nextFragment = new LoyaltyProgramsConfirmationBossFragment();
                    nextFragment.coupon = body.getValid();
                    nextFragment.title = "OBRERIA+";
                    NavigationManager.getInstance().add(nextFragment);
                } else {
                    // The server's status description is preferred. The fixed fallback covers a
                    // failed status, a missing body, a missing valid section or a missing
                    // description.
                    String message = body != null && body.getValid() != null && body.getValid().getStatusDescription() != null
                            ? body.getValid().getStatusDescription() : "We couldn't complete your enrollment. Please try again.";
                    DialogManager.getInstance().showErrorMessage(message);
                }
            }

            @Override
            public void onFailure(Call<LoyaltySignUpResponseBoss> call, Throwable t) {
                // Transport failures log the throwable and show the connection error, leaving the
                // form filled in for another try.
                progressBar.dismiss();
                submitButton.setEnabled(true);
                Timber.e(t);
                DialogManager.getInstance().showBadConnectionError();
            }
        });
    }
}
