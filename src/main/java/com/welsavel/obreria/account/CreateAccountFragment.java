/*
 * doRegisterRequest reads and trims the five fields, checks the email and the password length
 * locally, and only then sends the request. A reply carrying user_id stores that id in
 * AccountService and opens the profile. A reply without it, or a failed request, shows the same
 * error toast on the UI thread.
 */
package com.welsavel.obreria.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nestorledon.ezapp.FragmentBase;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.JsonUtils;
import com.welsavel.obreria.utils.network.SimpleNetworkRequest;

/**
 * Registration form. A valid form is sent as a "register" request; the new user is signed in and
 * taken to the profile.
 */
public class CreateAccountFragment extends FragmentBase {
    /**
     * Checked after trimming, so "  abc  " counts as 3 characters and is rejected.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    private View mView;

    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.welsavel_create_account_fragment, container, false);
        AppToolBarService.setTitle(getTitle());
        // The listener receives this fragment, so the click can reach doRegisterRequest, which is
        // package-private.
        mView.findViewById(R.id.account_register_button).setOnClickListener(new RegisterClickListener(this));
        return mView;
    }

    void doRegisterRequest() {
        String firstName = getInput(R.id.account_first_name);
        String lastName = getInput(R.id.account_last_name);
        String email = getInput(R.id.account_email);
        String password = getInput(R.id.account_password);
        String zipCode = getInput(R.id.account_zip_code);

        // Validation stops at the first failing rule, so a bad email hides a short password, and
        // nothing is sent until both pass. For example, "ann@" fails the email pattern and shows
        // enter_valid_email.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the email and password are checked; names and zip code are sent as typed, empty or
        // not.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            Toast.makeText(getActivity(), "Passwords need at least " + MIN_PASSWORD_LENGTH + " characters.", Toast.LENGTH_SHORT).show();
            return;
        }

        SimpleNetworkRequest request = new SimpleNetworkRequest("register") {
            @Override
            public void onComplete(JsonObject resp) {
                super.onComplete(resp);
                // A missing user_id gives the null default, which is treated as a failed
                // registration even though the request itself succeeded.
                Long userId = JsonUtils.getLongValue(resp, "user_id", null);
                if (userId != null) {
                    // The id is stored before navigating, so the profile screen can read it for
                    // its fetch.
                    AccountService.setUserID(userId);
                    Navigator.navigate().toAccountProfile();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(int i, String s, Exception e) {
                super.onError(i, s, e);
                showError();
            }
        };
        request.setWillStopLoadingOnFinish(true);
        request.addElement("first_name", firstName);
        request.addElement("last_name", lastName);
        request.addElement("email", email);
        request.addElement("password", password);
        request.addElement("zipcode", zipCode);
        request.makeWithLoadingSpinner();
    }

    /**
     * Shared by both failure paths. It is posted through Navigator and skipped when the fragment
     * no longer has an activity.
     */
    private void showError() {
        Navigator.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.account_creation_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private String getInput(int id) {
        return ((EditText) mView.findViewById(id)).getText().toString().trim();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Create Account";
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }
}
