/*
 * Fills a RecyclerView with one row per DealCoupon, showing the name of the Coupon each item wraps
 * and forwarding a tapped row's Coupon to the listener given at construction. Rows with no coupon
 * or no name show empty text, and rows with no coupon or no promo code ignore taps.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.R;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.DealCoupon;

import java.util.List;

public class PickYourDealCouponAdapter extends RecyclerView.Adapter<PickYourDealCouponAdapter.ViewHolder> {

    private static final String TAG = "PickYourDeal";

    private final Context context;
    private final List<DealCoupon> couponList;
    private final CouponClickListener listener;

    /**
     * Receives the unwrapped Coupon of the tapped row, not its DealCoupon.
     */
    public interface CouponClickListener {
        void onClick(Coupon coupon);
    }

    public PickYourDealCouponAdapter(Context context, List<DealCoupon> couponList, CouponClickListener listener) {
        this.context = context;
        this.couponList = couponList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_adapter_pick_your_deal_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       // bind gets whatever getCoupon returns, including null, and does the checks itself.
       holder.bind(couponList.get(position).getCoupon(), listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and onBindViewHolder never reads it.
        return (couponList == null) ? 0 : couponList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.couponLayout);
            this.text = itemView.findViewById(R.id.couponDetailsText);
        }

        private void bind(Coupon coupon, CouponClickListener listener) {
            if (coupon != null && coupon.getName() != null) {
                text.setText(coupon.getName());
            } else {
                // Empty text is set explicitly because holders are reused and would otherwise keep
                // a previous row's name.
                text.setText("");
            }

            //If there isn't a promo code, clear the click listener
            if (coupon != null && coupon.getPromoCode() != null) {
                // The lambda captures this bind's coupon, so each rebind replaces the earlier
                // target.
                layout.setOnClickListener(view -> listener.onClick(coupon));
            } else {
                // Needed on reuse: without it a recycled row would still fire the previous
                // coupon's click.
                layout.setOnClickListener(null);
            }
        }
    }
}
