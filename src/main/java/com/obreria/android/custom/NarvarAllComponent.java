/*
 * Shows an order text-alert card that either invites the user to sign up or shows the phone number
 * already signed up. init inflates the layout, wires listeners on the nested NarvarAllSignUp and
 * NarvarAllAccount views, and requests the stored notification preferences for the shop customer.
 * The response picks between showSignUp and showAccount. hasAccount and hasPreferences make that
 * choice, and NarvarAllSignUp also calls hasPreferences. Both read the static isCheckoutComponent
 * flag, so one value is shared by every instance and by the sign-up view's response handling.
 * Success callbacks store the subscription flag in preferences and run doneRunnable.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.LoaderGif;
import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.NotificationPrefDetail;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.PreferencesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Compound view whose children come from R.layout.narvar_all_component. In checkout or
 * order-history mode the body is collapsed behind signUpButton. In other modes the body is always
 * shown and the button is hidden.
 */
public class NarvarAllComponent extends FrameLayout {
        private LinearLayout topLayout,componentLayout;
        private View innerBorder, bottomBorder;
        private ImageView icon;
        private FancyButton signUpButton;
        private TextView statusTextView;
        private NarvarAllSignUp narvarSignUpLayout;
        private NarvarAllAccount narvarAccountLayout;
        /**
         * Runs after sign-up or update finishes, on success or error, but not after unsubscribe.
         * It may stay null, so every call site checks it first.
         */
        Runnable doneRunnable;
        private LoaderGif progressBar;
        /**
         * Still false while init runs, so init's checks on it take the non-order-history branches.
         * The prefs callback runs later and sees whatever setOrderHistoryComponent has set by
         * then.
         */
        boolean isOrderHistoryComponent = false;
        /**
         * Static, so setCheckoutComponent on one instance changes the mode of all instances and of
         * the static hasAccount and hasPreferences.
         */
        static boolean isCheckoutComponent = false;
        /**
         * Held here and also forwarded to both child views by setOrderId.
         */
        String orderId = "";

        /**
         * Fixed user-facing texts. They are shown either in statusTextView or in the error dialog,
         * and any server message passed to an onError callback is ignored in favour of them.
         */
        private enum StatusMessages {
                SIGN_UP("Get Text Updates About Your Order"),
                SIGN_UP_SUCCESS("You Are Signed Up To Receive Text Updates About Your Orders"),
                SIGN_UP_ERROR("Unable to sign up for text updates at this time."),
                UPDATE_SUCCESS("You Are Signed Up To Receive Text Updates About Your Orders"),
                UPDATE_ERROR("Unable to update your mobile number at this time."),
                UNSUBSCRIBE_SUCCESS("You’re Unsubscribed From Text Updates About Your Order"),
                UNSUBSCRIBE_ERROR("Unable to unsubscribe from text updates at this time.");

                private String message;

                private StatusMessages(String message){
                        this.message = message;
                }
        }

        public NarvarAllComponent(Context context) {
                super(context);
                init();
        }

        public NarvarAllComponent(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }

        public NarvarAllComponent(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                init();
        }

