/*
 * Lists the reward and discount programs and marks the ones the user already holds. For each
 * program, a row opens a detail screen, or a confirmation screen with a checkmark once the
 * signed-in user holds that discount. onCreateView inflates the layout. If the user is signed in
 * and any of the girl scout, 4-H, military, teacher or healthcare discounts is missing, it shows a
 * loader, requests a refresh, and schedules the loader's dismissal. setUI then binds each row and
 * runs its reset method. A preference listener lives from onCreate to onDestroy and re-runs the
 * matching reset method when a loyalty key changes.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;

public class LoyaltyProgramsFragment extends BaseFragment {

    /**
     * Program codes passed as programCd to the detail, confirmation and ineligible screens;
     * LoyaltyProgramsIneligibleFragment compares against these same values to pick its content.
     */
    public static final int GIRL_SCOUTS_CD = 1;
    public static final int FOUR_H_CD = 2;
    public static final int BOSS_CD = 3;
    public static final int TEACHER_CD = 4;
    public static final int MILITARY_CD = 5;
    public static final int HEALTHCARE_CD = 6;

    /**
     * Static handle to the most recently constructed fragment: the constructor sets it and
     * onDestroy clears it, so getInstance returns null once the fragment is destroyed.
     */
    public static LoyaltyProgramsFragment instance;
    static LoyaltyProgramsFragment getInstance(){
        return instance;
    }

    public LoyaltyProgramsFragment(){
        instance = this;
    }

    LinearLayout linearLayoutSmiles;
    LinearLayout linearLayoutGirlScouts;
    LinearLayout linearLayout4H;
    LinearLayout linearLayoutTeacher;
    LinearLayout linearLayoutHealthcare;
    LinearLayout linearLayoutMilitary;
    LinearLayout linearLayoutBoss;
    TextView loyaltyProgramSmilesText;
    TextView everybodyTextView;

    TextView loyaltyProgramGirlScoutsText;
    TextView loyaltyProgram4HText;
    TextView loyaltyProgramBossText;
    TextView loyaltyProgramTeacherText;
    TextView loyaltyProgramMilitaryText;
    TextView loyaltyProgramHealthcareText;

    /**
     * Checkmark loaded in onCreateView before setUI runs, because every reset method reads it when
     * it marks a held program.
     */
    Drawable icon;

    /**
     * Loader shown while discounts are being fetched; it is created in onCreateView, so
     * showprogress does nothing before then.
     */
    LoaderGif progressBar;

    LinearLayout linLoyaltyMaster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the listener is attached for the whole
        // fragment lifetime rather than only while a view exists.
        registerPreferenceListener();

        title = "Reward & Discount Programs";
    }

    @Override
    public void setupToolBar(){
        // The toolbar is a shared singleton, so this screen reconfigures it; going back restores
        // the navigation bar in the activity.
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();

        ToolBar.getInstance().showTitleText(title);

        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity activity = (MainActivity) getActivity();
                if(activity != null)
                    activity.showNavigationBar();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_loyalty_programs, container, false);

        icon = ContextCompat.getDrawable(getContext(), R.drawable.checkmark_rounded);

        progressBar = new LoaderGif(getContext());
        // Signed-out users never trigger a fetch. Example: a signed-in user whose teacher discount
        // is null but who has the other four gets the loader and a refresh request; with all five
        // present, nothing is fetched.
        if (AccountManager.getInstance().isSignedIn()) {
            if (CouponManager.getInstance().getGirlScoutDiscount() == null || CouponManager.getInstance().get4HDiscount() == null
                    || CouponManager.getInstance().getMilitaryDiscount() == null || CouponManager.getInstance().getTeacherDiscount() == null
                    || CouponManager.getInstance().getHealthcareDiscount() == null) {
                showprogress(true);
                // Results are expected to arrive as preference changes, which the listener turns
                // into row refreshes and a loader dismissal.
                AccountManager.checkRewardsDiscounts();

                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        showprogress(false); // fallback in case no preference change arrives
                    }
                };

                // A no-argument Handler binds to the calling thread's looper, here the main
                // thread. It dismisses the loader after 3000 ms whether or not a change arrived,
                // possibly after the listener already dismissed it.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 3000);
            }
        }
        // Rows are first drawn from the cached discounts; any later preference change redraws only
        // the affected row.
        setUI(view);

        return view;
    }

    /**
     * The null check covers listener callbacks that arrive before onCreateView has created the
     * loader.
     */
    public void showprogress(boolean show){
        if(progressBar != null) {
            if (show)
                progressBar.show();
            else
                progressBar.dismiss();
        }
    }

    /**
     * Each reset method reads the fields bound just before it, so every lookup must precede its
     * reset call.
     */
    private void setUI(View view){
        linearLayoutSmiles = (LinearLayout) view.findViewById(R.id.linearLayoutSmiles);
        loyaltyProgramSmilesText = (TextView) view.findViewById(R.id.loyaltyProgramSmilesText);
        everybodyTextView = (TextView) view.findViewById(R.id.everybodyTextView);

        resetSmiles();

        linearLayoutGirlScouts = (LinearLayout) view.findViewById(R.id.linearLayoutGirlScouts);
        loyaltyProgramGirlScoutsText = (TextView) view.findViewById(R.id.loyaltyProgramGirlScoutsText);

        resetGirlScouts();

        linearLayout4H = (LinearLayout) view.findViewById(R.id.linearLayout4H);
        loyaltyProgram4HText = (TextView) view.findViewById(R.id.loyaltyProgram4HText);

        reset4H();

        linearLayoutTeacher = (LinearLayout) view.findViewById(R.id.linearLayoutTeacher);
        loyaltyProgramTeacherText = (TextView) view.findViewById(R.id.loyaltyProgramTeacherText);

        resetTeacher();

        linearLayoutHealthcare = (LinearLayout) view.findViewById(R.id.linearLayoutHealthcare);
        loyaltyProgramHealthcareText = (TextView) view.findViewById(R.id.loyaltyProgramHealthcareText);

        resetHealthcare();

        linearLayoutMilitary = (LinearLayout) view.findViewById(R.id.linearLayoutMilitary);
        loyaltyProgramMilitaryText = (TextView) view.findViewById(R.id.loyaltyProgramMilitaryText);

        resetMilitary();


        linearLayoutBoss = (LinearLayout) view.findViewById(R.id.linearLayoutBoss);
        loyaltyProgramBossText = (TextView) view.findViewById(R.id.loyaltyProgramBossText);

        resetBoss();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();

        unregisterPreferenceListener();
    }

    void registerPreferenceListener(){
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener(){
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Maps each loyalty preference key to the reset method for its row; the Smiles row is not
     * refreshed here.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if(key.equals("LOYALTY_PROGRAM_GIRL_SCOUTS")) {
                resetGirlScouts();
            }

            if(key.equals("LOYALTY_PROGRAM_4H")) {
                reset4H();
            }

            if(key.equals("LOYALTY_PROGRAM_TEACHER")) {
                resetTeacher();
            }

            if(key.equals("LOYALTY_PROGRAM_MILITARY")) {
                resetMilitary();
            }

            if(key.equals("LOYALTY_PROGRAM_BOSS")) {
                resetBoss();
            }

            if(key.equals("LOYALTY_PROGRAM_HEALTHCARE")) {
                resetHealthcare();
            }

            // Runs for every changed key, including unrelated ones, so any preference write ends
            // the loader.
            showprogress(false);

        }
    };

    /**
     * Before the Smiles go-live date, the row and everybodyTextView are hidden and no click
     * listener is set. After it, a click opens SmilesFragment when signed in or a login dialog
     * otherwise, and signed-in users get the checkmark.
     */
    void resetSmiles(){
        if(SmilesManager.getInstance().isAfterGoLiveDate()) {
            linearLayoutSmiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AccountManager.getInstance().isSignedIn()) {
                        SmilesFragment fragment = new SmilesFragment();
                        NavigationManager.getInstance().add(fragment);
                    } else {
                        String title = getString(R.string.sign_in_smiles_header);
                        String message = getString(R.string.sign_in_smiles_message);
                        DialogManager.getInstance().showLoginDialog(null, title, message);
                    }
                }
            });

            if(AccountManager.getInstance().isSignedIn()){
                loyaltyProgramSmilesText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
            }
        } else {
            linearLayoutSmiles.setVisibility(View.GONE);
            everybodyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The default listener opens the detail screen for this program. When the user is signed in
     * and holds the discount, it adds the checkmark and installs a second listener.
     * setOnClickListener keeps only the last one, so the confirmation screen replaces the detail
     * screen.
     */
    void resetGirlScouts(){
        linearLayoutGirlScouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = GIRL_SCOUTS_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().getGirlScoutDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            loyaltyProgramGirlScoutsText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            linearLayoutGirlScouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.title = "Girl Scout Discounts";
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "Girl Scouts");
                }
            });
        }
    }

    /**
     * Same pattern as the girl scout row, with FOUR_H_CD passed to both the detail and
     * confirmation screens.
     */
    void reset4H(){
        linearLayout4H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = FOUR_H_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().get4HDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            loyaltyProgram4HText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            linearLayout4H.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.programCd = FOUR_H_CD;
                    fragment.title = "4-H Discounts";
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "4-H");
                }
            });
        }
    }

    /**
     * Same pattern, keyed on the teacher discount and TEACHER_CD.
     */
    void resetTeacher(){
        linearLayoutTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = TEACHER_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().getTeacherDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            loyaltyProgramTeacherText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            linearLayoutTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.programCd = TEACHER_CD;
                    fragment.title = "Teacher Discounts";
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "Teacher Rewards");
                }
            });
        }
    }

    /**
     * Same pattern, keyed on the healthcare discount and HEALTHCARE_CD.
     */
    void resetHealthcare(){
        linearLayoutHealthcare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = HEALTHCARE_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().getHealthcareDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            loyaltyProgramHealthcareText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            linearLayoutHealthcare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.programCd = HEALTHCARE_CD;
                    fragment.title = "Healthcare Discounts";
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "Teacher Rewards");
                }
            });
        }
    }

    /**
     * Same pattern, keyed on the military discount and MILITARY_CD.
     */
    void resetMilitary(){
        linearLayoutMilitary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = MILITARY_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().getMilitaryDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            loyaltyProgramMilitaryText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            linearLayoutMilitary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                    fragment.programCd = MILITARY_CD;
                    fragment.title = "Military Discounts";
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "Military Rewards");
                }
            });
        }
    }

    /**
     * The detail screen is the default as for the other rows. A signed-in user holding the boss
     * discount sees one of two states, depending on its removal status. Example: status "Y" shows
     * the red exclamation and opens the ineligible screen with BOSS_CD; any other status,
     * including null, shows the checkmark and opens the confirmation screen.
     */
    void resetBoss(){
        linearLayoutBoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyProgramsDetailFragment frag = new LoyaltyProgramsDetailFragment();
                frag.programCd = BOSS_CD;
                NavigationManager.getInstance().add(frag);
            }
        });

        if(CouponManager.getInstance().getBossDiscount() != null && AccountManager.getInstance().isSignedIn()) {
            // Calling equals on the literal makes a null removal status count as not removed
            // instead of throwing.
            if(!"Y".equals(CouponManager.getInstance().getBossDiscount().getRemovalStatus())) {
                loyaltyProgramBossText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

                linearLayoutBoss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoyaltyProgramsConfirmationBossFragment fragment = new LoyaltyProgramsConfirmationBossFragment();
                        // The coupon is read at click time, so the confirmation screen receives
                        // the discount current when tapped, not when the row was reset.
                        fragment.coupon = CouponManager.getInstance().getBossDiscount();
                        fragment.title = "OBRERIA+";
                        NavigationManager.getInstance().add(fragment);
                        AnalyticsManager.getInstance().logEvent("account_openrewards", "Account", "Rewards Program Click to Expand", "OBRERIA+");
                    }
                });
            } else {
                Drawable exclamation = ContextCompat.getDrawable(getContext(), R.drawable.exclamation_point_red);
                loyaltyProgramBossText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, exclamation, null);

                linearLayoutBoss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoyaltyProgramsIneligibleFragment fragment = new LoyaltyProgramsIneligibleFragment();
                        fragment.programCd = BOSS_CD;
                        NavigationManager.getInstance().add(fragment);
                    }
                });
            }
        }
    }
}
