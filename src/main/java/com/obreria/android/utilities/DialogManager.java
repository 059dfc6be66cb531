/*
 * Keeps one shared instance that builds and shows the app's dialogs: short top-sheet messages,
 * bottom-sheet confirmations, fragment-based dialogs, and feedback for bag and coupon actions.
 * initializeInstance must run before getInstance, and the Context it receives is cast to Activity
 * when dialogs are shown. Most confirmations go through createTwoButtonBottomDialogInternal, whose
 * optional "Don't Show Again" checkbox writes a preference key; the matching show method reads
 * that key first and acts at once if it is set. State shared across calls includes the
 * showingError gate, couponErrorMessage (written by the clock and replace-coupon paths, read by
 * showCouponNotAddedToBag), the buttonClicked flag and the stored error dialogs.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.AddedToBagDialog;
import com.obreria.android.Application;
import com.obreria.android.BossTroubleDialog;
import com.obreria.android.ContactUsDialog;
import com.obreria.android.JasResetPasswordFragment;
import com.obreria.android.LoginDialog;
import com.obreria.android.MainActivity;
import com.obreria.android.R;
import com.obreria.android.ShoppingBagFragment;
import com.obreria.android.SimpleAlertDialog;
import com.obreria.android.WebViewFragment;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.TopSheetDialog;
import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.local.models.SmilesObjective;
import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Holds every dialog-building method behind a singleton, so callers anywhere in the app reach the
 * current FragmentManager and Context through getInstance() without passing them around.
 */
public class DialogManager {

    /**
     * Replaced on each initializeInstance call and read by getInstance; some listeners read state
     * through getInstance() rather than through the object that created them.
     */
    private static DialogManager instance;

    /**
     * Default value of couponErrorMessage and the value chosen in replaceCouponInBag when the
     * error text contains "invalidcouponcode".
     */
    public static final String COUPON_ERROR_MESSAGE_CODE = "Invalid coupon code.";
    /**
     * Chosen by showClockSettingsMessage and by the non-code error branches of replaceCouponInBag,
     * so later coupon failures show this text instead.
     */
    public static final String COUPON_ERROR_MESSAGE_CLOCK = "Error adding coupon to basket.";

    /**
     * Used to build every TopSheetDialog and BottomSheetDialog; the show paths cast it to
     * Activity, so it must be an Activity for those calls to work.
     */
    private Context context;
    /**
     * Source of the transactions that beginTransaction and showMessageNoBackStack build for
     * fragment dialogs.
     */
    private FragmentManager fm;

    /**
     * Set while an error-styled message is visible, so a second error request returns early
     * instead of stacking; the dismiss listener clears it.
     */
    public boolean showingError = false;

    /**
     * Kept so dismissCreditCardErrorDialog can close the dialog later; it stays null until
     * showCreditCardError has run.
     */
    public BottomSheetDialog creditCardErrorDialog;
    /**
     * Kept so dismissServerErrorDialog can close the dialog later; it stays null until
     * showServerError has run.
     */
    public BottomSheetDialog serverErrorDialog;

    /**
     * Read by showCouponNotAddedToBag; it keeps the last value set until another path changes it.
     */
    private String couponErrorMessage = COUPON_ERROR_MESSAGE_CODE;
    /**
     * Lets other code choose the text that the next coupon failure message shows.
     */
    public void setCouponErrorMessage(String couponErrorMessage) { this.couponErrorMessage = couponErrorMessage; }

    /**
     * Private so that instances are created only through initializeInstance.
     */
    private DialogManager(FragmentManager fm, Context context) {
        this.context = context;
        this.fm = fm;
    }

    /**
     * Each call drops the previous instance, so showingError, couponErrorMessage, buttonClicked
     * and the stored error dialogs start again from their defaults.
     */
    public static synchronized void initializeInstance(FragmentManager fm, Context context) {
        instance = null;
        instance = new DialogManager(fm, context);
    }

    public static synchronized DialogManager getInstance() {
        // Throws IllegalStateException until initializeInstance has run at least once.
        if (instance == null) { throw new IllegalStateException("AccountManager is not initialized, call initializeInstance(..) method first."); }
        return instance;
    }

    /**
     * Removes any fragment already holding the tag in the same transaction, so the new dialog
     * replaces it instead of stacking, and adds the transaction to the back stack;
     * DialogFragment.show(ft, tag) then adds and commits it.
     */
    private FragmentTransaction beginTransaction(String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        return ft;
    }

    /**
     * Empty title, so the login dialog shows only the message.
     */
    public void showLoginDialog(Runnable onLogin, String msg) {
        showLoginDialog(onLogin, "", msg);
    }

    /**
     * A null callback means nothing extra runs after a successful sign-in.
     */
    public void showLoginDialog(String title, String msg) {
        showLoginDialog(null, title, msg);
    }

    /**
     * The sign-in callback, title and message are set on the new LoginDialog before show commits
     * the transaction tagged "loginDialog".
     */
    public void showLoginDialog(Runnable onLogin, String title, String msg) {
        final FragmentTransaction ft = beginTransaction("loginDialog");
        LoginDialog dialog = LoginDialog.newInstance();
        dialog.setOnSignIn(onLogin);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.show(ft, "loginDialog");
    }

    /**
     * Error style with an "Okay" button that closes on its own after 5000 ms; it is skipped while
     * another error is showing.
     */
    public void showErrorMessage(String message) {
        showMessage(null, message, "Okay", true, 5000, true, null);
    }

    /**
     * Same as the one-argument form, but dismissAction runs once the message closes, whether by
     * the button or by the timer.
     */
    public void showErrorMessage(String message, Runnable dismissAction) {
        showMessage(null, message, "Okay", true, 5000, true, dismissAction);
    }

    /**
     * Defaults to auto-dismiss, giving an error-styled message with no title or button that closes
     * after 5000 ms.
     */
    public void showMessage(String s) {
        showMessage(s, true);
    }

    /**
     * isError is false, so the showingError gate does not apply and the message gets a green
     * border; it has no button and closes after 5000 ms.
     */
    public void showGreenMessage(String s) {
        showMessage(null, s, null, true, 5000, false, null);
    }

    /**
     * With autoDismiss false and no button, the message stays until something else dismisses it.
     */
    public void showMessage(String s, boolean autoDismiss) {
        showMessage(null, s, null, autoDismiss, 5000, true, null);
    }

