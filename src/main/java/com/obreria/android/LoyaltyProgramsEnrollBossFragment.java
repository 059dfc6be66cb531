/*
 * First step of the business enrollment flow: the user picks one of three business types, and the
 * choice is written into a CouponBoss created in onCreateView. The three checkboxes act like radio
 * buttons, with each listener unchecking the other two. The first selection enables the submit
 * button, which passes the coupon to LoyaltyProgramsEnrollBoss1Fragment. The consumer link shows
 * an ineligibility message instead, and its action pops two back-stack entries.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

public class LoyaltyProgramsEnrollBossFragment extends BaseFragment {

    FancyButton submitButton;
    CheckBox businessCheckbox;
    CheckBox organizationCheckbox;
    CheckBox marketplaceCheckbox;

    /**
     * Created anew in onCreateView, so recreating the view discards any earlier choice. It is
     * passed on by reference to the next step.
     */
    CouponBoss submitCoupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.title = "Business Type";
    }

    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(this.title);


        // Restore the navigation bar when leaving via back
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {

                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.showNavigationBar();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss, container, false);

        // Must exist before the listeners are attached, since each checkbox listener writes into
        // it.
        submitCoupon = new CouponBoss();

        businessCheckbox = (CheckBox) view.findViewById(R.id.businessCheckbox);
        organizationCheckbox = (CheckBox) view.findViewById(R.id.organizationCheckbox);
        marketplaceCheckbox = (CheckBox) view.findViewById(R.id.marketplaceCheckbox);
        businessCheckbox.setOnCheckedChangeListener(businessListener);
        organizationCheckbox.setOnCheckedChangeListener(organizationListener);
        marketplaceCheckbox.setOnCheckedChangeListener(marketplaceListener);

        submitButton = (FancyButton) view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsEnrollBoss1Fragment sendToFragment = new LoyaltyProgramsEnrollBoss1Fragment();
                sendToFragment.submitCoupon = submitCoupon;

                NavigationManager.getInstance().add(sendToFragment);
            }
        });
        // Starts disabled until a business type is chosen; each listener enables it on selection.
        submitButton.setEnabled(false);

        TextView consumerLink = (TextView) view.findViewById(R.id.consumerLink);
        consumerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showMessageBottom("Sorry! You’re not eligible for OBRERIA+ Rewards.", "This program is only for businesses, shops or organizations. See if another loyalty program is right for you.", "Back to Loyalty Programs", true, 5000, true, new Runnable() {
                    @Override
                    public void run() {
                        // Popping twice removes this screen and the entry below it from the back
                        // stack.
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                    }
                });
            }
        });

        return view;
    }

    /**
     * Reacts only when a box becomes checked. Unchecking the other two from here calls their
     * listeners with isChecked false, so they do nothing. Calling setChecked(true) on the box that
     * is already checked does not fire it again, so the listeners never loop.
     */
    private CheckBox.OnCheckedChangeListener businessListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                submitCoupon.setBusinessType("business");
                submitButton.setEnabled(true);

                businessCheckbox.setChecked(true);
                organizationCheckbox.setChecked(false);
                marketplaceCheckbox.setChecked(false);
            }
        }
    };

    /**
     * Same pattern as the business listener, storing "organization" and leaving only this box
     * checked.
     */
    private CheckBox.OnCheckedChangeListener organizationListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                submitCoupon.setBusinessType("organization");
                submitButton.setEnabled(true);

                businessCheckbox.setChecked(false);
                organizationCheckbox.setChecked(true);
                marketplaceCheckbox.setChecked(false);
            }
        }
    };

    /**
     * Stores "marketseller" as the business type, which differs from the checkbox's own name, and
     * leaves only this box checked.
     */
    private CheckBox.OnCheckedChangeListener marketplaceListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                submitCoupon.setBusinessType("marketseller");
                submitButton.setEnabled(true);

                businessCheckbox.setChecked(false);
                organizationCheckbox.setChecked(false);
                marketplaceCheckbox.setChecked(true);
            }
        }
    };
}
