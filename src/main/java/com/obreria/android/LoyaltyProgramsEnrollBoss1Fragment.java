/*
 * Collects the contact and login details for a CouponBoss that an earlier screen passes in through
 * the public submitCoupon field, which must be set before the view is created. onCreateView
 * pre-fills the email, name and phone fields from that object and attaches watchers that copy each
 * edit back into it and re-run validateForm(false) to enable or disable the submit button.
 * Pressing submit hides the keyboard and runs the full validation, which marks failing fields. On
 * success it clears the password fields, stores the password on the coupon and pushes
 * LoyaltyProgramsEnrollBoss2Fragment with the same coupon object.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.utilities.NavigationManager;

public class LoyaltyProgramsEnrollBoss1Fragment extends BaseFragment {

    ScrollView scrollView;
    FormTextField emailInput;
    FormTextField firstNameInput;
    FormTextField lastNameInput;
    FormTextField phoneInput;
    FormTextField passwordInput;
    FormTextField confirmPasswordInput;
    FancyButton submitButton;
    /**
     * Shared form model. onCreateView reads it without a null check, so the caller must assign it
     * before the fragment is shown, and the next step receives this same instance.
     */
    public CouponBoss submitCoupon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored in the inherited title field so setupToolBar can show it as the toolbar title.
        this.title = "Information";

    }

    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(this.title);


        // Restore the navigation bar when leaving via back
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
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss1, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scrollViewProject);
        emailInput = (FormTextField) view.findViewById(R.id.emailInput);
        firstNameInput = (FormTextField) view.findViewById(R.id.firstNameInput);
        lastNameInput = (FormTextField) view.findViewById(R.id.lastNameInput);
        phoneInput = (FormTextField) view.findViewById(R.id.phoneInput);
        passwordInput = (FormTextField) view.findViewById(R.id.passwordInput);
        confirmPasswordInput = (FormTextField) view.findViewById(R.id.confirmPasswordInput);

        submitButton = (FancyButton) view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Runs before any field is pre-filled, and the pre-fill setText calls below happen before
        // their watchers are attached, so the button state comes from the empty fields until the
        // user edits one.
        toggleSubmitEnabled();

        // Only a non-null, non-empty stored value is copied in; otherwise the field keeps its
        // laid-out content.
        if (submitCoupon.getEmail() !=null && submitCoupon.getEmail().length() > 0) {
            emailInput.setText(submitCoupon.getEmail());
        }
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke writes the whole current text to the coupon, so the model mirrors
                // the field rather than accumulating deltas.
                submitCoupon.setEmail(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        if (submitCoupon.getFirstName() != null && submitCoupon.getFirstName().length() > 0) {
            firstNameInput.setText(submitCoupon.getFirstName());
        }
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setFirstName(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });


        if (submitCoupon.getLastName() != null && submitCoupon.getLastName().length() > 0) {
            lastNameInput.setText(submitCoupon.getLastName());
        }
        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setLastName(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        if (submitCoupon.getTelephone() != null && submitCoupon.getTelephone().length() > 0) {
            // Shows the formatted form of the stored number rather than the raw telephone value.
            phoneInput.setText(submitCoupon.getFormattedTelephone());
        }
        phoneInput.addTextChangedListener(new TextWatcher() {

            // Re-entry guard: setText below triggers afterTextChanged again, and without this flag
            // the watcher would keep reformatting its own edit.
            boolean selfChange = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selfChange) {
                    return;
                }

                selfChange = true;
                String current = editable.toString();
                // Strips existing hyphens and re-inserts them after the third and sixth
                // characters. For example, 5551234567 becomes 555-1234567 and then 555-123-4567,
                // which is 12 characters, the length validateForm checks for. Characters other
                // than hyphens are kept as typed.
                String telephone = current.replaceAll("-", "");

                if (telephone.length() > 3) {
                    telephone = telephone.substring(0, 3) + "-" + telephone.substring(3);
                }
                if (telephone.length() > 7) {
                    telephone = telephone.substring(0, 7) + "-" + telephone.substring(7);
                }
                phoneInput.setText(telephone);
                // Places the cursor after the last character of the reformatted text so typing
                // continues at the end.
                phoneInput.setSelection(telephone.length());

                // The coupon receives the hyphenated text, not the bare digits.
                submitCoupon.setTelephone(telephone);
                toggleSubmitEnabled();
                selfChange = false;
            }
        });
        phoneInput.requestFocusWithHint(scrollView);


        // Both password fields should trigger the re-check
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitCoupon.setPassword(charSequence.toString());
                toggleSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        passwordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);


        return view;
    }

    /**
     * Full validation used on submit; every failing field is marked with its error state.
     */
    private boolean validateForm() {
        return validateForm(true);
    }

    /**
     * Runs every check without stopping early, so all failing fields are marked together, and
     * returns false if any check fails. When showErrors is false, only the first-name and
     * last-name checks can fail, because the email, phone and password checks are all guarded by
     * showErrors. This quiet mode is what toggleSubmitEnabled uses.
     */
    private boolean validateForm(boolean showErrors) {
        boolean valid = true;

        // Fails when the email is empty or does not match the platform's Patterns.EMAIL_ADDRESS.
        if (showErrors && (emailInput.getText().length() == 0 || (emailInput.getText().length() > 0 && !android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()))) {
            emailInput.showError();
            valid = false;
        }
        if (firstNameInput.getText().length() == 0) {
            if (showErrors) {
                firstNameInput.showError();
            }
            valid = false;
        }
        if (lastNameInput.getText().length() == 0) {
            if (showErrors) {
                lastNameInput.showError();
            }
            valid = false;
        }
        // Twelve characters is the length of a ten-digit number in the 3-3-4 hyphenated form the
        // phone watcher produces.
        if (showErrors && phoneInput.getText().length() < 12) {
            phoneInput.showError();
            valid = false;
        }
        // The password needs at least eight characters plus a lowercase letter, an uppercase
        // letter and a digit.
        if (showErrors && (passwordInput.getText().length() < 8 || !hasMinPasswordGroups(passwordInput.getText().toString()) )) {
            passwordInput.showError();
            valid = false;
        }
        // Compared only once a password has been entered; the confirmation must then be non-empty
        // and equal to it.
        if (showErrors && (passwordInput.getText().length() > 0 && (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString()) || confirmPasswordInput.getText().length() == 0))) {
            confirmPasswordInput.showError();
            valid = false;
        }

        return valid;
    }

    private void submitForm() {
        // Hides the soft keyboard before validating so the error states are visible; skipped when
        // no view has focus, since there is no window token to pass.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }


        if (validateForm()) {

            // Clear out form and move to next form
            String password = passwordInput.getText().toString();
            passwordInput.setText("");
            confirmPasswordInput.setText("");
            submitCoupon.setPassword(password);
            // Returns focus to the first field for when the user comes back to this screen.
            emailInput.requestFocus();

            LoyaltyProgramsEnrollBoss2Fragment sendToFragment = new LoyaltyProgramsEnrollBoss2Fragment();
            // Hands over the same coupon instance, so later steps see everything entered here and
            // on the business-type screen.
            sendToFragment.submitCoupon = submitCoupon;

            NavigationManager.getInstance().add(sendToFragment);
        }

    }

    /**
     * This checks whether a given password has all 3 groups
     *  1. lowercase
     *  2. uppercase
     *  3. number
     */
    private boolean hasMinPasswordGroups(String input) {
        // Counts distinct groups seen. The continue statements let each character add at most one
        // group, and the check at the top of the loop stops scanning once all three are found;
        // symbols and spaces add nothing. For example, "aB3" adds lowercase, then uppercase, then
        // digit, and passes the final check.
        int hasGroups = 0;
        boolean hasLowercase = false;
        boolean hasUppercase = false;
        boolean hasNumber = false;
        for (int i = 0; i < input.length(); i++) {
            if (hasGroups >= 3) {
                return true;
            }

            Character ch = input.charAt(i);
            if (!hasLowercase) {
                hasLowercase = Character.isLowerCase(ch);
                if (hasLowercase) {
                    hasGroups++;
                    continue;
                }
            }

            if (!hasUppercase) {
                hasUppercase = Character.isUpperCase(ch);
                if (hasUppercase) {
                    hasGroups++;
                    continue;
                }
            }

            if (!hasNumber) {
                hasNumber = Character.isDigit(ch);
                if (hasNumber) {
                    hasGroups++;
                    continue;
                }
            }
        }
        return hasGroups >= 3;
    }

    private void toggleSubmitEnabled() {
        // Uses the quiet validation, so the button state is updated on every edit without marking
        // fields as errors.
        submitButton.setEnabled(validateForm(false));
    }

}
