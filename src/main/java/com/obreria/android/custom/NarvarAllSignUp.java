/*
 * Phone-number sign-up form for order text alerts. A TextWatcher reformats input into dashed digit
 * groups. On a tap, the button checks the length, builds a preferences body holding one sms
 * detail, and sends one of four requests. Guest checkout (checkout flag with no shop customer)
 * uses the order-scoped endpoints and the "order_preferences" key, and isReturningCustomer picks
 * update over create. The reply is judged with NarvarAllComponent.hasPreferences and reported to
 * the OnSignUpListener. That listener is set through setSignUpListener before use, since the
 * callbacks call it directly. The parent pushes in the flags, order id and names.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.NotificationPrefDetail;
import com.obreria.android.rest.models.Narvar.OrderPreferences;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NarvarAllSignUp extends FrameLayout {
    private FormTextField phoneFormField;
    private FancyButton signUpButton;
    private TextView bodyText;
    private OnSignUpListener signUpListener;
    /**
     * Set by the parent from hasAccount. True sends an update request and false a create request.
     */
    boolean isReturningCustomer = false;
    /**
     * This view's own copy of the checkout flag, separate from the static one in
     * NarvarAllComponent. It is set through setCheckoutComponent.
     */
    boolean isCheckoutComponent = false;
    String orderId = "";
    /**
     * Both names start empty and are filled from the shop customer in init. The setters can then
     * overwrite them.
     */
    String firstName = "";
    String LastName = "";

    public NarvarAllSignUp(Context context) {
        super(context);
        init();
    }

    public NarvarAllSignUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NarvarAllSignUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.narvar_all_sign_up_layout, this);

        phoneFormField = (FormTextField) findViewById(R.id.phoneFormField);
        signUpButton = (FancyButton) findViewById(R.id.signUpButton);
        bodyText = (TextView) findViewById(R.id.bodyText);

        firstName = AccountManager.getInstance().getShopCustomer() != null ? AccountManager.getInstance().getShopCustomer().getFirstName() : "";
        LastName =  AccountManager.getInstance().getShopCustomer() != null ? AccountManager.getInstance().getShopCustomer().getLastName() : "";

        phoneFormField.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: setText inside afterTextChanged fires this watcher again,
            // and the flag makes that nested call return at once.
            boolean selfChange;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selfChange) {
                    return;
                }
                selfChange = true;
                // Re-insert dashes as XXX-XXX-XXXX while typing
                String cleanString = s.toString().replaceAll("-", "");
                if (cleanString.length() > 3) {
                    cleanString = cleanString.substring(0, 3) + "-" + cleanString.substring(3);
                }
                if (cleanString.length() > 7) {
                    cleanString = cleanString.substring(0, 7) + "-" + cleanString.substring(7);
                }
                phoneFormField.setText(cleanString);
                // Rewriting the text would otherwise move the cursor, so it is put back at the
                // end.
                phoneFormField.setSelection(cleanString.length());
                selfChange = false;
            }
        });

        signUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the field holds at least 12 characters. The spinner
                // starts only after that check passes.
                if (validatePhone()) {
                    signUpButton.startSpinner();

                    HashMap<String, OrderPreferences> json = new HashMap<>();
                    OrderPreferences body = new OrderPreferences();
                    body.setFirstName(firstName);
                    body.setLastName(LastName);
                    // Records which screen the sign-up came from, chosen by this view's checkout
                    // flag.
                    body.setTrafficSource(isCheckoutComponent ? "ORDER_CONFIRMATION_PAGE" : "MY_ACCOUNT_PAGE");

                    ArrayList<NotificationPrefDetail> notificationPrefDetailsList = new ArrayList<>();
                    NotificationPrefDetail notificationPrefDetail = new NotificationPrefDetail();
                    notificationPrefDetail.setChannel("sms");
                    notificationPrefDetail.setContact(phoneFormField.getTextString());
                    notificationPrefDetailsList.add(notificationPrefDetail);
                    body.setNotificationPrefDetails(notificationPrefDetailsList);

                    // A guest at checkout has no customer number, so the body is tied to the order
                    // and marked active and guest.
                    if(isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null){
                        body.setOrderId(orderId);
                        body.setIsActive("true");
                        body.setIsGuest("true");
                        json.put("order_preferences", body);
                    } else {
                        json.put("customer_preferences", body);
                    }
                    // Falls back to orderId when there is no shop customer or the customer number
                    // is empty. The guest endpoints then receive the order id in both positions.
                    String customerId = AccountManager.getInstance().getShopCustomer() != null
                            && AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0
                            ? AccountManager.getInstance().getShopCustomer().getCustomerNo()
                            : orderId;
                    Call<NarvarResponse> call;

                    if (isReturningCustomer) {
                        call = isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null
                                ? ObreriaRestClient.getV2Service().updateNarvarOrderPrefs(customerId, orderId, json)
                                : ObreriaRestClient.getV2Service().updateNarvarPrefs(customerId, json);
                    } else {
                        call = isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null
                                ? ObreriaRestClient.getV2Service().createNarvarOrderPrefs(customerId, orderId, json)
                                : ObreriaRestClient.getV2Service().createNarvarPrefs(customerId, json);

                        // Logged only for the create path, and when the request is queued, so
                        // failed attempts are counted too.
                        AnalyticsManager.getInstance().logEvent("account_textalerts", "Account", "Orders", "Sign Up for Text");

                    }

                    call.enqueue(new Callback<NarvarResponse>() {
                        @Override
                        public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {
                            NarvarResponse narvarResponse = response.body();
                            // A 2xx reply still counts as an error unless it carries notification
                            // details. The check reads the static checkout flag, not this view's
                            // copy.
                            if (NarvarAllComponent.hasPreferences(narvarResponse)) {
                                signUpListener.onSignUp(narvarResponse);
                                // The field is cleared only on success, so after an error the user
                                // can retry without retyping.
                                phoneFormField.setText("");
                            } else {
                                signUpListener.onError("");
                            }
                            // Runs on both branches, so the button is usable again whatever the
                            // outcome.
                            signUpButton.stopSpinner();
                            signUpButton.setEnabled(true);
                            ToolBar.getInstance().hideKeyboard();
                        }

                        @Override
                        public void onFailure(Call<NarvarResponse> call, Throwable t) {
                            signUpListener.onError(t.getMessage());
                            signUpButton.stopSpinner();
                            signUpButton.setEnabled(true);
                            ToolBar.getInstance().hideKeyboard();
                            Timber.e(t);
                        }
                    });
                }
            }
        });
    }

    public void setReturningCustomer(boolean returningCustomer) {
        isReturningCustomer = returningCustomer;
    }

    public void setCheckoutComponent(boolean val){
        isCheckoutComponent = val;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    private boolean validatePhone() {
        // 12 characters is a 10-digit number with the two dashes the watcher inserts, for example
        // "555-123-4567".
        if (phoneFormField.getTextString() == null || phoneFormField.getTextString().length() < 12) {
            phoneFormField.showError();
            return false;
        }
        return true;
    }

    public void setSignUpListener(OnSignUpListener signUpListener) {
        this.signUpListener = signUpListener;
    }

    public interface OnSignUpListener {
        void onSignUp(NarvarResponse response);

        void onError(String message);
    }

    /**
     * Replaces any earlier focus listener on the phone field. The Runnable runs each time the
     * field gains focus, not when it loses it.
     */
    public void setOnTextEditListerner(final Runnable runnable){
        phoneFormField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    runnable.run();
                }
            }
        });
    }

    public void setFirstName(String firstName){
        this.firstName = firstName;
    }

    public void setLastName(String lastName){
        LastName = lastName;
    }

    /**
     * Used by the parent after an unsubscribe to change the prompt wording.
     */
    public void setBodyText(String text){
        bodyText.setText(text);
    }
}
