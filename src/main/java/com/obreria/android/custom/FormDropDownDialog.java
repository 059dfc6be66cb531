/*
 * Shows a list of text options as checkboxes in a dialog anchored to the bottom, filling the
 * screen width and three quarters of its height, and tracks which option indices are checked.
 * Callers set title, options, limit and any preselected indices before it is shown; onCreateView
 * turns each option into a row and checks the preselected ones, and from then on the checkbox
 * listener and addSelection keep the selections list in step with the boxes. The close button
 * reports the choice and the clear button reports a clear request, each through an optional
 * Runnable and an optional listener, before dismissing. Title, options, limit and selections are
 * kept in the saved state bundle; the callbacks are not.
 */
package com.obreria.android.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;

public class FormDropDownDialog extends DialogFragment {

    public static final String TAG = "FormDropDownDialog";

    private String title = "";
    private String[] options;
    /**
     * Most options that may be checked at once; 0 means no limit, since addSelection then skips
     * the swap.
     */
    private int maxSelection = 1;
    /**
     * Option indices in the order they were added; setSelection inserts at the front, and
     * getSelection reads the first entry.
     */
    private ArrayList<Integer> selections = new ArrayList<>();

    private LinearLayout optionList;
    private NestedScrollView scrollView;

    private Runnable onOptionSelected;
    private Runnable onClearSelected;

    private OnOptionSelectedListener onOptionSelectedListener;
    private OnClearSelectedListener onClearSelectedListener;

