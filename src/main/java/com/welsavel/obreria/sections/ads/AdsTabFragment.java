/*
 * A tab page that takes its listings and title through the fragment arguments. newInstance stores
 * both in a Bundle under ".data" and ".title", and onCreate reads them back into the data and
 * title fields declared in AdsBaseFragment. onCreateView then inflates the page layout and lets
 * the base class attach its adapter to it.
 */
package com.welsavel.obreria.sections.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavel.obreria.R;

import java.util.ArrayList;

public class AdsTabFragment extends AdsBaseFragment {

    private static final String BUNDLE_KEY_TITLE = ".title";
    private static final String BUNDLE_KEY_DATA = ".data";


    public static AdsTabFragment newInstance(ArrayList<WeeklyAdPageListing> listData, String tabTitle) {
        AdsTabFragment fragment = new AdsTabFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_DATA, listData);
        args.putString(BUNDLE_KEY_TITLE, tabTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is set only by newInstance, so creating this fragment any other way
        // leaves it null here.
        data = getArguments().getParcelableArrayList(BUNDLE_KEY_DATA);
        title = getArguments().getString(BUNDLE_KEY_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.weekly_ad_fragment, container, false);
        setAdapter(mView);
        return mView;
    }

}
