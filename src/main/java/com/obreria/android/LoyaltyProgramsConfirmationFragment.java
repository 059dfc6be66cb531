/*
 * Shows the sign-up confirmation for one of several discount programs, chosen by programCd. The
 * screen has an image, a headline, optional text, a collapsible list of how-to FAQ cards, and a
 * button into the coupon detail screen. The caller sets programCd before the view is built, and it
 * is saved in the instance state, so a recreated fragment builds the same program's screen. The
 * 4-H, teacher, healthcare and military codes each get their own content, and every other value
 * falls through to the Girl Scout branch.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

public class LoyaltyProgramsConfirmationFragment extends BaseFragment {
	/**
	 * Compared against the LoyaltyProgramsFragment codes both in the button handler and in
	 * onCreateView; it stays 0 when the caller sets nothing and no state was saved.
	 */
	public int programCd = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Falls back to the current field value when the key is absent.
			programCd = savedInstanceState.getInt("programCd", programCd);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads, so the chosen program survives
		// recreation.
		outState.putInt("programCd", programCd);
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
		View v = inflater.inflate(R.layout.fragment_loyalty_programs_confirmation, container, false);

		ImageView loyaltyProgramImage = (ImageView) v.findViewById(R.id.loyaltyProgramImage);
		TextView confirmationHeadline = (TextView) v.findViewById(R.id.confirmationHeadline);
		TextView confirmationText = (TextView) v.findViewById(R.id.confirmationText);

		TextView s = v.findViewById(R.id.gotoButton);
		// Switches the host to the coupons section before sliding the detail screen up.
		s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).handleLink("coupons");
				// The four known codes pass programCd on as the detail fragment's couponType; any
				// other code opens the detail without setting couponType, which leaves that
				// fragment's own default.
				if(programCd == LoyaltyProgramsFragment.FOUR_H_CD){
					CouponsGirlScoutDetailFragment detail = new CouponsGirlScoutDetailFragment();
					detail.couponType = programCd;
					NavigationManager.getInstance().slideUp(detail);
				}else if(programCd == LoyaltyProgramsFragment.TEACHER_CD){
					CouponsGirlScoutDetailFragment detail = new CouponsGirlScoutDetailFragment();
					detail.couponType = programCd;
					NavigationManager.getInstance().slideUp(detail);
				}else if(programCd == LoyaltyProgramsFragment.MILITARY_CD){
					CouponsGirlScoutDetailFragment detail = new CouponsGirlScoutDetailFragment();
					detail.couponType = programCd;
					NavigationManager.getInstance().slideUp(detail);
				}else if(programCd == LoyaltyProgramsFragment.HEALTHCARE_CD){
					CouponsGirlScoutDetailFragment detail = new CouponsGirlScoutDetailFragment();
					detail.couponType = programCd;
					NavigationManager.getInstance().slideUp(detail);
				}else {
					CouponsGirlScoutDetailFragment detail = new CouponsGirlScoutDetailFragment();
					NavigationManager.getInstance().slideUp(detail);
				}
			}
		});

		CheckBox howToExpander = (CheckBox) v.findViewById(R.id.howToExpander);
		final LinearLayout howToListView = (LinearLayout) v.findViewById(R.id.howToListView);

		// Starts unchecked; each click shows the list when checked and hides it when unchecked.
		howToExpander.setChecked(false);
		howToExpander.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View expander) {
				boolean checked = ((CheckBox) expander).isChecked();

				if (!checked) {
					// Collapse the how-to list since the checkBox was unchecked
					howToListView.setVisibility(View.GONE);

				} else {
					// Expand the how-to list since the checkBox was checked
					howToListView.setVisibility(View.VISIBLE);

				}
			}
		});

		// Each branch picks the image, headline and how-to enum for its program, and
		// ViewFactory.inflateLoyaltyFAQ appends one card per enum constant in declaration order.
		if(programCd == LoyaltyProgramsFragment.FOUR_H_CD){
			loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_4h_green));
			// The 4-H and Girl Scout branches leave confirmationText as the layout defines it,
			// while the other three set the saved-coupons hint.
			confirmationHeadline.setText("Thanks for Signing Up for\n4-H Discount");
			for (LoyaltyProgramsDetailFragment.FourHHowToUse f : LoyaltyProgramsDetailFragment.FourHHowToUse.values()) {
				ViewFactory.inflateLoyaltyFAQ(inflater, container, f, howToListView);
			}
		}else if(programCd == LoyaltyProgramsFragment.TEACHER_CD){
			loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_teachers));
			confirmationHeadline.setText("Thanks for Signing Up for the OBRERIA Teacher Digital Discount Card");
			confirmationText.setText("You can access your discount in the app in your \"Saved Coupons\" or \"All Coupons\".");
			for (LoyaltyProgramsDetailFragment.TeacherHowToUse f : LoyaltyProgramsDetailFragment.TeacherHowToUse.values()) {
				ViewFactory.inflateLoyaltyFAQ(inflater, container, f, howToListView);
			}
		}else if(programCd == LoyaltyProgramsFragment.HEALTHCARE_CD){
			loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_healthcare));
			confirmationHeadline.setText("Thanks for Signing Up for the OBRERIA Healthcare Digital Discount Card");
			confirmationText.setText("You can access your discount in the app in your \"Saved Coupons\" or \"All Coupons\".");
			for (LoyaltyProgramsDetailFragment.HealthcareHowToUse f : LoyaltyProgramsDetailFragment.HealthcareHowToUse.values()) {
				ViewFactory.inflateLoyaltyFAQ(inflater, container, f, howToListView);
			}
		}else if(programCd == LoyaltyProgramsFragment.MILITARY_CD){
			loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_military));
			confirmationHeadline.setText("Thanks for Signing Up for the OBRERIA Teacher Digital Discount Card");
			confirmationHeadline.setText("Thanks for Signing Up for the OBRERIA Military Digital Discount Card");
			confirmationText.setText("You can access your discount in the app in your \"Saved Coupons\" or \"All Coupons\".");
			for (LoyaltyProgramsDetailFragment.MilitaryHowToUse f : LoyaltyProgramsDetailFragment.MilitaryHowToUse.values()) {
				ViewFactory.inflateLoyaltyFAQ(inflater, container, f, howToListView);
			}
		}
		else{
			// Fallback for any code not matched above, including any value that does not equal one
			// of the four constants.
			loyaltyProgramImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_girl_scouts_green));
			confirmationHeadline.setText("Thanks for Signing Up for Girl Scout Discount");
			for (LoyaltyProgramsDetailFragment.GirlScoutsHowToUse f : LoyaltyProgramsDetailFragment.GirlScoutsHowToUse.values()) {
				ViewFactory.inflateLoyaltyFAQ(inflater, container, f, howToListView);
			}
		}
		return v;
	}
}
