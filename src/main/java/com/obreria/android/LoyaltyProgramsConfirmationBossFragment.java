/*
 * Shows the Boss loyalty confirmation screen: a spending summary card built from the CouponBoss in
 * coupon, a button into the Boss coupon detail, and two collapsible sections of FAQ cards. The
 * coupon field has to be set before the view is created, because onCreateView calls updateSummary,
 * which reads it. When the record is more than 24 whole hours old, updateSummary starts an
 * asynchronous lookup by email. An accepted reply is saved through CouponManager, stored back in
 * coupon and drawn by another updateSummary call.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.custom.InAppLinkMovementMethod;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoyaltyProgramsConfirmationBossFragment extends BaseFragment {
    /**
     * Read by every updateSummary call and replaced by lookUpEmail when the server returns an
     * accepted record.
     */
    CouponBoss coupon;
    /**
     * Holds only the current summary card, because updateSummary clears it before adding a new
     * one.
     */
    LinearLayout summaryLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the bottom navigation bar for this screen; the back action shows it again only if the
     * fragment is still attached to a MainActivity.
     */
    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity act = (MainActivity) getActivity();
                if (act != null) {
                    act.showNavigationBar();

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loyalty_programs_confirmation_boss, container, false);

        summaryLayout = v.findViewById(R.id.summaryLayout);
        // Runs while the view is being built, so a stale record starts its lookup as soon as the
        // screen opens.
        updateSummary();

        TextView s = v.findViewById(R.id.gotoButton);
        // Switches the host to the coupons section first, then slides the Boss detail screen up
        // over it.
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).handleLink("coupons");
                CouponsBossDetailFragment detail = new CouponsBossDetailFragment();
                NavigationManager.getInstance().slideUp(detail);
            }
        });

        CheckBox howToExpander = (CheckBox) v.findViewById(R.id.howToExpander);
        final LinearLayout howToTextView = (LinearLayout) v.findViewById(R.id.howToTextView);

        // Both expanders start unchecked; each click sets the section VISIBLE when checked and
        // GONE otherwise, so the section always follows the checkbox.
        howToExpander.setChecked(false);
        howToExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View expander) {
                boolean checked = ((CheckBox) expander).isChecked();

                if (!checked) {
                    // Collapse the section since the checkBox was unchecked
                    howToTextView.setVisibility(View.GONE);

                } else {
                    // Expand the section since the checkBox was checked
                    howToTextView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Adds one FAQ card per BossHowToUse constant in declaration order; inflate accepts these
        // because it takes a GeneralFAQ.
        for (LoyaltyProgramsDetailFragment.BossHowToUse f : LoyaltyProgramsDetailFragment.BossHowToUse.values()) {
            inflate(inflater, container, f, howToTextView);
        }

        CheckBox perksExpander = (CheckBox) v.findViewById(R.id.perksExpander);
        final LinearLayout perksTextView = (LinearLayout) v.findViewById(R.id.perksTextView);

        perksExpander.setChecked(false);
        perksExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View expander) {
                boolean checked = ((CheckBox) expander).isChecked();

                if (!checked) {
                    // Collapse the section since the checkBox was unchecked
                    perksTextView.setVisibility(View.GONE);
                } else {
                    // Expand the section since the checkBox was checked
                    perksTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same as the how-to section, one card per BossPerks constant.
        for (LoyaltyProgramsDetailFragment.BossPerks f : LoyaltyProgramsDetailFragment.BossPerks.values()) {
            inflate(inflater, container, f, perksTextView);
        }
        return v;
    }

    /**
     * Each call replaces the summary view in summaryLayout, so a refresh after lookUpEmail shows
     * one card.
     */
    private void updateSummary() {
        // Skipped when the fragment has no activity, for example when a lookup reply arrives after
        // detaching; CouponManager has still saved the new record by then.
        if(getActivity() != null) {
            final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            final View view = layoutInflater.inflate(R.layout.coupons_boss_spend_summary, summaryLayout, false);

            TextView memberSpanning = (TextView) view.findViewById(R.id.memberTextView);
            String year = CouponManager.getInstance().getDemandwareUser().getMembershipYear();
            String member = "Member Since " + year;
            memberSpanning.setText(member);

            TextView currentAmount = (TextView) view.findViewById(R.id.currentAmount);
            TextView previousAmount = (TextView) view.findViewById(R.id.previousAmount);
            TextView totalAmount = (TextView) view.findViewById(R.id.totalAmount);

            TextView currentRewards = (TextView) view.findViewById(R.id.currentRewards);
            TextView previousRewards = (TextView) view.findViewById(R.id.previousRewards);

            // Amounts are the getter values with a dollar sign prefixed; no number formatting is
            // applied here.
            String currentAmountStr = "$" + coupon.getCurrQtrSpend();
            String previousAmountStr = "$" + coupon.getPrevQtrSpend();
            // The total line shows year-to-date rewards paid, not a spend total.
            String totalAmountStr = "$" + coupon.getYTDRewardsPaid();
            String currentRewardsStr = "Rewards Earned: $" + coupon.getCurrQtrRewards();
            String previousRewardsStr = "Rewards Earned: $" + coupon.getPrevQtrRewards();

            currentAmount.setText(currentAmountStr);
            previousAmount.setText(previousAmountStr);
            totalAmount.setText(totalAmountStr);
            currentRewards.setText(currentRewardsStr);
            previousRewards.setText(previousRewardsStr);

            summaryLayout.removeAllViews();
            summaryLayout.addView(view);

            long lastUpdated = coupon.getLastUpdated();
            // Age in milliseconds; a lastUpdated in the future gives a negative age and no
            // refresh.
            long diff = new Date().getTime() - lastUpdated;
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            // Integer division truncates, so only 25 or more whole hours trigger a lookup:
            // 90,000,000 ms is 90,000 s, 1,500 min, 25 h and refreshes, while 86,400,000 ms,
            // exactly 24 h, does not.
            if (hours > 24) { // 24 hours difference
                lookUpEmail(coupon.getEmail());
            }
        }
    }

    private void lookUpEmail(String email) {
        // The lookup is asynchronous; the summary keeps the old record until a reply is accepted.
        Callback<List<CouponBoss> > call = new Callback<List<CouponBoss>>() {
            @Override
            public void onResponse(Call<List<CouponBoss>> call, Response<List<CouponBoss>> response) {
                // A missing or empty body leaves the current record and summary as they are.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }
                List<CouponBoss> coupons = new ArrayList<CouponBoss>();
                coupons.addAll(response.body());
                // Only the first record of the reply is considered; any others are ignored.
                CouponBoss coupon = coupons.get(0);
                // Accepted only with status code 0, signed-up flag Y, removal flag not Y and a
                // non-empty barcode; any other reply is dropped without logging.
                if(coupon.getStatusCode() == 0 && coupon.getAlreadySignedUp().equals("Y")
                        &&  !coupon.getRemovalStatus().equals("Y") && !coupon.getBarcode().equals("")){
                    CouponManager.getInstance().saveBossDiscount(coupon);
                    // This runs in the Retrofit callback. It redraws from the record that was just
                    // saved, stored in the field coupon.
                    LoyaltyProgramsConfirmationBossFragment.this.coupon = coupon;
                    updateSummary();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network failures are only logged, and the old summary stays on screen.
                Timber.e(t);
            }
        };

        LoyaltyRestClient.getValidBossService().lookupEmailBoss(email).enqueue(call);
    }

    /**
     * Builds one question and answer card: the answer is parsed as HTML and its links are handled
     * by InAppLinkMovementMethod. The card takes its layout parameters from container without
     * being attached there, and is appended to layout instead.
     */
    void inflate(LayoutInflater inflater, ViewGroup container, LoyaltyProgramsDetailFragment.GeneralFAQ f, LinearLayout layout) {
        View card = inflater.inflate(R.layout.list_item_loyalty_faq, container, false);

        TextView question = (TextView) card.findViewById(R.id.faqQuestion);
        question.setText(f.question());

        TextView answer = (TextView) card.findViewById(R.id.faqAnswer);
        answer.setText(Html.fromHtml(f.answer()));
        answer.setMovementMethod(InAppLinkMovementMethod.getInstance());

        layout.addView(card);

    }
}
