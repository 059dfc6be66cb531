/*
 * Collects a phone number, formats it while it is typed, and submits one SMS notification
 * preference to the text-alert service. init reads the shop customer's names and attaches the
 * formatter and the submit handler. The handler validates the number, builds the request body,
 * picks a create or update endpoint for customer or guest order preferences, and reports the
 * result to the OnSignUpListener. NarvarComponent drives it through the setters;
 * setReturningCustomer, setCheckoutComponent and setOrderId take effect only if they are called
 * before a submit. Success is judged by NarvarComponent.hasPreferences, so it also depends on that
 * class's static checkout flag.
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

public class NarvarSignUp extends FrameLayout {

  /**
   * onError receives an empty string when the response lacks preferences and the throwable's
   * message when the request fails.
   */
  public interface OnSignUpListener {

    void onSignUp(NarvarResponse response);

    void onError(String errorMessage);
  }

  private FormTextField phoneFormField;
  private FancyButton signUpButton;
  private OnSignUpListener signUpListener;
  private TextView bodyText;

  /**
   * When true, submits go to the update endpoints instead of create.
   */
  boolean isReturningCustomer = false;
  boolean isCheckoutComponent = false;
  String orderId = "";

  String firstName = "";
  String LastName = "";

  public NarvarSignUp(Context context) {
    super(context);
    init();
  }

  public NarvarSignUp(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NarvarSignUp(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {

    inflate(getContext(), R.layout.narvar_sign_up_layout, this);

    phoneFormField = (FormTextField) findViewById(R.id.phoneFormField);
    signUpButton = (FancyButton) findViewById(R.id.signUpButton);
    bodyText = (TextView) findViewById(R.id.bodyText);

    // Names default to the shop customer's names, or to empty when there is none; setFirstName and
    // setLastName override them later.
    firstName =
        AccountManager.getInstance().getShopCustomer() != null ? AccountManager.getInstance()
            .getShopCustomer().getFirstName() : "";
    LastName =
        AccountManager.getInstance().getShopCustomer() != null ? AccountManager.getInstance()
            .getShopCustomer().getLastName() : "";

    phoneFormField.addTextChangedListener(new TextWatcher() {
      // Set while the watcher rewrites the text, so the afterTextChanged call triggered by its own
      // setText returns early instead of recursing.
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

        // Reformat the digits as XXX-XXX-XXXX while typing
        String input = (s.toString()).replaceAll("-", "");
        // Typing 5551234567 becomes 555-1234567 and then 555-123-4567; three or fewer digits stay
        // as typed, and extra digits stay on the last group, so 11 digits give 555-123-45678.
        if (input.length() > 3)
          input = input.substring(0, 3) + "-" + input.substring(3);
        if (input.length() > 7)
          input = input.substring(0, 7) + "-" + input.substring(7);

        phoneFormField.setText(input);
        // Moves the cursor to the end, so an edit in the middle of the number also jumps the
        // cursor to the end.
        phoneFormField.setSelection(input.length());
        selfChange = false;

      }
    });

    signUpButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (validatePhone()) {
          // The spinner starts here, and both callbacks stop it and re-enable the button.
          signUpButton.startSpinner();
          HashMap<String, OrderPreferences> orderPrefsMap = new HashMap<>();
          OrderPreferences orderPreferences = new OrderPreferences();
          orderPreferences.setFirstName(firstName);
          orderPreferences.setLastName(LastName);
          orderPreferences
              .setTrafficSource(isCheckoutComponent ? "ORDER_CONFIRMATION_PAGE" : "MY_ACCOUNT_PAGE");

          ArrayList<NotificationPrefDetail> notificationPrefDetails = new ArrayList<>();

          NotificationPrefDetail notificationPrefDetail = new NotificationPrefDetail();
          notificationPrefDetail.setChannel("sms");
          notificationPrefDetail.setContact(phoneFormField.getTextString());
          notificationPrefDetails.add(notificationPrefDetail);
          orderPreferences.setNotificationPrefDetails(notificationPrefDetails);
          // Guest checkout (checkout mode with no shop customer) sends the preferences under
          // "order_preferences" with the order id and guest flags; every other case sends them
          // under "customer_preferences".
          if (isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null) {
            orderPreferences.setOrderId(orderId);
            orderPreferences.setIsActive("true");
            orderPreferences.setIsGuest("true");

            orderPrefsMap.put("order_preferences", orderPreferences);
          } else {
            orderPrefsMap.put("customer_preferences", orderPreferences);
          }

          // Guests have no customer number, so the order id takes its place.
          String customerNo =
              AccountManager.getInstance().getShopCustomer() != null
                  && AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0 ? AccountManager
                  .getInstance().getShopCustomer().getCustomerNo() : orderId;

          Call<NarvarResponse> narvarResponseCall;
          // Chooses among four endpoints: returning or new customer, crossed with guest checkout
          // or not; the analytics event is logged only on create.
          if (isReturningCustomer) {
            narvarResponseCall =
                isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null ? ObreriaRestClient
                    .getV2Service().updateNarvarOrderPrefs(customerNo, orderId, orderPrefsMap) : ObreriaRestClient
                    .getV2Service().updateNarvarPrefs(customerNo, orderPrefsMap);
          } else {
            narvarResponseCall =
                isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null ? ObreriaRestClient
                    .getV2Service().createNarvarOrderPrefs(customerNo, orderId, orderPrefsMap)
                    : ObreriaRestClient.getV2Service().createNarvarPrefs(customerNo, orderPrefsMap);
            AnalyticsManager.getInstance().logEvent("account_textalerts", "Account", "Orders",
                "Sign Up for Text");
          }

          narvarResponseCall.enqueue(new Callback<NarvarResponse>() {
            @Override
            public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {

              NarvarResponse narvarResponse = response.body();
              // A null body or one without detail lists counts as an error with an empty message;
              // signUpListener is called without a null check, so it must be set before a response
              // arrives.
              if (NarvarComponent.hasPreferences(narvarResponse)) {
                signUpListener.onSignUp(narvarResponse);

                // The field is cleared only after the listener has handled the success.
                phoneFormField.setText("");
              } else {
                signUpListener.onError("");
              }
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

  public void setReturningCustomer(boolean isReturningCustomer) {
    this.isReturningCustomer = isReturningCustomer;
  }

  public void setCheckoutComponent(boolean isCheckoutComponent) {
    this.isCheckoutComponent = isCheckoutComponent;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  private boolean validatePhone() {

    // An empty field gets the "enter" message; under 12 characters gets "valid". Twelve is exactly
    // XXX-XXX-XXXX, so fewer than 10 digits are rejected and longer input is accepted.
    if (phoneFormField.getText().length() == 0) {

      phoneFormField.setError("Please enter your phone number.");
      phoneFormField.showError();
      return false;
    } else if (phoneFormField.getTextString() == null
        || phoneFormField.getTextString().length() < 12) {

      phoneFormField.setError("Please enter a valid phone number.");
      phoneFormField.showError();
      return false;
    } else
      return true;
  }

  public void setSignUpListener(OnSignUpListener listener) {
    this.signUpListener = listener;
  }

  /**
   * The runnable runs each time the phone field gains focus, and not when it loses focus.
   */
  public void setOnTextEditListerner(final Runnable runnable) {

    phoneFormField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
          runnable.run();
        }
      }
    });
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String LastName) {
    this.LastName = LastName;
  }

  public void setBodyText(String text) {
    bodyText.setText(text);
  }
}
