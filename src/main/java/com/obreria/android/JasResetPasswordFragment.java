/*
 * Checks a single email field and posts it under the key "email" to the resetPassword call of
 * ObreriaRestClient's service. A true body shows a confirmation and closes the screen; anything
 * else shows an error. The submit button is disabled while the request is in flight and re-enabled
 * in both callbacks, so the button can start only one request at a time. The status bar is made
 * green when the view is built and, only under WelcomeActivity, reset to black in onDestroy.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Asks for the account's email and requests a password-reset email for it.
 */
public class JasResetPasswordFragment extends JasBaseFragment {

    public static JasResetPasswordFragment newInstance() {
        return new JasResetPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Reset Password";
    }

    @Override
    public void setupToolBar() {

        // Only WelcomeActivity has a toolbar frame to reveal here. Cancel just pops the back
        // stack.
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).frameToolBar.setVisibility(View.VISIBLE);
        }

        ToolBar.getInstance().disableLeftNav();

        ToolBar.getInstance().enableRightNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });

        ToolBar.getInstance().showTitleText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jas_reset_password, container, false);

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));

        final FormTextField editTextEmail = view.findViewById(R.id.editTextEmail);
        final FancyButton buttonSubmit = view.findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before matching and sending, so leading or trailing spaces are neither
                // an error nor sent.
                String email = editTextEmail.getTextString().trim();
                // An invalid email returns before the button is disabled, so the user can correct
                // it and tap again.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    editTextEmail.setError("Please enter a valid email address");
                    editTextEmail.showError();
                    return;
                }
                editTextEmail.hideError();
                // Stays disabled until one of the callbacks runs, which blocks repeat taps while
                // the request is pending.
                buttonSubmit.setEnabled(false);
                ToolBar.getInstance().hideKeyboard();

                Map<String, String> fields = new HashMap<>();
                fields.put("email", email);
                ObreriaRestClient.getService().resetPassword(fields).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        buttonSubmit.setEnabled(true);
                        // Success needs both a 2xx status and a body of exactly TRUE. A null body,
                        // false or an error status all lead to the error message.
                        if (response.isSuccessful() && Boolean.TRUE.equals(response.body())) {
                            DialogManager.getInstance().showGreenMessage("Check your email for a link to reset your password.");
                            close();
                        } else {
                            DialogManager.getInstance().showErrorMessage("We couldn't reset the password for that email address.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                        // Transport or parsing failures re-enable the button, log the throwable
                        // and show the generic connection error instead of the reset error.
                        buttonSubmit.setEnabled(true);
                        Timber.e(t);
                        DialogManager.getInstance().showBadConnectionError();
                    }
                });
            }
        });

        final TextView textViewBackToLogIn = view.findViewById(R.id.textViewBackToLogIn);
        textViewBackToLogIn.setPaintFlags(textViewBackToLogIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewBackToLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to log in only closes this screen.
                close();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Only the WelcomeActivity host gets its status bar reset. Other hosts keep the green set
        // in onCreateView.
        if (getActivity() instanceof WelcomeActivity) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
        }
        super.onDestroy();
    }
}