    private Dialog dialog;
    /**
     * Lets the anonymous click listeners pass this fragment, since inside them this refers to the
     * listener.
     */
    private FormDropDownDialog dropDownDialog;
    /**
     * False while onCreateView restores preselected checks; addSelection and the scroll step use
     * it to tell restoring from user taps.
     */
    private boolean viewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.FormDropDownStyle);

        dropDownDialog = this;

        // On recreation the saved values replace whatever the setters had stored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", title);
            options = savedInstanceState.getStringArray("options");
            maxSelection = savedInstanceState.getInt("maxSelection", maxSelection);
            ArrayList<Integer> savedSelections = savedInstanceState.getIntegerArrayList("selections");
            if (savedSelections != null) {
                selections = savedSelections;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", title);
        outState.putStringArray("options", options);
        outState.putInt("maxSelection", maxSelection);
        outState.putIntegerArrayList("selections", selections);
    }

    @Override
    public void onStart() {
        super.onStart();

        dialog = getDialog();

        // Sizing is skipped when the fragment has no dialog.
        if (dialog != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            int dialogHeight = displaymetrics.heightPixels;

            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

            // Height is 75% of the display height, rounded: a 2000 px display gives 1500 px.
            dialog.getWindow().setLayout(dialogWidth, (int) Math.round(dialogHeight * .75));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.form_drop_down_dialog, container, false);

        FrameLayout clearButton = view.findViewById(R.id.clearButtonView);
        TextView titleText = view.findViewById(R.id.titleText);
        TextView closeButton = view.findViewById(R.id.closeButton);

        scrollView = view.findViewById(R.id.scrollView);
        optionList = view.findViewById(R.id.optionList);

        titleText.setText(title);

        // options must be set or restored before the view is built, as the loop reads its length.
        for (int i = 0; i < options.length; i++) {
            final View optionView = inflater.inflate(R.layout.form_drop_down_option, container, false);
            final FrameLayout optionBorder = optionView.findViewById(R.id.optionBorder);
            final CheckBox optionText = optionView.findViewById(R.id.optionText);

            final int optionIndex = i;

            optionText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton b, boolean checked) {
                    // A check records the index and highlights the row in a demi-bold typeface; an
                    // uncheck removes the highlight and the index.
                    if (checked) {
                        addSelection(optionIndex);

                        optionBorder.setActivated(true);
                        b.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());

                        // Only while rows are being restored: after 300 ms, once layout has placed
                        // the rows, a checked row whose bottom lies beyond the scroll view's
                        // height is scrolled so its top sits 52dp below the visible top. The row
                        // is taken as the ancestor three levels above the checkbox.
                        if (!viewCreated) {
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (((ViewGroup) b.getParent().getParent().getParent()).getBottom() > scrollView.getHeight()) {
                                        scrollView.scrollTo(0, ((ViewGroup) b.getParent().getParent().getParent()).getTop() - ViewFactory.dpToPx(52));
                                    }
                                }
                            }, 300);
                        }
                    } else {
                        optionBorder.setActivated(false);
                        b.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

                        // indexOf turns the option index into its position in the list, so the int
                        // overload of remove drops that entry rather than the element at position
                        // optionIndex.
                        selections.remove(selections.indexOf(optionIndex));
                    }
                }
            });

            optionText.setText(options[i]);

            if (selections.contains(i)) {
                // Checking here fires the listener while viewCreated is false, so the index
                // already in selections is not added a second time.
                optionText.setChecked(true);
            }

            optionList.addView(optionView);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable runs before the listener, and the dialog is dismissed after both.
                if (onOptionSelected != null) {
                    onOptionSelected.run();
                }

                if (onOptionSelectedListener != null) {
                    onOptionSelectedListener.onOptionSelected(dropDownDialog);
                }

                dialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClearSelected != null) {
                    onClearSelected.run();
                }

                if (onClearSelectedListener != null) {
                    onClearSelectedListener.onClearSelected(dropDownDialog);
                }

                dialog.dismiss();
            }
        });

        // Focus goes to the first row, if there is one.
        if (optionList.getChildAt(0) != null) {
            optionList.getChildAt(0).requestFocus();
        }

        // Set only after all rows exist, so later checks count as user selections.
        viewCreated = true;

        return view;
    }

    /**
     * At the limit, unchecks the most recently added option first; that fires the listener, which
     * removes its index. Rows are found by option index, which works because they were added in
     * option order. E.g. limit 1, selections [2], tapping option 4: option 2 is unchecked and
     * removed, then 4 is added, giving [4]. Nothing is added while viewCreated is false.
     */
    private void addSelection(int selection) {
        if (selections.size() >= maxSelection && maxSelection != 0 && !selections.isEmpty() && viewCreated) {
            ((CheckBox) optionList.getChildAt(selections.get(selections.size() - 1)).findViewById(R.id.optionText)).setChecked(false);
        }

        if (viewCreated) {
            selections.add(selection);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * Each number becomes its decimal text, e.g. {5, 10} gives "5" and "10".
     */
    public void setOptions(Integer[] options) {
        String[] strOptions = new String[options.length];

        for (int i = 0; i < options.length; i++) {
            strOptions[i] = String.valueOf(options[i]);
        }

        this.options = strOptions;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setSelection(int selection) {
        // Negative indices are ignored; the rest go to the front so getSelection returns them.
        if (selection >= 0) {
            selections.add(0, selection);
        }
    }

    public int getSelection() {
        // Returns -1 when nothing is selected.
        return selections.isEmpty() ? -1 : selections.get(0);
    }

    public ArrayList<Integer> getSelections() {
        // Returns the list itself, so changes made by the caller reach the dialog.
        return selections;
    }

    public void setSelections(ArrayList<Integer> selections) {
        // Stores the given list itself rather than a copy.
        this.selections = selections;
    }

    public void setOnOptionSelected(Runnable onOptionSelected) {
        this.onOptionSelected = onOptionSelected;
    }

    public void setOnClearSelected(Runnable onClearSelected) {
        this.onClearSelected = onClearSelected;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        this.onOptionSelectedListener = onOptionSelectedListener;
    }

    public void setOnClearSelectedListener(OnClearSelectedListener onClearSelectedListener) {
        this.onClearSelectedListener = onClearSelectedListener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(FormDropDownDialog dropDownDialog);
    }

    public interface OnClearSelectedListener {
        void onClearSelected(FormDropDownDialog dropDownDialog);
    }
}
