/*
 * Shows the detail page for one loyalty program and sends the user on to enrolment or, if they are
 * already enrolled, to a confirmation screen. onCreate turns programCd into the toolbar title.
 * onCreateView fills one shared layout with that program's image, copy and FAQ rows, and stores a
 * per-program runnable in loyaltyAction. The enroll button runs that runnable at once for a
 * signed-in user; otherwise it passes the runnable to the login dialog and calls registerReceiver.
 * After that, an API_USER_SET broadcast arms a preference listener, and a write to the matching
 * program key opens the confirmation screen. The enroll runnables, each listener branch and the
 * toolbar back action all call unregisterReceiver, which drops both hooks; the nested enums supply
 * row text through GeneralFAQ.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.loyalityprograms.LoyalityProgramsEnrollHealthcare;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import timber.log.Timber;

/**
 * Detail screen for one loyalty program, chosen by programCd. The caller must set programCd before
 * onCreate runs, because both the title and the whole layout branch on it. Codes: 1 Girl Scouts, 2
 * 4-H, 3 OBRERIA+, 4 Teacher, 5 Military, 6 Healthcare. Any other value keeps the Girl Scout title
 * from onCreate and skips every content branch in onCreateView.
 */
public class LoyaltyProgramsDetailFragment extends BaseFragment {

    /**
     * Program code compared against the LoyaltyProgramsFragment constants. It is read again by the
     * preference listener when a key changes, not only while the view is built. Changing it after
     * onCreateView would therefore leave the title, the layout and the listener describing
     * different programs.
     */
    int programCd = 0;

    /**
     * Enroll action for the current program, assigned only inside the program branches of
     * onCreateView. The enroll button and the login dialog share it: a signed-in tap runs it
     * directly, and a signed-out tap hands it to showLoginDialog. Every version built in this file
     * ends by calling unregisterReceiver.
     */
    Runnable loyaltyAction;