        private void init() {
                // Attaches the layout's views as children of this FrameLayout, which must happen
                // before the findViewById lookups below can resolve.
                inflate(getContext(), R.layout.narvar_all_component, this);

                topLayout = (LinearLayout) findViewById(R.id.topLayout);
                icon = (ImageView) findViewById(R.id.icon);
                statusTextView = (TextView) findViewById(R.id.statusTextView);
                signUpButton = (FancyButton) findViewById(R.id.signUpButton);
                innerBorder = findViewById(R.id.innerBorder);
                bottomBorder = findViewById(R.id.bottomBorder);
                componentLayout  = (LinearLayout) findViewById(R.id.componentLayout);
                narvarSignUpLayout = (NarvarAllSignUp) findViewById(R.id.narvarSignUpLayout);
                narvarAccountLayout = (NarvarAllAccount) findViewById(R.id.narvarAccountLayout);

                progressBar = new LoaderGif(getContext());
                // The loader stays up until showSignUp, showAccount or setOrderHistoryComponent
                // hides it; a failed prefs request shows the sign-up form.
                progressBar.show();

                // Everything except the header starts hidden until the prefs request answers, so
                // the user sees the loader rather than an empty form.
                bottomBorder.setVisibility(GONE);
                if(!isOrderHistoryComponent) {
                        progressBar.show();
                }
                topLayout.setVisibility(GONE);
                narvarSignUpLayout.setVisibility(GONE);
                narvarAccountLayout.setVisibility(GONE);
                innerBorder.setVisibility(GONE);
                // At construction only the static checkout flag can be true here, set by an
                // earlier setCheckoutComponent call on some instance. That decides whether the
                // body starts collapsed with the icon and button showing.
                if(isCheckoutComponent || isOrderHistoryComponent){
                        componentLayout.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        signUpButton.setVisibility(VISIBLE);
                }else{
                        componentLayout.setVisibility(VISIBLE);
                        icon.setVisibility(GONE);
                        signUpButton.setVisibility(GONE);
                }

                // The tag holds the open or closed state that onClick reads. It is set before the
                // listener so the first tap finds "closed" and opens the body.
                signUpButton.setTag("closed");
                signUpButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // A tap on "closed" shows the body and inner border and inverts
                                // the button. A tap on "open" reverses all three, so two taps
                                // return to the start.
                                if (signUpButton.getTag().equals("closed")) {
                                        componentLayout.setVisibility(VISIBLE);
                                        innerBorder.setVisibility(VISIBLE);
                                        signUpButton.setInverted(true);
                                        signUpButton.setTag("open");
                                } else {
                                        componentLayout.setVisibility(GONE);
                                        innerBorder.setVisibility(GONE);
                                        signUpButton.setInverted(false);
                                        signUpButton.setTag("closed");
                                }
                        }
                });


                narvarSignUpLayout.setSignUpListener(new NarvarAllSignUp.OnSignUpListener() {
                        @Override
                        public void onSignUp(NarvarResponse response) {

                                //save sign up preference
                                PreferencesManager.getInstance().putBoolean("HAS_NARVAR_SUBSCRIPTION", true);

                                // In checkout the user opened the body to sign up, so this
                                // simulated tap flips the tag back to "closed" and collapses it.
                                if(isCheckoutComponent){
                                        signUpButton.performClick();
                                }
                                // showAccount makes topLayout and the account view visible. In
                                // order-history mode the lines after it hide them again, leaving
                                // only the collapsed header.
                                showAccount(response);
                                if(isOrderHistoryComponent){
                                        innerBorder.setVisibility(GONE);
                                        bottomBorder.setVisibility(GONE);
                                        topLayout.setVisibility(GONE);
                                        narvarAccountLayout.setVisibility(GONE);
                                }
                                // After a success the response decides the next request: both
                                // children switch from create to update once the response shows
                                // customer preferences or, for a guest at checkout, order
                                // preferences.
                                narvarSignUpLayout.setReturningCustomer(hasAccount(response));
                                narvarAccountLayout.setSignedUpForOrder(hasAccount(response));

                                if(doneRunnable != null) {
                                        doneRunnable.run();
                                }
                        }

                        @Override
                        public void onError(String message) {
                                DialogManager.getInstance().showErrorMessage(StatusMessages.SIGN_UP_ERROR.message);
                                if(doneRunnable != null) {
                                        doneRunnable.run();
                                }
                        }
                });

                narvarAccountLayout.setUpdateListener(new NarvarAllAccount.OnUpdateListener() {
                        @Override
                        public void onUpdate(NarvarResponse response) {
                                // Same collapse as after sign-up, before the refreshed account
                                // view is shown.
                                if(isCheckoutComponent){
                                        signUpButton.performClick();
                                }

                                showAccount(response);
                                // Overrides the SIGN_UP_SUCCESS text that showAccount just set.
                                // The two texts are currently identical.
                                statusTextView.setText(StatusMessages.UPDATE_SUCCESS.message);
                                if(doneRunnable != null) {
                                        doneRunnable.run();
                                }
                        }

                        @Override
                        public void onError(String message) {
                                DialogManager.getInstance().showErrorMessage(StatusMessages.UPDATE_ERROR.message);
                                if(doneRunnable != null) {
                                        doneRunnable.run();
                                }
                        }
                });

                narvarAccountLayout.setUnsubscribeListener(new NarvarAllAccount.OnUnsubscribeListener() {
                        @Override
                        public void onUnsubscribe(NarvarResponse response) {

                                //update shared preference
                                PreferencesManager.getInstance().putBoolean("HAS_NARVAR_SUBSCRIPTION", false);

                                // Collapses the checkout body after the unsubscribe request
                                // succeeds.
                                if(isCheckoutComponent){
                                        signUpButton.performClick();
                                }
                                // Changes the sign-up prompt wording for a user who has just left.
                                // showSignUp then brings the form back with the SIGN_UP status,
                                // which the next line replaces.
                                narvarSignUpLayout.setBodyText("Sign up again to get a text when your orders have shipped, been delivered, or are ready for pickup in store.");
                                showSignUp();
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.checkmark_rounded));
                                statusTextView.setText(StatusMessages.UNSUBSCRIBE_SUCCESS.message);
                        }

                        @Override
                        public void onError(String message) {
                                DialogManager.getInstance().showErrorMessage(StatusMessages.UNSUBSCRIBE_ERROR.message);
                        }
                });

                // Runs once per instance and chooses the first visible state. Until it runs the
                // loader stays up, unless order-history mode already hid it.
                Callback<NarvarResponse> prefsCallback = new Callback<NarvarResponse>() {
                        @Override
                        public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {
                                // body() is null for a non-2xx reply. hasAccount and
                                // hasPreferences return false on null, so such a reply leads to
                                // the sign-up form, just as a network failure does.
                                NarvarResponse narvarResponse = response.body();
                                narvarSignUpLayout.setReturningCustomer(hasAccount(narvarResponse));

                                if (hasPreferences(narvarResponse)) {
                                        // In order-history mode an existing subscription shows
                                        // nothing beyond the collapsed header.
                                        if(!isOrderHistoryComponent) {
                                                showAccount(narvarResponse);
                                        }
                                } else {
                                        // The bottom border is shown only in order-history mode
                                        // when the sign-up form is offered, by either path.
                                        if(isOrderHistoryComponent){
                                                bottomBorder.setVisibility(VISIBLE);
                                        }
                                        showSignUp();
                                }
                        }

                        @Override
                        public void onFailure(Call<NarvarResponse> call, Throwable t) {
                                if(isOrderHistoryComponent){
                                        bottomBorder.setVisibility(VISIBLE);
                                }
                                showSignUp();
                        }
                };

                // Sends an empty string when there is no shop customer or the customer number is
                // empty.
                String customerNo = AccountManager.getInstance().getShopCustomer() != null
                        && AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0
                        ? AccountManager.getInstance().getShopCustomer().getCustomerNo()
                        : "";
                ObreriaRestClient.getV2Service().getNarvarPrefs(customerNo).enqueue(prefsCallback);

        }

        /**
         * Hides the loader and shows the header with the sign-up form instead of the account view.
         * The icon and button text are left as they were.
         */
        private void showSignUp() {
                statusTextView.setText(StatusMessages.SIGN_UP.message);
                hideProgressBar();
                topLayout.setVisibility(VISIBLE);
                narvarAccountLayout.setVisibility(View.GONE);
                narvarSignUpLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Expects at least one notification detail: with no customer preference details it reads
         * the first order preference, and either way uses the first entry's contact as the phone
         * number.
         */
        private void showAccount(NarvarResponse narvarResponse) {
                // The order matters: the loader is dismissed first, then the header is shown and
                // the sign-up form swapped for the account view. For example, with null customer
                // preferences the phone comes from getOrderPreferences().get(0).
                hideProgressBar();
                topLayout.setVisibility(VISIBLE);
                narvarSignUpLayout.setVisibility(View.GONE);
                List<NotificationPrefDetail> notificationPrefDetailsList;
                if (narvarResponse.getCustomerPreferences() == null
                        || narvarResponse.getCustomerPreferences().getNotificationPrefDetails() == null
                        || narvarResponse.getCustomerPreferences().getNotificationPrefDetails().isEmpty()) {
                        notificationPrefDetailsList = narvarResponse.getOrderPreferences().get(0).getNotificationPrefDetails();
                } else {
                        notificationPrefDetailsList = narvarResponse.getCustomerPreferences().getNotificationPrefDetails();
                }
                String phone = notificationPrefDetailsList.get(0).getContact();
                narvarAccountLayout.setPhoneNumber(phone);
                narvarAccountLayout.setVisibility(VISIBLE);
                statusTextView.setText(StatusMessages.SIGN_UP_SUCCESS.message);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.checkmark_rounded));
                // The header button changes from its sign-up wording to "Learn More" once an
                // account is shown.
                signUpButton.setText("Learn More");
        }

        /**
         * The null and isShowing checks let this be called from several paths without dismissing
         * an already closed loader.
         */
        private void hideProgressBar() {
                if(progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                }
        }

        /**
         * Writes the static flag, then pushes the value to both children, which keep their own
         * copies for request building. The body's visibility is reset to match.
         */
        public void setCheckoutComponent(boolean val){
                isCheckoutComponent = val;
                narvarAccountLayout.setCheckoutComponent(val);
                narvarSignUpLayout.setCheckoutComponent(val);
                if (isCheckoutComponent) {
                        componentLayout.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        signUpButton.setVisibility(VISIBLE);
                } else {
                        componentLayout.setVisibility(VISIBLE);
                        icon.setVisibility(GONE);
                        signUpButton.setVisibility(GONE);
                }
        }

        /**
         * Order-history mode never shows the body until the button is tapped, so the loader is
         * dismissed here. The pending prefs response then only adjusts hidden views or the bottom
         * border.
         */
        public void setOrderHistoryComponent(boolean isOrderHistoryComponent) {
                this.isOrderHistoryComponent = isOrderHistoryComponent;
                if (isOrderHistoryComponent) {
                        hideProgressBar();
                        componentLayout.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        signUpButton.setVisibility(VISIBLE);
                } else {
                        componentLayout.setVisibility(VISIBLE);
                        icon.setVisibility(GONE);
                        signUpButton.setVisibility(GONE);
                }
        }


        /**
         * The children use orderId for guest checkout requests, and as the customer id when there
         * is no shop customer.
         */
        public void setOrderId(String orderId){
                this.orderId = orderId;
                narvarSignUpLayout.setOrderId(orderId);
                narvarAccountLayout.setOrderId(orderId);
        }

        /**
         * The same Runnable is attached to the phone fields of both child views.
         */
        public void setOnTextEditListerner(Runnable onTextEditListerner){
                narvarAccountLayout.setOnTextEditListerner(onTextEditListerner);
                narvarSignUpLayout.setOnTextEditListerner(onTextEditListerner);
        }

        public void setDoneRunnable(Runnable doneRunnable) {
                this.doneRunnable = doneRunnable;
        }

        public void setFirstName(String firstName){
                narvarAccountLayout.setFirstName(firstName);
                narvarSignUpLayout.setFirstName(firstName);
        }

        public void setLastName(String lastName){
                narvarAccountLayout.setLastName(lastName);
                narvarSignUpLayout.setLastName(lastName);
        }

        /**
         * This treats any customer preferences object as an account, even one with an empty
         * details list. For a guest at checkout (static flag set, no shop customer) a non-empty
         * order preferences list also counts.
         */
        public static boolean hasAccount(NarvarResponse narvarResponse){
                boolean result = false;
                if(narvarResponse == null){
                        return false;
                }
                if(isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null){
                        result = (narvarResponse.getCustomerPreferences() != null
                                || (narvarResponse.getOrderPreferences() != null
                                && narvarResponse.getOrderPreferences().size() > 0));
                } else {
                        result = (narvarResponse.getCustomerPreferences() != null);
                }
                return result;
        }

        /**
         * Stricter than hasAccount: it needs a non-empty details list. For example, customer
         * preferences with an empty list make hasAccount true but this false. The sign-up form is
         * then shown, but its submit is sent as an update.
         */
        public static boolean hasPreferences(NarvarResponse narvarResponse){
                boolean result = false;
                if(narvarResponse == null){
                        return false;
                }
                // The guest checkout branch also accepts the first order preference when it has at
                // least one detail, which is the entry showAccount falls back to.
                if(isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null){
                        result = ((narvarResponse.getCustomerPreferences() != null
                                && narvarResponse.getCustomerPreferences().getNotificationPrefDetails() != null
                                && narvarResponse.getCustomerPreferences().getNotificationPrefDetails().size() > 0)
                                || (narvarResponse.getOrderPreferences() != null
                                && narvarResponse.getOrderPreferences().size() > 0
                                && narvarResponse.getOrderPreferences().get(0).getNotificationPrefDetails() != null
                                && narvarResponse.getOrderPreferences().get(0).getNotificationPrefDetails().size() > 0));
                } else {
                        result = (narvarResponse.getCustomerPreferences() != null
                                && narvarResponse.getCustomerPreferences().getNotificationPrefDetails() != null
                                && narvarResponse.getCustomerPreferences().getNotificationPrefDetails().size() > 0);
                }
                return result;
        }
}
