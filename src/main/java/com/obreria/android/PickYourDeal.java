/*
 * Builds the pick-your-deal dialogs: a reveal view with up to five coupon images, a list view of
 * coupons, a locked-deal notice and an accepted-coupon view. Subclasses implement the two retrieve
 * methods. The dialog builders read the static coupons list and pickYourDealModel, so those must
 * be filled before any builder runs, and chooseDealDialog also needs dealsAdapter. Picking a
 * coupon posts the selection to the deal endpoint and replaces the open dialog with the accepted
 * view. It also stores the deal's end date, so loadDealFlag reports false until that time passes.
 */
package com.obreria.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.PickYourDealCouponAdapter;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.DealCoupon;
import com.obreria.android.rest.models.DealSelection;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.PickYourDealModel;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public abstract class PickYourDeal {

  public static final String TAG = "PICK YOUR DEAL";
  protected final Context _context;
  protected PickYourDealCouponAdapter dealsAdapter;
  /**
   * The dialog being built; couponClick dismisses it and assigns a new one, so builders called
   * afterwards work on the accepted view.
   */
  protected Dialog dialog;

  /**
   * Static, so every instance shares one list and one model; each constructor call resets the list
   * to empty, discarding coupons that an earlier instance loaded.
   */
  protected static List<DealCoupon> coupons;
  protected static PickYourDealModel pickYourDealModel;

  /**
   * Starts with the choose-deal layout, which revealDialog fills in directly; chooseDealDialog and
   * lockedDeal set the same layout again.
   */
  public PickYourDeal(Context context) {
    _context = context;
    dialog = new Dialog(_context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_pick_your_deal);
    dialog.setCancelable(true);
    coupons = new ArrayList<>();
  }

  public abstract void retrieveDeals();

  public abstract void retrieveDeal(String couponCode, View couponB);

  /**
   * Saves the deal end date under a single preference key; loadDealFlag reads the value as
   * seconds.
   */
  public static void saveDealFlag(Integer end_date) {
    PreferencesManager preferencesManager = PreferencesManager.getInstance();
    preferencesManager.putInt("PICK_YOUR_DEAL_END_DATE", end_date);
  }

  /*this will return true if the current time is after the saved end date
  of the deal, or if no end date has been saved yet*/
  public static boolean loadDealFlag() {
    PreferencesManager preferencesManager = PreferencesManager.getInstance();
    if (preferencesManager.contains("PICK_YOUR_DEAL_END_DATE")) {
      int preferenceEndDate = preferencesManager.getInt("PICK_YOUR_DEAL_END_DATE", 0);
      // A stored 0 returns false, the same as a deal still running, while a missing key returns
      // true.
      if (preferenceEndDate == 0) {
        return false;
      }
      // The stored value is in seconds and is scaled to milliseconds: a stored 1,700 becomes
      // 1,700,000 ms after the epoch.
      Date endDate = new Date(preferenceEndDate * 1000L);
      Date currentDate = new Date();
      return currentDate.after(endDate);
    }
    return true;
  }

  public void acceptCoupon(Coupon coupon) {
    // Needs pickYourDealModel to be set; a path such as "deal/12" is sent both as the request path
    // and inside the selection body.
    Integer dealId = pickYourDealModel.getId();
    String path = "deal/" + String.valueOf(dealId);
    String couponId = String.valueOf(coupon.getId());
    String customerId = AccountManager.getInstance().getShopCustomerId();
    DealSelection selection = new DealSelection(customerId, couponId, path, "select");
    // The result is only logged; a failed post neither retries nor changes what the dialog shows.
    ObreriaRestClient.getService().postDeals(path, couponId, selection).enqueue(new Callback<DealSelection>() {
      @Override public void onResponse(Call<DealSelection> call, Response<DealSelection> response) {
        Timber.d("Deal Posted");
      }

      @Override public void onFailure(Call<DealSelection> call, Throwable t) {
        Timber.e(t);
      }
    });
  }

  /**
   * Opens the detail pager with a one-item list, so the given coupon is the only page.
   */
  private static void openCouponDetails(Coupon coupon) {
    CouponsDetailPagerFragment detailPagerFragment = new CouponsDetailPagerFragment();
    List<Coupon> coupons = new ArrayList<>();
    coupons.add(coupon);
    detailPagerFragment.coupons = coupons;
    detailPagerFragment.position = 0;
    NavigationManager.getInstance().slideUp(detailPagerFragment);
  }

  //shows the accepted-deal dialog for the chosen coupon with its details,
  //posting the selection first when requested
  public Dialog couponClick(Coupon coupon, boolean fromList) {
    // With fromList false, the same accepted view is built but no selection is posted.
    if (fromList) {
      acceptCoupon(coupon);
    }
    // The current dialog is dismissed and replaced, so the returned dialog is new and the caller
    // must show it.
    dialog.dismiss();
    dialog = new Dialog(_context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_pick_your_deal_accepted);
    dialog.setCanceledOnTouchOutside(true);
    // Recording the end date here makes loadDealFlag return false until that time passes.
    saveDealFlag(pickYourDealModel.getEnd_date());

    TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
    TextView couponDescription = (TextView) dialog.findViewById(R.id.couponDescription);
    TextView couponCode = (TextView) dialog.findViewById(R.id.couponCodeSelected);
    Button viewCouponDetailsButton = (Button) dialog.findViewById(R.id.viewCouponDetailsButton);
    FancyButton dialogApplyButton = (FancyButton) dialog.findViewById(R.id.dialogApplyButton);
    Button continueShopping = (Button) dialog.findViewById(R.id.continueShopping);

    ImageView exitbutton = ((ImageView) dialog.findViewById(R.id.exitButton));

    exitbutton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialogTitle.setTypeface(null, Typeface.BOLD);

    couponDescription.setText(coupon.getName());
    couponDescription.setVisibility(View.VISIBLE);

    couponCode.setText(coupon.getPromoCode());
    couponCode.setTypeface(null, Typeface.BOLD);
    couponCode.setVisibility(View.VISIBLE);

    viewCouponDetailsButton.setOnClickListener(v -> {
      dialog.dismiss();
      openCouponDetails(coupon);
    });
    viewCouponDetailsButton.setVisibility(View.VISIBLE);

    ViewFactory.initApplyCouponButton(dialogApplyButton, coupon.getPromoCode(), () -> {
      Map<String, String> values = new HashMap<>();
      values.put("c_appCouponJustForYou", coupon.getJustForMe().toString());
      values.put("c_appCouponExpirationDate", Long.toString(coupon.getEndDate().intValue() * 1000L));
      values.put("c_appCouponUsage", coupon.getCouponType());
      values.put("c_appCouponPromoCode", coupon.getPromoCode());
      values.put("c_appCouponName", coupon.getName());
    });

    // If the bag already holds this promo code, the button is relabelled and made unclickable.
    CouponItem savedBasketCoupon = OCAPIManager.getInstance().getSavedBasketCoupon();
    if (savedBasketCoupon != null && Objects.equals(savedBasketCoupon.getCode(), coupon.getPromoCode())) {
      dialogApplyButton.setText("Applied To Bag");
      dialogApplyButton.setClickable(false);
    }

    dialogApplyButton.setVisibility(View.VISIBLE);

    continueShopping.setOnClickListener(v -> dialog.dismiss());
    continueShopping.setVisibility(View.VISIBLE);

    return dialog;
  }

  protected Dialog revealDialog() {
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        // Vibrates for 500 ms each time the dialog appears; MainActivity.vibe must already be set.
        MainActivity.vibe.vibrate(500);
      }
    });

    dialog.setCanceledOnTouchOutside(true);
    RecyclerView couponListView = dialog.findViewById(R.id.couponListView);
    couponListView.setVisibility(View.GONE);

    ArrayList<ImageView> itemViews = new ArrayList<>();
    itemViews.add(0, (ImageView) dialog.findViewById(R.id.RevealImage1));
    itemViews.add(1, (ImageView) dialog.findViewById(R.id.RevealImage2));
    itemViews.add(2, (ImageView) dialog.findViewById(R.id.RevealImage3));
    itemViews.add(3, (ImageView) dialog.findViewById(R.id.RevealImage4));
    itemViews.add(4, (ImageView) dialog.findViewById(R.id.RevealImage5));

    // Coupons are spread over five image slots, and the index wraps after 4. With seven coupons
    // the slots used are 0, 1, 2, 3, 4, 0, 1, so the sixth and seventh coupons replace the images
    // and listeners of the first two.
    int i = 0;
    for (DealCoupon coupon : coupons) {
      if (i > 4) {
        i = 0;
      }
      final int finalIndex = i;

      // Skips the image load while the host activity is finishing; the context must be a
      // MainActivity for this cast.
      if (!((MainActivity) _context).isFinishing()) {
        Glide.with(_context).load(coupon.asset.getLink()).override(100, 75).fitCenter().into(itemViews.get(i));
      }
      itemViews.get(i).setVisibility(View.VISIBLE);
      itemViews.get(i).setClickable(true);

      itemViews.get(finalIndex).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The tap looks up the coupon at the slot index in the model's deal coupons, not in the
          // coupons list; a coupon without a promo code ignores the tap.
          if (pickYourDealModel.getDeal_Coupons().get(finalIndex).getCoupon().getPromoCode() != null) {
            // couponClick replaces the dialog field, and the new accepted view is shown at once.
            dialog = couponClick(pickYourDealModel.getDeal_Coupons().get(finalIndex).getCoupon(), true);
            dialog.show();
          }
        }
      });
      i++;
    }

    ImageView exitbutton = dialog.findViewById(R.id.button_exit);
    TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
    TextView dialogText = dialog.findViewById(R.id.dialogText);
    Button declineButton = (Button) dialog.findViewById(R.id.dialogDeclineButton);

    exitbutton.setOnClickListener(v -> dialog.dismiss());

    dialogTitle.setText(pickYourDealModel.getTitle());
    dialogTitle.setTypeface(null, Typeface.BOLD);

    dialogText.setText(pickYourDealModel.getDescription());
    dialogText.setVisibility(View.VISIBLE);

    declineButton.setOnClickListener(v -> dialog.dismiss());
    declineButton.setVisibility(View.VISIBLE);
    return dialog;
  }

  protected Dialog chooseDealDialog() {
    // Tells the adapter that the whole deal coupon list was inserted at position 0, so every
    // coupon shows once the adapter is bound below.
    dealsAdapter.notifyItemRangeInserted(0, pickYourDealModel.getDeal_Coupons().size());
    // The layout is set again, so this builder works even after the dialog held another layout;
    // the five reveal images are then hidden because the list takes their place.
    dialog.setContentView(R.layout.dialog_pick_your_deal);
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        MainActivity.vibe.vibrate(500);
      }
    });
    dialog.setCanceledOnTouchOutside(true);
    Button dialogDeclineButton = (Button) dialog.findViewById(R.id.dialogDeclineButton);
    RecyclerView couponListView = (RecyclerView) dialog.findViewById(R.id.couponListView);
    TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
    TextView dialogText = (TextView) dialog.findViewById(R.id.dialogText);
    ImageView exitbutton = (ImageView) dialog.findViewById(R.id.button_exit);

    exitbutton.setOnClickListener(v -> dialog.dismiss());

    dialog.findViewById(R.id.RevealImage1).setVisibility(View.GONE);
    dialog.findViewById(R.id.RevealImage2).setVisibility(View.GONE);
    dialog.findViewById(R.id.RevealImage3).setVisibility(View.GONE);
    dialog.findViewById(R.id.RevealImage4).setVisibility(View.GONE);
    dialog.findViewById(R.id.RevealImage5).setVisibility(View.GONE);

    dialogTitle.setText(pickYourDealModel.getTitle());
    dialogTitle.setTypeface(null, Typeface.BOLD);
    dialogTitle.setVisibility(View.VISIBLE);

    dialogText.setText(pickYourDealModel.getDescription());
    dialogText.setVisibility(View.VISIBLE);
    couponListView.setAdapter(dealsAdapter);

    couponListView.setLayoutManager(new LinearLayoutManager(_context));
    couponListView.setVisibility(View.VISIBLE);

    dialogDeclineButton.setOnClickListener(v -> dialog.dismiss());

    dialogDeclineButton.setVisibility(View.VISIBLE);

    return dialog;
  }

  /**
   * Unlike the other builders, this reads no deal data, only string resources and the lock image.
   */
  protected Dialog lockedDeal() {
    dialog.setContentView(R.layout.dialog_pick_your_deal);
    Button declineButton = dialog.findViewById(R.id.dialogDeclineButton);
    TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
    TextView dialogText = dialog.findViewById(R.id.dialogText);
    ImageView exitButton = dialog.findViewById(R.id.button_exit);

    ArrayList<ImageView> itemViews = new ArrayList<>();
    itemViews.add(0, (ImageView) dialog.findViewById(R.id.RevealImage1));
    itemViews.add(1, (ImageView) dialog.findViewById(R.id.RevealImage2));
    itemViews.add(2, (ImageView) dialog.findViewById(R.id.RevealImage3));

    int i = 0;
    for (ImageView curImage : itemViews) {
      // Of the three image slots, only the middle one shows the lock image; the other two become
      // invisible but still take up their space.
      if (i == 1) {
        curImage.setImageResource(R.drawable.lock_klarna_inapp_sdk);
      } else {
        curImage.setVisibility(View.INVISIBLE);
      }
      i++;
    }

    exitButton.setOnClickListener(v -> dialog.dismiss());

    declineButton.setText(R.string.dismiss_text);
    declineButton.setOnClickListener(v -> dialog.dismiss());

    dialogTitle.setText(R.string.locked_deal_text);
    dialogText.setText(R.string.locked_deal_body);
    return dialog;
  }
}