    /**
     * Receives the API_USER_SET local broadcast that registerReceiver subscribes it to after a
     * signed-out enroll tap. It does not navigate. It only arms the preference listener through
     * receiverAction, so that a program key written after the broadcast can open the confirmation
     * screen.
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("Received Account intent= %s", intent.getAction());
            receiverAction();
        }
    };

    /**
     * Acts on three keys, each paired with one program code, so a key counts only when this screen
     * shows that program; any other combination falls through with no effect. On a match it pushes
     * a confirmation screen whose title matches the one onCreate gives the program. It then calls
     * unregisterReceiver, which removes this listener as well, so a later write of the same key
     * does not push a second confirmation. receiverAction registers it.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Example: with programCd equal to GIRL_SCOUTS_CD, a change to LOYALTY_PROGRAM_4H
            // fails this test because of the key and the next one because of the program, then
            // fails the teacher test, and nothing happens.
            if (key.equals("LOYALTY_PROGRAM_GIRL_SCOUTS") && programCd == LoyaltyProgramsFragment.GIRL_SCOUTS_CD)
            {
                LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                fragment.programCd = LoyaltyProgramsFragment.GIRL_SCOUTS_CD;
                fragment.title = "Girl Scout Discounts";
                NavigationManager.getInstance().add(fragment);
                // The listener is removed right after navigating, because it is still registered
                // at this point and any further write to the same key would otherwise add another
                // confirmation screen.
                unregisterReceiver();
            }
            else if (key.equals("LOYALTY_PROGRAM_4H") && programCd == LoyaltyProgramsFragment.FOUR_H_CD)
            {
                LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                fragment.programCd = LoyaltyProgramsFragment.FOUR_H_CD;
                fragment.title = "4-H Discounts";
                NavigationManager.getInstance().add(fragment);
                unregisterReceiver();
            }
            else if (key.equals("LOYALTY_PROGRAM_TEACHER") && programCd == LoyaltyProgramsFragment.TEACHER_CD)
            {
                LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                fragment.programCd = LoyaltyProgramsFragment.TEACHER_CD;
                fragment.title = "Teacher Discounts";
                NavigationManager.getInstance().add(fragment);
                unregisterReceiver();
            }
        }
    };


    /**
     * Starts from the Girl Scout title and replaces it for each other code it recognises. Example:
     * programCd equal to MILITARY_CD fails the 4-H and teacher tests and then sets the military
     * title. setupToolBar and the expander analytics events in onCreateView read the title chosen
     * here.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Girl Scout Discounts";
        if (programCd == LoyaltyProgramsFragment.FOUR_H_CD ) {
            title = "4-H Discounts";
        }
        else if (programCd == LoyaltyProgramsFragment.TEACHER_CD ) {
            title = "Teacher Discounts";
        }
        else if (programCd == LoyaltyProgramsFragment.MILITARY_CD ) {
            title = "Military Discounts";
        }
        else if (programCd == LoyaltyProgramsFragment.BOSS_CD ) {
            title = "OBRERIA+";
        }
        else if (programCd == LoyaltyProgramsFragment.HEALTHCARE_CD ) {
            title = "Healthcare Discounts";
        }
    }

    /**
     * Configures the shared ToolBar singleton for this screen: back navigation on, right
     * navigation off, and the title from onCreate shown as text.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);


        // The back handler calls unregisterReceiver so that a sign-in still pending from an
        // earlier enroll tap cannot later push a confirmation screen after the user has left this
        // one.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {

            @Override
            public void onBack() {
                MainActivity mainActivity = (MainActivity) getActivity();
                // getActivity returns null once the fragment is detached, so the navigation bar is
                // re-shown only while the fragment is still attached; unregisterReceiver runs in
                // both cases.
                if (mainActivity != null)
                    mainActivity.showNavigationBar();
                unregisterReceiver();
            }
        });

    }

    /**
     * Inflates the shared layout, wires the three expanders, then fills the view for the current
     * program in one if-else chain, assigning loyaltyAction in each matched branch. The enroll
     * listener is attached after the chain for every code. It reads loyaltyAction when tapped, not
     * when attached, so it runs whatever runnable the branch stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // With attachToRoot false the fragment framework attaches the view itself, while container
        // still supplies layout params for the root.
        View v = inflater.inflate(R.layout.fragment_loyalty_programs_detail, container, false);

        ImageView loyaltyProgramImage = (ImageView) v.findViewById(R.id.loyaltyProgramImage);

        TextView loyaltyProgramHeadline = (TextView) v.findViewById(R.id.loyaltyProgramHeadline);

        TextView loyaltyProgramText= (TextView) v.findViewById(R.id.loyaltyProgramText);

        TextView enrollButton= (TextView) v.findViewById(R.id.enrollButton);
        final TextView loginButton= (TextView) v.findViewById(R.id.loginButton);

        // Each section below is a CheckBox expander paired with a list view. The box's checked
        // state after a tap decides whether the list is shown. The list's starting visibility is
        // not set here, so it comes from the layout.
        final CheckBox eligibilityExpander = (CheckBox) v.findViewById(R.id.eligibilityExpander);
        final LinearLayout eligibilityListView = (LinearLayout) v.findViewById(R.id.eligibilityListView);
        // Unchecking at creation means the first tap checks the box, which shows the list.
        eligibilityExpander.setChecked(false);
        eligibilityExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles itself before the click listener runs, so isChecked
                // already reports the new state: unchecked hides the list, and checked shows it.
                if (!((CheckBox)v).isChecked())
                {
                    eligibilityListView.setVisibility(View.GONE);
                }
                else
                {
                    eligibilityListView.setVisibility(View.VISIBLE);
                    // Only expanding logs an event, tagged with the screen title; collapsing sends
                    // nothing.
                    AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Eligibility Click", title);
                }
            }
        });
        // howToLayout wraps the how-to section. Each program branch below makes it visible. For a
        // code that matches no branch, its visibility stays as the layout defines it.
        final LinearLayout howToLayout = (LinearLayout) v.findViewById(R.id.howToLayout);
        final CheckBox howToExpander = (CheckBox) v.findViewById(R.id.howToExpander);
        final LinearLayout howToListView = (LinearLayout) v.findViewById(R.id.howToListView);
        howToExpander.setChecked(false);
        howToExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((CheckBox)v).isChecked())
                {
                    howToListView.setVisibility(View.GONE);
                }
                else
                {
                    howToListView.setVisibility(View.VISIBLE);
                    // Same event name and category as the eligibility expander; only the action
                    // label tells the two sections apart.
                    AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program How To Use Your Card Click", title);
                }
            }
        });


        // The perks expander works like the other two, but expanding it logs no analytics event.
        final LinearLayout perksLayout = (LinearLayout) v.findViewById(R.id.perksLayout);
        final CheckBox perksExpander = (CheckBox) v.findViewById(R.id.perksExpander);
        final LinearLayout perksListView = (LinearLayout) v.findViewById(R.id.perksListView);
        perksExpander.setChecked(false);
        perksExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((CheckBox)v).isChecked())
                {
                    perksListView.setVisibility(View.GONE);
                }
                else
                {
                    perksListView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The GIRL_SCOUTS_CD and FOUR_H_CD branches parse their copy with Html.fromHtml and make
        // the whole text view open a web page when tapped. The teacher, healthcare, military and
        // BOSS_CD branches set plain string copy and attach no click handler to it.
        if (programCd == LoyaltyProgramsFragment.GIRL_SCOUTS_CD) {
            // ContextCompat.getDrawable loads the drawable in a way that works across API levels.
            // getContext is expected to be non-null while the view is being created.
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_girl_scouts_green));
            loyaltyProgramHeadline.setText(getString(R.string.girl_scout_program_headline));
            loyaltyProgramText.setText(Html.fromHtml(getResources().getString(R.string.girl_scout_program_copy)));
            loyaltyProgramText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.craftstore.example/girl-scouts/"));
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Application.getContext().startActivity(intent);
                }
            });


            // A signed-in user whose coupon manager already holds a Girl Scout discount goes
            // straight to the confirmation screen. Anyone else goes to the enrolment form, and an
            // enroll click is logged. Both conditions are checked when the runnable runs, not when
            // it is built, so a run passed through the login dialog sees the state at that later
            // moment.
            loyaltyAction = new Runnable() {
                    @Override
                    public void run() {
                        // Example: signed in, but getGirlScoutDiscount() returns null, so the
                        // second test fails and the enrolment form opens without a confirmation.
                        if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getGirlScoutDiscount() != null) {

                            LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                            fragment.programCd = LoyaltyProgramsFragment.GIRL_SCOUTS_CD;
                            fragment.title = "Girl Scout";
                            NavigationManager.getInstance().add(fragment);
                        } else {
                            LoyaltyProgramsEnrollGirlScouts fragment = new LoyaltyProgramsEnrollGirlScouts();
                            NavigationManager.getInstance().add(fragment);
                            AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "Girl Scouts");
                        }
                        // Runs on both paths, so the preference listener cannot stack a
                        // confirmation screen on top of the screen just added.
                        unregisterReceiver();
                    }
                };

            // One call per enum constant, in declaration order, with the eligibility list as the
            // target; the Q numbers in the constant names play no part.
            for (GirlScoutsFAQ item : GirlScoutsFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }
            howToLayout.setVisibility(View.VISIBLE);
            // The loop variable has the interface type, so each GirlScoutsHowToUse constant is
            // passed as a GeneralFAQ, as in the other branches.
            for (GeneralFAQ item : GirlScoutsHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }
        }
        else if (programCd == LoyaltyProgramsFragment.FOUR_H_CD) {
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_4h_green));
            loyaltyProgramHeadline.setText(getString(R.string.four_h_program_headline));
            loyaltyProgramText.setText(Html.fromHtml(getResources().getString(R.string.four_h_program_copy)));
            loyaltyProgramText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.craftstore.example/4-h/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Application.getContext().startActivity(intent);
                }
            });

            // Same decision as the Girl Scout action, keyed on get4HDiscount(); a miss opens the
            // 4-H enrolment form and logs a 4-H enroll click.
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().get4HDiscount() != null) {

                        LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                        fragment.programCd = LoyaltyProgramsFragment.FOUR_H_CD;
                        fragment.title = "4-H";
                        NavigationManager.getInstance().add(fragment);
                    } else {
                        LoyaltyProgramsEnroll4HFragment fragment = new LoyaltyProgramsEnroll4HFragment();
                        NavigationManager.getInstance().add(fragment);
                        AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "4-H");
                    }
                    unregisterReceiver();
                }
            };

            // FourHFAQ has four constants, so four rows go into the eligibility list.
            for (GeneralFAQ item : FourHFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }
            howToLayout.setVisibility(View.VISIBLE);
            for (GeneralFAQ item : FourHHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }
        }
        else if (programCd == LoyaltyProgramsFragment.TEACHER_CD) {
            // This branch shows an icon drawable rather than the green logo used by the
            // GIRL_SCOUTS_CD and FOUR_H_CD branches; the healthcare and military branches do the
            // same.
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_teachers));
            loyaltyProgramHeadline.setText(getString(R.string.teacher_program_headline));
            loyaltyProgramText.setText(getString(R.string.teacher_program_copy));

            // Keyed on getTeacherDiscount(). The analytics label on the enrolment path is the
            // words Teacher Rewards, not the screen title.
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getTeacherDiscount() != null) {
                        LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                        fragment.programCd = LoyaltyProgramsFragment.TEACHER_CD;
                        fragment.title = "Teacher Discounts";
                        NavigationManager.getInstance().add(fragment);
                    } else {
                        LoyaltyProgramsEnrollTeacher fragment = new LoyaltyProgramsEnrollTeacher();
                        NavigationManager.getInstance().add(fragment);
                        AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "Teacher Rewards");
                    }
                    unregisterReceiver();
                }
            };

            // TeacherFAQ has a single constant, so the eligibility list gets exactly one row.
            for (GeneralFAQ item : TeacherFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }
            howToLayout.setVisibility(View.VISIBLE);
            for (GeneralFAQ item : TeacherHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }
        }
        else if (programCd == LoyaltyProgramsFragment.HEALTHCARE_CD) {
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_healthcare));
            loyaltyProgramHeadline.setText(getString(R.string.healthcare_program_headline));
            loyaltyProgramText.setText(getString(R.string.healthcare_program_copy));

            // Keyed on getHealthcareDiscount(); a miss opens the LoyalityProgramsEnrollHealthcare
            // form from the loyalityprograms package.
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getHealthcareDiscount() != null) {
                        LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                        fragment.programCd = LoyaltyProgramsFragment.HEALTHCARE_CD;
                        fragment.title = "Healthcare";
                        NavigationManager.getInstance().add(fragment);
                    } else {
                        LoyalityProgramsEnrollHealthcare fragment = new LoyalityProgramsEnrollHealthcare();
                        NavigationManager.getInstance().add(fragment);
                        AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "Healthcare");
                    }
                    unregisterReceiver();
                }
            };

            // HealthcareFAQ also has one constant, giving one eligibility row.
            for (GeneralFAQ item : HealthcareFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }
            howToLayout.setVisibility(View.VISIBLE);
            for (GeneralFAQ item : HealthcareHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }
        }
        else if (programCd == LoyaltyProgramsFragment.MILITARY_CD) {
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_military));
            loyaltyProgramHeadline.setText(getString(R.string.military_program_headline));
            loyaltyProgramText.setText(getString(R.string.military_program_copy));

            // Keyed on getMilitaryDiscount(). As with teachers, the analytics label is a fixed
            // Military Rewards string.
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getMilitaryDiscount() != null) {
                        LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
                        fragment.programCd = LoyaltyProgramsFragment.MILITARY_CD;
                        fragment.title = "Military Discounts";
                        NavigationManager.getInstance().add(fragment);
                    } else {
                        LoyaltyProgramsEnrollMilitary fragment = new LoyaltyProgramsEnrollMilitary();
                        NavigationManager.getInstance().add(fragment);
                        AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "Military Rewards");
                    }
                    unregisterReceiver();
                }
            };

            // MilitaryFAQ holds one constant, so one eligibility row.
            for (GeneralFAQ item : MilitaryFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }
            howToLayout.setVisibility(View.VISIBLE);
            for (GeneralFAQ item : MilitaryHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }
        }
        else if (programCd == LoyaltyProgramsFragment.BOSS_CD) {
            // Only the OBRERIA+ image is sized to its own width. The other programs keep the width
            // set in the layout.
            loyaltyProgramImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_obreria_green));
            loyaltyProgramHeadline.setText(getString(R.string.boss_program_headline));
            loyaltyProgramText.setText(getString(R.string.boss_program_copy));
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                }
            };

            // This assignment replaces the empty runnable above, so enrolling in OBRERIA+ always
            // opens the sign-up screen. There is no check for a discount.
            loyaltyAction = new Runnable() {
                @Override
                public void run() {
                    LoyaltyProgramsEnrollBossFragment fragment = new LoyaltyProgramsEnrollBossFragment();
                    NavigationManager.getInstance().add(fragment);
                    unregisterReceiver();
                    AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Enroll Click", "OBRERIA+");
                }
            };

            // BossFAQ holds one constant, so one eligibility row, followed by four how-to rows
            // from BossHowToUse.
            for (GeneralFAQ item : BossFAQ.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, eligibilityListView);
            }

            howToLayout.setVisibility(View.VISIBLE);

            for (GeneralFAQ item : BossHowToUse.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, howToListView);
            }

            // Only OBRERIA+ shows the perks section and the login button, and it relabels the enroll
            // button "Sign Up".
            perksLayout.setVisibility(View.VISIBLE);
            // BossPerks has six constants, so six rows go into perksListView.
            for (GeneralFAQ item : BossPerks.values()) {
                ViewFactory.inflateLoyaltyFAQ(inflater, container, item, perksListView);
            }

            // Opens the OBRERIA+ login screen. A signed-out user is sent through the login dialog
            // first, with this runnable passed to it. No broadcast receiver is registered on this
            // path.
            final Runnable loginAction = new Runnable() {
                @Override
                public void run() {
                    LoyaltyProgramsLoginBoss fragment = new LoyaltyProgramsLoginBoss();
                    NavigationManager.getInstance().add(fragment);
                    AnalyticsManager.getInstance().logEvent("account_rewardsinfo", "Account", "Rewards Program Login Click", "OBRERIA+");
                }
            };
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().isSignedIn())
                    {
                        // A signed-in user skips the dialog and goes straight to the login screen.
                        loginAction.run();
                    }
                    else
                    {
                        DialogManager.getInstance().showLoginDialog(loginAction, getString(R.string.sign_in_loyalty_header), getString(R.string.sign_in_loyalty_message));
                    }
                }
            });
            // Only the label changes; the click handler is the shared one attached after the
            // chain.
            enrollButton.setText("Sign Up");
        }

        // Shared enroll handler for every code. When signed out, the dialog receives loyaltyAction
        // and registerReceiver subscribes to API_USER_SET, so that after the broadcast a write to
        // the program's preference key can also open the confirmation screen. When signed in, the
        // runnable runs at once and nothing is registered.
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isSignedIn())
                {
                    loyaltyAction.run();
                }
                else
                {
                    DialogManager.getInstance().showLoginDialog(loyaltyAction, getString(R.string.sign_in_loyalty_header), getString(R.string.sign_in_loyalty_message));
                    // Repeated signed-out taps are harmless here, because registerReceiver removes
                    // any earlier registration before adding its own.
                    registerReceiver();
                }
            }
        });

        return v;
    }

    /**
     * Eligibility rows for GIRL_SCOUTS_CD. Q1 carries a web address as its link and the other four
     * carry null. The answers contain bold and underline tags, which appear as formatting only if
     * the row renders the answer as HTML.
     */
    public enum GirlScoutsFAQ implements GeneralFAQ {
        Q1("What is the Girl Scout Discount Card?",
                "OBRERIA is a proud supporter of Girl Scout of the USA and by using your discounts, Girl Scout are rewarded too! If you're affiliated with Girl Scout you can receive 15% off total eligible in-store and online purchases. OBRERIA gives back on eligible transactions, <b><u>click here</u></b> for more details.",
                "https://www.craftstore.example/girl-scouts/"),
        Q2("Who is eligible for a Girl Scout Discount Card?",
                "Any current troop leader, volunteer, member, Girl Scout Council staff member and Girl Scout of the USA staff member are eligible for the discount program. Additionally, parents of active Girl Scout members and lifetime Girl Scout members are also eligible.", null),
        Q3("How do I sign up for the program?",
                "To sign up for the Girl Scout Discount Card, tap \"Enroll Now\" above, then fill out the form and submit. Be sure to input your troop number or Girl Scout affiliation, as that is how we will verify your eligibility.", null),
        Q4("Am I eligible if I support the Girl Scout financially?",
                "Any current troop leader, volunteer, member, Girl Scout Council staff member and Girl Scout of the USA staff member are eligible for the discount program. Additionally, parents of active Girl Scout members and lifetime Girl Scout members are also eligible.", null),
        Q5("Are Girl Scout Alumnae eligible to participate in the Girl Scout Discount Program?",
                "At this time, the Girl Scout Discount Program is for current troop leaders, volunteers, members, lifetime members, parents of members, Girl Scout Council staff and Girl Scout of the USA staff.", null)
        ;

