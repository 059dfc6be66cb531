/*
 * Collects a teacher's address, phone, birth month and school type for loyalty enrollment and
 * posts them to the teacher sign-up service. Each input's listener copies its value into
 * submitCoupon and calls toggleSubmitEnabled, which reruns validation without showing errors to
 * enable or disable the submit button. The month and school fields open a FormDropDownDialog whose
 * choice is written back to the field and to submitCoupon. submitForm adds the signed-in user's
 * name and email, validates with errors shown, disables the button and enqueues the request.
 * signUpCallback re-enables the button and then either saves the discount and opens a confirmation
 * screen or shows the returned errors.
 */
package com.obreria.android;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponTeacher;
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
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoyaltyProgramsEnrollTeacher extends BaseFragment {

  FancyButton submitButton;
  FormTextField addressInput;
  FormTextField zipInput;
  FormTextField cityInput;
  FormTextField stateInput;
  FormTextField teacherIdInput;
  FormTextField phoneInput;
  FormDropDownField monthDropDown;
  /**
   * Index into months, or -1 while no month is chosen. It is also handed to the dialog as its
   * preselected row.
   */
  int selectedMonth = -1;
  String[] months;
  FormDropDownField schoolDropDown;
	/**
	 * Index into schools, or -1 while no school type is chosen.
	 */
	int selectedSchool = -1;
  String[] schools;
  ScrollView scrollView;
  /**
   * Holds the form's values as they are typed. It is created in onCreateView before any listener
   * is attached, because every listener writes into it.
   */
  CouponTeacher submitCoupon;
  /**
   * First entry of the sign-up response list, kept after a successful HTTP response.
   */
  CouponTeacher responseCoupon;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Shown by setupToolBar as the toolbar title.
    title = "Teacher Enrollment";
  }

  @Override
  public void setupToolBar() {
    ((MainActivity)getActivity()).hideNavigationBar(true);
    ToolBar.getInstance().enableLeftNavBack();
    ToolBar.getInstance().disableRightNav();
    ToolBar.getInstance().showTitleText(title);
    ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
      @Override
      public void onBack() {

        // getActivity() can be null if the fragment is already detached when back fires, so the
        // bar is only restored while an activity exists.
        final MainActivity mainActivity = ((MainActivity)getActivity());
        if (mainActivity != null) {
          mainActivity.showNavigationBar();
        }      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_teacher, container, false);
    submitCoupon = new CouponTeacher();
    scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewProject);
    addressInput = (FormTextField) rootView.findViewById(R.id.addressInput);
    addressInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Copies the street on every keystroke so toggleSubmitEnabled checks the current text.
        submitCoupon.setStreet(s.toString());
        toggleSubmitEnabled();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    cityInput = (FormTextField) rootView.findViewById(R.id.cityInput);
    cityInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        submitCoupon.setCity(s.toString());
        toggleSubmitEnabled();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    cityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next from the city field opens the birth month picker instead of moving to another text
        // field. Returning true consumes the action; other actions fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {

          cityInput.clearFocus();

          // open dropdown
          monthDropDown.performClick();

          return true;
        }
        return false;
      }
    });
    stateInput = (FormTextField) rootView.findViewById(R.id.stateInput);
    stateInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        submitCoupon.setState(s.toString());
        toggleSubmitEnabled();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    zipInput = (FormTextField) rootView.findViewById(R.id.zipInput);
    zipInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        submitCoupon.setZipCode(s.toString());
        toggleSubmitEnabled();

        // The lookup runs only when the text is exactly 5 characters, so typing a sixth character
        // does not repeat it. The setText calls below fire the city and state watchers, which then
        // update submitCoupon. If no state abbreviation comes back, the state field keeps what the
        // user typed.
        if (s.length() == 5) {

          Address address = OCAPIUtils.getAddressForZipcode(s.toString());
          if (address != null) {
            cityInput.setText(address.getLocality());

            String state = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
            if (state != null) {
              stateInput.setText(state);
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    teacherIdInput = (FormTextField) rootView.findViewById(R.id.teacherIdInput);
    teacherIdInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The teacher ID is stored and sent, but validateForm never checks it.
        submitCoupon.setTeacherId(s.toString());
        toggleSubmitEnabled();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    teacherIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next from the teacher ID field opens the school-type picker.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {

          teacherIdInput.clearFocus();

          // open dropdown
          schoolDropDown.performClick();

          return true;
        }
        return false;
      }
    });


    phoneInput = (FormTextField) rootView.findViewById(R.id.phoneInput);
    phoneInput.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {
      }

      // Calling setText inside afterTextChanged fires this watcher again. The flag makes that
      // nested call return at once, so formatting is not applied recursively.
      boolean selfChange;

      // formats the number as XXX-XXX-XXXX while typing
      public void afterTextChanged(Editable s) {

        if (selfChange)
          return;

        selfChange = true;
        String phoneNumber = s.toString();
        // Dashes are removed and then reinserted after the 3rd and 6th digits. For example,
        // "5551234567" becomes "555-1234567" (length 11 > 7) and then "555-123-4567". A partial
        // "5551" becomes "555-1".
        phoneNumber = phoneNumber.replaceAll("-","");

        if (phoneNumber.length()>3)
          phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3);

        if (phoneNumber.length()>7)
          phoneNumber = phoneNumber.substring(0, 7) + "-" + phoneNumber.substring(7);

        phoneInput.setText(phoneNumber);
        // setText moves the cursor, so it is put back at the end so typing continues after the
        // last digit.
        phoneInput.setSelection(phoneNumber.length());
        // Only digits are stored, so the 10-character check in validateForm counts digits, not
        // dashes.
        submitCoupon.setMobile(phoneNumber.replaceAll("-",""));
        toggleSubmitEnabled();
        selfChange = false;
      }});

    phoneInput.requestFocusWithHint(scrollView);

    monthDropDown =  (FormDropDownField) rootView.findViewById(R.id.monthDropDown);
    schoolDropDown =  (FormDropDownField) rootView.findViewById(R.id.schoolDropDown);

    submitButton = (FancyButton) rootView.findViewById(R.id.submitButton);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitForm();
      }
    });

    // Runs after submitButton is bound and while the fields are empty, so the button starts
    // disabled. The popups are built here because monthDropDown and schoolDropDown have just been
    // bound.
    toggleSubmitEnabled();
    buildMonthPopup();
    buildSchoolPopup();

    return rootView;
  }

  public void submitForm() {
    // Hides the keyboard first, so dialogs shown later are not covered by it.
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (getActivity().getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    // Name and email come from the signed-in API user, not from the form. Without a user, a
    // database error dialog is shown and nothing is sent.
    if (AccountManager.getInstance().getApiUser() != null) {
      submitCoupon.setEmail(AccountManager.getInstance().getApiUser().getEmail());
      submitCoupon.setFirstName(AccountManager.getInstance().getApiUser().getFirstName());
      submitCoupon.setLastName(AccountManager.getInstance().getApiUser().getLastName());
    } else {
      DialogManager.getInstance().showDataBaseError();
      return;
    }

    // Shows errors on every failing field at once, not only the first. The request is sent only if
    // all checks pass.
    if (validateForm()) {
      // Dims and disables the button to block a second submission while the request is in flight.
      // Both callback branches restore it.
      submitButton.setAlpha(.5f);
      submitButton.setEnabled(false);

      Map<String, String> requestBody = new HashMap<>();
      requestBody.put("FirstName", submitCoupon.getFirstName());
      requestBody.put("LastName", submitCoupon.getLastName());
      requestBody.put("Email", submitCoupon.getEmail());
      requestBody.put("Street", submitCoupon.getStreet());
      requestBody.put("City", submitCoupon.getCity());
      requestBody.put("State", submitCoupon.getState());
      requestBody.put("ZipCode", submitCoupon.getZipCode());
      requestBody.put("Mobile", submitCoupon.getMobile());
      requestBody.put("BirthMonth", submitCoupon.getBirthMonth());
      requestBody.put("TeacherId", submitCoupon.getTeacherId());
      requestBody.put("TypeOfSchool", submitCoupon.getTypeOfSchool());
      // A fixed value added to every request, not taken from the form.
      requestBody.put("SourceCode", "APPTEACH");

      // Runs asynchronously. The result arrives in signUpCallback, not in this method.
      LoyaltyRestClient.getTeacherService().signUpTeacher(requestBody).enqueue(signUpCallback);
    }
  }

  private boolean validateForm() {
    return validateForm(true);
  }

  /**
   * With showErrors false (from toggleSubmitEnabled), the phone, zip and state checks are skipped
   * entirely. The button can therefore enable once school type, city and street are filled, and
   * the other checks apply only on submit. Birth month is never checked.
   */
  private boolean validateForm(boolean showErrors) {

    boolean isValid = true;

    // Requires at least 10 digits. For example, "555-1234" is stored as "5551234", whose length is
    // 7, so it fails.
    if (showErrors && (submitCoupon.getMobile() == null || submitCoupon.getMobile().length() < 10)) {
      phoneInput.showError();

      isValid = false;
    }

    if (submitCoupon.getTypeOfSchool() == null || submitCoupon.getTypeOfSchool().length() == 0) {
      if (showErrors) {
                schoolDropDown.showError();
      }

      isValid = false;
    }

    // Zip must have at least 5 characters.
    if (showErrors && (submitCoupon.getZipCode() == null || submitCoupon.getZipCode().length() < 5)) {
      zipInput.showError();

            isValid = false;
    }

    // State must have at least 2 characters, such as a two-letter abbreviation.
    if (showErrors && (submitCoupon.getState() == null ||submitCoupon.getState().length() < 2)) {
            stateInput.showError();

      isValid = false;
    }

    if (submitCoupon.getCity() == null || submitCoupon.getCity().length() == 0) {
      if (showErrors) {
                cityInput.showError();
      }

      isValid = false;
    }

    if (submitCoupon.getStreet() == null || submitCoupon.getStreet().length() == 0) {
      if (showErrors) {
                  addressInput.showError();
      }

      isValid = false;
    }

    return isValid;
  }

  private void buildMonthPopup() {

    // Order matters: index 0 is January, and the index + 1 is sent as the birth month.
    months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    // click and launch
    monthDropDown.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

                // Moves focus off any text field and hides the keyboard before the dialog appears.
                monthDropDown.requestFocus();
                ((MainActivity)getActivity()).hideKeyboard(v);

        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();

        final FormDropDownDialog dialog = new FormDropDownDialog();
        dialog.setTitle("Birth Month");
        dialog.setOptions(months);
        dialog.setSelection(selectedMonth);
        dialog.setOnOptionSelected(new Runnable() {
          @Override
          public void run() {
            // The field is cleared first, so a -1 selection leaves it blank. However, submitCoupon
            // keeps any earlier month. For example, picking March (index 2) sends "3". No
            // toggleSubmitEnabled call is needed, because the month is not part of validation.
            selectedMonth = dialog.getSelection();

            monthDropDown.setText("");

            if (selectedMonth > -1) {
              monthDropDown.setText(months[selectedMonth]);
                            submitCoupon.setBirthMonth(Integer.toString(selectedMonth + 1));
                        }
          }
        });
        dialog.show(fm, "FormDropDownDialog");
      }
    });
  }

	private void buildSchoolPopup() {

		schools = new String[]{"Primary School", "Middle School", "High School", "College", "University", "Daycare", "Other"};

		// click and launch
    schoolDropDown.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

                schoolDropDown.requestFocus();
                // Clears any error from an earlier failed submit as soon as the picker opens.
                schoolDropDown.hideError();
                ((MainActivity)getActivity()).hideKeyboard(v);

        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();

        final FormDropDownDialog dialog = new FormDropDownDialog();
        dialog.setTitle("Type of School");
        dialog.setOptions(schools);
        dialog.setSelection(selectedSchool);
        dialog.setOnOptionSelected(new Runnable() {
          @Override
          public void run() {
            selectedSchool = dialog.getSelection();

            schoolDropDown.setText("");

            if (selectedSchool > -1) {
              schoolDropDown.setText(schools[selectedSchool]);
                            // The school type is sent as its display text, such as "High School",
                            // not as an index.
                            submitCoupon.setTypeOfSchool(schools[selectedSchool]);
            } else {
                            // With no selection, the error is shown again, but submitCoupon keeps
                            // any earlier school type.
                            schoolDropDown.showError();
                        }

                        // School type is one of the fields the silent validation checks, so the
                        // button state is refreshed here.
                        toggleSubmitEnabled();
                    }
                });
                dialog.show(fm, "FormDropDownDialog");
            }
        });
    }

  private void toggleSubmitEnabled() {
    // Only changes the enabled state. The alpha set in submitForm is restored by the callback, not
    // here.
    submitButton.setEnabled(validateForm(false));
  }

  Callback<List<CouponTeacher>> signUpCallback = new Callback<List<CouponTeacher>>() {
    @Override
    public void onResponse(Call<List<CouponTeacher>> call, Response<List<CouponTeacher>> response) {
      // Re-enables the button before branching, so every response lets the user try again.
      submitButton.setAlpha(1f);
      submitButton.setEnabled(true);

      // For a non-2xx status, the HTTP message and the parsed error text are shown together and no
      // further handling runs.
      if (!response.isSuccessful()) {
        String errors = NetworkUtilitiesKt.getErrorString(response);
        DialogManager.getInstance().showMessage(response.message() + "\n\n" + errors);
        return;
      }

      ArrayList<CouponTeacher> couponList = new ArrayList<>();
      couponList.addAll(response.body());

      // Only the first coupon in the returned list is used.
      responseCoupon = couponList.get(0);

      // A status code of 0 is the success path. Any other code goes to the error branch below.
      if (responseCoupon.getStatusCode() == 0) {

        // Stores the current Unix time in seconds, cast to int, under the teacher-program key.
        PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_TEACHER_TIME", (int) (System.currentTimeMillis() / 1000L));

        CouponManager.getInstance().saveTeacherDiscount(responseCoupon);

        PreferencesManager.getInstance().putInt("LOYALTY_PROGRAM_TEACHER_TIME", (int) (System.currentTimeMillis() / 1000L));

        LoyaltyProgramsConfirmationFragment confirmationFragment = new LoyaltyProgramsConfirmationFragment();
        confirmationFragment.programCd = LoyaltyProgramsFragment.TEACHER_CD;
        confirmationFragment.title = "Confirmation";

        // Opens the confirmation screen for the teacher program, which is selected by TEACHER_CD.
        NavigationManager.getInstance().add(confirmationFragment);

      } else if (responseCoupon.getErrors().size() > 0) {
        // Joins the error descriptions, each preceded by two newlines. A non-zero status with an
        // empty error list shows nothing.
        String errorMessage= "";
        for(LoyaltyError error : responseCoupon.getErrors()) {
          errorMessage += "\n\n" + error.getErrorDescription();
        }

        DialogManager.getInstance().showMessageBottom("Enrollment failed due to the following:", errorMessage, "OKAY", true, 5000, true, null);


        Timber.w("%s %s", "Enrollment failed due to the following:", errorMessage);
      }

      // Logged for every successful HTTP response, whether the enrollment itself succeeded or
      // returned errors.
      AnalyticsManager.getInstance().logEvent("account_rewardsenrollment", "Account", "Rewards Program Enrollment Form Completion", "Teacher Rewards");


    }

    @Override
    public void onFailure(Call<List<CouponTeacher>> call, Throwable t) {
      // On a network failure, the button is restored and the throwable is logged, but no message
      // is shown to the user.
      submitButton.setAlpha(1f);
      submitButton.setEnabled(true);
      Timber.w(t);
    }
  };

}
