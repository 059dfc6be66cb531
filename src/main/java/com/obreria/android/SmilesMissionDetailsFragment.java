/*
 * Shows one mission's detail view under a close control, with the hardware back button popping the
 * same way. setMission must be called before the view is created, because onCreateView reads the
 * field directly and the mission is not stored in arguments.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

public class SmilesMissionDetailsFragment extends BaseFragment {
    SmilesMission mission;

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().showToolbar();
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setTitleColor(R.color.primary);
        ToolBar.getInstance().showTitleText(title);
        // Unlike the dashboard, which passes false here, this screen calls setColor with true.
        ToolBar.getInstance().setColor(R.color.white, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Mission Details";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_smiles_details, container, false);
        LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linearLayout);

        // Without an activity the detail view is not added and the layout stays as inflated.
        if (((MainActivity)getActivity()) != null)
            linearLayout.addView(ViewFactory.getSmilesMissionView(getActivity(), mission, true), 0);

        return v;
    }

    public void setMission(SmilesMission mission) {
        this.mission = mission;
    }
}
