/*
 * Builds the profile form, starts the indicator and fetches the profile for AccountService's user
 * id. The result is posted through Navigator and copied into the fields. Saving reads the trimmed
 * fields back, sends them with the user id and reports the outcome in a toast. mView links the
 * view to these callbacks, so showProfile and the input helpers need it set by onCreateView.
 */
package com.welsavel.obreria.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.welsavel.obreria.utils.network.SimpleNetworkRequest;

/**
 * The signed-in user's profile: loaded with a "profile" request, edited in place and saved with a
 * "profile_update" request. Signing out returns to the home screen.
 */
public class AccountProfileFragment extends FragmentBase {

    private View mView;

    public static AccountProfileFragment newInstance() {
        return new AccountProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.welsavel_account_profile_fragment, container, false);
        AppToolBarService.setTitle(getTitle());
        mView.findViewById(R.id.account_save_button).setOnClickListener(new ProfileSaveClickListener(this));
        mView.findViewById(R.id.account_logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.navigate().logOut();
                Navigator.navigate().toHome();
            }
        });

        Navigator.navigate().startLoading();
        ProfileFetchRequest request = new ProfileFetchRequest() {
            @Override
            public void onComplete(final Profile profile) {
                super.onComplete(profile);
                // Filling the fields is posted through Navigator rather than done in the callback,
                // which keeps view access out of the request's own callback.
                Navigator.post(new Runnable() {
                    @Override
                    public void run() {
                        showProfile(profile);
                    }
                });
            }
        };
        request.addElement("user_id", AccountService.getUserID());
        request.make();
        return mView;
    }

    private void showProfile(Profile profile) {
        // A null profile means the fetch gave nothing, and a null mView means no view was created.
        // In either case the fields are left as they are.
        if (profile == null || mView == null) {
            return;
        }
        setInput(R.id.account_first_name, profile.firstName);
        setInput(R.id.account_last_name, profile.lastName);
        setInput(R.id.account_email, profile.email);
        setInput(R.id.account_zip_code, profile.zipCode);
    }

    /**
     * Each field is trimmed before sending, so "  Ann " goes as "Ann", and an untouched field
     * becomes the empty string.
     */
    void doProfileSaveRequest() {
        SimpleNetworkRequest request = new SimpleNetworkRequest("profile_update") {
            @Override
            public void onComplete(JsonObject resp) {
                super.onComplete(resp);
                showToast("Your profile was saved.");
            }

            @Override
            public void onError(int i, String s, Exception e) {
                super.onError(i, s, e);
                showToast(getString(R.string.common_error));
            }
        };
        request.setWillStopLoadingOnFinish(true);
        request.addElement("user_id", AccountService.getUserID());
        request.addElement("first_name", getInput(R.id.account_first_name));
        request.addElement("last_name", getInput(R.id.account_last_name));
        request.addElement("email", getInput(R.id.account_email));
        request.addElement("zipcode", getInput(R.id.account_zip_code));
        request.makeWithLoadingSpinner();
    }

    /**
     * Posted, and checked again at run time, because the request may finish after the fragment has
     * left its activity; without the check makeText would get a null context.
     */
    private void showToast(final String message) {
        Navigator.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setInput(int id, String value) {
        ((EditText) mView.findViewById(id)).setText(value);
    }

    /**
     * Assumes mView is set and that the id names an EditText in this layout.
     */
    private String getInput(int id) {
        return ((EditText) mView.findViewById(id)).getText().toString().trim();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        // Also passed to the action bar in onCreateView.
        return "My Account";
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
