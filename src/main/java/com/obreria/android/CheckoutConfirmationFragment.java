/*
 * Shows the order confirmation screen after checkout and lets a guest create an account from the
 * same page. onCreateView reads the caller-set order and the last saved basket, then fills in the
 * date, number, total, item list and recommendations, and wires validators to the account form.
 * The submit button calls initRegistration, whose response goes to guestNarvarSignUp when the SMS
 * checkbox is ticked, or straight to login otherwise. closeFragment is the shared exit path for
 * the toolbar, the hardware back button, the dialogs and account broadcasts. It clears the saved
 * basket and returns to the home link.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.NarvarComponent;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.custom.TopSheetDialog;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.NotificationPrefDetail;
import com.obreria.android.rest.models.Narvar.OrderPreferences;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.UserSaveResponse;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.ConstructorEvents;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.PreferencesManager;

import io.branch.referral.util.BranchEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Confirmation fragment. The caller must assign order (and optionally isGuestLogin and
 * paymentType) before the view is created, because onCreateView reads them once.
 */
public class CheckoutConfirmationFragment extends BaseFragment {

    private LottieAnimationView animationView;
    /**
     * Placed order shown on this screen. When it is still null at onCreateView, only the
     * order-error dialog is shown and none of the views below are bound.
     */
    Order order;
    private View summaryView;
    private TextView orderPlacedText, orderTotal, orderNumberText;

    /**
     * When true, the SMS sign-up block is hidden. onCreateView also hides it for any user who is
     * not signed in.
     */
    boolean isGuestLogin = false;
    /**
     * Debounce delay in milliseconds used by the email, password and confirm-password validators,
     * so each check runs one second after the last keystroke.
     */
    final long DELAY = 1000;
    final int MIN_PASSWORD_LENGTH = 8;
    /**
     * Number of character classes (lowercase, uppercase, digit, other) the password runnable must
     * find before it stops flagging the field.
     */
    final int MIN_PASSWORD_GROUPS = 4;
    private CheckBox checkBoxNarvar;
    /**
     * Mirrors the SMS checkbox and starts out true. initRegistration reads it to decide whether a
     * successful registration also creates SMS order preferences before logging in.
     */
    private Boolean isNarvarSignUP = true;

    /**
     * Passed through unchanged to OrderSummaryFragment when the order summary button is tapped.
     */
    public int paymentType = 0;
    /**
     * Set by closeFragment so that a later setupToolBar call no longer hides the bottom navigation
     * bar while the fragment is leaving.
     */
    private boolean submitted = false;
    private RecyclerView rcView;
    private LinearLayout altPickupLayout;
    private TextView pickUpPersonHeader;
    private TextView pickUpPerson1;
    private TextView pickUpPersonRemove1;
    private LinearLayout pickUpPerson2Layout;
    private TextView pickUpPerson2;
    private TextView pickUpPersonRemove2;
    private FancyButton addPickUpPersonButton;
    private TextView editBillingButton;
    private View billingAddress;
    private TextView editPaymentButton;
    private LinearLayout paymentLayout;

