/*
 * A Save / Saved toggle. When the coupon is not saved, a click marks it saved, stores it through
 * CouponManager, subscribes to a push topic named from the coupon id and redraws. When it is
 * saved, a click hands the coupon and this layout to DialogManager for the remove prompt. Nothing
 * happens while coupon is null. refreshView derives the label and icon from isCouponSaved alone,
 * so it must be called after that field changes from outside.
 */
package com.obreria.android.custom;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.R;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

/**
 * Save / Saved toggle for a coupon. Saving adds the coupon to the saved list and subscribes to
 * its push topic; a saved coupon asks before it is removed. Callers set coupon and isCouponSaved,
 * then call refreshView.
 */
public class CouponSaveLayout extends LinearLayout {

    /**
     * Public and set directly by callers; clicks do nothing until it is non-null.
     */
    public Coupon coupon;
    public FragmentManager fm;
    public boolean isCouponSaved = false;

    private TextView textView;

    public CouponSaveLayout(Context context) {
        super(context);
        init();
    }

    public CouponSaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        textView = new TextView(getContext());
        textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryGreen));
        textView.setCompoundDrawablePadding(ViewFactory.dpToPx(8));
        textView.setPadding(0, ViewFactory.dpToPx(8), 0, ViewFactory.dpToPx(8));
        addView(textView);

        setOnClickListener(v -> {
            if (coupon == null) {
                return;
            }
            if (isCouponSaved) {
                DialogManager.getInstance().showRemoveSavedCoupon(coupon, this);
            } else {
                // The flag is set before the save calls so that refreshView below shows the saved
                // state.
                isCouponSaved = true;
                CouponManager.getInstance().saveCoupon(coupon);
                // The topic is "coupon_id_" plus the id's string form; for example, id 42 gives
                // coupon_id_42. getId() must not return null here.
                FirebaseMessaging.getInstance().subscribeToTopic("coupon_id_" + coupon.getId().toString());
                refreshView();
            }
        });
        // Draws the initial state: field initialisers run before the constructor calls init, so
        // isCouponSaved is false at this point.
        refreshView();
    }

    public void refreshView() {
        textView.setText(isCouponSaved ? "Saved" : "Save Coupon");
        // A resource id of 0 means no drawable, so the unsaved state shows text only.
        textView.setCompoundDrawablesWithIntrinsicBounds(isCouponSaved ? R.drawable.check_green : 0, 0, 0, 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // The disabled look is the whole layout at half opacity; the inner text view is disabled
        // along with it.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
