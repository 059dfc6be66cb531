/*
 * Keeps the signed-in account as a process-wide singleton. The user record and access token live
 * in fields and are mirrored to preferences, so the constructor restores them after a restart.
 * Registration and email login post to the account REST service, and a successful response goes
 * through loginHandler. That method saves the user, token and shop customer, sends local
 * broadcasts and starts follow-up fetches for the shop customer, basket, rewards and store. Logout
 * and deleteLocalAccount clear a fixed list of preference keys and null the user and token. The
 * store, loyalty and inbox checks are Retrofit calls whose callbacks write their results back into
 * preferences.
 */
package com.obreria.android.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pritevan.api.CordialInboxMessageApi;
import com.pritevan.feature.inboxmessage.InboxMessage;
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams;
import com.pritevan.network.request.PageRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.obreria.android.Application;
import com.obreria.android.JasBaseFragment;
import com.obreria.android.JasLoginFragment;
import com.obreria.android.JasRegistrationFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.WelcomeActivity;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.Coupon4H;
import com.obreria.android.rest.models.CouponGirlScout;
import com.obreria.android.rest.models.CouponMilitary;
import com.obreria.android.rest.models.CouponTeacher;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.Loyality.CouponHealthcare;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Customer;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.User;
import com.obreria.android.rest.models.UserCustomerIdResponse;
import com.obreria.android.rest.models.UserSaveResponse;
import com.quantummetric.instrument.QuantumMetric;
import com.radiusnetworks.flybuy.sdk.FlyBuyCore;

