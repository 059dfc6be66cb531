/*
 * Collects a military loyalty enrollment form (street, city, state, zip, birth month, branch,
 * documentation and phone) into one CouponMilitary model and posts it to the loyalty service. Each
 * text watcher and dropdown callback writes its value into submitCoupon, and most then re-run the
 * silent validation that enables or disables the submit button. submitForm adds the signed-in
 * user's name and email, validates again with errors shown, and sends the fields as a map.
 * signUpCallback restores the button and, on status 0, stores the discount and enrollment time and
 * opens the confirmation screen; otherwise it shows the server's error descriptions. onCreateView
 * must run before submitForm or any callback, since they use the views and model it sets up.
 */
package com.obreria.android;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponMilitary;
import com.obreria.android.rest.models.LoyaltyError;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoyaltyProgramsEnrollMilitary extends BaseFragment {

	private FormTextField addressInput, zipInput, stateInput, cityInput, documentationInput, phoneInput;
	private FormDropDownField monthDropDown, branchDropDown;
	private FancyButton submitButton;
	
	ScrollView scrollView;
	/**
	 * Shared model filled in by every watcher and dropdown. A new instance is made in each
	 * onCreateView, so a recreated view starts with empty values.
	 */
	CouponMilitary submitCoupon;
	
	/**
	 * -1 means nothing has been chosen yet. It is handed to the dialog as the initial selection
	 * and guards the array lookups in the selection callbacks.
	 */
	int selectedMonth = -1, selectedMilitaryBranch = -1;
	
	String months[];
	String militaryBranches[];

	/**
	 * Holds the first element of the server's response list after a successful HTTP call.
	 */
	CouponMilitary responseCoupon;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Read later by setupToolBar for the toolbar heading.
		title = "Military Enrollment";
    }

    @Override
	public void setupToolBar() {
		((MainActivity) getActivity()).hideNavigationBar(true);
		ToolBar.getInstance().enableLeftNavBack();
		ToolBar.getInstance().disableRightNav();
		ToolBar.getInstance().showTitleText(title);

		ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
			@Override
			public void onBack() {
				MainActivity mainActivity = (MainActivity) getActivity();
				// getActivity can be null once the fragment is detached, so the bar is restored
				// only when an activity is still attached.
				if (mainActivity != null) {
					mainActivity.showNavigationBar();
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_military, container, false);

		submitCoupon = new CouponMilitary();

		scrollView = view.findViewById(R.id.scrollView);
		
		addressInput = view.findViewById(R.id.addressInput);
		zipInput = view.findViewById(R.id.zipInput);
		stateInput = view.findViewById(R.id.stateInput);
		cityInput = view.findViewById(R.id.cityInput);

		monthDropDown = view.findViewById(R.id.monthDropDown);
		branchDropDown = view.findViewById(R.id.branchDropDown);
		
		documentationInput = view.findViewById(R.id.documentationInput);
		phoneInput = view.findViewById(R.id.phoneInput);

		submitButton = view.findViewById(R.id.submitButton);

		// The address, city, state, zip and documentation watchers update the model in
		// onTextChanged, so each keystroke is stored and the button state is re-evaluated right
		// away.
		addressInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitCoupon.setStreet(s.toString());
				toggleSubmitEnabled();
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		cityInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitCoupon.setCity(s.toString());
				toggleSubmitEnabled();
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		stateInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitCoupon.setState(s.toString());
				toggleSubmitEnabled();
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		zipInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitCoupon.setZipCode(s.toString());
				toggleSubmitEnabled();

				// The lookup runs only when the length is exactly 5, e.g. on typing the fifth
				// digit, and not on a sixth. Setting city and state text fires their own watchers,
				// which copy the values into submitCoupon and re-toggle the button.
				if (s.length() == 5) {
					Address address = OCAPIUtils.getAddressForZipcode(s.toString());
					if (address != null) {
						cityInput.setText(address.getLocality());
						String stateCode = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
						// The state field is left untouched when the area name has no known
						// abbreviation.
						if (stateCode != null) {
							stateInput.setText(stateCode);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		documentationInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitCoupon.setMilitaryDocumentation(s.toString());
				toggleSubmitEnabled();
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			// setText inside afterTextChanged fires this watcher again. The flag makes that nested
			// call return at once instead of reformatting forever.
			boolean selfChange = false;

			@Override
			public void afterTextChanged (Editable s) {
				if (selfChange) return;
				selfChange = true;

				// Dashes are stripped, then reinserted at index 3 and at index 7 of the
				// already-dashed string. For example, "5551234567" becomes "555-1234567" and then
				// "555-123-4567".
				String phoneString = s.toString().replaceAll("-", "");
				if (phoneString.length() > 3) {
					phoneString = phoneString.substring(0, 3) + "-" + phoneString.substring(3);
				}
				if (phoneString.length() > 7) {
					phoneString = phoneString.substring(0, 7) + "-" + phoneString.substring(7);
				}

				phoneInput.setText(phoneString);
				// Moves the cursor to the end, because replacing the text would otherwise move it.
				phoneInput.setSelection(phoneString.length());
				// The model keeps digits only; the dashes are for display.
				submitCoupon.setMobile(phoneString.replaceAll("-", ""));

				selfChange = false;
			}
		});

		phoneInput.requestFocusWithHint(scrollView);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});

		// Runs once with an empty model, so the button starts disabled.
		toggleSubmitEnabled();
		buildMonthPopup();
		buildMilitaryBranchPopup();

		return view;
	}

	public void submitForm() {
		// Hides the soft keyboard before submitting, if any view currently has focus.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}

		// Without an API user nothing is validated or sent, and the user gets no message.
		if (AccountManager.getInstance().getApiUser() != null) {
			submitCoupon.setEmail(AccountManager.getInstance().getApiUser().getEmail());
			submitCoupon.setFirstName(AccountManager.getInstance().getApiUser().getFirstName());
			submitCoupon.setLastName(AccountManager.getInstance().getApiUser().getLastName());

			if (validateForm()) {
				// Dimmed and disabled so a second request cannot start before signUpCallback
				// restores the button.
				submitButton.setAlpha(0.5f);
				submitButton.setEnabled(false);

				// Keys are the request field names. SourceCode is the same fixed value on every
				// submission.
				HashMap<String, String> values = new HashMap<>();
				values.put("Email", submitCoupon.getEmail());
				values.put("FirstName", submitCoupon.getFirstName());
				values.put("LastName", submitCoupon.getLastName());
				values.put("Street", submitCoupon.getStreet());
				values.put("City", submitCoupon.getCity());
				values.put("State", submitCoupon.getState());
				values.put("ZipCode", submitCoupon.getZipCode());
				values.put("Mobile", submitCoupon.getMobile());
				values.put("BirthMonth", submitCoupon.getBirthMonth());
				values.put("MilitaryDocumentation", submitCoupon.getMilitaryDocumentation());
				values.put("MilitaryBranch", submitCoupon.getMilitaryBranch());
				values.put("SourceCode", "APPMIL");

				Call<List<CouponMilitary>> call = LoyaltyRestClient.getMilitaryService().signUpMilitary(values);
				// The request runs asynchronously, and its result arrives in signUpCallback on the
				// callback thread.
				call.enqueue(signUpCallback);
			}
		}
	}

	private boolean validateForm() {
		return validateForm(true);
	}

	/**
	 * With showErrors false, toggleSubmitEnabled uses this only to decide whether the button is
	 * enabled. The zip (under 5 chars) and state (under 2 chars) checks run only when showErrors
	 * is true, so the button depends on branch, city and street alone. No check returns early, so
	 * every failing field is flagged at once.
	 */
	private boolean validateForm(boolean showErrors) {
		boolean checkPassed = true;

		if (submitCoupon.getMilitaryBranch() == null || submitCoupon.getMilitaryBranch().length() == 0) {
			checkPassed = false;
			if (showErrors) branchDropDown.showError();
		}
		if (showErrors && (submitCoupon.getZipCode() == null || submitCoupon.getZipCode().length() < 5)) {
			checkPassed = false;
			zipInput.showError();
		}
		if (showErrors && (submitCoupon.getState() == null || submitCoupon.getState().length() < 2)) {
			checkPassed = false;
			stateInput.showError();
		}
		if (submitCoupon.getCity() == null || submitCoupon.getCity().length() == 0) {
			checkPassed = false;
			if (showErrors) cityInput.showError();
		}
		if (submitCoupon.getStreet() == null || submitCoupon.getStreet().length() == 0) {
			checkPassed = false;
			if (showErrors) addressInput.showError();
		}

		return checkPassed;
	}

	/**
	 * The birth month is sent as a 1-based string: index 0 (January) becomes "1" and index 11
	 * becomes "12".
	 */
	private void buildMonthPopup() {
		months = new String[] { "January",
				"February",
				"March",
				"April",
				"May",
				"June",
				"July",
				"August",
				"September",
				"October",
				"November",
				"December" };

		monthDropDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthDropDown.requestFocus();
				((MainActivity) getActivity()).hideKeyboard(view);

				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				final FormDropDownDialog dialog = new FormDropDownDialog();
				dialog.setTitle("Birth Month");
				dialog.setOptions(months);
				dialog.setSelection(selectedMonth);
				dialog.setOnOptionSelected(new Runnable() {
					@Override
					public void run() {
						selectedMonth = dialog.getSelection();
						monthDropDown.setText("");
						// A selection of -1 only clears the displayed text; the model is written
						// only for a real index.
						if (selectedMonth > -1) {
							monthDropDown.setText(months[selectedMonth]);
							submitCoupon.setBirthMonth(Integer.toString(selectedMonth + 1));
						}
					}
				});
				dialog.show(fragmentTransaction, "FormDropDownDialog");
			}
		});
	}

	/**
	 * The branch is sent as its displayed label, not as an index.
	 */
	private void buildMilitaryBranchPopup() {
		militaryBranches = new String[] { "US Army",
				"US Navy",
				"US Air Force",
				"US Marine Corps",
				"US Coast Guard",
				"Reserves",
				"National Guard" };

		branchDropDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				branchDropDown.requestFocus();
				((MainActivity) getActivity()).hideKeyboard(view);

				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				final FormDropDownDialog dialog = new FormDropDownDialog();
				dialog.setTitle("Birth Month");
				dialog.setOptions(militaryBranches);
				dialog.setSelection(selectedMilitaryBranch);
				dialog.setOnOptionSelected(new Runnable() {
					@Override
					public void run() {
						selectedMilitaryBranch = dialog.getSelection();
						branchDropDown.setText("");
						if (selectedMilitaryBranch > -1) {
							branchDropDown.setText(militaryBranches[selectedMilitaryBranch]);
							submitCoupon.setMilitaryBranch(militaryBranches[selectedMilitaryBranch]);
						}
						// The branch is part of the enabling check, so the button is re-evaluated
						// here. The month callback does not do this because the month is not
						// validated.
						toggleSubmitEnabled();
					}
				});
				dialog.show(fragmentTransaction, "FormDropDownDialog");
			}
		});
	}

	private void toggleSubmitEnabled() {
		submitButton.setEnabled(validateForm(false));
	}

	/**
	 * Shared by every submission from this fragment; it reads and writes the fragment's button and
	 * responseCoupon fields.
	 */
	Callback signUpCallback = new Callback<List<CouponMilitary>>() {
		@Override
		public void onResponse(Call<List<CouponMilitary>> call, Response<List<CouponMilitary>> response) {

			// The button is restored before any outcome is handled, so the user can retry after an
			// error.
			submitButton.setAlpha(1.0f);
			submitButton.setEnabled(true);

			// For a non-2xx response, the dialog shows the HTTP status message followed by the
			// error body.
			if (!response.isSuccessful()) {
				String body = NetworkUtilitiesKt.getErrorString(response);
				DialogManager.getInstance().showMessage(response.message() + "\n\n" + body);
				return;
			}

			List<CouponMilitary> couponList = new ArrayList<>();
			couponList.addAll(response.body());
			// Only the first coupon in the list is examined; any others are ignored.
			responseCoupon = couponList.get(0);

			// A status code of 0 is the only path that treats enrollment as complete.
			if (responseCoupon.getStatusCode() == 0) {
				// Stored as whole seconds since the epoch and cast to int.
				PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_MILITARY_TIME", (int) (System.currentTimeMillis() / 1000L));
				CouponManager.getInstance().saveMilitaryDiscount(responseCoupon);
				LoyaltyProgramsConfirmationFragment fragment = new LoyaltyProgramsConfirmationFragment();
				fragment.programCd = LoyaltyProgramsFragment.MILITARY_CD;
				fragment.title = "Confirmation";
				NavigationManager.getInstance().add(fragment);
			}
			else if (responseCoupon.getErrors().size() > 0) {
				String message = "";
				for (LoyaltyError error : responseCoupon.getErrors()) {
					message += "\n\n" + error.getErrorDescription();
				}
				DialogManager.getInstance().showMessageBottom("Enrollment failed due to the following:", message, "OKAY", true, 5000, true, null);
				Timber.w("%s %s", "Enrollment failed due to the following:", message);
			}

			// Logged for every successful HTTP response, whether enrollment succeeded or the
			// server reported errors.
			AnalyticsManager.getInstance().logEvent("account_rewardsenrollment", "Account", "Rewards Program Enrollment Form Completion", "Military Rewards");
		}

		@Override
		public void onFailure(Call call, Throwable t) {
			submitButton.setAlpha(1.0f);
			submitButton.setEnabled(true);
			Timber.w(t);
		}
	};
}
