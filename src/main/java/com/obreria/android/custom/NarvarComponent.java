/*
 * Shows a text-alert sign-up panel that fetches the customer's saved notification preferences when
 * it is built, then switches between a sign-up form and an account view. init inflates the layout,
 * wires listeners on the nested NarvarSignUp and NarvarAccount views, and enqueues the preferences
 * request. The response callback and each listener go through showSignUp or showAccount, which set
 * the status text and which views are visible. In checkout or order-history mode the form sits
 * collapsed behind an icon and a toggle button. The checkout flag is static, so all instances
 * share it, and so do the static hasAccount and hasPreferences checks, which NarvarSignUp also
 * calls.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.NotificationPrefDetail;
import com.obreria.android.rest.models.Narvar.OrderPreferences;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.PreferencesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NarvarComponent extends FrameLayout {

  boolean isOrderHistoryComponent = false;
  /**
   * Static, so there is one value for every instance: setting it on one component changes
   * hasAccount, hasPreferences and the layout that later init calls choose.
   */
  static boolean isCheckoutComponent;
  String orderId = "";
  /**
   * Runs after a successful sign-up and after an update, whether the update succeeded or failed;
   * when null, nothing runs.
   */
  Runnable doneRunnable;
  /**
   * Runs only when sign-up reports an error.
   */
  Runnable showPopupRunnable;

  /**
   * Texts shown in statusTextView or in error dialogs; SIGN_UP_SUCCESS and UPDATE_SUCCESS hold the
   * same wording.
   */
  private enum StatusMessages {
    SIGN_UP("Get Text Updates About Your Order"),
    SIGN_UP_SUCCESS("You Are Signed Up To Receive Text Updates About Your Orders"),
    SIGN_UP_ERROR("Unable to sign up for text updates at this time."),
    UPDATE_SUCCESS("You Are Signed Up To Receive Text Updates About Your Orders"),
    UPDATE_ERROR("Unable to update your mobile number at this time."),
    UNSUBSCRIBE_SUCCESS("You\u2019re Unsubscribed From Text Updates About Your Order"),
    UNSUBSCRIBE_ERROR("Unable to unsubscribe from text updates at this time.");

    private String message;

    StatusMessages(String message) {
      this.message = message;
    }
  }

  private ProgressBar spinner;
  private LinearLayout topLayout;
  private ImageView icon;
  private TextView statusTextView;
  private FancyButton signUpButton;
  private View innerBorder;
  private View bottomBorder;
  private LinearLayout componentLayout;
  private NarvarSignUp narvarSignUpLayout;
  private NarvarAccount narvarAccountLayout;

  public NarvarComponent(Context context) {
    super(context);
    init();
  }

  public NarvarComponent(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NarvarComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {

    inflate(getContext(), R.layout.narvar_component, this);
    spinner = (ProgressBar) findViewById(R.id.spinner);
    topLayout = (LinearLayout) findViewById(R.id.topLayout);
    icon = (ImageView) findViewById(R.id.icon);
    statusTextView = (TextView) findViewById(R.id.statusTextView);
    signUpButton = (FancyButton) findViewById(R.id.signUpButton);
    innerBorder = findViewById(R.id.innerBorder);
    bottomBorder = findViewById(R.id.bottomBorder);
    componentLayout = (LinearLayout) findViewById(R.id.componentLayout);
    narvarSignUpLayout = (NarvarSignUp) findViewById(R.id.narvarSignUpLayout);
    narvarAccountLayout = (NarvarAccount) findViewById(R.id.narvarAccountLayout);

    // Starts with the spinner, borders and both nested views hidden; the preferences callback
    // later reveals either the sign-up form or the account view.
    spinner.setVisibility(View.GONE);
    bottomBorder.setVisibility(View.GONE);
    setNarvarSignupVisible(false);
    narvarSignUpLayout.setVisibility(View.GONE);
    narvarAccountLayout.setVisibility(View.GONE);
    innerBorder.setVisibility(View.GONE);

    // isOrderHistoryComponent still holds its false initializer during construction, so only the
    // static checkout flag, possibly left set by an earlier instance, can pick the collapsed
    // layout here; the setters reapply the layout afterwards.
    if (isCheckoutComponent || isOrderHistoryComponent) {
      componentLayout.setVisibility(View.GONE);
      icon.setVisibility(View.VISIBLE);
      signUpButton.setVisibility(View.VISIBLE);
    } else {
      componentLayout.setVisibility(View.VISIBLE);
      icon.setVisibility(View.GONE);
      signUpButton.setVisibility(View.GONE);
    }

    // The tag records whether the collapsed panel is expanded; each click flips it between
    // "closed" and "open" and switches the panel, inner border and inverted button style together.
    signUpButton.setTag("closed");
    signUpButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        if (signUpButton.getTag().equals("closed")) {
          componentLayout.setVisibility(View.VISIBLE);
          innerBorder.setVisibility(View.VISIBLE);
          signUpButton.setInverted(true);
          signUpButton.setTag("open");
        } else {
          componentLayout.setVisibility(View.GONE);
          innerBorder.setVisibility(View.GONE);
          signUpButton.setInverted(false);
          signUpButton.setTag("closed");
        }
      }
    });

    narvarSignUpLayout.setSignUpListener(new NarvarSignUp.OnSignUpListener() {
      @Override
      public void onSignUp(NarvarResponse response) {

        ToolBar.getInstance().hideKeyboard();
        PreferencesManager.getInstance().putBoolean("HAS_NARVAR_SUBSCRIPTION",
            true);
        // Clicking the toggle flips the panel's open state, and showAccount then forces the panel
        // visible again, which is why the checkout and order-history blocks after it hide the
        // panel once more.
        if (isCheckoutComponent) {
          signUpButton.performClick();
        }
        showAccount(response);
        if (isCheckoutComponent) {
          innerBorder.setVisibility(View.GONE);
          bottomBorder.setVisibility(View.GONE);
          setNarvarSignupVisible(false);
          narvarAccountLayout.setVisibility(View.GONE);
        }

        if (isOrderHistoryComponent) {
          innerBorder.setVisibility(View.GONE);
          bottomBorder.setVisibility(View.GONE);
          setNarvarSignupVisible(false);
          narvarAccountLayout.setVisibility(View.GONE);
        }

        // Once preferences exist, later submits from the form use the update endpoints instead of
        // create.
        narvarSignUpLayout.setReturningCustomer(hasAccount(response));
        narvarAccountLayout.setSignedUpForOrder(hasAccount(response));
        if (doneRunnable != null) {
          doneRunnable.run();
        }
      }

      @Override
      public void onError(String message) {
        if (showPopupRunnable != null) {
          showPopupRunnable.run();
        }
      }
    });

    narvarAccountLayout.setUpdateListener(new NarvarAccount.OnUpdateListener() {
      @Override
      public void onUpdate(NarvarResponse response) {
        if (isCheckoutComponent) {
          signUpButton.performClick();
        }
        showAccount(response);

        // Replaces the status text that showAccount just set.
        statusTextView.setText(StatusMessages.UPDATE_SUCCESS.message);
        if (doneRunnable != null) {
          doneRunnable.run();
        }
      }

      @Override
      public void onError(String message) {
        // doneRunnable runs even when the update fails, unlike the sign-up path, which runs only
        // showPopupRunnable on error.
        DialogManager.getInstance().showErrorMessage(StatusMessages.UPDATE_ERROR.message);
        if (doneRunnable != null) {
          doneRunnable.run();
        }
      }
    });

    narvarAccountLayout.setUnsubscribeListener(new NarvarAccount.OnUnsubscribeListener() {
      @Override
      public void onUnsubscribe(NarvarResponse response) {
        PreferencesManager.getInstance()
            .putBoolean("HAS_NARVAR_SUBSCRIPTION", false);
        if (isCheckoutComponent) {
          signUpButton.performClick();
        }
        // The form gets re-sign-up wording, and the checkmark icon and status text confirm the
        // unsubscribe.
        narvarSignUpLayout
            .setBodyText("Sign up again to get a text when your orders have shipped, been delivered, or are ready for pickup in store.");
        showSignUp();
        icon.setImageDrawable(getResources().getDrawable(R.drawable.checkmark_rounded));
        statusTextView.setText(StatusMessages.UNSUBSCRIBE_SUCCESS.message);
      }

      @Override
      public void onError(String message) {
        DialogManager.getInstance().showErrorMessage(StatusMessages.UNSUBSCRIBE_ERROR.message);
      }
    });

    Callback<NarvarResponse> getAccountCallback = new Callback<NarvarResponse>() {
      @Override
      public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {

        // body() is null for a non-success HTTP response; both checks below then return false, and
        // the sign-up form is shown.
        NarvarResponse narvarResponse = response.body();
        narvarSignUpLayout.setReturningCustomer(hasAccount(narvarResponse));

        // With preferences present, the account view is shown with the saved contact.
        if (hasPreferences(narvarResponse)) {
          // hasPreferences has guaranteed a non-empty detail list, which is what keeps
          // showAccount's get(0) calls from throwing.
          showAccount(narvarResponse);
          if (!isOrderHistoryComponent)
            spinner.setVisibility(View.GONE);
        } else {
          // In order history, the bottom border appears only together with the sign-up form.
          if (isOrderHistoryComponent)
            bottomBorder.setVisibility(View.VISIBLE);
          showSignUp();
        }
      }

      @Override
      public void onFailure(Call<NarvarResponse> call, Throwable t) {
        // A network failure is handled the same way as having no preferences.
        showSignUp();
      }
    };

    // Empty when there is no shop customer or the customer number is empty; the request is still
    // sent.
    String customerNo =
        AccountManager.getInstance().getShopCustomer() != null && AccountManager.getInstance()
            .getShopCustomer().getCustomerNo().length() > 0 ? AccountManager.getInstance()
            .getShopCustomer().getCustomerNo() : "";

    // The response comes back asynchronously, so hasPreferences in the callback reads the static
    // checkout flag as it stands then, not as it stood during construction.
    ObreriaRestClient.getV2Service().getNarvarPrefs(customerNo).enqueue(getAccountCallback);
  }

  private void showSignUp() {
    statusTextView.setText(StatusMessages.SIGN_UP.message);
    spinner.setVisibility(View.GONE);
    setNarvarSignupVisible(true);
    narvarAccountLayout.setVisibility(View.GONE);
    narvarSignUpLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Needs at least one preference detail. Customer preferences, or else (when they hold none)
   * the first order preference, must have a non-empty list, or get(0) throws.
   */
  private void showAccount(NarvarResponse narvarResponse) {

    spinner.setVisibility(View.GONE);
    setNarvarSignupVisible(true);
    narvarSignUpLayout.setVisibility(View.GONE);
    // Guest orders carry their contact in the order preferences instead of the customer ones
    List<NotificationPrefDetail> notificationPrefDetails =
        narvarResponse.getCustomerPreferences() == null
            || narvarResponse.getCustomerPreferences().getNotificationPrefDetails() == null
            || narvarResponse.getCustomerPreferences().getNotificationPrefDetails().isEmpty()
            ? narvarResponse.getOrderPreferences()
            .get(0).getNotificationPrefDetails() : narvarResponse.getCustomerPreferences()
            .getNotificationPrefDetails();
    // The first detail's contact is the phone number shown; for example, with empty customer
    // preferences and one order preference holding an sms detail for 555-123-4567, the view shows
    // 555-123-4567.
    narvarAccountLayout.setPhoneNumber(notificationPrefDetails.get(0).getContact());
    narvarAccountLayout.setVisibility(View.VISIBLE);
    statusTextView.setText(StatusMessages.SIGN_UP_SUCCESS.message);
    icon.setImageDrawable(getResources().getDrawable(R.drawable.checkmark_rounded));
    signUpButton.setText("Learn More");
  }


  /**
   * Writes the shared static flag, forwards it to both nested views, and reapplies the collapsed
   * or expanded layout.
   */
  public void setCheckoutComponent(boolean isCheckoutComponent) {
    this.isCheckoutComponent = isCheckoutComponent;
    narvarAccountLayout.setCheckoutComponent(isCheckoutComponent);
    narvarSignUpLayout.setCheckoutComponent(isCheckoutComponent);
    if (isCheckoutComponent) {
      componentLayout.setVisibility(View.GONE);
      icon.setVisibility(View.VISIBLE);
      signUpButton.setVisibility(View.VISIBLE);
    } else {
      componentLayout.setVisibility(View.VISIBLE);
      icon.setVisibility(View.GONE);
      signUpButton.setVisibility(View.GONE);
    }
  }

  /**
   * Sets only the shared static flag, without touching views or nested views, yet it still changes
   * what hasAccount and hasPreferences return.
   */
  public void setCheckoutScreen(boolean isCheckoutScreen) {
    this.isCheckoutComponent = isCheckoutScreen;
  }

  /**
   * Affects only this instance; in this mode the spinner is also hidden.
   */
  public void setOrderHistoryComponent(boolean isOrderHistoryComponent) {
    this.isOrderHistoryComponent = isOrderHistoryComponent;
    if (isOrderHistoryComponent) {
      spinner.setVisibility(View.GONE);
      componentLayout.setVisibility(View.GONE);
      icon.setVisibility(View.VISIBLE);
      signUpButton.setVisibility(View.VISIBLE);
    } else {
      componentLayout.setVisibility(View.VISIBLE);
      icon.setVisibility(View.GONE);
      signUpButton.setVisibility(View.GONE);
    }
  }

  /**
   * Forwarded so that both nested views can build order-scoped requests for guest checkout.
   */
  public void setOrderId(String orderId) {
    this.orderId = orderId;
    narvarSignUpLayout.setOrderId(orderId);
    narvarAccountLayout.setOrderId(orderId);
  }

  /**
   * Both nested views run the same runnable.
   */
  public void setOnTextEditListerner(Runnable runnable) {
    narvarAccountLayout.setOnTextEditListerner(runnable);
    narvarSignUpLayout.setOnTextEditListerner(runnable);
  }

  public void setDoneRunnable(Runnable runnable) {
    doneRunnable = runnable;
  }

  public void setErrorPopUpRunnable(Runnable runnable) {
    showPopupRunnable = runnable;
  }

  public void setFirstName(String firstName) {
    narvarAccountLayout.setFirstName(firstName);
    narvarSignUpLayout.setFirstName(firstName);
  }

  public void setLastName(String lastName) {
    narvarAccountLayout.setLastName(lastName);
    narvarSignUpLayout.setLastName(lastName);
  }

  /**
   * In guest checkout (checkout flag set and no shop customer), either customer preferences or a
   * non-empty order preference list counts, because && binds tighter than ||; null customer
   * preferences with one order preference gives true. Otherwise only non-null customer preferences
   * count, even when their detail list is empty.
   */
  public static boolean hasAccount(NarvarResponse narvarResponse) {
    if (narvarResponse == null)
      return false;
    if (isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null) {
      return narvarResponse.getCustomerPreferences() != null
          || narvarResponse.getOrderPreferences() != null
          && narvarResponse.getOrderPreferences().size() > 0;
    } else {
      return narvarResponse.getCustomerPreferences() != null;
    }
  }

  /**
   * Stricter than hasAccount because it needs a non-empty detail list. Customer preferences with
   * empty details plus one order preference holding an sms detail give true in guest checkout and
   * false otherwise, since only guest checkout looks at the first order preference.
   */
  public static boolean hasPreferences(NarvarResponse narvarResponse) {
    if (narvarResponse == null)
      return false;
    if (isCheckoutComponent && AccountManager.getInstance().getShopCustomer() == null) {
      return narvarResponse.getCustomerPreferences() != null
          && narvarResponse.getCustomerPreferences().getNotificationPrefDetails() != null
          && narvarResponse.getCustomerPreferences().getNotificationPrefDetails().size() > 0
          || narvarResponse.getOrderPreferences() != null
          && narvarResponse.getOrderPreferences().size() > 0
          && narvarResponse.getOrderPreferences().get(0).getNotificationPrefDetails() != null
          && narvarResponse.getOrderPreferences().get(0).getNotificationPrefDetails().size() > 0;
    } else {
      return narvarResponse.getCustomerPreferences() != null
          && narvarResponse.getCustomerPreferences().getNotificationPrefDetails() != null
          && narvarResponse.getCustomerPreferences().getNotificationPrefDetails().size() > 0;
    }
  }

  /**
   * Keeps the panel and the inner border in step.
   */
  private void setNarvarSignupVisible(boolean isShow) {
    if (isShow) {
      componentLayout.setVisibility(View.VISIBLE);
      innerBorder.setVisibility(View.VISIBLE);
    } else {
      componentLayout.setVisibility(View.GONE);
      innerBorder.setVisibility(View.GONE);
    }
  }
}
