/*
 * Shows the customer's phone number for SMS order notifications and lets them change it or
 * unsubscribe; the only difference from NarvarAccount is that success is judged by
 * NarvarAllComponent.hasAccount. The change button opens the edit layout, and a text watcher
 * formats input into newNumber. Save validates it and sends one OrderPreferences entry through a
 * create or update call. Unsubscribe empties newNumber and reuses the save handler, so the empty
 * value decides both the request body and which listener hears the reply. Listeners and
 * setPhoneNumber must be set before use, and checkout use needs setOrderId and
 * setSignedUpForOrder.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.NotificationPrefDetail;
import com.obreria.android.rest.models.Narvar.OrderPreferences;
import com.obreria.android.utilities.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NarvarAllAccount extends FrameLayout {
    private FormTextField phoneFormField;
    private FancyButton saveButton;
    private FancyButton changeButton;
    private FancyButton unsubButton;
    private LinearLayout updateLayout;
    private LinearLayout normalLayout;
    private TextView phoneTextView;
    private TextView cancelButton;
    private OnUpdateListener updateListener;
    private OnUnsubscribeListener unsubscribeListener;

    /**
     * Holds the phone field's formatted text as the watcher last saw it; empty means the next
     * request is an unsubscribe.
     */
    private String newNumber = "";
    /**
     * Read by the change and cancel handlers, so setPhoneNumber has to be called before either can
     * be clicked.
     */
    private String currentNumber;
    /**
     * Selects the ORDER_CONFIRMATION_PAGE traffic source and, for a signed-out user, the guest
     * order path keyed by orderId.
     */
    boolean isCheckoutComponent = false;
    /**
     * False sends the create call for guest order preferences and true sends the update; a
     * successful checkout reply sets it to true.
     */
    boolean signedUpForOrder = false;
    String orderId = "";
    /**
     * Taken from the signed-in shop customer in init, or left empty when no one is signed in; the
     * setters can override them.
     */
    String firstName = "";
    String LastName = "";

    //region Listeners
    public interface OnUpdateListener {
        void onUpdate(NarvarResponse narvarResponse);
        void onError(String errorMessage);
    }
    /**
     * Notified after a request without a number, which is what unsubscribing sends.
     */
    public interface OnUnsubscribeListener {
        void onUnsubscribe(NarvarResponse narvarResponse);
        void onError(String errorMessage);
    }
    //endregion

    //region Overrides
    public NarvarAllAccount(Context context) {
        super(context);
        init();
    }

    public NarvarAllAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NarvarAllAccount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor runs this to inflate the shared layout and attach the handlers.
     */
    private void init() {
        inflate(getContext(), R.layout.narvar_account_layout, this);
        normalLayout = (LinearLayout) findViewById(R.id.normalLayout);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        changeButton = (FancyButton) findViewById(R.id.changeButton);
        unsubButton = (FancyButton) findViewById(R.id.unsubButton);
        updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
        phoneFormField = (FormTextField) findViewById(R.id.phoneFormField);
        saveButton = (FancyButton) findViewById(R.id.saveButton);
        cancelButton = (TextView) findViewById(R.id.cancelButton);

        // The edit layout stays hidden until the change button is pressed.
        updateLayout.setVisibility(View.GONE);

        firstName = AccountManager.getInstance().getShopCustomer()!= null?AccountManager.getInstance().getShopCustomer().getFirstName():"";
        LastName = AccountManager.getInstance().getShopCustomer()!= null?AccountManager.getInstance().getShopCustomer().getLastName():"";

        // One handler serves both save and unsubscribe; an empty newNumber selects unsubscribe
        // behaviour all the way through.
        final OnClickListener updateClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When newNumber is empty the check always passes, so unsubscribing never stops on
                // validation.
                if (validatePhone()) {
                    saveButton.startSpinner();
                    final HashMap<String, OrderPreferences> prefs = new HashMap<>();
                    OrderPreferences preferences = new OrderPreferences();
                    preferences.setFirstName(firstName);
                    preferences.setLastName(LastName);
                    preferences.setTrafficSource(isCheckoutComponent?"ORDER_CONFIRMATION_PAGE":"MY_ACCOUNT_PAGE");

                    ArrayList<NotificationPrefDetail> details = new ArrayList<>();
                    // An empty details list is what asks the service to stop SMS notifications.
                    if (newNumber.length() > 0) {
                        NotificationPrefDetail pref = new NotificationPrefDetail();
                        pref.setChannel("sms");
                        pref.setContact(newNumber);
                        details.add(pref);
                    }
                    preferences.setNotificationPrefDetails(details);
                    // A signed-out user on the checkout page is sent as an active guest under
                    // order_preferences with the order id; signed-in users go under
                    // customer_preferences.
                    if(isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null) {
                        preferences.setOrderId(orderId);
                        preferences.setIsActive("true");
                        preferences.setIsGuest("true");
                        prefs.put("order_preferences", preferences);
                    } else {
                        prefs.put("customer_preferences", preferences);
                    }

                    // Guests are identified by the order id
                    String userId;
                    // Prefers a non-empty customer number and falls back to orderId, so guests are
                    // identified by their order.
                    if(AccountManager.getInstance().getShopCustomer() != null && AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0) {
                        userId = AccountManager.getInstance().getShopCustomer().getCustomerNo();
                    } else {
                        userId = orderId;
                    }
                    Call<NarvarResponse> call;
                    // Guest checkout uses the order endpoints, with create on the first save and
                    // update after signedUpForOrder is set; every other case updates by customer
                    // number.
                    if(isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null) {
                        if(signedUpForOrder) {
                            call = ObreriaRestClient.getV2Service().updateNarvarOrderPrefs(userId, orderId, prefs);
                        } else {
                            call = ObreriaRestClient.getV2Service().createNarvarOrderPrefs(userId, orderId, prefs);
                        }
                    } else {
                        call = ObreriaRestClient.getV2Service().updateNarvarPrefs(AccountManager.getInstance().getShopCustomer().getCustomerNo(), prefs);
                    }
                    call.enqueue(new Callback<NarvarResponse>() {
                        @Override
                        public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {
                            NarvarResponse narvarResponse = response.body();
                            // response.body() can be null on an error status; success is whatever
                            // NarvarAllComponent.hasAccount accepts.
                            if (NarvarAllComponent.hasAccount(narvarResponse)) {
                                if(isCheckoutComponent) {
                                    signedUpForOrder = true;
                                }
                                // The update listener is told first and the cancel click follows,
                                // so a listener that calls setPhoneNumber has its new number shown
                                // when the layout switches back.
                                if (newNumber.length() > 0) {
                                    updateListener.onUpdate(narvarResponse);
                                    cancelButton.callOnClick();
                                } else {
                                    unsubscribeListener.onUnsubscribe(narvarResponse);
                                    // Only the unsubscribe button starts this spinner, so only the
                                    // unsubscribe path stops it.
                                    unsubButton.stopSpinner();
                                    unsubButton.setEnabled(true);
                                }
                                saveButton.stopSpinner();
                                saveButton.setEnabled(true);
                            } else {
                                if (newNumber.length() > 0) {
                                    updateListener.onError("");
                                } else {
                                    unsubscribeListener.onError("");
                                    unsubButton.stopSpinner();
                                    unsubButton.setEnabled(true);
                                }
                                saveButton.stopSpinner();
                                saveButton.setEnabled(true);
                            }
                            ToolBar.getInstance().hideKeyboard();
                        }

                        @Override
                        public void onFailure(Call<NarvarResponse> call, Throwable t) {
                            // Failures use the same routing as an unsuccessful reply, then log the
                            // throwable.
                            if (newNumber.length() > 0) {
                                updateListener.onError("");
                            } else {
                                unsubscribeListener.onError("");
                                unsubButton.stopSpinner();
                                unsubButton.setEnabled(true);
                            }
                            saveButton.stopSpinner();
                            saveButton.setEnabled(true);
                            ToolBar.getInstance().hideKeyboard();
                            Timber.e(t);
                        }
                    });
                }
            }
        };
        unsubButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubButton.startSpinner();
                // Emptying newNumber first makes the shared handler send no contact and report to
                // the unsubscribe listener.
                newNumber = "";
                updateClickListener.onClick(v);
            }
        });
        saveButton.setOnClickListener(updateClickListener);

        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTextView.setText("Current Number: " + currentNumber);
                updateLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                // "(555) 123-4567" becomes "5551234567", and the watcher then reformats it to
                // "555-123-4567" and stores it in newNumber.
                phoneFormField.setText(currentNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", ""));
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                // This setText fires the watcher and copies currentNumber into newNumber, so the
                // reset on the next line must follow it.
                phoneFormField.setText(currentNumber);
                newNumber = "";
                ToolBar.getInstance().hideKeyboard();
                phoneTextView.setText(currentNumber);
            }
        });
        phoneFormField.addTextChangedListener(new TextWatcher() {
            // Guards against the watcher re-entering itself when afterTextChanged writes the
            // formatted text back.
            boolean selfChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A one-character or empty field leaves newNumber unchanged; the re-entrant
                // write-back runs this too, so the stored value is the dashed form.
                if (s.length()>1) {
                    newNumber = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selfChange) return;
                selfChange = true;

                // For "5551234567": with dashes removed it gains one after index 3
                // ("555-1234567"), then one after index 7 ("555-123-4567").
                String text = s.toString().replaceAll("-", "");
                if (text.length() > 3) text = text.substring(0, 3) + "-" + text.substring(3);
                if (text.length() > 7) text = text.substring(0, 7) + "-" + text.substring(7);

                phoneFormField.setText(text);
                // Keeps the caret at the end after the text is replaced.
                phoneFormField.setSelection(text.length());

                selfChange = false;
            }
        });
    }
    //endregion

    //region Validations
    private boolean validatePhone() {
        boolean pass = true;

        if (newNumber.length() > 0) {
            // A ten-digit number with both dashes is 12 characters long; anything shorter marks
            // the field with an error and blocks the request.
            if (phoneFormField.getTextString() == null || phoneFormField.getTextString().length() < 12) {
                pass = false;
                phoneFormField.showError();
            }
        }
        return pass;
    }
    //endregion

    //region Updaters
    public void setCheckoutComponent(boolean checkoutComponent) {
        isCheckoutComponent = checkoutComponent;
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setUnsubscribeListener(OnUnsubscribeListener unsubscribeListener) {
        this.unsubscribeListener = unsubscribeListener;
    }

    /**
     * Updates both the stored number and the display text that the change and cancel handlers use.
     */
    public void setPhoneNumber(String number) {
        currentNumber = number;
        phoneTextView.setText(number);
    }

    public void setSignedUpForOrder(boolean signedUpForOrder) {
        this.signedUpForOrder = signedUpForOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The runnable fires whenever the phone field gains focus, not on each text change.
     */
    public void setOnTextEditListerner(final Runnable runnable) {
        phoneFormField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    runnable.run();
                }
            }
        });
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public void setLastName(String lastName) {
        this.LastName = lastName;
    }
    //endregion
}
