package com.obreria.android;

import android.app.Activity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.PriceAdjustment;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

	private BagFragment bagFragment;
	/**
	 * The basket is static and read by the coupon listener; updateCouponErrorStatus mixes this
	 * field with getBasket().
	 */
	private static Basket basket;
	public static TieredAppliedListener tieredAppliedListener;

	public static class CouponViewHolder extends RecyclerView.ViewHolder {
		PriceAdjustment coupon;
		CouponItem couponItem;
		Activity activity;
		private LinearLayout appliedCouponLayout;
		private TextView appliedCouponName;
		private TextView appliedCouponDetail;
		private TextView appliedCouponRemove;
		private FrameLayout couponErrorLayout;
		private TextView couponErrorText;
		private FormTextField promoCodeInput;
		private FancyButton applyPromoButton;
		private CheckBox myCouponsExpander;
		private LinearLayout myCouponsListView;
		private TextView exclusionsButton;
		ShoppingBagFragment bagFragment;

		int lastCouponButtonId;

		private RadioGroupPlus.OnCheckedChangeListener checkedChangeListener = new RadioGroupPlus.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroupPlus group, int checkedId) {
				// The group stays disabled until a request or dialog finishes, which blocks
				// overlapping coupon changes. Every branch below must re-enable it.
				group.setEnabled(false);
				// With both flags set, choosing any real coupon is refused with a dialog. Choosing
				// "None Applied" (99) still goes through to the remove branch.
				if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
						PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false) && group.getCheckedRadioButtonId() != 99) {
					DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							group.setEnabled(true);
							group.setOnCheckedChangeListener(null);
							// The listener is detached while the selection is restored so that
							// this programmatic check does not trigger another apply or remove
							// request. It returns to the last applied coupon, or to "None Applied"
							// (id 99) when the basket has no coupon.
							group.check(basket.getCouponCount() > 0 ? lastCouponButtonId : 99);
							group.setOnCheckedChangeListener(checkedChangeListener);
						}
					});
				} else {
					if (group.getCheckedRadioButtonId() == 99) {

						// None was selected as the coupon
						if (basket.getCouponCount() > 0) {
							bagFragment.showLoadingIndicator();
							OCAPIManager.getInstance().removeCurrentCouponFromBasket(new Callback<Basket>() {
								@Override
								public void onResponse(Call<Basket> call, Response<Basket> response) {
									Basket basket = response.body();
									// A null body means no new basket was stored. Only the spinner
									// is hidden and the cached basket is left as it was.
									if (basket != null) {
										// The new basket is stored before updateBasket, which is
										// expected to read the stored value.
										PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
										bagFragment.updateBasket(true);
										tieredAppliedListener.checkTieredApplied();
									} else {
										bagFragment.hideLoadingIndicator();
									}
									group.setEnabled(true);
								}

								@Override
								public void onFailure(Call<Basket> call, Throwable t) {
									group.setEnabled(true);
									bagFragment.hideLoadingIndicator();
									Timber.w(t);
								}
							});
						} else {
							group.setEnabled(true);
						}
					} else {
						final RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
						// The radio id is the coupon index plus 100 and its spinner id is the
						// index plus 200, so adding 100 to the checked id finds the spinner in the
						// same row.
						final ProgressBar spinner = group.findViewById(group.getCheckedRadioButtonId() + 100);
						spinner.setVisibility(View.VISIBLE);
						button.setVisibility(View.GONE);
						final String code = (String) group.findViewById(group.getCheckedRadioButtonId()).getTag();
						addCouponCodeToBasket(code, new Runnable() {
							@Override
							public void run() {
								button.setVisibility(View.VISIBLE);
								spinner.setVisibility(View.GONE);
								group.setEnabled(true);
								AnalyticsManager.getInstance().logEvent("cart_applycoupon", "Cart", "Apply Coupon", code);
							}
						}, new DialogManager.onDialogOptionSelectedListener() {
							@Override
							public void onDialogOptionSelected(boolean isTrue) {
								if (isTrue == false) {
									// The listener is detached here too: reverting to the previous
									// button must not re-enter this handler and re-apply a coupon.
									group.setOnCheckedChangeListener(null);
									group.check(lastCouponButtonId);
									group.setOnCheckedChangeListener(checkedChangeListener);

								} else {
									// The new button is remembered only after the apply is
									// confirmed, so a later revert lands on a coupon that is
									// really in the basket.
									lastCouponButtonId = group.getCheckedRadioButtonId();
								}
							}
						});

					}
				}
			}
		};

		public CouponViewHolder(View view, ShoppingBagFragment bagFrag) {
			super(view);
			bagFragment = bagFrag;
			appliedCouponLayout = view.findViewById(R.id.appliedCouponLayout);
			appliedCouponName = view.findViewById(R.id.appliedCouponName);
			appliedCouponDetail = view.findViewById(R.id.appliedCouponDetail);
			appliedCouponRemove = view.findViewById(R.id.appliedCouponRemove);
			couponErrorLayout = view.findViewById(R.id.couponErrorLayout);
			couponErrorText = view.findViewById(R.id.couponErrorText);
			promoCodeInput = view.findViewById(R.id.promoCodeInput);
			applyPromoButton = view.findViewById(R.id.applyPromoButton);
			myCouponsExpander = view.findViewById(R.id.myCouponsExpander);
			myCouponsListView = view.findViewById(R.id.myCouponsListView);
			exclusionsButton = view.findViewById(R.id.exclusionsButton);

			appliedCouponRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogManager.getInstance().showRemoveCouponFromBag(couponItem, new Runnable() {
						@Override
						public void run() {
							bagFragment.updateBasket(true);
							AnalyticsManager.getInstance().trackRemovePromoCodeEvent(couponItem.getCode());
						}
					});
				}
			});

			// The regex filter keeps only letters, digits and hyphens, and AllCaps upper-cases the
			// result. For example, "save-20%" becomes "SAVE-20".
			promoCodeInput.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z0-9-]+"), new InputFilter.AllCaps()});
			promoCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						ToolBar.getInstance().hideKeyboard();
					}
					// Returning false leaves the default editor action in place after the keyboard
					// is hidden.
					return false;
				}
			});
			promoCodeInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						bagFrag.bagFragment.scrollToCoupons();
						promoCodeInput.requestFocus();
					}
					// Returning false lets the field handle the touch as usual, including cursor
					// placement, after it scrolls into view.
					return false;
				}
			});

			applyPromoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String code = promoCodeInput.getText().toString();

					// An empty field is ignored with no spinner or request.
					if (code.isEmpty()) {
						return;
					}
					if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS",false) &&
							PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false)) {
						DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When the tiered-applied dialog is dismissed, the typed code is
								// cleared and nothing is sent.
								promoCodeInput.setText("");
							}
						});
					} else {

						applyPromoButton.startSpinner();
						ToolBar.getInstance().hideKeyboard();
						addCouponCodeToBasket(code, new Runnable() {
							@Override
							public void run() {
								promoCodeInput.setText("");
								promoCodeInput.clearFocus();
								applyPromoButton.stopSpinner();
								applyPromoButton.setEnabled(true);
								AnalyticsManager.getInstance().logEvent("cart_applypromo", "Cart", "Apply Code", code);
							}
						}, null);
					}
				}
			});

			exclusionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ProductsExclusionsFragment productsExclusionsFragment = new ProductsExclusionsFragment();
					productsExclusionsFragment.contentId = "exclusions";
					NavigationManager.getInstance().slideUp(productsExclusionsFragment);
					AnalyticsManager.getInstance().logEvent("cart_seeexclusions", "Cart", "See Exclusions", null);
				}
			});

			myCouponsExpander.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (((CheckBox) v).isChecked() == false) {
						myCouponsListView.setVisibility(View.GONE);
					} else {
						myCouponsListView.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// Radio button ids are offset by 100 and spinner ids by 200 from the coupon index
		private View radioBuilder(String text, String tag, int value) {
			View view = activity.getLayoutInflater().inflate(R.layout.radio_button_shopping_bag_coupon, myCouponsListView, false);
			ProgressBar spinner = view.findViewById(R.id.spinner);
			RadioButton radioButton = view.findViewById(R.id.radioButton);
			TextView textView = view.findViewById(R.id.textView);
			spinner.setId(value + 200);
			radioButton.setId(value + 100);
			radioButton.setTag(tag);
			textView.setText(text);
			return view;

		}

		private void buildSavedCouponsView() {

			// The loop stops above index 0, so the first child of the list stays and every later
			// child is rebuilt on each bind.
			for (int i = myCouponsListView.getChildCount() - 1; i > 0; i--) {
				myCouponsListView.removeViewAt(i);
			}

			List<Coupon> savedCoupons = CouponManager.getInstance().getSavedCoupons();

			if (savedCoupons.size() > 0) {
				View view;
				RadioGroupPlus group = new RadioGroupPlus(activity);
				// An index of -1 gives the "None Applied" radio the id 99 and its spinner the id
				// 199. The listener tests for 99, so this offset must stay in step with the 100
				// offset in radioBuilder.
				view = radioBuilder("None Applied", null, -1);
				group.addView(view);
				for (int i = 0; i < savedCoupons.size(); i++) {
					// Saved coupons with type id 2 get no row. Indices are not renumbered, so ids
					// keep matching positions in savedCoupons even with gaps.
					if (savedCoupons.get(i).getTypeId() == 2) {
						continue;
					}
					view = radioBuilder(savedCoupons.get(i).getName(), savedCoupons.get(i).getPromoCode(), i);
					group.addView(view);
					if (couponItem != null && couponItem.getCode().equals(savedCoupons.get(i).getPromoCode())) {
						group.check(i + 100);
						lastCouponButtonId = i + 100;
					}
				}
				// A negative checked id means no saved coupon matched the applied code, so the
				// group falls back to "None Applied".
				if (group.getCheckedRadioButtonId() < 0) {
					group.check(99);
				}
				// The listener is attached only after the initial checks, so building the view
				// never starts a basket request.
				group.setOnCheckedChangeListener(checkedChangeListener);
				myCouponsListView.addView(group);
			} else {
				View emptyView = activity.getLayoutInflater().inflate(R.layout.shopping_bag_empty_saved_coupons, myCouponsListView, false);
				myCouponsListView.addView(emptyView);
			}


		}

		/**
		 * This shows at most one coupon error, in priority order: the tiered message, then all
		 * items excluded, then threshold not met. When no coupon is known, the error layout is
		 * left untouched.
		 */
		public void updateCouponErrorStatus() {

			if (couponItem == null) {
				// When bindData passed no coupon item, the basket's first coupon is used instead.
				couponItem = getBasket().getFirstCouponItem();
			}

			if (couponItem != null) {
				if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
						PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false)) {
					couponErrorText.setVisibility(View.VISIBLE);
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText(bagFragment.requireContext().getString(R.string.tiered_message));

				} else if (bagFragment != null && getBasket().getItemCount() > 0 && bagFragment.bagFragment.allItemsExcludedFromCoupon) {
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText("All the items in your cart are excluded from this coupon.");
					// A pickup-only coupon in a basket with no ship-to-store items replaces the
					// generic message with the pickup message.
					if (couponItem.getcBopisOnlyCoupon() != null && couponItem.getcBopisOnlyCoupon() &&
							basket.getShipToStoreItems() != null && getBasket().getShipToStoreItems().size() == 0) {
						couponErrorText.setText("This coupon can only be used when you are buying online to pick-up in-store");
					}
				} else if (bagFragment != null && getBasket().getCouponCount() > 0 && getBasket().getPriceAdjustmentByCouponCode(getBasket().getFirstCouponItem().getCode()) == null && getBasket().getItemPriceAdjustmentByCouponCode(getBasket().getFirstCouponItem().getCode()) == null && !getBasket().couponAffectsShipping()) {
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText("You have not met the minimum threshold for this coupon or some products in your cart may be excluded.");
					if (couponItem.getcBopisOnlyCoupon() != null && couponItem.getcBopisOnlyCoupon() &&
							basket.getShipToStoreItems() != null && getBasket().getShipToStoreItems().size() == 0) {
						couponErrorText.setText("This coupon can only be used when you are buying online to pick-up in-store");
					}
				} else {
					couponErrorLayout.setVisibility(View.GONE);
				}
			}
		}

		public void bindData(CouponItem couponItem, PriceAdjustment coupon) {
			this.couponItem = couponItem;
			this.coupon = coupon;

			appliedCouponLayout.setVisibility(View.GONE);
			appliedCouponDetail.setVisibility(View.GONE);

			// A cart coupon message from the price adjustment is shown directly. Only when it is
			// absent is the coupon list fetched to look up a description.
			boolean needToLoadCouponDescription = true;
			if (couponItem != null) {
				appliedCouponLayout.setVisibility(View.VISIBLE);
				appliedCouponName.setText("Code Applied: " + couponItem.getCode());
				updateCouponErrorStatus();
			}

			if (coupon != null) {
				appliedCouponDetail.setVisibility(View.VISIBLE);
				String detail = coupon.getItemText();
				if (coupon.getCartCouponMessage() != null) {
					detail = coupon.getCartCouponMessage();
					needToLoadCouponDescription = false;
				}
				appliedCouponDetail.setText(detail);
			}

			if (couponItem != null && needToLoadCouponDescription) {
				bagFragment.showLoadingIndicator();
				Callback<List<Coupon>> couponsCallback = new Callback<List<Coupon>>() {
					@Override
					public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
						if (response.isSuccessful() && response.body() != null) {
							for (Coupon coupon : response.body()) {
								// Coupons without a promo code cannot match and are skipped. Codes
								// are compared case-insensitively.
								if (coupon.getPromoCode() == null) continue;
								if (coupon.getPromoCode().equalsIgnoreCase(couponItem.getCode())) {
									appliedCouponDetail.setVisibility(View.VISIBLE);
									appliedCouponDetail.setText(coupon.getDescription());
									break;
								}
							}
						} else {
							Timber.e("coupons error: %s", NetworkUtilitiesKt.getErrorString(response));
						}
						// The loading indicator is hidden on success, on an error response and on
						// failure alike.
						bagFragment.hideLoadingIndicator();
					}

					@Override
					public void onFailure(Call<List<Coupon>> call, Throwable t) {
						Timber.w(t);
						bagFragment.hideLoadingIndicator();
					}
				};
				InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getService().getCoupons(), couponsCallback);
			}

			// An empty basket hides the indicator here, since no other request may run to hide it
			// later.
			if (getBasket().getItemCount() == 0) {
				bagFragment.hideLoadingIndicator();
			}

			// The saved-coupon radios are rebuilt on every bind so the checked row follows the
			// current coupon item.
			buildSavedCouponsView();
		}

		/**
		 * The same runnable is passed twice, so the basket is refreshed through either of those
		 * two paths. The success runnable is run separately for UI cleanup.
		 */
		private void addCouponCodeToBasket(String code, Runnable success, DialogManager.onDialogOptionSelectedListener onDialogOptionSelectedListener) {
			Runnable update = new Runnable() {
				@Override
				public void run() {
					bagFragment.updateBasket(true);
				}
			};
			OCAPIManager.getInstance().addCouponToBasket(code, update, update, success, false, onDialogOptionSelectedListener);
		}
	}
}
