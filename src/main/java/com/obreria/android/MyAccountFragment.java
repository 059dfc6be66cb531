/*
 * Builds the account menu from two groups of entries that each push another screen, and runs a
 * two-step account deletion. A tap on the delete row opens a confirmation dialog. Confirming calls
 * showProgress(true) and then deleteAccountFromOCAPI, which deletes the customer by customer
 * number. Only a 204 reply moves on to deleteAccountFromCMS, which requests deletion for the
 * stored user id and parses the reply. A non-empty message there leads to deletionSuccess, which
 * clears the local account; every other outcome of these two steps, except a missing stored user,
 * shows the failure dialog. showProgress hides the host's bottom navigation while the loader is
 * up.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obreria.android.custom.MenuItem;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.AccountDeletionResponse;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.DeleteResponse;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountFragment extends BaseFragment {
    LinearLayout deleteaccount;
    /**
     * Created in onCreateView and used by showProgress, so progress can only be shown after the
     * view exists.
     */
    private LoaderGif progressBar;
    private User apiUser;

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "My Account";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);

        LinearLayout menuLayout1 = view.findViewById(R.id.menu1);
        LinearLayout menuLayout2 = view.findViewById(R.id.menu2);
        deleteaccount = view.findViewById(R.id.deleteLay);
        progressBar = new LoaderGif(getContext());

        deleteaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDeleteConfirmation(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loader goes up before the first request. Every outcome in the two
                        // deletion steps calls showProgress(false).
                        MyAccountFragment.this.showProgress(true);
                        deleteAccountFromOCAPI();
                    }
                });
            }
        });

        ArrayList<MenuItem> menuItems = new ArrayList<>(Arrays.asList(
                new MenuItem(getContext(), "Profile", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Going by this check, a screen is pushed only while getInstance returns
                        // null. Repeated taps then do not stack a second copy.
                        if (MyAccountContactInfoFragment.getInstance() == null) {
                            MyAccountContactInfoFragment fragment = new MyAccountContactInfoFragment();
                            NavigationManager.getInstance().add(fragment);
                        }
                    }
                }),
                new MenuItem(getContext(), "Password", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These fields are read by the placeholder screen when its view is built,
                        // and it keeps them across recreation through its saved state.
                        MyAccountComingSoonFragment fragment = new MyAccountComingSoonFragment();
                        fragment.title = "Password";
                        fragment.body = "We are always listening to your feedback and making improvements to the ShopCo app. Keep an eye out for new additions.";
                        fragment.ctaText = "Log in to your account on shopco.example to update your password.";
                        fragment.ctaLink = "https://www.shopco.example/my-account";
                        NavigationManager.getInstance().add(fragment);
                    }
                }),
                new MenuItem(getContext(), "Saved Cards", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyAccountSavedCardsFragment fragment = new MyAccountSavedCardsFragment();
                        NavigationManager.getInstance().add(fragment);
                    }
                }),
                new MenuItem(getContext(), "Addresses", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyAccountAddressesFragment fragment = new MyAccountAddressesFragment();
                        NavigationManager.getInstance().add(fragment);
                    }
                }),
                new MenuItem(getContext(), "My Preferences", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyAccountPreferencesFragment.getInstance() == null) {
                            MyAccountPreferencesFragment fragment = new MyAccountPreferencesFragment();
                            NavigationManager.getInstance().add(fragment);
                        }
                    }
                }),
                new MenuItem(getContext(), "Recent Transactions", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyAccountOrdersFragment.getInstance() == null) {
                            MyAccountOrdersFragment fragment = new MyAccountOrdersFragment();
                            NavigationManager.getInstance().add(fragment);
                        }
                    }
                })
        ));

        // Both groups are rendered by ViewFactory into separate containers of this layout: menu1
        // here, menu2 below.
        ViewFactory.inflateMenu(getContext(), menuLayout1, menuItems);

        // This entry uses the constructor that takes explicit drawables: a right arrow and the
        // account icon.
        ArrayList<MenuItem> accountItems = new ArrayList<>(Arrays.asList(
                new MenuItem("Edit My Bio", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ProfileEditFragment.getInstance() == null) {
                            ProfileEditFragment fragment = new ProfileEditFragment();
                            // The edit screen gets the user object AccountManager holds at tap
                            // time.
                            fragment.user = AccountManager.getInstance().getApiUser();
                            NavigationManager.getInstance().add(fragment);
                        }
                    }
                }, ContextCompat.getDrawable(getContext(), R.drawable.arrow_right), ContextCompat.getDrawable(getContext(), R.drawable.menu_account))
        ));

        ViewFactory.inflateMenu(getContext(), menuLayout2, accountItems);
        return view;
    }

    private void deleteAccountFromOCAPI() {
        final Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 204 No Content counts as success. For example, a 200 with a body still
                // takes the failure branch and the second step never runs.
                if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    deleteAccountFromCMS();
                } else {
                    showProgress(false);
                    deletionFaied(Application.getContext().getString(R.string.str_failed_delete_account));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showProgress(false);
                deletionFaied(Application.getContext().getString(R.string.str_failed_delete_account));
            }
        };

        // With no stored customer info, customerNo stays empty and the else branch below reports
        // failure.
        CustomerInfo customerInfo =  AccountManager.getInstance().getShopCustomerInfo();
        String customerNo="";
        if(customerInfo!=null){
            customerNo = customerInfo.getCustomerNo();
        }

        // With no customer number no request is sent: the loader shown by the caller goes and the
        // failure dialog says so.
        if (!StringUtils.isNullOrEmpty(customerNo)) {
            OCAPIManager.getInstance().deleteCustomer(customerNo, callback);
        } else {
            showProgress(false);
            deletionFaied(getString(R.string.str_failed_delete_account));
        }
    }