        /**
         * Set once per constant by the constructor; link is null for every row except Q1.
         */
        String question, answer, link;

        GirlScoutsFAQ(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }
        public String link() {
            return link;
        }
    }

    /**
     * Common contract for every row enum in this file, so ViewFactory.inflateLoyaltyFAQ can take
     * any of them. question and answer hold the row's heading and body. link returns null when a
     * row has no link; the non-null values used here are web addresses and the word exclusions.
     */
    public interface GeneralFAQ {
        String question();
        String answer();
        String link();
    }
    /**
     * How-to rows for GIRL_SCOUTS_CD: six constants, of which only Q5 has a non-null link, the
     * exclusions token.
     */
    public enum GirlScoutsHowToUse implements GeneralFAQ {
        Q1("Using the discount in-store",
                "Present your discount card barcode to the cashier to scan. The barcode is located in 'Saved Coupons' or 'All Coupons' in the app. You can also access the barcode via the welcome email that you received.", null),
        Q2("Using the discount in app and online",
                "Your discount card is located in 'Saved Coupons' or 'All Coupons' in the app. Tap the 'Apply to Bag' button to add the discount to your bag, both in the app and online. Alternatively, you can enter the promo code (found in the full details of the card) in the 'promo code' field at checkout.", null),
        Q3("Can I share my discount with family?",
                "We ask that active members, leaders, volunteers, and parents be the primary users of the card. However, if there is a time when someone will be shopping on your behalf and presents your Discount card, we will provide the discount.", null),
        Q4("I forgot to scan my card, can I still get a discount?",
                "Unfortunately, we cannot retroactively provide a discount on a purchase made without the discount card.", null),
        Q5("Is everything really 15% off?",
                "OBRERIA does provide 15% off on most items, however certain exclusions do apply. <b><u>See Exclusions</u></b>. OBRERIA also reserves the right to change these exclusions at any time.", "exclusions"),
        Q6("How long does the Discount Program last?",
                "You are able to use your Girl Scout Loyalty Card for 15% off for every eligible purchase (exclusions applied). This date will automatically extend as the partnership with Girl Scout is renewed, with no action needed on your part.", null)
        ;

