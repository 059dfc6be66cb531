/*
 * Shows a dialog that offers a coupon. It starts on a tap-to-reveal screen, plays a gift animation
 * when opened, and then shows the coupon details with a countdown. Subclasses decide what applying
 * (updateCouponStatus) and declining (reject) do. The reveal time is captured when the animation
 * ends and is passed along when the coupon is applied. Static helpers keep the curbside and
 * in-store end times in preferences as int seconds since the epoch and compare them with the
 * current time.
 */
package com.obreria.android;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.Date;

/**
 * Show offer dialog for coupons from FlyBuy
 */
public abstract class FlyBuyOfferCoupon {
    public static final String TAG = "FLYBUY COUPON";

    /**
     * Maps each offer kind to a numeric code (1, 2, 3) exposed through getType.
     */
    public enum FlyBuyType {
        CURBSIDE_PICKUP(1),
        IN_STORE(2),
        BOTH(3);

        private final int type;
        FlyBuyType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    protected final Context _context;
    protected Dialog dialog;
    LottieAnimationView anim;

    /**
     * Milliseconds since the epoch at which the reveal animation finished; it stays 0 until then,
     * and that value is what updateCouponStatus receives if apply is tapped earlier.
     */
    private long startDate;

    private final Coupon receivedCoupon;

    public abstract void updateCouponStatus(String couponId, long startDate);

    public abstract void reject();

    public FlyBuyOfferCoupon(Context _context, Coupon receivedCoupon) {
        this._context = _context;
        this.receivedCoupon = receivedCoupon;
        dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_flybuy_reward_coupon);
        // Back presses and outside taps can't close the dialog, so it closes only through dismiss
        // calls such as the button handlers.
        dialog.setCancelable(false);

        ConstraintLayout tapToRevealLayout = dialog.findViewById(R.id.tap_to_reveal_layout);
        ConstraintLayout couponDetailsLayout = dialog.findViewById(R.id.coupon_details_layout);
        Button applyCoupon = dialog.findViewById(R.id.btn_apply_coupon);
        // Initial state: only the reveal screen is shown, and the details appear once the
        // animation ends.
        tapToRevealLayout.setVisibility(View.VISIBLE);
        couponDetailsLayout.setVisibility(View.GONE);
        anim = dialog.findViewById(R.id.gift_box_ain);

        View openButton = dialog.findViewById(R.id.openButton);
        openButton.setOnClickListener(v -> {
            // Hiding the open button keeps the animation from being started again by a second tap.
            v.setVisibility(View.INVISIBLE);
            anim.setAnimation("anim/blast_and_spread.json");
            anim.loop(false);
            anim.playAnimation();
            anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Records the reveal moment before the details become visible.
                startDate = System.currentTimeMillis();
                tapToRevealLayout.setVisibility(View.GONE);
                couponDetailsLayout.setVisibility(View.VISIBLE);
                anim.setVisibility(View.GONE);
            }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
        }
        );




        TextView couponDetailTextView = dialog.findViewById(R.id.tv_coupon_detail);

        TextView couponDescriptionTextView = dialog.findViewById(R.id.tv_coupon_description);

        TextView countdownHour = dialog.findViewById(R.id.tv_countdown_hour);
        TextView countdownMin = dialog.findViewById(R.id.tv_countdown_min);
        TextView countdownSec = dialog.findViewById(R.id.tv_countdown_sec);

        Button noThanksButton = dialog.findViewById(R.id.btn_no_thanks);

        // Applying dismisses first, then reports the coupon id as a string along with the reveal
        // time; with no coupon it only dismisses.
        applyCoupon.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (receivedCoupon != null) {
                        updateCouponStatus(String.valueOf(receivedCoupon.getId()), startDate);
                    }
                }
        );

        // Declining calls reject before dismissing, so reject runs while the dialog is still
        // showing.
        noThanksButton.setOnClickListener(v -> {
                    reject();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
        );

        if (receivedCoupon != null) {
            couponDetailTextView.setText(receivedCoupon.getFlybuyTitle());
            couponDescriptionTextView.setText(receivedCoupon.getFlybuyDescribtion());
            // The coupon duration is taken in seconds and converted to milliseconds for the timer,
            // e.g. 900 becomes 900000, a 15-minute countdown.
            int durationMillis = receivedCoupon.getFlybuyDuration() * 1000;

            // Timer
            ViewFactory.showCouponTimerInDialog(durationMillis, countdownHour, countdownMin, countdownSec, () -> {
                // When the countdown runs out, apply is hidden and the decline button is
                // relabelled, but tapping it still calls reject.
                applyCoupon.setVisibility(View.GONE); // user can no longer use this coupon
                noThanksButton.setText(R.string.close);
            });
        }
    }

    public static void saveCurbSideFlyBuyEndDate(Integer endDate){
        // Stored as int seconds; loadCurbSideFlyBuyCoupon reads the same key.
        PreferencesManager.getInstance().putInt("FLYBUY_CURBSIDE_COUPON_END_DATE", endDate);
    }

    public static void saveInStoreFlyBuyEndDate(Integer endDate){
        PreferencesManager.getInstance().putInt("FLYBUY_IN_STORE_COUPON_END_DATE", endDate);
    }

    /**
     * Returns true when no curbside end time is stored, false when the stored value is 0, and
     * otherwise true only once the current time is past that end time.
     */
    public static boolean loadCurbSideFlyBuyCoupon() {
        boolean available = true;
        if (PreferencesManager.getInstance().contains("FLYBUY_CURBSIDE_COUPON_END_DATE")) {
            int endDate = PreferencesManager.getInstance().getInt("FLYBUY_CURBSIDE_COUPON_END_DATE", 0);
            if (endDate == 0) return false;
            // Casting to long before multiplying keeps seconds-to-milliseconds from overflowing
            // int, e.g. 2,000,000,000 seconds becomes 2,000,000,000,000 ms.
            Date endDateTime =  new java.util.Date((long)endDate*1000);
            Date today = new java.util.Date();

            available = today.after(endDateTime);
        }

        return available;
    }

    /**
     * Same rules as the curbside check, applied to the in-store key.
     */
    public static boolean loadInStoreFlyBuyCoupon() {
        boolean available = true;
        if (PreferencesManager.getInstance().contains("FLYBUY_IN_STORE_COUPON_END_DATE")) {
            int endDate = PreferencesManager.getInstance().getInt("FLYBUY_IN_STORE_COUPON_END_DATE", 0);
            if (endDate == 0) return false;
            Date endDateTime =  new java.util.Date((long)endDate*1000);
            Date today = new java.util.Date();

            available = today.after(endDateTime);
        }

        return available;
    }

    /**
     * True only when the given seconds-since-epoch time is already in the past; a null time counts
     * as not started.
     */
    public static boolean flyBuyCouponAlreadyStarted(Integer time) {
        if (time == null) return false;
        Date dateTime = new java.util.Date((long) time *1000);
        Date today = new java.util.Date();

        boolean available = today.after(dateTime);

        return available;
    }

}