import io.branch.referral.util.BranchEvent;
import io.radar.sdk.Radar;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * One instance per process, created lazily by initializeInstance or getInstance, since the
 * constructor is private. Most state sits in PreferencesManager, so values written here can be
 * read anywhere through preference keys.
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getName();
    /**
     * Action strings for the intents that sendNotification sends through LocalBroadcastManager;
     * receivers must register for these exact values.
     */
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_LOGOUT = "USER_LOGOUT";
    public static final String USER_INFO_SAVED = "USER_INFO_SAVED";
    public static final String API_USER_SET = "API_USER_SET";

    private static boolean after42;

    /**
     * Stays null until the first initializeInstance or getInstance call; after that it is never
     * replaced.
     */
    private static AccountManager instance = null;

    /**
     * The Context passed on first creation. logout and deleteLocalAccount cast it to MainActivity,
     * and the store and address lookups add device coordinates only when it is a MainActivity.
     */
    private Context context;

    /**
     * Set to true only inside the updateClosestStore callback and never set back to false here, so
     * once true it stays true for this instance.
     */
    private boolean isInCalifornia = false;

    /**
     * Re-entry guard for initRegistration and emailLogin. It is set before the request and cleared
     * on every failure path and at the end of loginHandler, so a path that skipped clearing it
     * would make later login attempts return silently.
     */
    private boolean updatingUser = false;

    /**
     * A null value means signed out; isSignedIn is just a null check on this field.
     */
    private User apiUser;
    private String accessToken;
    /**
     * Held only in memory; it is not written to preferences, so it is lost when the process ends.
     */
    private String saveForLaterListId;

    /**
     * Makes a forced updateMyStore drop the timestamp only once per instance; later forced calls
     * fall back to the normal interval check.
     */
    private boolean myStoreCacheBroken = false;

    public boolean isSmilesScreen = true;

    private AccountManager(Context context){


        this.context = context;

        // Restores the user and token under the same keys that setApiUser and setAccessToken
        // write, so a saved session survives a restart.
        apiUser = PreferencesManager.getInstance().getObject("ACCOUNT_USER_API", User.class);
        accessToken = PreferencesManager.getInstance().getString("ACCOUNT_USER_API_ACCESS_TOKEN", "");

        // A token with no user is cleared, both in memory and in preferences, so the token never
        // outlives the user record.
        if(!isSignedIn()){
            setAccessToken(null);
        }
    }


    /**
     * Synchronized so two threads can't build two instances. Only the first call's context is
     * kept; later calls ignore their argument.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
    }

    /**
     * Falls back to the application context when nothing initialized the singleton first. In that
     * case the MainActivity-only steps (hiding the order tray, adding coordinates) are skipped or
     * caught.
     */
    public  static synchronized AccountManager getInstance(){
        if(instance == null){
            initializeInstance(Application.getContext());
        }
        return instance;
    }

    /**
     * Does nothing when signed out. Sends only email, background and bio. On success the server's
     * copy of the user replaces the cached one; setApiUser broadcasts API_USER_SET first, then
     * USER_INFO_SAVED follows. An HTTP error shows the database error dialog, while a transport
     * failure is only logged.
     */
    public void updateUser(User inUser){

        if(!isSignedIn()){
            return;
        }

        Callback<UserSaveResponse> userCallback = new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserSaveResponse> call, @NotNull Response<UserSaveResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    User user = response.body().getUser();
                    setApiUser(user);
                    sendNotification(USER_INFO_SAVED);
                } else {
                    DialogManager.getInstance().showDataBaseError();
                    Timber.w("updateUser error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserSaveResponse> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        HashMap<String, String> params = new HashMap<>(3);
        params.put("email",inUser.getEmail());
        params.put("background", inUser.getBackground());
        params.put("bio", inUser.getBio());
        ObreriaRestClient.getService().saveUserEdit(params).enqueue(userCallback);

    }
    /**
     * Also called with null by logout and deleteLocalAccount. The value is always persisted, but
     * the API_USER_SET broadcast and the crash-reporting user id (the email) happen only for a
     * non-null user.
     */
    private void setApiUser(User inUser){
        apiUser = inUser;
        PreferencesManager.getInstance().putObject("ACCOUNT_USER_API", apiUser);

        if(apiUser != null){
            sendNotification(API_USER_SET);
            FirebaseCrashlytics.getInstance().setUserId(apiUser.getEmail());
        }
    }

    /**
     * Persists the token as given, including null on sign-out, so the constructor reads back the
     * same state.
     */
    private void setAccessToken(String inUserAuthToken){
        accessToken = inUserAuthToken;
        PreferencesManager.getInstance().putString("ACCOUNT_USER_API_ACCESS_TOKEN", inUserAuthToken);
    }


    public User getApiUser(){
        return apiUser;
    }

    public boolean isSignedIn(){
        return getApiUser() != null;
    }


    /**
     * Never returns null; callers get an empty string when no token is held.
     */
    public String getAccessToken(){
        if(accessToken != null){
            return accessToken;
        }

        return "";
    }

    /**
     * Opens the login fragment under the tag "dialog". disableJasLoginUI, enableJasLoginUI and
     * dismissJasLoginUI find it by that same tag, so changing it here breaks them. The sign_in
     * analytics event is logged as the screen opens, not when login succeeds.
     */
    public void showJasLoginUI(boolean smilesScreen){
        NavigationManager.getInstance().open(JasLoginFragment.newInstance(smilesScreen), "dialog");

        new BranchEvent("sign_in")
                .logEvent(context);

    }

    /**
     * Uses the same "dialog" tag as the login screen, so the enable, disable and dismiss helpers
     * also reach the registration fragment.
     */
    public void showJasRegistrationUI(){
        NavigationManager.getInstance().open(JasRegistrationFragment.newInstance(), "dialog");

        new BranchEvent("create_account").logEvent(context);
    }

    /**
     * Acts only when the fragment tagged "dialog" is the login or the registration screen; any
     * other fragment under that tag, or none, is left alone.
     */
    private void disableJasLoginUI(){
        Fragment dialog = NavigationManager.getInstance().getFragmentManager().findFragmentByTag("dialog");
        if(dialog != null && dialog instanceof JasLoginFragment){
            ((JasLoginFragment)dialog).disableUI();
        }
        if(dialog != null && dialog instanceof JasRegistrationFragment){
            ((JasRegistrationFragment)dialog).disableUI();
        }
    }

    private void enableJasLoginUI(){
        Fragment dialog = NavigationManager.getInstance().getFragmentManager().findFragmentByTag("dialog");
        if(dialog != null && dialog instanceof JasLoginFragment){
            ((JasLoginFragment)dialog).enableUI();
        }
        if(dialog != null && dialog instanceof JasRegistrationFragment){
            ((JasRegistrationFragment)dialog).enableUI();
        }
    }

    /**
     * Both screens share JasBaseFragment.close(); a fragment of any other type under the tag is
     * not closed.
     */
    public void dismissJasLoginUI(){
        Fragment dialog = NavigationManager.getInstance().getFragmentManager().findFragmentByTag("dialog");
        if(dialog == null){
            return;
        }

        if (dialog instanceof JasLoginFragment) {
            ((JasBaseFragment)dialog).close();
        }else if(dialog instanceof JasRegistrationFragment){
            ((JasBaseFragment)dialog).close();
        }

    }

    private static final String RELEASE = "prod";

    /**
     * Returns true unconditionally, so callers such as updateClosestStore always take their
     * production branch.
     */
    public boolean isProd(){
        return true;
    }
    /**
     * Tracking runs first, and the user and token are nulled only near the end. USER_LOGOUT goes
     * out after both are cleared, so receivers already see isSignedIn() as false. The analytics
     * customer type is set to "Returning" for the next sign-in.
     */
    public void logout(){
        trackLogout();
        AnalyticsManager.getInstance().trackLogOutEvent();
        AnalyticsManager.getInstance().setUserIdToFirebase_loggedOutUser();
        AnalyticsManager.getInstance().setUserProperty_loggedOutUser();

        // Per-account caches: loyalty coupons with their timestamps, shop customer, basket,
        // favorites, order tracking and several one-off flags. deleteLocalAccount keeps a
        // near-identical list, so a new per-account key usually belongs in both.
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_GIRL_SCOUTS");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_GIRL_SCOUTS_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_4H");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_4H_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_TEACHER");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_TEACHER_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_HEALTHCARE");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_HEALTHCARE_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_MILITARY");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_MILITARY_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_BOSS");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_BOSS_TIME");
        PreferencesManager.getInstance().remove("COUPON_CUSTOMER_ID");

        PreferencesManager.getInstance().remove("SHOP_CUSTOMER_ID");
        PreferencesManager.getInstance().remove("SHOP_CUSTOMER");

        PreferencesManager.getInstance().remove("OCAPI_BASKET");
        PreferencesManager.getInstance().remove("OCAPI_BASKET_MERGE");
        PreferencesManager.getInstance().remove("BAG_BADGE_NUMBER");

        PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");

        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");
        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES");
        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_MAP");
        PreferencesManager.getInstance().remove("PROCESSED_ORDERS_FOR_FAVORITE_CATEGORIES");
        PreferencesManager.getInstance().remove("PROCESSED_PRODUCTS_FOR_FAVORITE_CATEGORIES");

        PreferencesManager.getInstance().remove("ORCE_COUPONS");
        PreferencesManager.getInstance().remove("ORCE_COUPONS_LAST_UPDATE");
        PreferencesManager.getInstance().remove("TRACKED_ORDERS");
        PreferencesManager.getInstance().remove("HAS_NARVAR_SUBSCRIPTION");

        PreferencesManager.getInstance().remove("SAVE_FOR_LATER_LIST");
        PreferencesManager.getInstance().remove("FLYBUY_ORDER_STARTED");
        PreferencesManager.getInstance().remove("REWARDS_BARCODES_LAST_CHECKED");
        PreferencesManager.getInstance().remove("MY_STORE_TOOGLE");
        PreferencesManager.getInstance().remove("PICK_YOUR_DEAL_END_DATE");
        PreferencesManager.getInstance().remove("IS_NEW_ITEM_ADDED");
        PreferencesManager.getInstance().remove("IS_MULTIPLE_PAYMENT_OCCUR");
        PreferencesManager.getInstance().remove("IS_SHOW_EDUCATION_WEEKLY_AD");
        PreferencesManager.getInstance().remove("FLYBUY_CURBSIDE_COUPON_END_DATE");
        PreferencesManager.getInstance().remove("FLYBUY_IN_STORE_COUPON_END_DATE");

        // The SDK error passed to this callback is ignored; logout goes on whether the SDK
        // sign-out works or not.
        FlyBuyCore.customer.logout(sdkError -> null);



        OrderStatusManager.getInstance().setOrderTrayIsShowing(false);
        // The cast throws when the stored context is not a MainActivity; the exception is caught
        // and logged so the rest of logout still runs.
        try {
            ((MainActivity)context).hideOrderStatusTray();
        }catch (Exception e)
        {
            Timber.e(e);
        }
        SmilesManager.getInstance().reset();
       setApiUser(null);
       setAccessToken(null);
        sendNotification(USER_LOGOUT);

        // Runs after the user is cleared, so the search client's user id is reset from signed-out
        // state.
        if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            ConstructorIORestClient.INSTANCE.setUserId();
        }
        AnalyticsManager.getInstance().registeredCustomerType="Returning";
    }

    /**
     * Saves the store and an epoch-seconds timestamp, which restarts updateMyStore's refresh
     * interval, then pushes the store's client key to the server. inLocation must not be null,
     * since getClientkey() is called on it.
     */
    public void updateMyStorePreference(Location inLocation){
        PreferencesManager.getInstance().putObject("MY_STORE", inLocation);
        PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int) (System.currentTimeMillis() / 1000));
        AccountManager.getInstance().sendMyStoreUpdate(inLocation.getClientkey());
    }

    // Update mystore on the server.
    public void sendMyStoreUpdate(String inClientKey){


        if(!isSignedIn()){
            return;
        }

        // Two independent requests are sent; neither waits for the other. The account reply
        // refreshes apiUser and broadcasts USER_INFO_SAVED, and the shop reply overwrites the
        // cached SHOP_CUSTOMER.
        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("mystore", inClientKey);
        ObreriaRestClient.getService().saveUserEdit(userParams).enqueue(new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserSaveResponse> call, @NotNull Response<UserSaveResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    User remoteUser = response.body().getUser();
                    setApiUser(remoteUser);
                    sendNotification(USER_INFO_SAVED);
                }
                else{
                    Timber.w("sendMyStoreUpdate error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserSaveResponse> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        });

        // This Customer carries only the store field, so the store is the only value this request
        // sends.
        Customer updateCustomer = new Customer();
        updateCustomer.setMyStore(inClientKey);
        OCAPIManager.getInstance().updateCustomer(updateCustomer, new Callback<Customer>() {
            @Override
            public void onResponse(@NotNull Call<Customer> call, @NotNull Response<Customer> response) {

                if (response.isSuccessful() && response.body() != null) {
                    PreferencesManager.getInstance().putObject("SHOP_CUSTOMER", response.body());
                } else {
                    Timber.w("sendMyStoreUpdate error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<Customer> call, @NotNull Throwable t) {
                Timber.w(t);
            }

        });

    }
    /**
     * Returns at once while another registration or login is in flight. isFemale is accepted but
     * not put into the request. Success hands off to loginHandler, which clears updatingUser and
     * closes the dialog.
     */
    public void initRegistration(String phoneHome, String email, String firstName, String lastName, String password, boolean checkEmail, boolean checkPhone, String phone,boolean isFemale){
        if(updatingUser){
            return;
        }

        updatingUser = true;

        disableJasLoginUI();

        // Defaults to true when the flag was never stored, so passwords are encrypted with
        // AESEncyption unless the flag is explicitly false.
        boolean isPasswordHashEnable = PreferencesManager.getInstance().getBoolean("IS_ENCRYPTION_ENABLE", true);
        String hashedPassword;
        if(isPasswordHashEnable)
            hashedPassword = AESEncyption.INSTANCE.encrypt(password);
        else
            hashedPassword = password;

        HashMap<String, Object> registerParams = new HashMap<>();
        // Only the email is trimmed; names and phone numbers are sent as typed.
        registerParams.put("email", email.trim());
        registerParams.put("first_name", firstName);
        registerParams.put("last_name", lastName);
        registerParams.put("password", hashedPassword);
        registerParams.put("check_email", checkEmail);
        registerParams.put("check_phone", checkPhone);
        registerParams.put("phone", phone);
        registerParams.put("phone_home", phoneHome);
        Location location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        // With a saved store whose client key is "1234", "mystore" is "1234"; with no saved store
        // it is the empty string, never null.
        String mystore = location !=null?location.getClientkey():"";
        registerParams.put("mystore", mystore);


        ObreriaRestClient.getService().registerUser(registerParams).enqueue(new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserSaveResponse> call, @NotNull Response<UserSaveResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    // Set before loginHandler runs so that any analytics fired during login
                    // already see the "New" customer type.
                    AnalyticsManager.getInstance().registeredCustomerType ="New";
                    AnalyticsManager.getInstance().trackSignUpEvent();
                    if(checkEmail)
                        AnalyticsManager.getInstance().trackEmailSubscribe();
                    // justRegistered is true here, so trackLogin can pass the email opt-in to the
                    // contact association.
                    loginHandler(response.body(),true,checkEmail);
                }
                else {
                    // Both failure paths re-enable the dialog and clear updatingUser; without that
                    // every later registration or login call would return early.
                    DialogManager.getInstance().showMessage("Having trouble? Contact Customer Service at 1-555-555-0100.");
                    enableJasLoginUI();
                    updatingUser = false;
                    Timber.e("Registration error %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserSaveResponse> call, @NotNull Throwable t) {
                DialogManager.getInstance().showMessage("Having trouble? Contact Customer Service at 1-555-555-0100.");
                enableJasLoginUI();
                updatingUser = false;
                Timber.e(t, "Registration error");
            }
        });

        // Logged right after the request is queued, so the event is recorded whether registration
        // succeeds or fails.
        new BranchEvent("create_account")
                .addCustomDataProperty("c_appSignUpForEmails", checkEmail ? "true": "false")
                .addCustomDataProperty("c_appSignUpForSMS", checkPhone ? "true": "false")
                .addCustomDataProperty("c_appLoginMethod", "site")
                .logEvent(context);
    }
    /**
     * Same guard, password encryption and dialog handling as initRegistration. isFromCheckOut only
     * adds a checkout_login event on success.
     */
    public void emailLogin(final String email, final String password,boolean isFromCheckOut){
        if(updatingUser){
            return;
        }

        updatingUser = true;

        boolean isPasswordHashEnable = PreferencesManager.getInstance().getBoolean("IS_ENCRYPTION_ENABLE", true);
        String hashedPassword;
        if(isPasswordHashEnable)
            hashedPassword = AESEncyption.INSTANCE.encrypt(password);
        else
            hashedPassword = password;

        disableJasLoginUI();

        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("email", email.trim());
        userParams.put("password", hashedPassword);

        ObreriaRestClient.getService().loginUser(userParams).enqueue(new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserSaveResponse> call, @NotNull Response<UserSaveResponse> response) {
                // Unlike registration, success here also requires a user in the body; a body
                // without one takes the error path instead of reaching loginHandler's
                // database-error branch.
                if(response.isSuccessful() && response.body() != null && response.body().getUser() != null){
                    QuantumMetric.sendEvent(344, response.body().getUser().getEmail());
                    // justRegistered and checkEmail are both false, so a plain login never reports
                    // an email opt-in.
                    loginHandler(response.body(), false, false);
                    if(isFromCheckOut) {
                        AnalyticsManager.getInstance().trackNonEcomEvents("checkout_login", "checkout", null);
                    }
                    AnalyticsManager.getInstance().trackLoginEvent();
                }
                else {
                    DialogManager.getInstance().showMessage("Having trouble? Contact Customer Service at 1-555-555-0100.");
                    enableJasLoginUI();
                    updatingUser = false;
                    Timber.e("Login error: %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserSaveResponse> call, @NotNull Throwable t) {
                // The throwable's message is treated as a JSON object. A null or empty message
                // becomes "[]", which is not an object, so new JSONObject throws and the generic
                // "Invalid login or password." text is shown.
                try {

                    String errorMsg = t.getMessage();
                    String error = "[]";
                    if (!StringUtils.isNullOrEmpty(errorMsg)) {
                        error = errorMsg;
                    }

                    JSONObject jObjError = new JSONObject(error);
                    // A password reset is offered only when the first element of
                    // "requires_password_reset" is true. A missing key or a value that is not an
                    // array shows the generic invalid-login text.
                    JSONArray passwordReset = jObjError.optJSONArray("requires_password_reset");
                    // An empty "requires_password_reset" array makes get(0) throw a JSONException,
                    // which the catch below turns into the generic message.
                    if(passwordReset != null && passwordReset.get(0).equals(true)){
                        DialogManager.getInstance().showPasswordResetDialog();
                    }
                    else{
                        DialogManager.getInstance().showMessage("Invalid login or password.");
                    }
                    Timber.e(t, "Login error: %s", errorMsg);

                } catch (JSONException e) {
                    DialogManager.getInstance().showMessage("Invalid login or password.");
                    Timber.e(e, "Login error: Couldn't parse error response");
                }

                // Runs after both the parsed and the unparseable case, so the dialog is re-enabled
                // and the guard cleared in either case.
                enableJasLoginUI();
                updatingUser = false;
            }
        });

        // Logged as soon as the request is queued, before the outcome is known.
        new BranchEvent("sign_in")
                .addCustomDataProperty("c_appLoginMethod", "site")
                .logEvent(context);

    }

    /**
     * A null response, or one without a user, shows the database error but still closes the dialog and clears
     * updatingUser. Otherwise the user, token and shop customer are saved before the broadcasts,
     * so USER_LOGIN receivers can read them.
     */
    public void loginHandler(UserSaveResponse response, boolean justRegistered,boolean checkEmail) {

        if(response !=null && response.getUser() != null){
            User remoteUser = response.getUser();

            setApiUser(remoteUser);
            setAccessToken(response.getAccessToken());
            setShopCustomer(response.getCustomer());

            // Must follow setApiUser: setRadarUser inside trackLogin reads getApiUser() to get the
            // id.
            trackLogin(remoteUser,justRegistered,checkEmail);
            // Updates the stored plus-customer flag from the customer that came with the login
            // response.
            checkOBRERIAPlusCustomer(response);

            sendNotification(USER_LOGIN);
            sendNotification(USER_INFO_SAVED);

            // Fire-and-forget follow-ups: checkForDiscounts starts the shop-customer and basket
            // chain, and updateSmiles queues a rewards refresh. None of them is awaited before the
            // method returns.
            NotificationsManager.updateDeviceInfo();
            checkForDiscounts();
            updateSmiles();

            // remoteUser is not null here; a response without a user takes the else branch below.
            AnalyticsManager.getInstance().setUserIdToFirebase_loggedInUser(remoteUser.getId());

            // Campaign ids and cached coupons belong to the account; removing them keeps values
            // from before this login from being reused.
            PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");

            PreferencesManager.getInstance().remove("ORCE_COUPONS");
            PreferencesManager.getInstance().remove("ORCE_COUPONS_LAST_UPDATE");

            if(PreferencesManager.getInstance().isConstructorIOFeatureEnable())
            {
                ConstructorIORestClient.INSTANCE.setUserId();
            }

            // existingObreriaUser is the user just saved, not the account from before this login.
            User existingObreriaUser = getApiUser();
            Customer existingShopCustomer = getShopCustomer();

            // Store sync runs only when both the account user and the shop customer exist and the
            // user came through the new onboarding screen.
            if(existingObreriaUser != null && existingShopCustomer != null){
                Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);

                String mystoreObreria = null;
                if(myStore != null){
                    mystoreObreria = myStore.getClientkey();
                }

                if(WelcomeActivity.fromNewOnboardingScreen){
                    // The local store is pushed when it differs from the one saved on either account.
                    String storeToUpdate = null;
                    // Example: local store "A", account store "B" gives storeToUpdate "A".
                    // Matching values leave it null. With no local store, mystoreObreria is null,
                    // storeToUpdate stays null and nothing is pushed.
                    if(existingObreriaUser.getMystore() != null){
                        if(mystoreObreria == null || !mystoreObreria.equals(existingObreriaUser.getMystore())){
                            //update
                            storeToUpdate = mystoreObreria;
                        }
                    }

                    if(existingShopCustomer.getMyStore() != null){
                        if(mystoreObreria == null || !mystoreObreria.equals(existingShopCustomer.getMyStore())){
                            //update
                            storeToUpdate = mystoreObreria;
                        }
                    }

                    if(storeToUpdate != null){
                        // Rewrites the same object and drops the timestamp so updateMyStore's
                        // interval check passes. The listener is registered only after this write,
                        // so this write does not trigger it; the later MY_STORE write from
                        // updateMyStore's callback does.
                        PreferencesManager.getInstance().putObject("MY_STORE", myStore);
                        PreferencesManager.getInstance().remove("MY_STORE_LAST_UPDATE");

                        updateMyStore();
                        listenForStoreUpdateOnce(context);
                    }
                }
            }
        }
        else{
            DialogManager.getInstance().showDataBaseError();
        }

        // Runs on both branches, so the dialog closes and the guard clears even after the database
        // error dialog.
        dismissJasLoginUI();

        updatingUser = false;
    }

    /**
     * Without a customer in the response the stored flag keeps its earlier value. A customer whose
     * flag is null or false stores false, and only an explicit true stores true.
     */
    private void checkOBRERIAPlusCustomer(UserSaveResponse response) {
        if(response.getCustomer() != null) {
            if(response.getCustomer().getC_isObreriaPlusCustomer() !=null && response.getCustomer().getC_isObreriaPlusCustomer()) {
                PreferencesManager.getInstance().putBoolean("IS_JOANNPLUS", response.getCustomer().getC_isObreriaPlusCustomer());
            }
            else
                PreferencesManager.getInstance().putBoolean("IS_JOANNPLUS", false);
        }
    }

    /**
     * One-shot listener: on the first MY_STORE change it unregisters itself, then builds the store
     * image from the saved location. Changes to other keys are ignored and keep it registered.
     */
    public void listenForStoreUpdateOnce(Context inContext){
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if(key.equals("MY_STORE")){
                    //unregister This listeneer
                    PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(this);

                    //Generate store image
                    Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
                    if(myStore != null){
                        ViewFactory.generateLocationImage(inContext, myStore);
                    }

                }
            }
        };

        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Called from loginHandler after the user is saved. The email opt-in reaches the contact
     * association only when this is a new registration and the box was checked.
     */
    public void trackLogin(User inUser, boolean justRegistered, boolean checkEmail){

        //Cordial
        CordialAnalytics.INSTANCE.associateContact(inUser,justRegistered && checkEmail);


        //radar.io
        setRadarUser();
        //Ixleza
        AnalyticsManager.getInstance().trackLoginEventIxleza();
    }

    /**
     * Skipped when there is no user or no id, so the location SDK keeps whatever id it had, such
     * as the random one set by trackLogout.
     */
    private void setRadarUser(){
        if(getInstance().getApiUser()!=null && getInstance().getApiUser().getId()!=null)
            Radar.setUserId(getInstance().getApiUser().getId().toString());
    }
    /**
     * Fetches the first page of at most 100 inbox messages (page 1, size 100) and bumps the
     * messages badge when new content appears.
     */
    public void getInboxContent(){
        CordialInboxMessageApi cordialInboxMessageApi = new CordialInboxMessageApi();

        PageRequest pageRequest = new PageRequest(1, 100);
        InboxFilterParams inboxFilterParams = new InboxFilterParams(false, null, null);
        cordialInboxMessageApi.fetchInboxMessages(pageRequest, inboxFilterParams, inboxPage -> {
            try {
                List<InboxMessage> messages = inboxPage.getContent();
                // The badge goes up by one when the list is non-empty and either the stored read
                // flag is false or the stored count differs. Example: stored count 3, fetched 4
                // gives badge +1 and a stored count of 4; the same 4 with the read flag set
                // changes nothing.
                if (!messages.isEmpty() && (!PreferencesManager.getInstance().getCordialMessageIsread() || PreferencesManager.getInstance().getCordialMessageCount() != messages.size() )) {
                    PreferencesManager.getInstance().setMessagesBadgeNumber(PreferencesManager.getInstance().getMessagesBadgeNumber()+1);
                    // The white notification icon is switched on only when the toolbar title is
                    // exactly the empty string.
                    if(ToolBar.getInstance().getTitleText()!=null && ToolBar.getInstance().getTitleText().equals(""))
                        ToolBar.getInstance().enableLeftNavNotificationsWhite();
                    PreferencesManager.getInstance().setCordialMessageCount(messages.size());
                }
            }
            catch (RuntimeException error) {

                Timber.w(error);
            }
            return Unit.INSTANCE;
        }, error -> {
            Timber.e("Cordial error = %s", error);

            return Unit.INSTANCE;
        });
    }

    /**
     * Detaches the marketing contact and replaces the location SDK's user id with a random number
     * from 0 to 9999, so later location events no longer carry the signed-out user's id.
     */
    public void trackLogout(){

        //Cordial
        CordialAnalytics.INSTANCE.disassociateContact();

        //radar.io
        Random rand = new Random();
        Radar.setUserId(String.valueOf(rand.nextInt(10000)));
    }

    /**
     * Uses LocalBroadcastManager, so only receivers in this process get the intent; the stored
     * context is used to reach the manager.
     */
    private void sendNotification(String inNotificationAction){
        Timber.d( "sendNotification = %s", inNotificationAction);
        Intent intent = new Intent(inNotificationAction);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //Checks
    private static void checkForDiscounts(){

        checkForShopCustomer();

    }
    /**
     * Runs the five loyalty lookups at most once a day. The timestamp is written right after the
     * requests are queued, not when they answer, so a failed lookup is not retried until the day
     * has passed.
     */
    public static void checkRewardsDiscounts(){
        int now = (int) (System.currentTimeMillis() / 1000);
        if(isNextDay(now, true)){
            checkForGirlScoutDiscount();
            checkFor4HDiscount();
            checkForTeacherDiscount();
            checkForMilitaryDiscount();
            checkForHealthcareDiscount();

            PreferencesManager.getInstance().putInt("REWARDS_BARCODES_LAST_CHECKED", now);
        }
    }
    /**
     * Times are epoch seconds in an int, and a missing timestamp reads as 0, so a first check
     * always passes. Example: last check 1,000,000 and now 1,086,400 differ by exactly 86,400,
     * which is not greater than a day, so the result is false; one second later it is true.
     */
    public static boolean isNextDay(int inNow, boolean inRewards){
        final int day = 24 * 60 * 60;

        if(inRewards){
            int lastChecked = PreferencesManager.getInstance().getInt("REWARDS_BARCODES_LAST_CHECKED", 0);

            if (inNow - lastChecked > day){
                return true;
            }
        }
        else{
            // The SHOP_CUSTOMER_ID_LAST_CHECKED timestamp is only read here; this file never
            // writes it.
            int lastChecked = PreferencesManager.getInstance().getInt("SHOP_CUSTOMER_ID_LAST_CHECKED", 0);

            if (inNow - lastChecked > day){
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the user's email with the loyalty service and saves only the first returned coupon.
     * It is saved only when the status code is 0, the sign-up flag is "Y" and both the promo code
     * and the barcode are non-empty.
     */
    public static void checkForGirlScoutDiscount(){
        if(getInstance().getApiUser() == null){
            return;
        }

        Callback<List<CouponGirlScout>> callback = new Callback<List<CouponGirlScout>>() {
            @Override
            public void onResponse(@NotNull Call<List<CouponGirlScout>> call, @NotNull Response<List<CouponGirlScout>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body is copied into a new list before it is read.
                    List<CouponGirlScout> coupons = new ArrayList<>(response.body());

                    // An empty list leaves couponGirlScout null, and nothing is saved.
                    CouponGirlScout couponGirlScout = coupons.isEmpty() ? null : coupons.get(0);
                    if(couponGirlScout != null && couponGirlScout.getStatusCode() == 0 &&
                            couponGirlScout.getAlreadySignedUp().equals("Y") &&
                            !couponGirlScout.getOnlinePromoCode().equals("") &&
                            !couponGirlScout.getInStoreBarcode().equals("")){
                        CouponManager.getInstance().saveGirlScoutDiscount(couponGirlScout);
                    }

                } else {
                    Timber.w("checkForGirlScoutDiscount error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<CouponGirlScout>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        LoyaltyRestClient.getService().lookupEmail(getInstance().getApiUser().getEmail()).enqueue(callback);
    }
    /**
     * Same rules as the Girl Scout check, but against the 4-H lookup service and CouponManager's
     * 4-H store.
     */
    public static void checkFor4HDiscount(){
        if(getInstance().getApiUser() == null){
            return;
        }

        Callback<List<Coupon4H>> callback = new Callback<List<Coupon4H>>() {
            @Override
            public void onResponse(@NotNull Call<List<Coupon4H>> call, @NotNull Response<List<Coupon4H>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Coupon4H> coupons = new ArrayList<>(response.body());

                    Coupon4H coupon4H = coupons.isEmpty() ? null : coupons.get(0);
                    if(coupon4H != null && coupon4H.getStatusCode() == 0 &&
                            coupon4H.getAlreadySignedUp().equals("Y") &&
                        !coupon4H.getOnlinePromoCode().equals("") &&
                        !coupon4H.getInStoreBarcode().equals("")){
                            CouponManager.getInstance().save4HDiscount(coupon4H);
                    }

                } else {
                    Timber.w("checkFor4HDiscount error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<Coupon4H>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        LoyaltyRestClient.get4HService().lookupEmail4H(getInstance().getApiUser().getEmail()).enqueue(callback);
    }

    /**
     * Same rules as the other list-based checks, against the teacher lookup service; only the
     * first result is considered.
     */
    public static void checkForTeacherDiscount(){
        if(getInstance().getApiUser() == null){
            return;
        }

        Callback<List<CouponTeacher>> callback = new Callback<List<CouponTeacher>>() {
            @Override
            public void onResponse(@NotNull Call<List<CouponTeacher>> call, @NotNull Response<List<CouponTeacher>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<CouponTeacher> coupons = new ArrayList<>(response.body());

                    CouponTeacher couponTeacher = coupons.isEmpty() ? null : coupons.get(0);
                    if(couponTeacher != null && couponTeacher.getStatusCode() == 0 &&
                            couponTeacher.getAlreadySignedUp().equals("Y") &&
                            !couponTeacher.getOnlinePromoCode().equals("") &&
                            !couponTeacher.getInStoreBarcode().equals("")){
                            CouponManager.getInstance().saveTeacherDiscount(couponTeacher);
                    }

                } else {
                    Timber.w("checkForTeacherDiscount error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<CouponTeacher>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        LoyaltyRestClient.getTeacherService().lookupEmailTeacher(getInstance().getApiUser().getEmail()).enqueue(callback);
    }



    /**
     * Unlike the list-based checks, the raw body is parsed with Gson into one object and the
     * status code is compared as the string "0". An empty body logs an error, and an unsuccessful
     * HTTP status is not logged.
     */
    public static void checkForHealthcareDiscount(){
        if(getInstance().getApiUser() == null){
            return;
        }

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String json = NetworkUtilitiesKt.getResponseString(response);

                    if(!StringUtils.isNullOrEmpty(json)){
                        Gson gson = new Gson();
                        CouponHealthcare couponHealthcare = gson.fromJson(json, CouponHealthcare.class);
                        if(couponHealthcare.getStatusCode().equals("0") && couponHealthcare.getAlreadySignedUp().equals("Y") &&
                                !couponHealthcare.getPromocode().equals("") &&
                                !couponHealthcare.getBarcode().equals("")){
                            CouponManager.getInstance().saveHealthcareDiscount(couponHealthcare);
                        }
                    }
                    else{
                        Timber.e("lookupHealthcare error: %s", NetworkUtilitiesKt.getErrorString(response));
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        LoyaltyRestClient.getHeathcareService().lookupEmailHealthcare("YOUR_CLIENT_ID", "YOUR_API_KEY",
                getInstance().getApiUser().getEmail()).enqueue(callback);
    }

    /**
     * Same first-result rules as the Girl Scout check, against the military lookup service.
     */
    public static void checkForMilitaryDiscount(){
        if(getInstance().getApiUser() == null){
            return;
        }

        Callback<List<CouponMilitary>> callback = new Callback<List<CouponMilitary>>() {
            @Override
            public void onResponse(@NotNull Call<List<CouponMilitary>> call, @NotNull Response<List<CouponMilitary>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<CouponMilitary> coupons = new ArrayList<>(response.body());

                    CouponMilitary couponMilitary = coupons.isEmpty() ? null : coupons.get(0);
                    if(couponMilitary != null && couponMilitary.getStatusCode() == 0 &&
                            couponMilitary.getAlreadySignedUp().equals("Y") &&
                            !couponMilitary.getOnlinePromoCode().equals("") &&
                            !couponMilitary.getInStoreBarcode().equals("")){
                            CouponManager.getInstance().saveMilitaryDiscount(couponMilitary);
                    }

                } else {
                    Timber.w("checkForMilitaryDiscount error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<CouponMilitary>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        LoyaltyRestClient.getMilitaryService().lookupEmailMilitary(getInstance().getApiUser().getEmail()).enqueue(callback);
    }

    /**
     * Runs at most until a coupon customer id is stored: once the key exists, the request is
     * skipped. An empty or null id in the reply is not saved, so the next call asks again.
     */
    public void checkForCustomerId(){
        if(getInstance().getApiUser() == null){
            return;
        }

        if(PreferencesManager.getInstance().contains("COUPON_CUSTOMER_ID")){
            return;
        }

        Callback<UserCustomerIdResponse> callback = new Callback<UserCustomerIdResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserCustomerIdResponse> call, @NotNull Response<UserCustomerIdResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserCustomerIdResponse userCustomerIdResponse = response.body();

                    if (userCustomerIdResponse.getCustomerId() != null && !userCustomerIdResponse.getCustomerId().equals("")) {
                        CouponManager.getInstance().saveCouponCustomerId(userCustomerIdResponse.getCustomerId());
                    }

                } else {
                    Timber.w("checkForCustomerId error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserCustomerIdResponse> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        ObreriaRestClient.getService().getCustomerId().enqueue(callback);
    }



    /**
     * If a shop customer id is already stored, that customer is attached to the basket right away,
     * while the id is fetched again in parallel. The chain then runs id, then customer, then
     * updateUserBasket, and every failure path also calls updateUserBasket, so the basket is
     * refreshed whichever step fails.
     */
    private static void checkForShopCustomer(){
        if(getInstance().getApiUser() == null){
            return;
        }

        if(OCAPIManager.getInstance() == null){
            return;
        }

        if(PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")){
            OCAPIManager.getInstance().addCustomerToBasket(new OCAPIManager.OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) { }

                @Override
                public void onFailure(String error) {
                    Timber.w( error);
                }

                @Override
                public void onCallComplete() {

                }
            });
        }

        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                // An empty-string body counts as a failure, so no empty customer id is ever
                // stored.
                if (response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                    String customerId = response.body();
                    Timber.d("checkForShopCustomerId=%s", customerId);
                    PreferencesManager.getInstance().putString("SHOP_CUSTOMER_ID", customerId);

                    Callback<Customer> customerCallback = new Callback<Customer>() {
                        @Override
                        public void onResponse(@NotNull Call<Customer> call, @NotNull Response<Customer> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                Customer customer = response.body();
                                Timber.d("checkForShopCustomer=%s", customer.toString());
                                PreferencesManager.getInstance().putObject("SHOP_CUSTOMER", customer);
                                updateUserBasket();
                            } else {
                                Timber.e("checkForShopCustomer error = %s", NetworkUtilitiesKt.getErrorString(response));
                                updateUserBasket();
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<Customer> call, @NotNull Throwable t) {
                            Timber.e(t, "checkForShopCustomer error");
                            updateUserBasket();
                        }
                    };

                    OCAPIManager.getInstance().getCustomer(customerId, customerCallback);

                } else {
                    Timber.e("getShopCustomer error = %s", NetworkUtilitiesKt.getErrorString(response));
                    updateUserBasket();
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                Timber.e(t, "getShopCustomer error");
                updateUserBasket();
            }
        };

        ObreriaRestClient.getService().getShopCustomer().enqueue(callback);

    }

    /**
     * Does nothing when signed out; otherwise queues a rewards refresh through SmilesManager.
     */
    public void updateSmiles(){
        if(getInstance().getApiUser() == null){
            return;
        }

        SmilesManager.getInstance().enqueue(false, null);
    }

    //Update my store asyncronously
    public void updateMyStore(){
        updateMyStore(false);
    }

    /**
     * Works only when a store is saved. A forced call removes the timestamp, but only the first
     * time per instance. The request asks for the saved client key within radius 5000, adding
     * device coordinates when MainActivity has a fix, and goes through the in-memory cache.
     */
    public void updateMyStore(boolean inForceUpdate){
        if(!PreferencesManager.getInstance().contains("MY_STORE")){
            return;
        }

        if(inForceUpdate && !myStoreCacheBroken){
            myStoreCacheBroken = true;

            //Remove the date stamp so the mystore will definitely be updated.
            PreferencesManager.getInstance().remove("MY_STORE_LAST_UPDATE");
        }

        int lastUpdate = PreferencesManager.getInstance().getInt("MY_STORE_LAST_UPDATE", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        // Continues when no timestamp exists (0) or the interval has passed since the last update;
        // otherwise it returns without a request.
        if(lastUpdate == 0 || now >= lastUpdate + PreferencesManager.MY_STORE_UPDATE_INTERVAL){
        }
        else{
            return;
        }

        final Location location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);

        Callback<List<Location>> callback = new Callback<List<Location>>() {
            @Override
            public void onResponse(@NotNull Call<List<Location>> call, @NotNull Response<List<Location>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().size() > 0){
                        List<Location> locations = response.body();
                        // The reply is accepted only when it has exactly one location whose client
                        // key matches the saved store. Then that fresher copy replaces MY_STORE
                        // and the timestamp restarts. Any other count or key leaves both
                        // unchanged.
                        if(locations.size() == 1){
                            Location closestLocation = locations.get(0);

                            if(location != null && closestLocation.getClientkey().equals(location.getClientkey())){
                                PreferencesManager.getInstance().putObject("MY_STORE", closestLocation);
                                PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int) (System.currentTimeMillis() / 1000));
                            }
                        }
                    }
                } else {
                    Timber.w("updateMyStore error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<Location>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        };

        HashMap<String, String> query = new HashMap<>(4);

        if(location != null){
            query.put("where", "<clientkey><eq>" + location.getClientkey() + "</eq></clientkey>");
        }

        query.put("radius", "5000");
        if (context instanceof MainActivity) {
            android.location.Location userLocation = ((MainActivity)context).getLocation();
            if (userLocation != null) {
                query.put("lat", Double.toString(userLocation.getLatitude()));
                query.put("lng", Double.toString(userLocation.getLongitude()));
            }
        }

        Call<List<Location>> call = ObreriaRestClient.getService().getLocations(query);
        InMemoryCacheManager.INSTANCE.enqueueCaching(call, callback);
    }

    /**
     * Runs only until a closest store is stored. The first location in the reply is treated as the
     * closest. Without MainActivity or a location fix no coordinates are sent, and the server's
     * default ordering decides.
     */
    public void updateClosestStore() {
        if (PreferencesManager.getInstance().contains("CLOSEST_STORE")) {
            return;
        }

        HashMap<String, String> locationParams = new HashMap<>();
        if (context instanceof MainActivity) {
            android.location.Location location = ((MainActivity) context).getLocation();
            if(location != null) {
                locationParams.put("lat", Double.toString(location.getLatitude()));
                locationParams.put("lng", Double.toString(location.getLongitude()));
            }
        }
        Call<List<Location>> call = ObreriaRestClient.getService().getLocations(locationParams);
        InMemoryCacheManager.INSTANCE.enqueueCaching(call, new Callback<List<Location>>() {
            @Override
            public void onResponse(@NotNull Call<List<Location>> call, @NotNull Response<List<Location>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    List<Location> arrayListBody = response.body();
                    if (arrayListBody.get(0).getState().equals("CA")) {
                        isInCalifornia = true;
                    }
                    // Outside prod, OH and MO stores count as California for testing.
                    if (!AccountManager.getInstance().isProd() && (arrayListBody.get(0).getState().equals("OH") || arrayListBody.get(0).getState().equals("MO"))) {
                        isInCalifornia = true;
                    }

                    // Saved even when the state is not California, which also stops later calls
                    // from asking again.
                    PreferencesManager.getInstance().putObject("CLOSEST_STORE", arrayListBody.get(0));
                } else {
                    Timber.w("updateClosestStore error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<Location>> call, @NotNull Throwable t) {
                Timber.w(t);
            }
        });
    }

    /**
     * Reverse-geocodes the device location into at most one US-locale address. It returns null
     * when the context is not MainActivity, there is no fix, no geocoder is present, the lookup
     * throws IOException or nothing is found. getFromLocation runs synchronously on the calling
     * thread.
     */
    public Address getUserLocationAddress() {
        if (context instanceof MainActivity) {
            android.location.Location location = ((MainActivity) context).getLocation();
            if (location != null && Geocoder.isPresent()) {
                Geocoder geocoder = new Geocoder(context, Locale.US);
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        return addresses.get(0);
                    }
                } catch (IOException e) {
                    Timber.w(e);
                }
            }

        }
        return null;
    }

    /**
     * Fetches the customer's baskets and stores the item count as the bag badge. Then, on any
     * success, it sets the storefront basket and ignores that call's result. A null basket skips
     * the badge but still makes the storefront call.
     */
    private static void updateUserBasket(){

        OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) {
                if(basket != null){
                    PreferencesManager.getInstance().putInt("BAG_BADGE_NUMBER", basket.getItemCount());
                }
                OCAPIManager.getInstance().setStorefrontBasket(new OCAPIManager.OnBasketResponse() {
                    @Override
                    public void onSuccess(Basket basket) {

                    }

                    @Override
                    public void onFailure(String error) {
                        Timber.w(error);
                    }

                    @Override
                    public void onCallComplete() {

                    }
                });
            }

            @Override
            public void onFailure(String error) {
                Timber.w(error);
            }

            @Override
            public void onCallComplete() {

            }
        };

        OCAPIManager.getInstance().getCustomerBaskets(basketResponse);
    }

    /**
     * A null customer or an empty id is ignored, so an earlier stored shop customer stays in place
     * rather than being cleared.
     */
    public void setShopCustomer(Customer customer) {
        if(customer != null && customer.getCustomerId() != null && !customer.getCustomerId().equals("")){
            PreferencesManager.getInstance().putString("SHOP_CUSTOMER_ID", customer.getCustomerId());
            PreferencesManager.getInstance().putObject("SHOP_CUSTOMER", customer);
        }
    }

    /**
     * Returns the empty string, not null, when no shop customer id is stored.
     */
    public String getShopCustomerId(){
        return PreferencesManager.getInstance().getString("SHOP_CUSTOMER_ID", "");
    }

    public Customer getShopCustomer(){
        return PreferencesManager.getInstance().getObject("SHOP_CUSTOMER", Customer.class);
    }
    /**
     * Builds a new CustomerInfo from only the id, number and email of the cached customer; returns
     * null when no customer is cached.
     */
    public CustomerInfo getShopCustomerInfo(){
        Customer customer = PreferencesManager.getInstance().getObject("SHOP_CUSTOMER", Customer.class);

        if(customer != null){
            CustomerInfo customerInfo = new CustomerInfo();
            customerInfo.setCustomerId(customer.getCustomerId());
            customerInfo.setCustomerNo(customer.getCustomerNo());
            customerInfo.setEmail(customer.getEmail());

            return customerInfo;
        }

        return null;
    }

    public boolean isInCalifornia() {
        return isInCalifornia;
    }

    public String getSaveForLaterListId() {
        return saveForLaterListId;
    }

    public void setSaveForLaterListId(String saveForLaterListId) {
        this.saveForLaterListId = saveForLaterListId;
    }

    /**
     * Clears local account data much like logout, but also removes the saved store, its timestamp
     * and the shop-my-store education flag. Unlike logout, it leaves the deal and weekly-ad flags,
     * sends no analytics and no USER_LOGOUT broadcast, and does not reset the search client's user
     * id.
     */
    public void deleteLocalAccount(){
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_GIRL_SCOUTS");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_GIRL_SCOUTS_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_4H");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_4H_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_TEACHER");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_TEACHER_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_HEALTHCARE");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_HEALTHCARE_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_MILITARY");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_MILITARY_TIME");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_BOSS");
        PreferencesManager.getInstance().remove("LOYALTY_PROGRAM_BOSS_TIME");
        PreferencesManager.getInstance().remove("COUPON_CUSTOMER_ID");

        PreferencesManager.getInstance().remove("SHOP_CUSTOMER_ID");
        PreferencesManager.getInstance().remove("SHOP_CUSTOMER");

        PreferencesManager.getInstance().remove("OCAPI_BASKET");
        PreferencesManager.getInstance().remove("OCAPI_BASKET_MERGE");
        PreferencesManager.getInstance().remove("BAG_BADGE_NUMBER");

        PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");

        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");
        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES");
        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_MAP");
        PreferencesManager.getInstance().remove("PROCESSED_ORDERS_FOR_FAVORITE_CATEGORIES");
        PreferencesManager.getInstance().remove("PROCESSED_PRODUCTS_FOR_FAVORITE_CATEGORIES");

        PreferencesManager.getInstance().remove("ORCE_COUPONS");
        PreferencesManager.getInstance().remove("ORCE_COUPONS_LAST_UPDATE");
        PreferencesManager.getInstance().remove("TRACKED_ORDERS");
        PreferencesManager.getInstance().remove("HAS_NARVAR_SUBSCRIPTION");

        PreferencesManager.getInstance().remove("SAVE_FOR_LATER_LIST");
        PreferencesManager.getInstance().remove("FLYBUY_ORDER_STARTED");

        PreferencesManager.getInstance().remove("REWARDS_BARCODES_LAST_CHECKED");
        PreferencesManager.getInstance().remove("MY_STORE_TOOGLE");
        PreferencesManager.getInstance().remove("MY_STORE");
        PreferencesManager.getInstance().remove("MY_STORE_LAST_UPDATE");
        PreferencesManager.getInstance().remove("IS_EDUCATION_SHOPMYSTORE");
        PreferencesManager.getInstance().remove("FLYBUY_IN_STORE_COUPON_END_DATE");
        PreferencesManager.getInstance().remove("FLYBUY_CURBSIDE_COUPON_END_DATE");

        FlyBuyCore.customer.logout(sdkError -> null);

        OrderStatusManager.getInstance().setOrderTrayIsShowing(false);
        // The same guarded cast as in logout: a non-MainActivity context is logged and the cleanup
        // goes on.
        try {
            ((MainActivity)context).hideOrderStatusTray();
        }catch (Exception e) {
            Timber.e(e);
        }
        SmilesManager.getInstance().reset();
        // The user and token are cleared last, after the other state is reset; receivers are not
        // told, since no broadcast follows.
        setApiUser(null);
        setAccessToken(null);
    }
}