        String question, answer, link;

        GirlScoutsHowToUse(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return link;
        }
    }
    /**
     * Four constants. The comma after Q4 before the semicolon is legal Java and adds no constant.
     */
    public enum FourHFAQ implements GeneralFAQ {
        Q1("What is the 4-H Discount Card?",
                "OBRERIA is a proud supporter of 4-H and by using your discount, 4-H is rewarded too! If you're affiliated with 4-H you can receive 15% off total eligible in-store and online purchases. OBRERIA gives back on eligible transactions, <b><u>click here</u></b> for more details.",
                "https://www.craftstore.example/4-h/"),
        Q2("Who is eligible for a 4-H Discount Card?",
                "Anyone who is actively involved with 4-H (including members, parents of members, volunteers, and staff).", null),
        Q3("How do I sign up for the program?",
                "To sign up for the 4-H Discount Card, click the \"Enroll Now\" button, then fill out the form and submit. Be sure to input your county or 4-H affiliation, as that is how we will verify your eligibility.", null),
        Q4("Are 4-H Alumnae eligible to participate in the 4-H Discount Program?",
                "At this time, the 4-H Discount Program is for current & lifetime members, parents of members, volunteers and 4-H staff.", null),
        ;

        String question, answer, link;

        FourHFAQ(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return link;
        }
    }
    /**
     * Five constants named Q1, Q2, Q4, Q5 and Q6. values() still returns them in declaration
     * order, so five rows appear with no gap. Q5 carries the exclusions link.
     */
    public enum FourHHowToUse implements GeneralFAQ {
        Q1("Using the discount in-store",
                "Present your discount card barcode to the cashier to scan. The barcode is located in 'Saved Coupons' or 'All Coupons' in the app. You can also access the barcode via the welcome email that you received.", null),
        Q2("Using the discount in app and online",
                "Your discount is located in 'Saved Coupons' or 'All Coupons' in the app. Tap 'Apply to Bag' button and add the discount to your bag, both in the app and online. Alternatively, you can enter the promo code (found in the full details of the card) in the 'promo code' field at checkout.", null),
        Q4("I forgot to scan my card, can I still get a discount?",
                "Unfortunately, we cannot retroactively provide a discount on a purchase made without the discount card.", null),
        Q5("Is everything really 15% off?",
                "OBRERIA does provide 15% off on most items, however certain exclusions do apply. <b><u>See Exclusions</u></b>. OBRERIA also reserves the right to change these exclusions at any time.", "exclusions"),
        Q6("How long does the Discount Program last?",
                "You are able to use your 4-H Loyalty Card for 15% off for every eligible purchase (exclusions applied). This date will automatically extend as the partnership with 4-H is renewed, with no action needed on your part.", null)
        ;

