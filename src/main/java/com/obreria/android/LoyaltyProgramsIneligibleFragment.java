/*
 * Tells the user they are not eligible for the program whose code the caller put in programCd
 * before adding the screen. onCreateView picks the title, headline, FAQ entries and support
 * address from that code. It then builds a contact sentence whose phone number and address are
 * clickable spans that dial or compose an e-mail. A checkbox shows or hides the FAQ list.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.IntentManager;
import com.obreria.android.utilities.ViewFactory;

public class LoyaltyProgramsIneligibleFragment extends BaseFragment {

    /**
     * Must be set before onCreateView runs. Only the girl scout, 4-H and boss codes are handled;
     * any other code leaves the headline and FAQ list at their layout defaults and sets no support
     * address.
     */
    int programCd;



    @Override
    public void setupToolBar(){
        ((MainActivity)getActivity()).hideNavigationBar(true);
        // The navigation bar is hidden on entry, and the back handler below shows it again.
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();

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
        View view = inflater.inflate(R.layout.fragment_loyalty_programs_ineligible, container, false);

        TextView ineligibleHeadline = (TextView) view.findViewById(R.id.ineligibleHeadline);
        ineligibleHeadline.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());

        TextView detailTextView = (TextView) view.findViewById(R.id.detailTextView);

        CheckBox eligibilityExpander = (CheckBox) view.findViewById(R.id.eligibilityExpander);
        final LinearLayout eligibilityListView = (LinearLayout) view.findViewById(R.id.eligibilityListView);
        // Only clicks change the list's visibility, so its starting visibility comes from the
        // layout while the box starts unchecked.
        eligibilityExpander.setChecked(false);
        eligibilityExpander.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());
        eligibilityExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // By the time onClick runs, the click has already toggled the box, so isChecked is
                // the new state.
                if(!cb.isChecked()){
                    eligibilityListView.setVisibility(View.GONE);
                } else {
                    eligibilityListView.setVisibility(View.VISIBLE);
                }
            }
        });

        String email = "";
        String emailSubject = "";
        if(programCd == LoyaltyProgramsFragment.GIRL_SCOUTS_CD) {
            title = "Girl Scout Discounts";
            ineligibleHeadline.setText("Aww, Rats! You're not eligible for " +title +".");

            for(LoyaltyProgramsDetailFragment.GirlScoutsFAQ faq : LoyaltyProgramsDetailFragment.GirlScoutsFAQ.values()){
                // One FAQ view is inflated into the list per enum constant, in declaration order.
                ViewFactory.inflateLoyaltyFAQ(inflater, container, faq, eligibilityListView);
            }

            email = "girlscouts@rewards.example";
            emailSubject = "Girl Scout Rewards Help";

        } else if(programCd == LoyaltyProgramsFragment.FOUR_H_CD) {
            title = "4-H Discounts";
            ineligibleHeadline.setText("Aww, Rats! You're not eligible for " +title +".");

            for(LoyaltyProgramsDetailFragment.FourHFAQ faq : LoyaltyProgramsDetailFragment.FourHFAQ.values()){
                ViewFactory.inflateLoyaltyFAQ(inflater, container, faq, eligibilityListView);
            }

            email = "4h@rewards.example";
            emailSubject = "4-H Rewards Help";

        } else if(programCd == LoyaltyProgramsFragment.BOSS_CD) {
            title = "OBRERIA+";
            ineligibleHeadline.setText("Aww, Rats! You're not eligible for " +title +".");

            for(LoyaltyProgramsDetailFragment.BossFAQ faq : LoyaltyProgramsDetailFragment.BossFAQ.values()){
                ViewFactory.inflateLoyaltyFAQ(inflater, container, faq, eligibilityListView);
            }

            email = "plus@rewards.example";
            emailSubject = "OBRERIA+ Help";

        }

        // Final copies, because the anonymous span classes below can only capture final locals.
        final String destEmail = email;
        final String destSubject = emailSubject;
        SpannableStringBuilder span = new SpannableStringBuilder();
        final String clickableText = IntentManager.getInstance().contactPhoneNumber;

        span.append("If you feel we've made a mistake, please contact Customer Service at ");
        span.append(clickableText);
        span.append(" or e-mail ");
        span.append(destEmail);

        ClickableSpan phoneNumberSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.darkGreen));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                IntentManager.getInstance().dialPhoneNumber(getContext(), clickableText);
            }
        };

        ClickableSpan emailSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.darkGreen));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                IntentManager.getInstance().composeEmail(getContext(), new String[]{destEmail}, destSubject);
            }
        };

        // The phone span starts right after the fixed prefix, so this literal must match the
        // appended text exactly. The prefix is 69 characters, so a 12-character number spans 69 to
        // 81.
        int phoneStart = "If you feel we've made a mistake, please contact Customer Service at ".length();
        span.setSpan(phoneNumberSpan, phoneStart, phoneStart + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The address is appended last, so its span is measured back from the end of the builder.
        span.setSpan(emailSpan, span.length() - destEmail.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        detailTextView.setText(span);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        detailTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The title is shown here, after the program branch has set it, because setupToolBar does
        // not set a title.
        ToolBar.getInstance().showTitleText(title);

        return view;
    }
}