    /**
     * Uses the same replace-by-tag step as beginTransaction but skips addToBackStack, so this
     * message leaves no entry on the fragment back stack.
     */
    public void showMessageNoBackStack(String s) {
        // Remove any previous message dialog
        final FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag("alertDialog");
        if (f != null) {
            ft.remove(f);
        }

        // SimpleAlertDialog is used here rather than a TopSheetDialog, so the showingError gate
        // and the colored borders do not apply.
        final SimpleAlertDialog newFragment = SimpleAlertDialog.newInstance();
        newFragment.setMessage(s);
        newFragment.show(ft, "alertDialog");
    }

    public void showMessage(String title, String message, String button, Runnable dismissAction) {
        // Passes autoDismiss false (the time of 0 is then never read) and error style, so the
        // message stays until the button or dismissAction path closes it.
        showMessage(null, message, button, false, 0, true, dismissAction);
    }

    /**
     * Builds a white top sheet with an optional centered title, message and button, then sets the
     * dismiss handling, the optional timer and the border color before showing it. Example: title
     * "Oops", message "Try again", button "Okay", autoDismiss true, time 5000 and isError true
     * give a red-bordered sheet that closes after five seconds and then runs dismissAction.
     */
    public void showMessage(String title, String message, String button, boolean autoDismiss, int time, boolean isError, final Runnable dismissAction) {

        // A null context would break the dialog constructor and the Activity cast; the second test
        // keeps only one error message on screen at a time.
        if (context == null || (showingError && isError)) {
            return;
        }

        // Set before the dialog is built and cleared only in the dismiss listener below.
        if (isError) {
            showingError = true;
        }

        final TopSheetDialog dialog = new TopSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        // Used as the message's top margin: 12 when there is no title and 16 under a title.
        int titleBottomMargin = 12;

        if (title != null) {
            TextView titleTV = dialog.addContentTextViewDemi(title,22, R.color.primaryDark,16,24,16,0, null);
            titleTV.setGravity(Gravity.CENTER);
            titleBottomMargin = 16;
        }

        if (message != null) {
            TextView messageTV = dialog.addContentTextView(message,14, R.color.primary,24, titleBottomMargin,24,12, null);
            messageTV.setGravity(Gravity.CENTER);
        }

        // The button only dismisses; any follow-up runs from the dismiss listener, so button and
        // timer both end in the same place.
        if (button != null) {
            dialog.addContentPrimaryButton(button, 16, 12, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // Every way of closing the dialog ends here, so dismissAction runs once per dismissal
        // whatever closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared through getInstance(), so it is the current singleton's flag that is
                // reset.
                if (isError) {
                    getInstance().showingError = false;
                }
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });

        // The timer starts when the sheet appears, not when it is built; time is in milliseconds,
        // so 5000 means five seconds on screen.
        if (autoDismiss) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface di) {
                    // A Handler built without a Looper binds to the calling thread's looper;
                    // onShow runs on the UI thread, so the delayed dismiss also runs there.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only dismiss while the activity is still alive
                            if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                return;
                            }
                            // Dismissing through the DialogInterface passed to onShow triggers the
                            // same dismiss listener as the button.
                            if (di != null) {
                                di.dismiss();
                            }
                        }
                    }, time);
                }
            });
        }

        // Red bottom border for errors, green for everything else.
        if (isError) {
            dialog.enableBottomBorder(R.color.primaryRed);
        } else {
            dialog.enableBottomBorder(R.color.primaryGreen);
        }

        // Don't show user alerts while the activity is finishing
        if (!((Activity) DialogManager.getInstance().context).isFinishing()) {
            // The check reads context through getInstance() and casts it to Activity, so the
            // singleton's context must be an Activity for this line to work.
            dialog.show();
        }
    }

    /**
     * Bottom-sheet form of showMessage; isError is a Boolean so that null can mean neither state.
     * With null, no error gate applies, showingError is never set and no border is drawn. Unlike
     * showMessage, the title does not change the message margin, and the timer does not check
     * whether the activity is still alive.
     */
    public void showMessageBottom(String title, String message, String button, boolean autoDismiss, int time, Boolean isError, final Runnable dismissAction) {

        // The null checks come before unboxing, so a null isError never throws here.
        if (context == null || (showingError && isError != null && isError)) {
            return;
        }

        if (isError != null && isError) {
            showingError = true;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        if (title != null) {
            TextView titleTV = dialog.addContentTextViewDemi(title,22, R.color.primaryDark,16,24,16,0, null);
            titleTV.setGravity(Gravity.CENTER);
        }

        if (message != null) {
            TextView messageTV = dialog.addContentTextView(message,14, R.color.primary,24, 16,24,12, null);
            messageTV.setGravity(Gravity.CENTER);
        }

        if (button != null) {
            dialog.addContentPrimaryButton(button, 16, 12, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isError != null && isError) {
                    getInstance().showingError = false;
                }
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });

        // Timer starts on show; for example, time 3000 closes the sheet three seconds after it
        // appears.
        if (autoDismiss) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface di) {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (di != null) {
                                di.dismiss();
                            }
                        }
                    }, time);
                }
            });
        }

        // true gives a red top border, false a green one; null leaves the sheet without a border.
        if (isError != null) {
            if (isError) {
                dialog.enableTopBorder(R.color.primaryRed);
            } else {
                dialog.enableTopBorder(R.color.primaryGreen);
            }
        }

        // Don't show user alerts while the activity is finishing
        if (!((Activity) DialogManager.getInstance().context).isFinishing()) {
            // Same Activity cast as in showMessage, read through getInstance().
            dialog.show();
        }
    }

    /**
     * Reuses the "contactDialog" tag, so a second call replaces the first dialog instead of adding
     * another.
     */
    public void showContactUsDialog() {
        final FragmentTransaction ft = beginTransaction("contactDialog");
        ContactUsDialog contactDialog = ContactUsDialog.newInstance();
        contactDialog.show(ft, "contactDialog");
    }

    /**
     * Same replace-by-tag handling as the contact dialog, using the "troubleDialog" tag.
     */
    public void showBossTroubleDialog() {
        final FragmentTransaction ft = beginTransaction("troubleDialog");
        BossTroubleDialog contactDialog = BossTroubleDialog.newInstance();
        contactDialog.show(ft, "troubleDialog");
    }

    public void showBadConnectionError() {
        // Error style, so it is skipped while another error is showing; it closes itself after
        // 5000 ms.
        showMessage("Check Connection", "Sorry about that! Our app will be up and running in a bit. Check back later", "okay", true, 5000, true, null);
    }

    public void showDataBaseError() {
        // Only logs a warning; the user sees nothing.
        Timber.w("Something went wrong ('showDataBaseError')");
    }

    /**
     * Returns at once for a null product. Otherwise it sets up an AddedToBagDialog whose view-bag
     * action closes it and pushes a ShoppingBagFragment through NavigationManager.add. The dialog
     * is shown, and the phone vibrates, only when the context is a live MainActivity whose
     * savedInstanceState flag is false.
     */
    public void showItemAddedToBag(Product item, int quantity) {
        if (item == null) {return;}
        final AddedToBagDialog newFragment = new AddedToBagDialog();
        newFragment.item = item;
        newFragment.quantity = quantity;
        newFragment.viewBagAction = new Runnable() {
            @Override
            public void run() {
                newFragment.dismiss();
                ShoppingBagFragment shoppingBagFragment = new ShoppingBagFragment();
                NavigationManager.getInstance().add(shoppingBagFragment);
            }
        };

        MainActivity act = null;
        // Any other kind of context leaves act null, so the dialog is built but never shown.
        if (context instanceof MainActivity) {
            act = (MainActivity) context;
        }
        // The state checks keep the fragment transaction from being committed once the activity is
        // finishing, destroyed or marked as having saved its state, where the fragment manager
        // would refuse it.
        if (act != null && !act.savedInstanceState && !act.isDestroyed() && !act.isFinishing()) {
            final FragmentTransaction ft = beginTransaction("addedToBagDialog");
            newFragment.show(ft, "addedToBagDialog");

            // Vibrate if setting is enabled
            if (PreferencesManager.getInstance().getBoolean("VIBRATE_ADD_ITEM", true)) {
                // VIBRATE_ADD_ITEM defaults to true, so the phone vibrates for 200 ms unless the
                // user turned it off; getSystemService can return null, hence the check.
                Vibrator v = (Vibrator) DialogManager.getInstance().context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(200);
                }
            }
        }
    }

    public void showItemNotAddedToBag() {
        // Always offers the View Bag button.
        showShoppingBagError("Error adding item to basket.", true);
    }

    /**
     * Red-highlighted top sheet with an exclamation icon that closes after a fixed 5000 ms. It
     * does not go through the showingError gate, so it can appear next to an error message.
     */
    public void showShoppingBagError(String message, boolean showViewBag) {
        final TopSheetDialog dialog = new TopSheetDialog(context);
        dialog.setContentBackground(R.color.highlightRed);

        // The title's bottom margin is 0 when the View Bag button follows and 16 when the title is
        // the only row.
        TextView titleTV = dialog.addContentTextViewDemi(message,16, R.color.primary,16,16,16, showViewBag ? 0 : 16, null);
        titleTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamation_point_red_empty, 0, 0, 0);
        titleTV.setCompoundDrawablePadding(ViewFactory.dpToPx(8));
        titleTV.setGravity(Gravity.CENTER_VERTICAL);

        if (showViewBag) {
            // With no saved basket the label stays "View Bag"; otherwise the basket's count and
            // total string is appended after a space.
            String count = "";
            final Basket b = OCAPIManager.getInstance().getSavedBasket();
            if (b != null) {
                count = " " + b.getItemCountAndTotalString();
            }
            FancyButton viewBagButton = dialog.addContentSecondaryButton("View Bag" + count, 16, 8, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before opening the bag, so the sheet does not stay over the new
                    // screen.
                    dialog.dismiss();
                    ShoppingBagFragment shoppingBagFragment = new ShoppingBagFragment();
                    NavigationManager.getInstance().open(shoppingBagFragment);
                }
            });
            // Replaces the secondary button's background so that it shows on the red sheet.
            viewBagButton.setBackgroundResource(R.drawable.button_secondary_clear);
        }

        // The delay is fixed at 5000 ms here, unlike showMessage, which takes a time argument.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }, 5000);
            }
        });

        dialog.enableBottomBorder(R.color.primaryRed);

        // Don't show user alerts while the activity is finishing
        if (!((Activity) DialogManager.getInstance().context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Success counterpart of showShoppingBagError: a white sheet with a green check and a green
     * border, and a primary View Bag button with the same count label. It vibrates only when the
     * sheet is actually shown and VIBRATE_ADD_COUPON is true, which is the default.
     */
    public void showCouponAddedToBag(boolean showViewBag) {
        final TopSheetDialog dialog = new TopSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        // Same margin rule as the error sheet: 0 below the title when a button follows, 16
        // otherwise.
        TextView titleTV = dialog.addContentTextViewDemi("Coupon successfully applied!",16, R.color.primary,16,16,16, showViewBag ? 0 : 16, null);
        titleTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_green, 0, 0, 0);
        titleTV.setCompoundDrawablePadding(ViewFactory.dpToPx(8));
        titleTV.setGravity(Gravity.CENTER_VERTICAL);

        if (showViewBag) {
            String count = "";
            final Basket b = OCAPIManager.getInstance().getSavedBasket();
            if (b != null) {
                count = " " + b.getItemCountAndTotalString();
            }
            dialog.addContentPrimaryButton("View Bag" + count, 16, 8, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShoppingBagFragment shoppingBagFragment = new ShoppingBagFragment();
                    NavigationManager.getInstance().open(shoppingBagFragment);
                }
            });
        }

        // Closes itself 5000 ms after it appears, even if the View Bag button has not been used.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }, 5000);
            }
        });

        dialog.enableBottomBorder(R.color.primaryGreen);

        // Don't show user alerts while the activity is finishing
        if (!((Activity) DialogManager.getInstance().context).isFinishing()) {
            dialog.show();
            // Vibrate if setting is enabled
            if (PreferencesManager.getInstance().getBoolean("VIBRATE_ADD_COUPON", true)) {
                // Vibrates for 200 ms; a null Vibrator is skipped.
                Vibrator v = (Vibrator) DialogManager.getInstance().context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(200);
                }
            }
        }
    }

    public void showCouponNotAddedToBag(boolean showViewBag) {
        // Shows whatever couponErrorMessage holds now, which may be the clock text left by an
        // earlier call rather than the default code text.
        showShoppingBagError(couponErrorMessage, showViewBag);
    }

    public void showCouponNotRemovedFromBag() {
        // The remove-failure sheet has no View Bag button.
        showShoppingBagError("Unable to remove coupon.", false);
    }

    /**
     * When the hide preference is set, the item is removed and tracked without asking. Otherwise a
     * confirm sheet appears, and dismissAction, which must be non-null, runs from its dismiss
     * listener. Choosing Yes dismisses the sheet and also starts removeItemFromBag, whose callback
     * runs dismissAction again, so a confirmed removal can reach the caller twice.
     */
    public void showRemoveItemFromBag(final ProductItem item, final Product product, final Runnable dismissAction) {

        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_ITEM_FROM_BAG_ALERT", false)) {
            // Removal and tracking both happen at once when the user has chosen to skip this
            // prompt.
            removeItemFromBag(item, dismissAction);
            trackRemoveItem(product);
            return;
        }

        // The first label and listener go on the secondary button and the second pair on the
        // primary button, so "No, Keep it" is the primary button and "Yes, Remove it" does the
        // removal.
        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Remove Item?",
                "Are you sure you want to remove this item from your shopping bag?",
                "Yes, Remove it", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeItemFromBag(item, dismissAction);
                        trackRemoveItem(product);
                    }
                },
                "No, Keep it", true, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismissAction.run();
                    }
                }, "HIDE_REMOVE_ITEM_FROM_BAG_ALERT"
        );

        // The border is set after the builder returns and before show.
        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * Same flow as showRemoveItemFromBag but against the save-for-later list and with no analytics
     * event; OCAPIManager receives dismissAction to run when it finishes.
     */
    public void showRemoveItemFromSavedList(final CustomerProductListItem item, final Product product, final Runnable dismissAction) {

        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_ITEM_FROM_SAVED_ALERT", false)) {
            OCAPIManager.getInstance().removeItemFromSaveForLaterList(item, dismissAction);
            return;
        }

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Remove Item?",
                "Are you sure you want to remove this item from your Save for Later?",
                "Yes, Remove it", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OCAPIManager.getInstance().removeItemFromSaveForLaterList(item, dismissAction);
                    }
                },
                "No, Keep it", true, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismissAction.run();
                    }
                }, "HIDE_REMOVE_ITEM_FROM_SAVED_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * Sends the remove-from-bag commerce event for the product; called next to each bag-item
     * removal.
     */
    private void trackRemoveItem(final Product product) {
        AnalyticsManager.getInstance().trackCommerceRemoveFromBag(product);
    }

    /**
     * No dismiss listener is passed, so choosing "No, Keep it" simply closes the sheet; only "Yes"
     * or the hide preference leads to removeSavedCoupon.
     */
    public void showRemoveSavedCoupon(final Coupon coupon, final CouponSaveLayout couponSaveLayout) {

        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_SAVED_COUPON_ALERT", false)) {
            removeSavedCoupon(couponSaveLayout, coupon);
            return;
        }

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Remove Saved Coupon?",
                "Are you sure you want to remove this coupon from your saved coupons?",
                "Yes, Remove it", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeSavedCoupon(couponSaveLayout, coupon);
                    }
                },
                "No, Keep it", true, null, null, "HIDE_REMOVE_SAVED_COUPON_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * Same confirm-or-skip pattern as item removal; dismissAction runs on every dismissal and
     * again from removeCouponFromBag, but only when the server returns a basket.
     */
    public void showRemoveCouponFromBag(final CouponItem couponItem, final Runnable dismissAction) {

        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_COUPON_FROM_BAG_ALERT", false)) {
            removeCouponFromBag(couponItem, dismissAction);
            return;
        }

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Remove Coupon?",
                "Are you sure you want to remove this coupon from your shopping bag?",
                "Yes, Remove it", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeCouponFromBag(couponItem, dismissAction);
                    }
                },
                "No, Keep it", true, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismissAction.run();
                    }
                }, "HIDE_REMOVE_COUPON_FROM_BAG_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * Reports which choice the replace-coupon prompt ended with: true for using the new coupon,
     * false for keeping the previous one.
     */
    public interface onDialogOptionSelectedListener {
        void onDialogOptionSelected(boolean selected);
    }

    /**
     * Shared between calls of showReplaceCouponInBag: a button sets it so the dismiss listener
     * does not run responseAction a second time, and the listener resets it to false afterwards.
     */
    private boolean buttonClicked = false;

    /**
     * With the hide preference set, it reports true and replaces the coupon at once. Otherwise a
     * sheet offers "Use this coupon", which reports true and starts replaceCouponInBag, or "Keep
     * the previous coupon", which runs errorRunnable when showAlert is true, then responseAction,
     * then reports false. Dismissing without either button runs only responseAction.
     */
    public void showReplaceCouponInBag(final Basket basket, final String code, final Runnable successRunnable, final Runnable errorRunnable, final Runnable responseAction, final boolean showAlert, final onDialogOptionSelectedListener optionListener) {

        // If preference indicates user does not want to see message, make the swap immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REPLACE_COUPON_IN_BAG_ALERT", false)) {
            if (optionListener != null) {
                optionListener.onDialogOptionSelected(true);
            }
            replaceCouponInBag(basket, code, successRunnable, errorRunnable, responseAction, showAlert);
            return;
        }

        // Despite its name, this listener is passed as the primary-button listener below, so it
        // backs "Keep the previous coupon".
        View.OnClickListener secondaryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set so the dismiss listener skips responseAction, which this handler runs
                // itself.
                buttonClicked = true;
                if (showAlert) {
                    if (errorRunnable != null) {
                        errorRunnable.run();
                    }
                }
                if (responseAction != null) {
                    responseAction.run();
                }
                if (optionListener != null) {
                    optionListener.onDialogOptionSelected(false);
                }
            }
        };

        // Label order follows the builder: "Use this coupon" with the replace handler goes on the
        // secondary button, and "Keep the previous coupon" with secondaryListener on the primary
        // button.
        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("You may only apply one coupon per order.",
                "Using this coupon will replace the last coupon you applied.",
                "Use this coupon", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The replace path hands responseAction to replaceCouponInBag, so the
                        // dismiss listener must not run it as well.
                        buttonClicked = true;
                        if (optionListener != null) {
                            optionListener.onDialogOptionSelected(true);
                        }
                        replaceCouponInBag(basket, code, successRunnable, errorRunnable, responseAction, showAlert);
                    }
                },
                "Keep the previous coupon", true, secondaryListener,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        // Only a dismissal with no button click runs responseAction here; this
                        // relies on the flag being set before the dismiss listener reads it.
                        if (!buttonClicked) {
                            if (responseAction != null) {
                                responseAction.run();
                            }
                        }
                        // Reset so the next prompt starts with a clean flag, since the field
                        // outlives this dialog.
                        buttonClicked = false;
                    }
                }, "HIDE_REPLACE_COUPON_IN_BAG_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * viewProduct false uses the caller's title and message with a "Return to Shopping Bag"
     * action; true uses fixed product-view text with a "View Product" action. In both cases
     * onClickListener is on the secondary button and "Stay in Checkout" only closes the sheet.
     */
    public void showCancelCheckout(final boolean viewProduct, View.OnClickListener onClickListener, String message, String title) {
        BottomSheetDialog dialog;
        if (!viewProduct) {
            dialog = createTwoButtonBottomDialogInternal(title,
                    message,
                    "Return to Shopping Bag", true, onClickListener,
                    "Stay in Checkout", true, null, null, null
            );
        } else {
            dialog = createTwoButtonBottomDialogInternal("Viewing a product will cancel checkout. Do you want to continue?",
                    "Viewing a product will take you out of the checkout process and your order will not be placed. You will lose any information you have entered.",
                    "View Product", true, onClickListener,
                    "Stay in Checkout", true, null, null, null
            );
        }
        dialog.enableTopBorder(R.color.primaryRed);
        dialog.show();
    }

    /**
     * The caller's listener runs on "Leave"; "Stay" closes the sheet. There is no hide key, so
     * this prompt is always shown.
     */
    public void showExitDialog(View.OnClickListener onClickListener) {
        BottomSheetDialog dialog;
        dialog = createTwoButtonBottomDialogInternal("Are you sure you want to leave?",
                "Any unsaved changes will be lost.",
                "Leave", true, onClickListener,
                "Stay", true, null, null, null
        );
        dialog.enableTopBorder(R.color.primaryRed);
        dialog.show();
    }

    /**
     * dismissAction carries out the delete: it runs at once when the hide preference is set and
     * otherwise only on "Yes, Delete it", so it must be non-null. The first argument fills the %s,
     * for example "1234" gives "card ending in 1234?".
     */
    public void showDeleteSavedCard(String last4, final Runnable dismissAction) {
        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_SAVED_CARD_ALERT", false)) {
            dismissAction.run();
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAction.run();
            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Delete Card?",
                String.format("Are you sure you want to delete card ending in %s?", last4),
                "Yes, Delete it", true, listener,
                "No, Keep it", true, null, null, "HIDE_REMOVE_SAVED_CARD_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);
        dialog.show();
    }

    /**
     * Same pattern as showDeleteSavedCard; the first argument is put in quotes in the message, for
     * example Home gives "delete address \"Home\"?".
     */
    public void showDeleteSavedAddress(String last4, final Runnable dismissAction) {
        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_REMOVE_SAVED_ADDRESS_ALERT", false)) {
            dismissAction.run();
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAction.run();
            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Delete Address?",
                String.format("Are you sure you want to delete address \"%s\"?", last4),
                "Yes, Delete it", true, listener,
                "No, Keep it", true, null, null, "HIDE_REMOVE_SAVED_ADDRESS_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);
        dialog.show();
    }

    /**
     * The button roles are the reverse of the removal prompts: "No, stay in the app" is the
     * secondary button with no listener, and "Yes, open …" is the primary button that runs the
     * runnable. The runnable also runs at once when the hide preference is set.
     */
    public void showContinueToDotcomClasses(final Runnable runnable) {
        // If preference indicates user does not want to see message, remove immediately and return
        if (PreferencesManager.getInstance().getBoolean("HIDE_CONTINUE_TO_DOTCOM_CLASSES_ALERT", false)) {
            runnable.run();
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runnable.run();
            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Continue to craftshop.example?",
                "Soon you’ll be able to buy classes in the app, but for now you’ll need to complete your purchase on our website.",
                "No, stay in the app", true, null,
                "Yes, open craftshop.example", true, listener, null, "HIDE_CONTINUE_TO_DOTCOM_CLASSES_ALERT"
        );

        dialog.enableTopBorder(R.color.primaryRed);
        dialog.show();
    }

    /**
     * Both buttons run a caller listener; "Return to Shopping Bag" is secondary and "Edit Payment
     * Method" primary. The sheet is stored so checkout code can close it later.
     */
    public void showCreditCardError(View.OnClickListener returnToBagListener, View.OnClickListener editPaymentListener) {
        BottomSheetDialog dialog;
        dialog = createTwoButtonBottomDialogInternal("Failed to process your transaction.",
                "Please review payment method and information to ensure accuracy.",
                "Return to Shopping Bag", true, returnToBagListener,
                "Edit Payment Method", true, editPaymentListener, null, null
        );
        // Overwritten on each call, so only the newest credit-card error sheet can be closed
        // through dismissCreditCardErrorDialog.
        creditCardErrorDialog = dialog;
        dialog.enableTopBorder(R.color.primaryRed);
        dialog.setContentBackground(R.color.highlightRed);
        dialog.show();
    }

    public void dismissCreditCardErrorDialog() {
        // Requires an earlier showCreditCardError call; before that the field is null.
        creditCardErrorDialog.dismiss();
    }

    /**
     * A one-button sheet built from the first label/listener pair; the stored reference allows
     * dismissServerErrorDialog.
     */
    public void showServerError(View.OnClickListener onClickListener) {
        BottomSheetDialog dialog;
        dialog = createButtonBottomDialogInternal("Failed to process your transaction.",
                "Please review payment method and information to ensure accuracy.",
                "Return to Shopping Bag", true, onClickListener,
                "", true, null, null, null
        );
        serverErrorDialog = dialog;
        dialog.enableTopBorder(R.color.primaryRed);
        dialog.setContentBackground(R.color.highlightRed);
        dialog.show();
    }

    /**
     * One-button alert whose body comes from a string resource, so the context must be able to
     * resolve it; onClickListener runs after the sheet closes.
     */
    public void showErrorForOBRERIAPlus(View.OnClickListener onClickListener) {
        BottomSheetDialog dialog;
        dialog = createButtonBottomDialogInternal("ALERT",
                context.getString(R.string.tiered_message),
                "OK", true, onClickListener,
                "", true, null, null, null
        );
        dialog.enableTopBorder(R.color.primaryRed);
        dialog.setContentBackground(R.color.white);
        dialog.show();
    }

    public void dismissServerErrorDialog() {
        // Requires an earlier showServerError call, which stores the sheet.
        serverErrorDialog.dismiss();
    }

    /**
     * Confirms before leaving for an external gift-card page. The empty stay listener means "NO,
     * STAY IN THE APP" only closes the sheet, as the builder dismisses on both buttons; there is
     * no border and no hide key.
     */
    public void showMenuGiftCardMessage() {
        View.OnClickListener stayListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Continue to purchase gift cards?",
                "To purchase gift cards, you will be taken to your browser to go to a site sponsored and maintained by a third-party vendor.",
                "YES, PROCEED", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://giftcards.craftshop.example/store/buy/recipient?locale=en-us"));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent intentForUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                        ResolveInfo resolveInfo = Application.getContext().getPackageManager().resolveActivity(intentForUrl, PackageManager.MATCH_DEFAULT_ONLY);
                        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                        String className = resolveInfo.activityInfo.name;
                        // Setting an explicit component sends the real URL straight to that
                        // resolved activity, skipping the chooser and any app that claims the
                        // link.
                        browserIntent.setComponent(new ComponentName(packageName, className));
                        // Started from the application context, which is not an Activity, so the
                        // intent needs FLAG_ACTIVITY_NEW_TASK set above.
                        Application.getContext().startActivity(browserIntent);
                    }
                },
                "NO, STAY IN THE APP", true, stayListener,
                null, null
        );

        dialog.show();
    }

    /**
     * The context parameter is used only to load the title and description strings; the sheet
     * itself is built with the singleton's context.
     */
    public void showDoNotSell(final Context context) {
        View.OnClickListener stayListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        // Opens SELL_INFO_URL in the default handler for web links, using the same resolve-and-pin
        // steps as the gift-card dialog.
        View.OnClickListener proceedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebViewFragment.SELL_INFO_URL));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intentForUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                ResolveInfo resolveInfo = Application.getContext().getPackageManager().resolveActivity(intentForUrl, PackageManager.MATCH_DEFAULT_ONLY);
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                browserIntent.setComponent(new ComponentName(packageName, className));
                Application.getContext().startActivity(browserIntent);
            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal(context.getString(R.string.donotsell_title),
                context.getString(R.string.donotsell_description),
                "YES, PROCEED", true, proceedListener,
                "NO, STAY IN THE APP", true, stayListener,
                null, null
        );

        dialog.show();
    }

    /**
     * Opens the element at index 1 of FORGOT_BOSS_PASSWORD_URL in the default handler for web
     * links after the user confirms; staying only closes the sheet.
     */
    public void showBossForgotPasswordMessage() {
        View.OnClickListener stayListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Continue to reset your\nCraftShop+ password?",
                "To reset your password, you will be taken to your browser to go to plus.craftshop.example.",
                "YES, PROCEED", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebViewFragment.FORGOT_BOSS_PASSWORD_URL[1]));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent intentForUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                        ResolveInfo resolveInfo = Application.getContext().getPackageManager().resolveActivity(intentForUrl, PackageManager.MATCH_DEFAULT_ONLY);
                        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                        String className = resolveInfo.activityInfo.name;
                        browserIntent.setComponent(new ComponentName(packageName, className));
                        Application.getContext().startActivity(browserIntent);
                    }
                },
                "NO, STAY IN THE APP", true, stayListener,
                null, null
        );

        dialog.show();
    }

    public void showClockSettingsMessage() {
        // Set before the sheet appears, so every later coupon failure shows the clock text until
        // something resets couponErrorMessage.
        couponErrorMessage = COUPON_ERROR_MESSAGE_CLOCK;
        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Please sync your clock.",
                "Your current settings may prevent you from adding products to your shopping bag, viewing your shopping bag or using coupons. To fix this, please turn on “Automatic date & time” in your Date & Time settings.",
                "go to settings", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the system Date & Time settings from the singleton's context;
                        // "remind me later" on the primary button only closes the sheet.
                        context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    }
                },
                "remind me later", true, null,
                null, null);

        dialog.show();
    }

    /**
     * Lists the rewards as radio options keyed by barcode, keeps "Pick This Coupon" disabled until
     * an option is chosen, then passes the chosen key with the mission and objective to
     * SmilesManager.pickCoupon. Cancel closes the sheet without picking.
     */
    public void showPickYourCouponPopup(List<SmilesReward> rewards, SmilesMission smilesMission, SmilesObjective smilesObjective) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        TextView titleTV = dialog.addContentTextViewDemi("Quick! Pick a Coupon", 22, R.color.primaryDark, 24, 16, 24, 0, null);
        titleTV.setGravity(Gravity.CENTER);

        TextView tv = dialog.addContentTextView("Pick ONE of your favorite coupons below to enjoy In-Store savings. Your choice is final and all other offers will disappear.", 14, R.color.primary, 24, 12, 24, 16, null);
        tv.setGravity(Gravity.CENTER);

        // Insertion order keeps the rewards in list order. Two rewards with the same barcode share
        // one key, so only the later headline remains; for example barcodes 111 and 222 give keys
        // "111" and "222".
        LinkedHashMap<String, String> offers = new LinkedHashMap<>();
        for (SmilesReward reward : rewards) {
            offers.put(String.valueOf(reward.getBarcode()), reward.getHeadline());
        }

        dialog.addContentVerticalSpacer(8);
        final RadioGroupPlus radioGroup = dialog.addRadioGroupPlus(offers);
        dialog.addContentVerticalSpacer(16);

        final FancyButton pickThisCouponButton = dialog.addContentPrimaryButton("Pick This Coupon", 16, 0, 16, 8, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Disabled at first, so the pick handler cannot run before a choice exists and
        // checked.get(0) always has an element.
        pickThisCouponButton.setEnabled(false);
        dialog.addContentSecondaryButton("Cancel", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each new choice is inserted at index 0, so the first element is always the latest
        // choice.
        final List<String> checked = new ArrayList<>();
        radioGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                pickThisCouponButton.setEnabled(true);

                View radioButton = group.findViewById(checkedId);
                // The radio button's tag is cast to String and used as the coupon key handed to
                // pickCoupon.
                checked.add(0, (String) radioButton.getTag());
            }
        });

        // Set after the button was created, so this handler, which picks the coupon and then
        // closes the sheet, is the one attached last.
        pickThisCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmilesManager.getInstance().pickCoupon(checked.get(0), smilesMission, smilesObjective);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * "Not Now" on the secondary button only closes the sheet. "Reset Password" pops the
     * navigation back stack once and then opens the reset fragment under the "dialog" tag.
     */
    public void showPasswordResetDialog() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
                NavigationManager.getInstance().open(JasResetPasswordFragment.newInstance(), "dialog");
            }
        };

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Reset Password Required",
                Html.fromHtml(context.getString(R.string.login_reset_password)),
                "Not Now", true, null,
                "Reset Password", true, listener,
                null, null
        );

        dialog.enableTopBorder(R.color.primaryRed);

        dialog.show();
    }

    /**
     * Shared builder for the two-button sheets. The first label, dismiss flag and listener go on
     * the secondary button and the second set on the primary button, which is added above it. Each
     * button closes the sheet first when its flag is true and then calls its listener. A non-null
     * key adds a checkbox that stores its state under that key. The caller adds a border and calls
     * show().
     */
    private BottomSheetDialog createTwoButtonBottomDialogInternal(String title, CharSequence body, String secondString,
                                                            final boolean secondDismiss, final View.OnClickListener secondListener,
                                                            String primaryString, final boolean primaryDismiss, final View.OnClickListener primaryListener,
                                                            DialogInterface.OnDismissListener onDismissListener,
                                                            final String neverShowDialogKey) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        TextView titleTV = dialog.addContentTextViewDemi(title, 22, R.color.primaryDark, 24, 16, 24, 0, null);
        titleTV.setGravity(Gravity.CENTER);

        TextView tv = dialog.addContentTextView(body, 14, R.color.primary, 24, 12, 24, 16, null);
        tv.setGravity(Gravity.CENTER);

        // The primary button is added first, so it sits above the secondary one.
        dialog.addContentPrimaryButton(primaryString, 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the listener runs, so a listener that opens another
                // screen finds the sheet already closing.
                if (primaryDismiss) {
                    dialog.dismiss();
                }
                if (primaryListener != null) {
                    primaryListener.onClick(view);
                }
            }
        });

        dialog.addContentSecondaryButton(secondString, 16, 0, 16, 8, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondDismiss) {
                    dialog.dismiss();
                }
                if (secondListener != null) {
                    secondListener.onClick(view);
                }
            }
        });

        // Only prompts that pass a key get the checkbox; the matching show method reads the same
        // key to skip the prompt later.
        if (neverShowDialogKey != null) {
            CheckBox checkBox = ViewFactory.buildCheckbox(context, "Don't Show Again", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the current checked state on every tap, so unchecking stores false
                    // again. For example, checking it on the remove-item prompt makes later calls
                    // remove the item without asking.
                    PreferencesManager.getInstance().putBoolean(neverShowDialogKey, ((CheckBox) view).isChecked());
                }
            });

            dialog.addContentView(checkBox);
        }

        dialog.addContentVerticalSpacer(8);

        // A null listener leaves no dismiss handling, as with the delete-card prompt.
        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }

    /**
     * Builds a sheet with one primary-styled button made from the first label, dismiss flag and
     * listener pair; it adds no checkbox.
     */
    private BottomSheetDialog createButtonBottomDialogInternal(String title, String body, String secondString,
                                                                  final boolean secondDismiss, final View.OnClickListener secondListener,
                                                                  String primaryString, final boolean primaryDismiss, final View.OnClickListener primaryListener,
                                                                  DialogInterface.OnDismissListener onDismissListener,
                                                                  String neverShowDialogKey) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        TextView titleTV = dialog.addContentTextViewDemi(title, 22, R.color.primaryDark, 24, 16, 24, 0, null);
        titleTV.setGravity(Gravity.CENTER);

        TextView tv = dialog.addContentTextView(body, 14, R.color.primary, 24, 12, 24, 16, null);
        tv.setGravity(Gravity.CENTER);

        dialog.addContentPrimaryButton(secondString, 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondDismiss) {
                    dialog.dismiss();
                }
                if (secondListener != null) {
                    secondListener.onClick(view);
                }
            }
        });

        dialog.addContentVerticalSpacer(8);

        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }

    /**
     * Both success and failure end in dismissAction, so the caller refreshes either way; failures
     * are only logged. dismissAction must be non-null.
     */
    private void removeItemFromBag(ProductItem item, final Runnable dismissAction) {

        OCAPIManager.getInstance().removeItemFromBasket(item, new OCAPIManager.OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) {
                dismissAction.run();
            }

            @Override
            public void onFailure(String errorString) {
                dismissAction.run();
                Timber.w(errorString);
            }

            @Override
            public void onCallComplete() {

            }
        });
    }

    /**
     * A non-null body, which Retrofit gives only for successful responses, is saved as the
     * "OCAPI_BASKET" preference before dismissAction runs. A null body or a network failure shows
     * the remove-coupon error instead, and dismissAction does not run.
     */
    private void removeCouponFromBag(CouponItem couponItem, final Runnable dismissAction) {
        OCAPIManager.getInstance().removeCouponFromBasket(couponItem, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {

                Basket basket = response.body();
                if (basket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);

                    dismissAction.run();
                } else {
                    showCouponNotRemovedFromBag();
                }

            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                showCouponNotRemovedFromBag();
                Timber.w(t);
            }
        });
    }

    /**
     * Removes the basket's first coupon and, once the server returns the updated basket, adds the
     * new code through addCouponToBasket, which receives the caller's runnables. If the removal
     * fails, the error text decides the message, and then errorRunnable and responseAction run.
     */
    private void replaceCouponInBag(Basket basket, String code, final Runnable successRunnable, final Runnable errorRunnable, final Runnable responseAction, final boolean showAlert) {
        OCAPIManager.getInstance().removeCouponFromBasket(basket.getFirstCouponItem(), new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {

                // This local basket hides the method parameter; from here on it is the server's
                // updated basket.
                Basket basket = response.body();
                if (basket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                    // The add step is chained after the saved basket is updated, so the new coupon
                    // goes onto a basket without the old one.
                    OCAPIManager.getInstance().addCouponToBasket(code, successRunnable, errorRunnable, responseAction, showAlert);
                } else {
                    // Comparing the lowercased text makes the checks case-insensitive, so
                    // "InvalidCouponCode" in the error body matches the first branch.
                    String errorMessage = NetworkUtilitiesKt.getErrorString(response);
                    if (errorMessage.toLowerCase().contains("invalidcouponcode")) {
                        getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CODE);
                        showCouponNotAddedToBag(showAlert);
                    } else if (errorMessage.toLowerCase().contains("token is invalid") && PreferencesManager.getInstance().contains("OAUTH_ACCESS_TOKEN")
                            && !OCAPIManager.getInstance().isClockMessageSent()) {
                        // Picked only when the stored access token exists and no clock message has
                        // been sent, so the clock error appears at most once through this path.
                        getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CLOCK);
                        OCAPIManager.getInstance().showClockErrorMessage(errorMessage);
                    } else {
                        // Any other server error also uses the clock text before showing the
                        // coupon failure.
                        getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CLOCK);
                        showCouponNotAddedToBag(showAlert);
                    }
                    // Runs after whichever message was chosen, so callers learn of the failure
                    // whatever the cause.
                    if (errorRunnable != null) {
                        errorRunnable.run();
                    }
                    if (responseAction != null) {
                        responseAction.run();
                    }
                }

            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                // A network failure uses whatever couponErrorMessage already holds, because this
                // branch does not change it.
                showCouponNotAddedToBag(showAlert);
                if (errorRunnable != null) {
                    errorRunnable.run();
                }
                if (responseAction != null) {
                    responseAction.run();
                }
                Timber.w(t);
            }
        });
    }

    /**
     * Marks the layout unsaved before calling saveCoupon, unsubscribes from the coupon's messaging
     * topic, and then redraws the layout.
     */
    private void removeSavedCoupon(final CouponSaveLayout couponSaveLayout, final Coupon coupon) {
        couponSaveLayout.isCouponSaved = false;
        CouponManager.getInstance().saveCoupon(coupon);

        final Map<String, String> params = new HashMap<>();
        params.put("c_appCouponJustForYou", coupon.getJustForMe().toString());
        // endDate is taken as seconds and turned into milliseconds; it is narrowed to int first
        // and then multiplied as a long, so 1700000000 becomes "1700000000000".
        params.put("c_appCouponExpirationDate", Long.toString(coupon.getEndDate().intValue() * 1000L));
        params.put("c_appCouponUsage", coupon.getCouponType());
        params.put("c_appCouponPromoCode", coupon.getPromoCode());
        params.put("c_appCouponName", coupon.getName());

        // Topic names follow "coupon_id_" plus the id, for example id 42 gives "coupon_id_42".
        FirebaseMessaging.getInstance().unsubscribeFromTopic("coupon_id_" + coupon.getId().toString());

        couponSaveLayout.refreshView();
    }

    /**
     * "NO, KEEP THIS ACCOUNT" on the secondary button only closes the sheet; deleteListener runs
     * on the primary "YES, DELETE MY ACCOUNT" after the sheet closes.
     */
    public void showDeleteConfirmation(View.OnClickListener deleteListener) {

        BottomSheetDialog dialog = createTwoButtonBottomDialogInternal("Delete Account Request",
                "Are you sure you want to delete this account?",
                "NO, KEEP THIS ACCOUNT", true, null,
                "YES, DELETE MY ACCOUNT", true, deleteListener,
                null, null
        );

        dialog.enableTopBorder(R.color.primaryGreen);

        dialog.show();
    }

    /**
     * One OKAY button that closes the sheet and runs okayListener. The title must be non-null
     * because it is compared with "".
     */
    public void showDeletionResponseMessage(String title, String message, View.OnClickListener okayListener) {

        BottomSheetDialog dialog = createButtonBottomDialogInternal(title,
                message,
                "OKAY", true, okayListener,
                "", true, null,
                null, null
        );

        // Only the button can close it, so okayListener is always the exit path.
        dialog.setCanceledOnTouchOutside(false);

        // An empty title gives a green border and any other title a red one.
        if (title.equals("")) {
            dialog.enableTopBorder(R.color.primaryGreen);
        } else {
            dialog.enableTopBorder(R.color.primaryRed);
        }

        dialog.setContentBackground(R.color.white);
        dialog.show();
    }

    /**
     * One-button builder like createButtonBottomDialogInternal but with no title row;
     * showMultiPaymentErrorMessage adds the title afterwards through enableTitle.
     */
    private BottomSheetDialog createPaymentErrorButtonDialogInternal(String body, String secondString,
                                                             final boolean secondDismiss, final View.OnClickListener secondListener,
                                                             String primaryString, final boolean primaryDismiss, final View.OnClickListener primaryListener,
                                                             DialogInterface.OnDismissListener onDismissListener,
                                                             String neverShowDialogKey) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);

        TextView tv = dialog.addContentTextView(body, 14, R.color.primary, 24, 12, 24, 16, null);
        tv.setGravity(Gravity.CENTER);

        dialog.addContentPrimaryButton(secondString, 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondDismiss) {
                    dialog.dismiss();
                }
                if (secondListener != null) {
                    secondListener.onClick(view);
                }
            }
        });

        dialog.addContentVerticalSpacer(8);

        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }

    /**
     * Shows the message with one action button, a close control and a title. Both the action
     * button and the close control close the sheet, and the close control also runs
     * onCloseListener when it is non-null.
     */
    public void showMultiPaymentErrorMessage(String title, String message, String button, View.OnClickListener onClickListener, View.OnClickListener onCloseListener) {

        BottomSheetDialog MultiPaymentDialog;
        MultiPaymentDialog = createPaymentErrorButtonDialogInternal(message,
                button, true, onClickListener,
                "", true, null,
                null, null
        );

        MultiPaymentDialog.enableTopBorder(R.color.primaryRed);
        MultiPaymentDialog.setContentBackground(R.color.white);
        // The close control dismisses before calling onCloseListener, matching the order the
        // action button uses.
        MultiPaymentDialog.enableCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiPaymentDialog.dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onClick(v);
                }
            }
        });
        MultiPaymentDialog.enableTitle(title);
        MultiPaymentDialog.show();
    }

    /**
     * Runs on the main looper, so any thread can ask for UI work by sending a Message whose obj is
     * a command string. obj must be a non-null String, because it is cast and then switched on.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            String str = (String) message.obj;

            switch (str) {
                // The only command handled; it shows the clock prompt, which also switches
                // couponErrorMessage to the clock text.
                case "showClockSettingsMessage":
                    showClockSettingsMessage();

                    break;
                // Unknown commands are ignored.
                default:
                    break;
            }
        }
    };
}
