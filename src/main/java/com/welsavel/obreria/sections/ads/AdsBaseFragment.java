/*
 * Base for fragments that list weekly ads. A subclass calls setAdapter with its inflated view,
 * which attaches an AdsAdapter to the weeklyAd_container list and routes taps to the detail
 * screen. The subclass fills data, and onResume hands it to the adapter each time the fragment
 * resumes.
 */
package com.welsavel.obreria.sections.ads;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.nestorledon.ezapp.FragmentBase;

import java.util.List;

public class AdsBaseFragment extends FragmentBase {
    protected ListView adsList = null;
    protected AdsAdapter adapter = null;
    protected List<WeeklyAdPageListing> data;
    protected View mView;

    /**
     * Must run before populateListingData or onResume, since both use the adapter created here.
     */
    public void setAdapter(View v) {
        adapter = new AdsAdapter(getActivity());
        adsList = (android.widget.ListView) v.findViewById(R.id.weeklyAd_container);
        adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The clicked position indexes the adapter's de-duplicated list, not the data list
                // that was passed in.
                WeeklyAdPageListing item = adapter.getItem(i);
                Navigator.navigate().toWeeklyAdDetail(item);
            }
        });

        adsList.setAdapter(adapter);
    }

    public void populateListingData(List<WeeklyAdPageListing> listData) {
        adapter.setList(listData);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        populateListingData(data);
    }

}