        String question, answer, link;

        FourHHowToUse(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return link;
        }
    }
    /**
     * Uses a two-argument constructor and returns null from link for every constant. The answer
     * separates paragraphs with br tags, which become line breaks only if rendered as HTML.
     */
    public enum TeacherFAQ implements GeneralFAQ {
        Q1("Who is eligible?",
                "Currently state certified, credentialed or licensed teacher at any K-12 public, private or parochial school or higher education learning institution.<br/><br/>An authorized home school teacher with current documentation or proof of membership in an official home school organization.<br/><br/>Current credential, license or certification issued by the local, state, or federal government to be a childcare provider.<br/><br/>Additionally, OBRERIA and Viking Instructors qualify for the Teacher discounts.")
        ;

        String question, answer;

        TeacherFAQ(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return null;
        }
    }
    /**
     * Five constants, again named without a Q3. Q5 is the one row with the exclusions link.
     */
    public enum TeacherHowToUse implements GeneralFAQ {
        Q1("Using the Teacher Digital Discount in-store",
                "Present your discount card or discount card barcode to the cashier to scan. The barcode is located in Saved Coupons or All Coupons in the app.", null),
        Q2("Using the discount in app and online",
                "Your discount card is located in ‘Saved Coupons’ or ‘All coupons’ in the app. Tap the ‘Apply to Bag’ button to add the discount to your bag both in app and online. Alternatively, you can enter the promo code (found in the full details of the card) in the ‘promo code’ field at checkout.", null),
        Q4("I forgot to scan my card, can I still get a discount?",
                "Unfortunately, we cannot retroactively provide a discount on a purchase made without the discount card. Remember, you can always access the discount from the coupons in the OBRERIA app.", null),
        Q5("Is everything really 15% off?",
                "OBRERIA does provide 15% off on most items, however certain exclusions do apply. <b><u>See Exclusions</u></b>. OBRERIA also reserves the right to change these exclusions at any time.", "exclusions"),
        Q6("How long does the Discount Program last?",
                "As of now, you are able to use your Teacher Digital Discount Card for 15% off for every eligible purchase (exclusions applied) until December 31, 2022.", null)
        ;

