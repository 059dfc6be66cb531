/*
 * Shows a bottom sheet with first- and last-name fields for a pickup person, plus cancel and add
 * buttons. Every constructor runs init, which inflates the layout, wires the fields and buttons,
 * and attaches the layout as the sheet. On every edit, text watchers copy each field into a string
 * field. The add button's submitForm reads those strings, rejects a half-filled name, hands both
 * names to the listener and dismisses. Dragging the sheet to hidden also dismisses it.
 */
package com.obreria.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.utilities.OCAPIUtils;

/*This class is used to display a bottom sheet dialog where a shopper can
enter in the pickup person's first and last name.
 */

public class PickUpPersonDialog extends BottomSheetDialog {

  View contentView;
  private Context context;
  private String pickupFirstName = "";
  private String pickupLastName = "";

  /**
   * Receives the names on a valid submit; when it is null, submit still dismisses but reports
   * nothing.
   */
  PickupPersonListener pickupPersonListener;
  /**
   * One filter array is shared by both name fields, so emoji are kept out of either name.
   */
  private InputFilter[] inputFilters = new InputFilter[]{new OCAPIUtils.ExcludeEmojiFilter()};

  private FormTextField altFirstNameInput;
  private FormTextField altLastNameInput;
  private FancyButton cancelButton;
  private FancyButton addButton;

  public interface PickupPersonListener {
    void add(String pickupFirstName, String pickupLastName);
  }

  public PickUpPersonDialog(Context context) {
    super(context);
    this.context = context;
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    init();
  }

  public PickUpPersonDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    init();
  }

  /**
   * The cancelable flag passed here has no lasting effect, because the body sets the dialog
   * cancelable right after the super call.
   */
  public PickUpPersonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void show() {
    // The context must be an Activity or this cast throws; showing is skipped while the activity
    // is finishing, so no window is added for a closing activity.
    if (!((Activity) context).isFinishing()) {
      super.show();
    }
  }

  private void init() {
    contentView = View.inflate(getContext(), R.layout.fragment_pick_up_person_dialog, null);

    altFirstNameInput = (FormTextField) contentView.findViewById(R.id.altFirstNameInput);
    altLastNameInput = (FormTextField) contentView.findViewById(R.id.altLastNameInput);
    cancelButton = (FancyButton) contentView.findViewById(R.id.cancelButton);
    addButton = (FancyButton) contentView.findViewById(R.id.addButton);

    altFirstNameInput.setFilters(inputFilters);
    altFirstNameInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Each edit overwrites the stored name with the full current text, so submitForm never has
      // to read the views.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        pickupFirstName = s.toString();
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });

    altLastNameInput.setFilters(inputFilters);
    altLastNameInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        pickupLastName = s.toString();
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        submitForm();
      }
    });

    // setContentView must run before the next two steps: the inflated view has no parent until it
    // is attached, and both the background change and the behavior lookup use that parent.
    setContentView(contentView);
    ((View) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
    configureBottomSheetBehavior(contentView);
  }

  private void submitForm() {
    // Only a half-filled name is rejected: "Ann" with an empty last name flags the last field and
    // keeps the sheet open. If both fields are empty, the checks pass and two empty strings are
    // sent.
    if (pickupFirstName.length() > 0 && pickupLastName.length() == 0) {
      altLastNameInput.showError();
      return;
    }
    if (pickupLastName.length() > 0 && pickupFirstName.length() == 0) {
      altFirstNameInput.showError();
      return;
    }
    if (pickupPersonListener != null) {
      pickupPersonListener.add(pickupFirstName, pickupLastName);
    }
    dismiss();
  }

  private void configureBottomSheetBehavior(View parent) {
    // The sheet behavior belongs to the container that holds the content view, not to the content
    // view itself.
    BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) parent.getParent());
    if (bottomSheetBehavior != null) {
      bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override public void onStateChanged(View bottomSheet, int newState) {
          // Reaching the hidden state, for example by dragging the sheet down, dismisses the
          // dialog as well.
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismiss();
          }
        }

        @Override public void onSlide(View bottomSheet, float slideOffset) {
        }
      });
    }
  }
}