    /**
     * Shows a title with no left navigation and a close icon on the right. Both the close icon and
     * the hardware back button go through closeFragment, so there is no way to step back into
     * checkout from here.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().showTitleText("Order Confirmation");
        ToolBar.getInstance().disableLeftNav();

        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                closeFragment();
            }
        });

        // The bottom navigation bar is hidden only while the confirmation is still on screen.
        // After closeFragment has run, it stays visible.
        if (!submitted) {
            ((MainActivity) getActivity()).hideNavigationBar(true);
        }
    }

    /**
     * Shared exit path. It marks the fragment as submitted, drops the persisted basket, restores
     * the navigation bar, pops two back-stack entries and then opens the home link. The activity
     * is captured once, so the null checks still work if the pops detach the fragment.
     */
    public void closeFragment() {
        submitted = true;
        // The basket stored under this key belongs to the order that has already been placed.
        // onDestroy removes it as well, so it goes even if the user leaves another way.
        PreferencesManager.getInstance().remove("OCAPI_BASKET");
        final MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            activity.showNavigationBar();
        }
        // Two pops are issued back to back. Changing how this screen is pushed onto the stack
        // means changing this count.
        NavigationManager.getInstance().getFragmentManager().popBackStack();
        NavigationManager.getInstance().getFragmentManager().popBackStack();
        if (activity != null) {
            activity.handleLink("home");
        }
    }

    private NarvarComponent narvarComponent;
    private FrameLayout createAccountLayout;
    private FrameLayout narvarLayout;
    private FormTextField editTextFirstName, editTextLastName, editTextPassword, editTextPhone, editTextConfirmPassword, editTextEmail;
    private FancyButton buttonSubmit;
    private Button buttonOrderSummary;
    /**
     * Closes the screen when a logout or a user-info-saved broadcast arrives. It is registered
     * only for signed-out users in onCreateView and is unregistered in onDestroy.
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeFragment();
        }
    };
    private ProductRecommendationsLayout recommendationLayout;

    /**
     * Builds the whole screen in one pass. It saves or restores the basket, shows an error dialog
     * and returns early when order is null, and otherwise binds every view and attaches every
     * listener and validator the confirmation and account form need.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_checkout_confirmation, container, false);
        // Resets the static flag that CheckoutFragment uses while an order is in flight, now that
        // the confirmation has been reached.
        CheckoutFragment.isPlacingOrder = false;

        // The live basket is saved under LAST_BASKET when present. Otherwise the copy saved
        // earlier is read back, so the order total can still be shown when the live basket is
        // gone, for example when the view is recreated.
        Basket lastBasket = OCAPIManager.getInstance().getSavedBasket();
        // Save the last basket
        if (lastBasket != null) {
            PreferencesManager.getInstance().putObject("LAST_BASKET", lastBasket);
        } else {
            lastBasket = PreferencesManager.getInstance().getObject("LAST_BASKET", Basket.class);
        }

        PreferencesManager.getInstance().putInt("BAG_BADGE_NUMBER", 0); // Clear badge count


        if (order == null) {
            // No order set: show an error dialog instead of the confirmation
            final BottomSheetDialog orderErrorDialog = new BottomSheetDialog(getContext());
            orderErrorDialog.setContentView(R.layout.dialog_order_error);
            TextView orderTitle = orderErrorDialog.findViewById(R.id.orderErrorTitle);
            orderTitle.setTypeface(null, Typeface.BOLD);
            // Without cancel and outside-tap dismissal, the only ways out of this dialog are its
            // two buttons.
            orderErrorDialog.setCancelable(false);
            orderErrorDialog.setCanceledOnTouchOutside(false);
            orderErrorDialog.findViewById(R.id.ViewOrderDetailsButton).setOnClickListener(new View.OnClickListener() {
                // This fragment instance is created together with the listener, so repeated taps
                // reuse the same MyAccountOrdersFragment object.
                MyAccountOrdersFragment fragment = new MyAccountOrdersFragment();

                @Override
                public void onClick(View view) {
                    // A signed-out user is sent to the login UI instead of the orders list, and
                    // the dialog is still dismissed below.
                    if (!AccountManager.getInstance().isSignedIn()) {
                        AccountManager.getInstance().showJasLoginUI(false);
                    } else {
                        // Mirrors closeFragment's two pops, but selects the menu tab and pushes
                        // the orders list instead of opening home.
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showNavigationBar();
                            ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.action_menu);
                        }

                        NavigationManager.getInstance().add(fragment);
                    }
                    orderErrorDialog.dismiss();
                }
            });

            orderErrorDialog.findViewById(R.id.homeButton).setOnClickListener(view -> {
                closeFragment();
                orderErrorDialog.dismiss();
            });
            orderErrorDialog.show();

            // Returning here means none of the fields after this point are assigned. Later methods
            // such as newAccountShowProgress dereference them and must not run when order was
            // null.
            return rootView;
        }

        // The items are sorted by destination first, so getShipToStoreItems reflects this order. A
        // status poll starts only when at least one item ships to a store.
        order.sortItemsByDestination();
        if (order.getShipToStoreItems() != null && order.getShipToStoreItems().size() > 0) {
            OrderStatusManager.getInstance().checkForOrderStatusUpdates();
        }

        if (order != null) {

            // Add revenue tracking
            AnalyticsManager.getInstance().trackPurchaseEvent_ixleZa(order);
            ConstructorEvents.getInstance().trackPurchase(order);

            animationView = (LottieAnimationView) rootView.findViewById(R.id.animationView);
            // The loading indicator is shown over the animation and hidden two seconds later by
            // the delayed runnable below, which also vibrates once for one second.
            showProgress();

            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the animation replays it and vibrates again.
                    animationView.playAnimation();
                    Context c = getContext();
                    // The fragment may already be detached when this runs, so a null context skips
                    // the vibration.
                    if (c == null) {
                        return;
                    }
                    Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(1000);
                    }
                }
            });
            // This is posted to the main looper, so hideProgress runs on the UI thread after 2000
            // ms even if the user has already left the screen.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    Context c = getContext();
                    if (c == null) {
                        return;
                    }
                    Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(1000);
                    }
                }
            },2000);

            narvarComponent = rootView.findViewById(R.id.narvarComponent);
            createAccountLayout = rootView.findViewById(R.id.createAccountLayout);
            orderPlacedText = rootView.findViewById(R.id.orderPlacedText);
            orderTotal = rootView.findViewById(R.id.orderTotal_Text);
            orderNumberText = rootView.findViewById(R.id.orderNumberText);
            summaryView = rootView.findViewById(R.id.summaryView);
            paymentLayout = rootView.findViewById(R.id.paymentLayout);

            narvarLayout = rootView.findViewById(R.id.narvarLayout);
            editTextFirstName = rootView.findViewById(R.id.editTextFirstName);
            editTextLastName = rootView.findViewById(R.id.editTextLastName);
            editTextPassword = rootView.findViewById(R.id.editTextPassword);
            editTextPhone = rootView.findViewById(R.id.editTextPhone);
            buttonSubmit = rootView.findViewById(R.id.buttonSubmit);
            editTextConfirmPassword = rootView.findViewById(R.id.editTextConfirmPassword);
            editTextEmail = rootView.findViewById(R.id.editTextEmail);
            checkBoxNarvar = rootView.findViewById(R.id.checkBoxSMS);
            buttonOrderSummary = rootView.findViewById(R.id.buttonOrderSummary);
            // The account form is prefilled from the order's billing address and customer email,
            // so a guest usually only needs to type a password.
            editTextFirstName.setText(this.order.getBillingAddress().getFirstName());
            editTextLastName.setText(this.order.getBillingAddress().getLastName());

            // The stored phone is assumed to be plain digits. For example, 5551234567 becomes
            // 555-1234567 after the first insert and 555-123-4567 after the second. That
            // 12-character form is the length the phone validators require.
            String orderPhone = this.order.getBillingAddress().getPhone();
            StringBuilder sb = new StringBuilder(orderPhone);
            sb.insert(3, "-");
            sb.insert(7, "-");
            orderPhone = sb.toString();
            editTextPhone.setText(orderPhone);
            editTextEmail.setText(this.order.getCustomerInfo().getEmail());

            // Opens a separate summary screen with the same order object and payment type.
            buttonOrderSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderSummaryFragment fragment = new OrderSummaryFragment();
                    fragment.order = order;
                    fragment.paymentType = paymentType;
                    NavigationManager.getInstance().add(fragment);
                }
            });

            // Configures the embedded SMS-preferences component for this order. Its done callback
            // leaves through closeFragment, and its error callback shows the error dialog, whose
            // button also closes the screen.
            narvarComponent.setCheckoutComponent(true);
            narvarComponent.setOrderId(this.order.getOrderNo());
            narvarComponent.setOnTextEditListerner(new Runnable() {
                @Override
                public void run() {

                }
            });

            // This visibility can be overridden below: for signed-out users, the layout is hidden
            // again whatever isGuestLogin says.
            if (isGuestLogin) {
                narvarLayout.setVisibility(View.GONE);
            } else {
                narvarLayout.setVisibility(View.VISIBLE);
            }

            narvarComponent.setDoneRunnable(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });

            narvarComponent.setErrorPopUpRunnable(new Runnable() {
                @Override
                public void run() {
                    showMessage(null, getString(R.string.narvar_server_error), "DONE", true, null);
                }
            });
            // With no shop customer loaded, the component gets the name from the billing address
            // instead.
            if (AccountManager.getInstance().getShopCustomer() == null) {
                narvarComponent.setFirstName(order.getBillingAddress().getFirstName());
                narvarComponent.setLastName(order.getBillingAddress().getLastName());
            }

            // Set Order Date and Number
            SimpleDateFormat desiredFormat = new SimpleDateFormat("M/dd/yyyy");
            // The creation date is parsed with a year-month-day pattern. If parsing fails, the
            // exception is only logged and orderDate stays null before it is formatted below.
            Date orderDate = null;
            try {
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                orderDate = originalFormat.parse(order.getCreationDate());
            } catch (ParseException e) {
                Timber.e(e);
            }

            String orderPlacedDate = "Order Placed: ";
            // The date is shown as month/day/year, with no leading zero on the month.
            orderPlacedDate = orderPlacedDate + desiredFormat.format(orderDate);

            String orderNumber = "Order: ";
            // A missing or empty order number leaves just the "Order: " label.
            if (order.getOrderNo() == null || order.getOrderNo().isEmpty()) {
                orderNumber = orderNumber + "";
            } else {
                orderNumber = orderNumber + order.getOrderNo();
            }

            orderPlacedText.setText(orderPlacedDate);
            orderNumberText.setText(orderNumber);



            // Signed-out users get the account broadcast receiver and never see the SMS block. The
            // create-account form appears only when the static PreferencesManager.isExitingEmailID
            // flag is set.
            if (!AccountManager.getInstance().isSignedIn()) {
                registerReceiver();
                narvarLayout.setVisibility(View.GONE);
                if (PreferencesManager.isExitingEmailID) {
                    createAccountLayout.setVisibility(View.VISIBLE);
                } else {
                    createAccountLayout.setVisibility(View.GONE);
                }

            }
            rcView = rootView.findViewById(R.id.rcView);


            // Pickup people
            altPickupLayout = rootView.findViewById(R.id.altPickupLayout);
            pickUpPersonHeader = rootView.findViewById(R.id.pickUpPersonHeader);
            pickUpPerson1 = rootView.findViewById(R.id.pickUpPerson1);
            pickUpPersonRemove1 = rootView.findViewById(R.id.pickUpPersonRemove1);
            pickUpPerson2Layout = rootView.findViewById(R.id.pickUpPerson2Layout);
            pickUpPerson2 = rootView.findViewById(R.id.pickUpPerson2);
            pickUpPersonRemove2 = rootView.findViewById(R.id.pickUpPersonRemove2);
            addPickUpPersonButton = rootView.findViewById(R.id.addPickUpPersonButton);

            // Address
            editBillingButton = rootView.findViewById(R.id.editBillingButton);
            billingAddress = rootView.findViewById(R.id.billingAddress);

            // Payment
            editPaymentButton = rootView.findViewById(R.id.editPaymentButton);

            // Reuses the checkout screen's item adapter. It gets this fragment and leaves
            // checkoutFragment null.
            rcView.setLayoutManager(new LinearLayoutManager(getContext()));
            CheckoutFragment.OrderAdapter adapter = new CheckoutFragment.OrderAdapter();
            adapter.checkoutFragment = null;
            adapter.confirmationFragment = this;
            adapter.activity = getActivity();
            rcView.setAdapter(adapter);

            // Billing and payment are shown read-only here, so both edit buttons are hidden.
            editBillingButton.setVisibility(View.GONE);
            editPaymentButton.setVisibility(View.GONE);


            // The total comes from the last basket's total minus gift cards. With no basket, an
            // empty string is passed on.
            String orderAmount = "";
            if(lastBasket != null ) {
                orderAmount = lastBasket.getOrderTotalMinusGiftCards().toString();
            }

            OCAPIUtils.check$SymbolAvailable(orderTotal, orderAmount, "Order Total: ", "");

            // The summary view has its own copies of the date and number labels, and they get the
            // same text as the header.
            TextView pDateText = summaryView.findViewById(R.id.orderPlacedText);
            TextView orowNumberText = summaryView.findViewById(R.id.orderNumberText);
            pDateText.setVisibility(View.VISIBLE);
            orowNumberText.setVisibility(View.VISIBLE);
            pDateText.setText(orderPlacedDate);
            orowNumberText.setText(orderNumber);


            rootView.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFragment();
                }
            });

            TextView textViewPolicy = rootView.findViewById(R.id.textViewPolicy);
            // The span offsets are character indices into this exact text. 49 to 63 covers
            // "privacy policy" and 68 to 80 covers "terms of use", so any wording change must move
            // them.
            SpannableString string = new SpannableString("By creating an account, you are agreeing to\n our privacy policy and terms of use");
            string.setSpan(new myClickableSpan(1), 49, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new myClickableSpan(2), 68, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewPolicy.setText(string);
            textViewPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            rootView.findViewById(R.id.bottomRule).setVisibility(View.VISIBLE);
            recommendationLayout = rootView.findViewById(R.id.recommendationLayout);
            if (order != null) {
                recommendationLayout.setVisibility(View.VISIBLE);
                // Recommendations are requested for the ordered products. The Kotlin callback must
                // return Unit.INSTANCE, and it fills the layout when results arrive.
                ObreriaRecommendations.INSTANCE.getItemRecommendations("app-order-confirmation-one", order.getProductItems(), recommendation -> {
                    recommendationLayout.setRecommendations(recommendation);
                    return Unit.INSTANCE;
                    }
                );
            } else {
                Timber.w("Tried to get recommendations from unset order");
            }

            // Debounced email check. Each text change removes the pending runnable and posts it
            // again, so validation runs only after a one-second pause in typing.
            Handler inputEmailHandler = new Handler();
            final Runnable eEmailRunnable = new Runnable() {
                @Override
                public void run() {
                    // An empty field is not flagged here. The submit button reports it instead.
                    if (editTextEmail.getText().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(editTextEmail.getText()).matches()) {
                        editTextEmail.setError("Please enter a valid email address.");
                        editTextEmail.showError();
                    }
                }
            };
            editTextEmail.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    inputEmailHandler.postDelayed(eEmailRunnable, DELAY);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (inputEmailHandler != null) {
                        inputEmailHandler.removeCallbacks(eEmailRunnable);
                    }
                }
            });

            // Reformats the phone as it is typed: all dashes are stripped, then one is inserted
            // after the third digit and another after the sixth.
            editTextPhone.addTextChangedListener(new TextWatcher() {

                boolean self = false;

                @Override
                public void afterTextChanged(Editable s) {
                    // setText below fires this watcher again. The self flag makes that nested call
                    // return at once instead of recursing.
                    if (self) return;
                    self = true;
                    String enteredPhone = s.toString();
                    enteredPhone= enteredPhone.replaceAll("-","");

                    String phoneNumber = enteredPhone;
                    // For example, 5551234 becomes 555-1234 (8 characters) and then 555-123-4. 555
                    // stays unchanged because only lengths over 3 get the first dash.
                    if (enteredPhone.length() > 3) {
                        phoneNumber = enteredPhone.substring(0, 3) + '-' + enteredPhone.substring(3);
                    }
                    if (phoneNumber.length() > 7) {
                        phoneNumber = phoneNumber.substring(0, 7) + '-' + phoneNumber.substring(7);
                    }

                    editTextPhone.setText(phoneNumber);
                    // After setText, the cursor is moved to the end so the user keeps typing after
                    // the inserted dashes.
                    editTextPhone.setSelection(phoneNumber.length());
                    self = false;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // When focus leaves the field, it is checked for the full 12-character dashed form.
            editTextPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        validatePhone(editTextPhone);
                    }
                }
            });

            editTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionCode, KeyEvent event) {
                    if (actionCode == EditorInfo.IME_ACTION_DONE) {
                        // Returning true on an invalid number marks the Done action as handled, so
                        // the keyboard stays up. A valid number returns false and lets the default
                        // action run.
                        return !validatePhone(editTextPhone);
                    }
                    return false;
                }
            });


            // Debounced in the same way as the email check. Unlike that check, it calls showError
            // without setting a message, so the field's existing error text is shown.
            final Handler passwordHandler = new Handler();
            // Password needs at least 8 characters with a lowercase, uppercase, digit and special character
            final Runnable passwordRunnable = new Runnable() {
                @Override
                public void run() {
                    // Shorter than 8 characters skips the scan and falls straight through to
                    // showError.
                    if (editTextPassword.getText().length() >= 8) {
                        String str = editTextPassword.getText().toString();
                        boolean lower = false, upper = false, digit = false, special = false;
                        int foundMin = 0;
                        for (int i = 0; i < str.length(); i++) {
                            // Stops scanning once all four classes are found. Each character
                            // counts toward at most one class, the first unmet one in the order
                            // lowercase, uppercase, digit, other.
                            if (foundMin >= 4) {
                                return;
                            }
                            Character c = str.charAt(i);

                            // Example: for Abcdef1!, A counts as uppercase, b as lowercase, 1 as a
                            // digit and ! as other, so foundMin reaches 4 and no error is shown.
                            // abcdefgh only reaches 1 and is flagged.
                            if (!lower) {
                                lower = Character.isLowerCase(c);
                                if (lower) {
                                    foundMin++;
                                    continue;
                                }
                            }
                            if (!upper) {
                                upper = Character.isUpperCase(c);
                                if (upper) {
                                    foundMin++;
                                    continue;
                                }
                            }
                            if (!digit) {
                                digit = Character.isDigit(c);
                                if (digit) {
                                    foundMin++;
                                    continue;
                                }
                            }
                            if (!special) {
                                special = !Character.isLetterOrDigit(c);
                                if (special) {
                                    foundMin++;
                                    continue;
                                }
                            }
                        }
                        // This check handles a fourth class found on the last character, where the
                        // early return inside the loop never runs.
                        if (foundMin >= MIN_PASSWORD_GROUPS) {
                            return;
                        }
                    }
                    editTextPassword.showError();
                }
            };

            editTextPassword.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    passwordHandler.postDelayed(passwordRunnable, DELAY);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (passwordHandler != null) {
                        passwordHandler.removeCallbacks(passwordRunnable);
                    }
                }
            });

            final Handler inputConfirmPasswordHandler = new Handler();
            final Runnable eConfirmPasswordRunnable = new Runnable() {
                @Override
                public void run() {
                    // This check runs one second after the confirm field stops changing. Edits to
                    // the first password field alone do not re-run it.
                    if (!editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
                        editTextConfirmPassword.setError("Password do not match");
                        editTextConfirmPassword.showError();
                    }
                }
            };

            // Keeps isNarvarSignUP in step with the checkbox. initRegistration reads it only when
            // the server responds.
            checkBoxNarvar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        isNarvarSignUP = true;
                    } else {
                        isNarvarSignUP = false;
                    }
                }
            });

            editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    inputConfirmPasswordHandler.postDelayed(eConfirmPasswordRunnable, DELAY);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (inputConfirmPasswordHandler != null) {
                        inputConfirmPasswordHandler.removeCallbacks(eConfirmPasswordRunnable);
                    }
                }
            });

            // Flags every empty or malformed field first, so all problems show at once.
            // Registration starts only if every field is filled, none has an error and both
            // passwords match.
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolBar.getInstance().hideKeyboard();
                    if (editTextEmail.getText().length() == 0) {
                        editTextEmail.setError("Please enter your email address.");
                        editTextEmail.showError();
                    }
                    if (editTextConfirmPassword.getText().length() == 0) {
                        editTextConfirmPassword.setError("Please enter the password again.");
                        editTextConfirmPassword.showError();
                    }
                    FormTextField[] required = new FormTextField[]{
                            editTextFirstName,
                            editTextLastName,
                            editTextPassword
                    };

                    for (FormTextField formTextField : required) {
                        checkRequired(formTextField);
                    }

                    if (editTextPhone.getText().length() == 0) {
                        editTextPhone.setError("Please enter your phone number.");
                        editTextPhone.showError();
                    }

                    // This runs even after the empty-phone error above, so an empty field ends up
                    // with the invalid-number message shown without moving focus.
                    if (editTextPhone.getText().length() < 12) {
                        editTextPhone.setError("Please enter a valid phone number.");
                        editTextPhone.showErrorWithoutFocus();
                    }

                    boolean checkPhoneInner = true;

                    // When SMS sign-up is ticked, an empty phone clears checkPhoneInner, which
                    // blocks the submit.
                    if (checkBoxNarvar.isChecked()) {
                        if (editTextPhone.getText().length() == 0) {
                            editTextPhone.setError("Please enter your phone number.");
                            editTextPhone.showError();
                        }

                        if (editTextPhone.getText().length() == 0 && editTextPhone.hasError()) {
                            checkPhoneInner = false;
                        }
                    }

                    // This gate relies on each field's hasError state set by the validators and
                    // the checks above. A stale error left on a field blocks registration until
                    // that field's validator clears it.
                    if (editTextEmail.getText().length() > 0 &&
                            !editTextEmail.hasError() &&
                            editTextPhone.getText().length() > 0 &&
                            !editTextPhone.hasError() &&
                            editTextFirstName.getText().length() > 0 &&
                            !editTextFirstName.hasError() &&
                            editTextLastName.getText().length() > 0 &&
                            !editTextLastName.hasError() &&
                            editTextPassword.getText().length() > 0 &&
                            !editTextPassword.hasError() &&
                            editTextConfirmPassword.getText().length() > 0 &&
                            !editTextConfirmPassword.hasError() &&
                            editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString()) &&
                            checkPhoneInner) {

                        newAccountShowProgress();

                        // The dashes are removed from the phone before it is sent as both phone
                        // numbers. Email and phone opt-in flags are passed as false.
                        initRegistration(editTextPhone.getText().toString().replaceAll("-", "").trim(), editTextEmail.getText().toString(), editTextFirstName.getText().toString(), editTextLastName.getText().toString(), editTextPassword.getText().toString(), false, false, (editTextPhone.getText().toString()).replaceAll("-", "").trim());
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Shows the field's error state when it is empty. It does not set a message or return a
     * result.
     */
    void checkRequired(FormTextField v) {
        if (v.getText().length() == 0) {
            v.showError();
        }
    }


    /**
     * Static check used by the phone field's focus and editor listeners. It fails under 12
     * characters, which is the length of a formatted 3-3-4 number with two dashes.
     */
    private static boolean validatePhone(FormTextField editTextPhone) {
        if (editTextPhone.getText().length() < 12) {
            editTextPhone.setError("Please enter a valid phone number.");
            editTextPhone.showErrorWithoutFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends the registration form as a map of properties. If SMS sign-up is on and the server
     * returns a body, the flow continues in guestNarvarSignUp. Otherwise it ends in loginHandler.
     */
    public void initRegistration(String phone_home, String email, String firstName, String lastName, String password, boolean checkEmail, boolean checkPhone, String phone) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("email", email);
        props.put("first_name", firstName);
        props.put("last_name", lastName);
        props.put("password", password);
        props.put("check_email", checkEmail);
        props.put("check_phone", checkPhone);
        props.put("phone", phone);
        props.put("phone_home", phone_home);
        Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        // The saved home store's client key is sent when present, and an empty string when none is
        // saved.
        props.put("mystore", myStore == null ? "" : myStore.getClientkey());

        ObreriaRestClient.getService().registerUser(props).enqueue(new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(Call<UserSaveResponse> call, Response<UserSaveResponse> response) {
                // This branch hides the progress indicator only inside guestNarvarSignUp's
                // callbacks.
                if (isNarvarSignUP && response.body() != null) {
                    guestNarvarSignUp(response.body());
                } else {
                    newAccountHideProgress();
                    if (response.body() != null) {
                        AnalyticsManager.getInstance().registeredCustomerType = "New";
                    }
                    AnalyticsManager.getInstance().trackSignUpEvent();
                    // A null body is still passed to loginHandler here. Only the "New" customer
                    // type is skipped when the body is null.
                    AccountManager.getInstance().loginHandler(response.body(), true,checkEmail);
                }
            }

            @Override
            public void onFailure(Call<UserSaveResponse> call, Throwable t) {
                // On a network failure, the form is restored and an error dialog is shown. Its
                // button also closes the screen.
                newAccountHideProgress();
                showMessage(null, getString(R.string.account_creation_error), "DONE", true, null);
                Timber.w(t);
            }
        });
        // The analytics event is logged as soon as the request is queued, before any response. The
        // flags sent are the ones passed in.
        new BranchEvent("create_account")
                .addCustomDataProperty("c_appSignUpForEmails", checkEmail ? "true" : "false")
                .addCustomDataProperty("c_appSignUpForSMS", checkPhone ? "true" : "false")
                .addCustomDataProperty("c_appLoginMethod", "site")
                .logEvent(getContext());


    }


    /**
     * Releases the broadcast receiver and the recommendation resources, and clears the persisted
     * basket, whichever way the fragment was left.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver();
        ObreriaRecommendations.INSTANCE.dispose();
        PreferencesManager.getInstance().remove("OCAPI_BASKET");
        super.onDestroy();
    }

    public void showProgress() {
        showLoadingIndicator();
    }

    public void hideProgress() {
        hideLoadingIndicator();
    }

    /**
     * Dims the account form while a registration request is in flight. newAccountHideProgress
     * restores full opacity.
     */
    public void newAccountShowProgress() {
        createAccountLayout.setAlpha(0.5f);
        showProgress();
    }

    public void newAccountHideProgress() {
        createAccountLayout.setAlpha(1f);
        hideProgress();
    }

    /**
     * The receiver is unregistered first, so calling this more than once still leaves a single
     * registration for the two account actions.
     */
    void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGOUT");
        filter.addAction("USER_INFO_SAVED");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, filter);
    }

    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
    }

    /**
     * Same 12-character rule as the static overload, but it takes a string, treats null as invalid
     * and shows no error.
     */
    private boolean validatePhone(String enteredPhone) {
        if (enteredPhone != null && enteredPhone.length() >= 12) {
            return true;
        }
        return false;
    }

    /**
     * Runs only when the phone passes the 12-character check. It builds SMS preferences from the
     * form, stores the new customer and posts the preferences. Each response or failure ends in
     * loginHandler, either directly or after the error screen's Done button.
     */
    private void guestNarvarSignUp(UserSaveResponse body) {
        if (validatePhone(editTextPhone.getText().toString().trim())) {
            HashMap<String, OrderPreferences> hashMap = new HashMap<String, OrderPreferences>();
            OrderPreferences preferences = new OrderPreferences();
            preferences.setFirstName(editTextFirstName.getText().toString());
            preferences.setLastName(editTextLastName.getText().toString());
            preferences.setTrafficSource("ORDER_CONFIRMATION_PAGE");
            ArrayList<NotificationPrefDetail> notificationPrefDetails = new ArrayList<NotificationPrefDetail>();
            final NotificationPrefDetail notificationPrefDetail = new NotificationPrefDetail();
            // A single SMS channel is sent, with the phone exactly as shown in the field, dashes
            // included.
            notificationPrefDetail.setChannel("sms");
            notificationPrefDetail.setContact(editTextPhone.getText().toString().trim());
            notificationPrefDetails.add(notificationPrefDetail);
            preferences.setNotificationPrefDetails(notificationPrefDetails);
            hashMap.put("customer_preferences", preferences);

            // The new customer from the registration response is stored before the identifier is
            // chosen, so the check below sees it.
            AccountManager.getInstance().setShopCustomer(body.getCustomer());
            String orderNumber;
            // The customer number from the registration is used as the request key when present.
            // The order number is used only when no customer number is available.
            if (AccountManager.getInstance().getShopCustomer() != null && AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0) {
                orderNumber = AccountManager.getInstance().getShopCustomer().getCustomerNo();
            } else {
                orderNumber = this.order.getOrderNo();
            }

            Call<NarvarResponse> narvarResponseCall = ObreriaRestClient.getV2Service().createNarvarPrefs(orderNumber, hashMap);
            AnalyticsManager.getInstance().logEvent("account_textalerts", "Account", "Orders", "Sign Up for Text");
            narvarResponseCall.enqueue(new Callback<NarvarResponse>() {
                @Override
                public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response) {
                    newAccountHideProgress();
                    // Login happens at once when the response holds preferences. Otherwise the
                    // error screen is shown, and login waits until its Done button is tapped.
                    if (NarvarComponent.hasPreferences(response.body())) {

                        if (response.body() != null) {
                            AnalyticsManager.getInstance().registeredCustomerType = "New";
                        }
                        AccountManager.getInstance().loginHandler(body, false, false);
                    } else {
                        final NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
                        narvarErrorScreen.show(getFragmentManager(), "TAG");
                        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
                            @Override
                            public void OnDoneClicked() {
                            if(body!=null){
                                AnalyticsManager.getInstance().registeredCustomerType = "New";
                            }
                                AccountManager.getInstance().loginHandler(body, false, false);
                            }
                        };
                    }
                }

                // A failed request takes the same path as an empty response: the error screen is
                // shown, and login happens on Done.
                @Override
                public void onFailure(Call<NarvarResponse> call, Throwable t) {
                    newAccountHideProgress();

                    final NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
                    narvarErrorScreen.show(getFragmentManager(), "TAG");
                    narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
                        @Override
                        public void OnDoneClicked() {
                            if(body!=null){
                                AnalyticsManager.getInstance().registeredCustomerType = "New";
                            }
                            AccountManager.getInstance().loginHandler(body, false, false);
                        }
                    };
                    Timber.w(t);
                }
            });
        }
    }

    /**
     * Fills the pickup block for orders with ship-to-store items. The first shipment with a pickup
     * first name supplies both the main and the alternate name, and the billing name is used when
     * no shipment has one.
     */
    private void updatePickupPeople() {
        if (order.getShipToStoreItems() != null && order.getShipToStoreItems().size() > 0) {
            String pickupName = null;
            String altPickupName = null;

            // Check if there are customer pickup person details
            for (Shipment shipment : order.getShipments()) {
                // A missing last name is concatenated as is, so this check only ensures a first
                // name exists.
                if (shipment.getcPickupFirstName() != null && shipment.getcPickupFirstName().length() > 0) {
                    pickupName = shipment.getcPickupFirstName() + " " + shipment.getcPickupLastName();

                    if ((shipment.getcAltPickupFirstName() != null && shipment.getcAltPickupFirstName().length() > 0)) {
                        altPickupName = shipment.getcAltPickupFirstName() + " " + shipment.getcAltPickupLastName();
                    }

                    break;
                }
            }

            // If no pickup person details, use billing address
            if (pickupName == null) {
                // No pickup name from shipments and no billing address leaves pickupName null, and
                // the block stays hidden.
                if (order.getBillingAddress() != null) {
                    pickupName = order.getBillingAddress().getFirstName() + " " + order.getBillingAddress().getLastName();
                }
            }

            // The block is display-only here: the add and remove controls are hidden and only the
            // names are shown.
            if (pickupName != null) {
                altPickupLayout.setVisibility(View.VISIBLE);
                addPickUpPersonButton.setVisibility(View.GONE);
                pickUpPersonHeader.setText("People Allowed to Pick-Up");
                pickUpPersonRemove1.setVisibility(View.GONE);
                pickUpPerson1.setText(pickupName);

                if (altPickupName != null) {
                    pickUpPerson2Layout.setVisibility(View.VISIBLE);
                    pickUpPersonRemove2.setVisibility(View.GONE);
                    pickUpPerson2.setText(altPickupName);
                }
            }
        }
    }

    /**
     * Builds a top-sheet dialog from optional parts: the title, message and button are each
     * skipped when null. The button both dismisses the dialog and closes this screen.
     */
    public void showMessage(String title, String message, String button, final boolean isErrorMessage, final Runnable run) {
        // The message's top padding is 12 with no title and 16 when a title sits above it.
        int textPadding = 12;
        final TopSheetDialog dialog = new TopSheetDialog(getContext());
        dialog.setContentBackground(R.color.white);
        if (title != null) {
            TextView detailText = dialog.addContentTextViewDemi(title, 22, R.color.primaryDark, 16, 24, 16, 0, null);
            detailText.setGravity(Gravity.CENTER);
            textPadding = 16;
        }
        if (message != null) {
            TextView detailText = dialog.addContentTextView(message, 14, R.color.primaryDark, 24, textPadding, 24, 12, null);
            detailText.setGravity(Gravity.CENTER);
        }
        if (button != null) {
            dialog.addContentPrimaryButton(button, 16, 12, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    closeFragment();
                }
            });
        }
        // On dismissal, error dialogs clear DialogManager's showingError flag, and then the
        // optional callback runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isErrorMessage) {
                    DialogManager.getInstance().showingError = false;
                }
                if (run != null) {
                    run.run();
                }
            }
        });

        // The bottom border is red for errors and green otherwise.
        if (isErrorMessage) {
            dialog.enableBottomBorder(R.color.primaryRed);
        } else {
            dialog.enableBottomBorder(R.color.primaryGreen);
        }

        dialog.show();
    }

    /**
     * Link span for the policy text. Position 1 opens the privacy policy help page, and any other
     * value opens the terms page.
     */
    public class myClickableSpan extends ClickableSpan {
        int pos;

        public myClickableSpan(int position) {
            pos = position;
        }

        public void onClick(View view) {
            HelpCenterContentFragment fragment = new HelpCenterContentFragment();
            if (pos == 1) {
                fragment.contentId = "privacy-policy";
            } else {
                fragment.contentId = "terms-conditions";
            }
            NavigationManager.getInstance().add(fragment);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The default link styling is replaced with an underline in black, so the links match
            // the surrounding text color.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(getResources().getColor(R.color.black));
        }
    }
}