        String question, answer, link;

        TeacherHowToUse(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return link;
        }
    }
    /**
     * One constant with a two-argument constructor, so link is always null.
     */
    public enum HealthcareFAQ implements GeneralFAQ {
        Q1("Who Qualifies?",
                "Current emergency medical service personnel, nurses, nursing assistants, physicians, technicians, therapists, phlebotomists, pharmacists, medical students and trainees, hospital employees or volunteers, Dentists and Dental hygienists ,Ophthalmologists.")
        ;

        String question, answer;

        HealthcareFAQ(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }
        @Override
        public String link() {
            return null;
        }
    }
    /**
     * Five constants built without a link argument, so none of these how-to rows carries a link
     * and link always returns null.
     */
    public enum HealthcareHowToUse implements GeneralFAQ {
        Q1("Using Healthcare Digital Discount In-Store",
                "Present your discount card or discount card barcode to the cashier to scan. The barcode is located in 'Saved Coupons' or 'All Coupons' in the app"),
        Q2("Using The Discount In-App And Online",
                "Your discount is located in 'Saved Coupons' or 'All Coupons' in the app. Tap 'Apply to Bag' button and add the discount to your bag, both in the app and online. Alternatively, you can enter the promo code (found in the full details of the card) in the 'promo code' field at checkout."),
        Q3("I forgot to scan my card, can I still get the discount?",
                "Unfortunately, we cannot retroactively provide a discount on a purchase made without the discount card. Remember, you can always access the discount from the coupons in the OBRERIA app."),
        Q4("Is everything really 15% off?",
                "OBRERIA does provide 15% off on most items, however certain exclusions do apply. OBRERIA also reserves the right to change these exclusions at any time."),
        Q5("How long does the Discount Program last?",
                "As of now, you are able to use your Healthcare Digital Discount for 15% off for every eligible purchase (exclusions applied) until December 31, 2022.")
        ;