/**
 * Second deletion step, reached only after the first step returned 204.
 */
private void deleteAccountFromCMS(){
    final Callback callback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The loader is dismissed before branching, so every server response ends the progress
            // state.
            showProgress(false);
            if(response.isSuccessful()){
                // The body is read as a string and then parsed with Gson. A JsonParseException is
                // logged and leaves result null, which leads to the failure dialog.
                String jsonString = NetworkUtilitiesKt.getResponseString(response);
                if (!StringUtils.isNullOrEmpty(jsonString)) {
                    Gson gson = new Gson();
                    AccountDeletionResponse result = null;
                    try {
                        result = gson.fromJson(jsonString, AccountDeletionResponse.class);
                    } catch (JsonParseException e) {
                        Timber.w(e);
                    }
                    DeleteResponse ds=new DeleteResponse();
                    ds = result != null ? result.getResponse() : null;
                    String message = ds != null ? ds.getMessage() : null;

                    // Any non-empty message counts as success, and the server's own text is what
                    // the user sees.
                    if (message != null && !message.equals("")) {
                        deletionSuccess(ds.getMessage());
                    } else {
                        deletionFaied(Application.getContext().getString(R.string.str_failed_delete_account));
                    }
                }
                else {
                    String msg = Application.getContext().getString(R.string.str_failed_delete_account);
                    deletionFaied(msg);
                    Timber.w(msg);
                }
            }else{
                deletionFaied(Application.getContext().getString(R.string.str_failed_delete_account));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            showProgress(false);
            deletionFaied(Application.getContext().getString(R.string.str_failed_delete_account));
        }
    };

    // The user is read from preferences under "ACCOUNT_USER_API". Without a stored user or id, no
    // request is sent and only the loader is dismissed.
    apiUser = PreferencesManager.getInstance().getObject("ACCOUNT_USER_API", User.class);
    if (apiUser != null && apiUser.getId() != null)
        ObreriaRestClient.getService().requestAccountDeletion(String.valueOf(apiUser.getId())).enqueue(callback);
    else
        showProgress(false);
}

    /**
     * The loader is shown or dismissed in every case. The bottom navigation is toggled only when
     * the host is a MainActivity, and a fragment not attached to one skips that part.
     */
    private void showProgress(boolean show) {
        MainActivity mainActivity = null;
        if (this.getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) this.getActivity();
        }

        if (show) {
            if (mainActivity != null) mainActivity.bottomNavigationView.setVisibility(View.GONE);

            progressBar.show();
        } else {
            if (mainActivity != null) mainActivity.bottomNavigationView.setVisibility(View.VISIBLE);

            progressBar.dismiss();
        }
    }

    /**
     * The local account is cleared before the menu opens and the message appears with an empty
     * title. The dialog's click handler does nothing further.
     */
    private void deletionSuccess(String msg) {
        AccountManager.getInstance().deleteLocalAccount();
        NavigationManager.getInstance().openMenu();
        DialogManager.getInstance().showDeletionResponseMessage("", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Shows the failure text under the title "Whoops". The empty click handler means closing the
     * dialog leaves the user on this screen.
     */
    private void deletionFaied(String msg) {
        DialogManager.getInstance().showDeletionResponseMessage("Whoops", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //endregion Fragment Lifecycle
}
