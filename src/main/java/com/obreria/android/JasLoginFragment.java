/*
 * Email sign-in screen. When both fields are filled, it passes them to AccountManager.emailLogin
 * along with the checkout flag given to newInstance. The reset-password and registration links
 * open as dialogs through NavigationManager. While a login is in progress, the loading-indicator
 * overrides dim the form and hide the keyboard; enableUI and disableUI are thin wrappers around
 * them. The status bar is green while the screen is shown and is restored on destroy, to black
 * inside WelcomeActivity.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;

public class JasLoginFragment extends JasBaseFragment {

    private LinearLayout linearLayoutForm;
    /**
     * Set through newInstance and forwarded unchanged to emailLogin.
     */
    private boolean isFromCheckoutScreen;

    public static JasLoginFragment newInstance(boolean isFromCheckoutScreen) {

        JasLoginFragment fragment = new JasLoginFragment();
        fragment.isFromCheckoutScreen = isFromCheckoutScreen;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Sign In";
    }

    @Override
    public void setupToolBar() {

        // Shown inside Welcome Activity
        if (getActivity() instanceof WelcomeActivity) {

            ((WelcomeActivity) getActivity()).frameToolBar.setVisibility(View.VISIBLE);
        }

        // The left side has no navigation button, so leaving from the toolbar goes through the
        // right-side Cancel.
        ToolBar.getInstance().disableLeftNav();

        ToolBar.getInstance().enableRightNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the top back-stack entry. Inside WelcomeActivity it also hides the
                // toolbar and the frame that setupToolBar made visible.
                NavigationManager.getInstance().getFragmentManager().popBackStack();

                if (getActivity() instanceof WelcomeActivity) {
                    ToolBar.getInstance().hideToolbar();
                    ((WelcomeActivity) getActivity()).frameToolBar.setVisibility(View.GONE);
                }
            }
        });

        ToolBar.getInstance().showTitleText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jas_login, container, false);

        // The green tint is applied each time the view is built. onDestroy picks the color to
        // restore.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));

        linearLayoutForm = view.findViewById(R.id.linearLayoutForm);

        TextView titleText = view.findViewById(R.id.textViewSignInWithEmail);
        titleText.setTypeface(FontFactory.getInstance().getAvenirNextBold());

        final FormTextField editTextEmail = view.findViewById(R.id.editTextEmail);
        final FormTextField editTextPassword = view.findViewById(R.id.editTextPassword);

        final TextView resetPasswordTextView = view.findViewById(R.id.textViewResetPassword);
        resetPasswordTextView.setPaintFlags(resetPasswordTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        FancyButton fancyButtonSignIn = view.findViewById(R.id.buttonSubmit);

        final TextView createAnAccountTextView = view.findViewById(R.id.textViewCreateAnAccount);
        createAnAccountTextView.setPaintFlags(createAnAccountTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        fancyButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If either field is empty, the tap is ignored and no message is shown.
                if (editTextEmail.getText().length() > 0 && editTextPassword.getText().length() > 0) {

                    AccountManager.getInstance().emailLogin(editTextEmail.getText().toString(), editTextPassword.getText().toString(), isFromCheckoutScreen);
                }
            }
        });

        resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both links open as dialogs on top of this screen instead of replacing it.
                NavigationManager.getInstance().open(JasResetPasswordFragment.newInstance(), "dialog");
            }
        });

        createAnAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationManager.getInstance().open(JasRegistrationFragment.newInstance(), "dialog");
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {

        // Inside WelcomeActivity the bar returns to black. Anywhere else it stays green.
        if (getActivity() instanceof WelcomeActivity) {

            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));

        } else {

            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));
        }

        hideLoadingIndicator();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to this screen clears any dimmed state left from an earlier login attempt.
        hideLoadingIndicator();
    }

    @Override
    public void showLoadingIndicator() {
        // Half alpha marks the form as busy. hideLoadingIndicator sets it back to full.
        linearLayoutForm.setAlpha(0.5f);
        ToolBar.getInstance().hideKeyboard();
        super.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        super.hideLoadingIndicator();

        linearLayoutForm.setAlpha(1f);
    }

    @Override
    public void close() {

        // The form is restored to full alpha before the screen is popped.
        hideLoadingIndicator();
        super.close();
    }

    /**
     * enableUI clears the busy state and disableUI sets it. Both go through the loading-indicator
     * overrides.
     */
    public void enableUI() {

        hideLoadingIndicator();
    }

    public void disableUI() {

        showLoadingIndicator();
    }
}