        String question, answer;

        HealthcareHowToUse(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        @Override
        public String link() {
            return null;
        }
    }
    /**
     * One constant; the trailing comma before the semicolon adds nothing.
     */
    public enum MilitaryFAQ implements GeneralFAQ {
        Q1("Who qualifies?",
                "Current or veterans honorably discharged from the US Army, US Navy, US Air Force, US Marine Corps, US Coast Guard, Reserves, of the National Guards and their spouse and/or dependant children."),
        ;

        String question, answer;

        MilitaryFAQ(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        @Override
        public String link() {
            return null;
        }
    }
    /**
     * Five constants named Q1, Q2, Q4, Q5 and Q6, shown in declaration order. Q5 carries the
     * exclusions link, and the rest carry null.
     */
    public enum MilitaryHowToUse implements GeneralFAQ {
        Q1("Using Military Digital Discount in-store",
                "Present your discount card or discount card barcode to the cashier to scan. The barcode is located in Saved Coupons or All Coupons in the app.", null),
        Q2("Using the discount in app and online",
                "Your discount card is located in ‘Saved Coupons’ or ‘All coupons’ in the app. Tap the ‘Apply to Bag’ button to add the discount to your bag both in app and online. Alternatively, you can enter the promo code (found in the full details of the card) in the ‘promo code’ field at checkout.", null),
        Q4("I forgot to scan my card, can I still get a discount?",
                "Unfortunately, we cannot retroactively provide a discount on a purchase made without the discount card. Remember, you can always access the discount from the coupons in the OBRERIA app.", null),
        Q5("Is everything really 15% off?",
                "OBRERIA does provide 15% off on most items, however certain exclusions do apply. <b><u>See Exclusions</u></b>. OBRERIA also reserves the right to change these exclusions at any time.", "exclusions"),
        Q6("How long does the Discount Program last?",
                "As of now, you are able to use your Military Digital Discount Card for 15% off for every eligible purchase (exclusions applied) until December 31, 2029.", null)
        ;

