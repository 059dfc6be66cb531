/*
 * Login screen for the loyalty program. It checks the email's shape, sends the email and password
 * to the login service, and on a reply with a body saves the returned user in CouponManager, then
 * looks up coupons by that user's login. When the first coupon qualifies, it stores the discount,
 * pops two back-stack entries and shows the confirmation screen. The toolbar setup hides the
 * navigation bar and the back handler shows it again. progressBar is created in submitLoginForm
 * and dismissed in loginCallback, so a callback only runs after a submit.
 */
package com.obreria.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.rest.models.LoyaltySignUpResponseBoss;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoyaltyProgramsLoginBoss extends BaseFragment {

    /**
     * Rebuilt on every submit and dismissed in both branches of loginCallback.
     */
    LoaderGif progressBar;
    FormTextField emailInput;
    FormTextField passwordInput;
    ImageButton showPasswordButton;
    Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read by setupToolBar as the toolbar title.
        title = "Log In";
    }

    @Override
    public void setupToolBar() {
        ((MainActivity)getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);
        // Undoes the hideNavigationBar call above. getActivity is null once the fragment is
        // detached, so the check avoids calling showNavigationBar on nothing.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack()
            {
                MainActivity mainActivity = (MainActivity)getActivity();
                if (mainActivity != null)
                    mainActivity.showNavigationBar();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_login_boss, container, false);

        ((TextView)view.findViewById(R.id.forgotPasswordTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showBossForgotPasswordMessage();
            }
        });

        emailInput = view.findViewById(R.id.emailInput);
        passwordInput = view.findViewById(R.id.passwordInput);

        showPasswordButton = view.findViewById(R.id.showPasswordButton);
        // The tag holds the show/hide state that showPassword reads with getTag().equals, so it
        // must be set before the first click.
        showPasswordButton.setTag("unchecked");
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword();
            }
        });

        submitButton = view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLoginForm();
            }
        });

        ((TextView)view.findViewById(R.id.troubleTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showBossTroubleDialog();
            }
        });

        return view;
    }

    private void showPassword() {
        // Toggles on each tap: "unchecked" shows the plain-text password with a checkmark icon,
        // and "checked" masks it again with the unselected icon.
        if (showPasswordButton.getTag().equals("unchecked")) {
            showPasswordButton.setImageResource(R.drawable.checkmark_rounded);

            showPasswordButton.setTag("checked");
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showPasswordButton.setImageResource(R.drawable.radio_unselected);
            showPasswordButton.setTag("unchecked");
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor after the last character so typing continues at the end after the input
        // type changes.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private boolean validateForm() {
        // The keyboard is hidden on every submit, whether or not validation passes.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        // The email only needs an "@" and a "." anywhere, in any order. "a.b@c" passes; "a@b"
        // fails, so showError runs and false is returned.
        if (emailInput.getText().toString().contains("@") &&
                emailInput.getText().toString().contains("."))
            return true;
        else
            emailInput.showError();

        return false;
    }

    private void submitLoginForm() {
        if (validateForm()) {
            progressBar = new LoaderGif(getContext());
            progressBar.show();

            // Sent as typed, without trimming, under the keys "Email" and "Password".
            HashMap<String, String> params = new HashMap<>();
            params.put("Email", emailInput.getText().toString());
            params.put("Password", passwordInput.getText().toString());

            // Asynchronous; the result arrives in loginCallback.
            LoyaltyRestClient.getBossService().loginBoss(params).enqueue(loginCallback);
        }
    }

    /**
     * Retrofit sends non-2xx replies to onResponse with a null body, so a rejected login only
     * dismisses the loader and shows no message. Only a transport failure reaches onFailure and
     * its dialog.
     */
    Callback loginCallback = new Callback<LoyaltySignUpResponseBoss>() {
        @Override
        public void onResponse(Call<LoyaltySignUpResponseBoss> call, Response<LoyaltySignUpResponseBoss> response) {
            progressBar.dismiss();
            if (response.body() != null) {
                CouponManager.getInstance().saveDemandwareUser(response.body().getDemandware()); //first, save demandware user returned from login
                lookUpEmail(response.body().getDemandware().getLogin()); //second, now that demandware user is part of coupon manager, do lookup of email to receive coupon response obj
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            progressBar.dismiss();
            DialogManager.getInstance().showErrorMessage("Invalid email or password.");
        }
    };

    private void lookUpEmail(String email) {
        Callback callback = new Callback<List<CouponBoss>>() {
            @Override
            public void onResponse(Call<List<CouponBoss>> call, Response<List<CouponBoss>> response) {
                // A null or empty list ends the flow silently, and the user stays on the login
                // screen.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }
                List<CouponBoss> couponBossList = new ArrayList<>();
                couponBossList.addAll(response.body());

                CouponBoss couponBoss = couponBossList.get(0); //response returns a list; only the first coupon is used

                // The coupon qualifies only when statusCode is 0, alreadySignedUp is "Y",
                // removalStatus is not "Y" and the barcode is non-empty. Any other coupon leaves
                // the screen unchanged.
                if (couponBoss.getStatusCode() == 0) {
                    if (couponBoss.getAlreadySignedUp().equals("Y") && !couponBoss.getRemovalStatus().equals("Y")
                            && !couponBoss.getBarcode().equals("")) {

                        CouponManager.getInstance().saveBossDiscount(couponBoss);

                        // Two back-stack entries are removed before the confirmation screen is
                        // added.
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        NavigationManager.getInstance().getFragmentManager().popBackStack();

                        LoyaltyProgramsConfirmationBossFragment nextFragment = new LoyaltyProgramsConfirmationBossFragment();
                        // Set on the fragment's fields before add, so the confirmation screen has
                        // them when it is built.
                        nextFragment.coupon = couponBoss;
                        nextFragment.title = "OBRERIA+";
                        NavigationManager.getInstance().add(nextFragment);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed lookup is only logged; no dialog is shown.
                Timber.e(t);
            }
        };

        LoyaltyRestClient.getValidBossService().lookupEmailBoss(email).enqueue(callback);
    }
}
