/*
 * Inflates the page's LinearLayout and appends the rewards card view that ViewFactory builds for
 * the current activity, so the card is rebuilt each time the page's view is created.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obreria.android.utilities.ViewFactory;

/**
 * Upper page of the rewards dashboard: the signed-in member's rewards card with its barcode.
 */
public class SmilesCouponFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout smilesCouponLayout = (LinearLayout) inflater.inflate(R.layout.fragment_smiles_coupon, container, false);
        smilesCouponLayout.addView(ViewFactory.getSmilesCouponView(getActivity(), false, smilesCouponLayout));

        return smilesCouponLayout;
    }
}
