/*
 * A dialog that lays its content into a sheet pinned to the top of a full-screen, transparent
 * window. Every setContentView variant routes the view through wrapInTopSheet, which inflates a
 * coordinator layout, puts the view in its sheet frame and attaches a new TopSheetBehavior. The
 * cancelable and canceledOnTouchOutside fields are shared by the sheet callback, the outside-tap
 * listener and the setters. Because the behavior only exists after setContentView, the setters
 * update it when present, and otherwise wrapInTopSheet picks the fields up later.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obreria.android.R;

/**
 * Dialog whose content hangs from the top of the screen in a sheet driven by TopSheetBehavior.
 * Swiping the sheet up hides it; a tap outside cancels the dialog when it is cancelable.
 */
public class TopSheetDialogBase extends AppCompatDialog {

    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private TopSheetBehavior<FrameLayout> behavior;

    public TopSheetDialogBase(@NonNull Context context) {
        this(context, 0);
    }

    public TopSheetDialogBase(@NonNull Context context, int theme) {
        super(context, theme);
        // The no-title feature has to be requested before any content is set, so it is done in the
        // constructor ahead of every setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected TopSheetDialogBase(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The field is read later by wrapInTopSheet and the outside-tap listener, so it must hold
        // the flag passed to the dialog.
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The transparent background and full-screen layout let the coordinator cover the
            // whole screen, so the area around the sheet can receive taps.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapInTopSheet(View.inflate(getContext(), layoutResId, null)));
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(wrapInTopSheet(view));
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        super.setContentView(wrapInTopSheet(view));
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
        if (behavior != null) {
            // Before setContentView there is no behavior yet; wrapInTopSheet will read the field
            // instead.
            behavior.setHideable(flag);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) {
            // Cancelling on an outside tap needs a cancelable dialog, so true also turns
            // cancelable on, which makes the sheet hideable too; false leaves cancelable as it
            // was.
            setCancelable(true);
        }
        canceledOnTouchOutside = cancel;
    }

    private View wrapInTopSheet(View view) {
        CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(), R.layout.dialog_top_sheet_base, null);
        FrameLayout topSheet = coordinator.findViewById(R.id.design_top_sheet);

        CoordinatorLayout.LayoutParams sheetParams = (CoordinatorLayout.LayoutParams) topSheet.getLayoutParams();
        sheetParams.gravity = Gravity.TOP;
        behavior = new TopSheetBehavior<>();
        // A non-cancelable dialog gets a sheet that cannot be swiped away, so the dialog can't be
        // hidden that way.
        behavior.setHideable(cancelable);
        behavior.setTopSheetCallback(new TopSheetBehavior.TopSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
                if (newState == TopSheetBehavior.STATE_HIDDEN) {
                    // Reaching the hidden state means the sheet was swiped off, so the dialog is
                    // cancelled and its cancel listener runs.
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {
            }
        });
        sheetParams.setBehavior(behavior);
        topSheet.setLayoutParams(sheetParams);

        // Clears whatever the inflated layout held, so the sheet contains only the given view.
        topSheet.removeAllViews();
        if (view.getLayoutParams() == null) {
            // A view with no layout params gets full width and its own height, so the sheet is as
            // tall as its content.
            topSheet.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            topSheet.addView(view);
        }

        coordinator.findViewById(R.id.top_sheet_touch_outside).setOnClickListener(v -> {
            // The outside tap cancels only when both flags allow it and the dialog is still on
            // screen.
            if (cancelable && canceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        return coordinator;
    }
}