        String question, answer, link;

        MilitaryHowToUse(String question, String answer, String link) {
            this.question = question;
            this.answer = answer;
            this.link = link;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        public String link() {
            return link;
        }
    }
    /**
     * Single eligibility row for BOSS_CD; link is always null.
     */
    public enum BossFAQ implements GeneralFAQ {
        Q1("Who is eligible?",
                "All individuals purchasing in bulk for businesses, organizations, or to make and sell/donate.")
        ;

        String question, answer;

        BossFAQ(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }
        @Override
        public String link() {
            return null;
        }
    }
    /**
     * Four how-to rows for BOSS_CD, none with a link. Q2's answer contains two newline characters.
     * Whether they show as a blank line depends on whether the row renders the answer as plain
     * text or as HTML, since HTML collapses them into a space.
     */
    public enum BossHowToUse implements GeneralFAQ {
        Q1("Using OBRERIA+ in-store",
                "Present your rewards card barcode to the cashier to scan. The barcode is located in 'Saved Coupons' or 'All Coupons' in the app."),
        Q2("Using OBRERIA+ in-app",
                "Registered app and Obreria+ users can enter their loyalty ID at checkout to receive credit for all in app purchases. We will save your ID, so you only need to enter it once.\n\n" +
                        "You can access your OBRERIA+ dashboard to track your rewards. Or please visit plus.craftstore.example for bulk pricing, flexible payment, and other perks."),
        Q3("I forgot to scan my card, can I still get Earn Discounts?",
                "Unfortunately we cannot retroactively issue rewards. Remember, you can always access the barcode from the coupons section in the OBRERIA app."),
        /**
         * "&quot;" here is an HTML entity and will show only as a quote mark if the answer is
         * rendered as HTML.
         */
        Q4("Using OBRERIA+ online",
                "You can also shop on craftstore.example and get credit towards your OBRERIA+ rebate. " +
                        "Simply enter your OBRERIA+ loyalty ID in the &quot;loyalty ID&quot; field and checkout as you normally would."),
        ;

        String question, answer;

        BossHowToUse(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String question() {
            return question;
        }

        public String answer() {
            return answer;
        }

        @Override
        public String link() {
            return null;
        }
    }
    /**
     * Perk rows for OBRERIA+, shown in perksListView. The "question" field holds the perk title and
     * the "answer" field holds its description.
     */
    public enum BossPerks implements GeneralFAQ {
        Q1("Bulk Pricing ",
                "Save even more off our already great sale prices when you buy in bulk. Look for the bulk savings table on every product."),
        Q2("Dedicated Customer Service",
                "We go the whole nine yards for your business. Our dedicated team of professionals is waiting to help you with whatever you need."),
        Q3("Special Order Sourcing",
                "Look no further. Our dedicated customer service team will help you find the quantities and products you need at the best price."),
        Q4("Direct Shipping",
                "Personalize your shipping preferences to receive your products when and where you need them."),
        Q5("Flexible Payment",
                "Order now, pay later. Purchase order and flexible payment options help keep you in the game."),
        Q6("Tax Exempt Processing",
                "Does your business or organization qualify for tax exemption? We’ll make sure all your purchases are tax-free."),
        ;

        /**
         * Same field pattern as the other two-argument enums; the perk title sits in question and
         * its description in answer.
         */
        String question, answer;

        BossPerks(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        @Override public String question() {
            return question;
        }

        @Override public String answer() {
            return answer;
        }
        @Override
        public String link() {
            return null;
        }
    }
    /**
     * Subscribes accountReceiver to API_USER_SET on the app-local broadcast bus. Unregistering
     * first keeps at most one registration. LocalBroadcastManager records each registerReceiver
     * call separately, so a receiver registered twice would get each broadcast twice. Removing a
     * receiver that is not registered does nothing.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("API_USER_SET");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, intentFilter);
    }

    /**
     * Drops both hooks of the sign-in flow: the broadcast receiver and the preference listener. It
     * is called whether or not either hook is registered. For example, a signed-in enroll tap runs
     * loyaltyAction, which calls this without anything ever having been registered.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Second stage of the sign-in flow. The preference listener is registered only after the
     * API_USER_SET broadcast arrives, so key changes made before that broadcast are not acted on.
     */
    public void receiverAction() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

}
