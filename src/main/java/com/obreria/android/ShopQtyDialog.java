/*
 * Shows a bottom-sheet quantity picker: a radio list of allowed quantities plus an optional
 * free-entry field for larger amounts, reporting the choice through OnQtySelectedListener. The
 * constructor builds the quantity lists, wires the views and shows the dialog straight away.
 * QtyAdapter and QtyViewHolder read and write the shared selectedPosition, qtyListInteger and
 * qtyListString fields. A list tap reports its quantity at once, while a typed quantity is
 * reported only when the dialog is dismissed and the field holds no error.
 */
package com.obreria.android;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.utilities.FontFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopQtyDialog {

    private int min = 1;
    private int minStepQty = 1;

    private int max = 20;
    private int step = 1;
    private boolean addPredefined = false;


    /**
     * Replaced by the largest list entry whenever the list is non-empty, so 24 is used only for an
     * empty list.
     */
    private Integer lastValue = 24;
    /**
     * Threshold for the over-max section: it is shown only when originalMax exceeds this value,
     * and only when max is passed.
     */
    private Integer maxDefValue = 20;
    private List<Integer> qtyListInteger = new ArrayList<>();
    private List<String> qtyListString = new ArrayList<>();
    private QtyAdapter qtyAdapter = new QtyAdapter();

    /**
     * -1 means no initial quantity was given; it is not reset when the user picks a different
     * value.
     */
    private int selectedQty = -1;
    /**
     * Adapter index of the checked radio row, or -1 when no row is checked (for example while the
     * over-max field holds text).
     */
    private int selectedPosition = -1;
    private LinearLayout linearLayoutOverMax;
    private final TextView textViewOverMax;
    private final FormTextField formTextFieldOverMax;

    public interface OnQtySelectedListener {
        void qtySelected(int qty);
    }

    private OnQtySelectedListener qtySelectedListener;

    //region LIFE CYCLE
    private ShopQtyDialog(
            final Context context,
            Integer min,
            Integer max,
            boolean showOver,
            Integer step,
            Boolean addPredefined,
            Integer initialQty,
            OnQtySelectedListener listener,
            Integer originalMax
    ) {

        if (min != null) {
            this.min = min;
        }
        if (max != null) {
            this.max = max;
            // When max is given, the caller's showOver flag is ignored and recomputed from
            // originalMax; originalMax is unboxed here, so it must be non-null whenever max is.
            if (originalMax > maxDefValue) {
                showOver = true;
            } else {
                showOver = false;
            }
        }
        if (step != null) {
            // A zero step would leave the list-building loop stuck on the same counter, so it
            // falls back to minStepQty.
            if (step == 0) {
                this.step = minStepQty;
            } else {
                this.step = step;
            }
        }
        if (addPredefined != null) {
            this.addPredefined = addPredefined;
        }
        if (initialQty != null) {
            this.selectedQty = initialQty;
        }
        if (listener != null) {
            this.qtySelectedListener = listener;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_qty, null);
        dialog.setContentView(dialogView);

        TextView textViewTitle = dialogView.findViewById(R.id.textViewTitle);
        Button qtyDoneButton = dialogView.findViewById(R.id.qtyDoneButton);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

        linearLayoutOverMax = dialogView.findViewById(R.id.linearLayoutOverMax);
        textViewOverMax = dialogView.findViewById(R.id.textViewOverMax);
        formTextFieldOverMax = dialogView.findViewById(R.id.formTextFieldOverMax);
        Button buttonDone= dialogView.findViewById(R.id.buttonDone);

        qtyDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buildQtyLists();

        // An initial quantity below max is looked up in the list, and indexOf gives -1 if that
        // value was skipped by the step; any other quantity is put into the over-max field
        // instead.
        if (this.selectedQty == -1) {
        } else if (this.selectedQty < this.max) {
            selectedPosition = qtyListInteger.indexOf(this.selectedQty);
        } else {
            formTextFieldOverMax.setText(this.selectedQty + "");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(qtyAdapter);

        if (!showOver) {
            linearLayoutOverMax.setVisibility(View.GONE);
        }

        // lastValue is the largest listed quantity and becomes the lower bound for typed entries,
        // e.g. list 1,6,12,18 gives 18.
        if (qtyListString.size() > 0) {
            lastValue = qtyListInteger.get(qtyListInteger.size() - 1);
        }
        textViewOverMax.setText(String.format(context.getString(R.string.shop_qty_over_text), lastValue));
        formTextFieldOverMax.setLabel(String.format(context.getString(R.string.shop_qty_over_edit_label), lastValue));

        // With a non-unit step, the hint also tells the user that typed quantities must be
        // multiples of the step.
        if (this.step != 1) {
            textViewOverMax.setText(String.format("%s%s", textViewOverMax.getText(), String.format(context.getString(R.string.shop_qty_over_edit_step_error), this.step)));
        }

        formTextFieldOverMax.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formTextFieldOverMax.hideError();

                if (!s.toString().isEmpty()) {
                    // Typing a quantity unchecks the list row by rebinding the previously selected
                    // position after clearing selectedPosition.
                    int previousSelected = selectedPosition;
                    selectedPosition = -1;
                    qtyAdapter.notifyItemChanged(previousSelected);

                    Integer qty;
                    try {
                        // Unparseable text, including values too large for an int, shows the
                        // max-quantity error.
                        qty = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        formTextFieldOverMax.setError(
                                String.format(context.getString(R.string.shop_qty_over_edit_qty_error_max), originalMax)
                        );
                        formTextFieldOverMax.showError();
                        return;
                    }
                    // normalized step (a null or zero argument falls back to minStepQty)
                    int qtyStep = ShopQtyDialog.this.step;

                    // Checks run in order: must exceed lastValue, be a multiple of step, and not
                    // exceed originalMax. With lastValue 18 and step 6, typing 20 reports that the
                    // minimum is 24, and 30 with originalMax 50 passes.
                    if (qty <= lastValue) {
                        formTextFieldOverMax.setError(
                                String.format(context.getString(R.string.shop_qty_over_edit_qty_error),lastValue + qtyStep)
                        );
                        formTextFieldOverMax.showError();
                        return;
                    } else if ((qty % qtyStep) != 0) {
                        formTextFieldOverMax.setError(String.format(context.getString(R.string.shop_qty_over_edit_step_error), qtyStep));
                        formTextFieldOverMax.showError();
                        return;
                    } else if (qty > originalMax) {
                        formTextFieldOverMax.setError(
                                String.format(context.getString(R.string.shop_qty_over_edit_qty_error_max), originalMax)
                        );
                        formTextFieldOverMax.showError();
                        return;
                    }
                }
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        // Both Done buttons only dismiss; this listener is where a typed quantity gets committed.
        dialog.setOnDismissListener(dismissListener);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        dialog.show();
    }

    /**
     * Commits the field's value only if it is non-empty and the watcher left no error; otherwise
     * the last list selection, already reported, stands.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (formTextFieldOverMax.hasError() || formTextFieldOverMax.getText().toString().isEmpty()) {
                return;
            } else {
                setSelectedQty(Integer.valueOf(formTextFieldOverMax.getText().toString()));
            }

        }
    };
    //endregion




    //region TOOLS
    private void buildQtyLists() {
        // A HashSet removes duplicates between the predefined values and the stepped values before
        // sorting.
        Set<Integer> integerSet = new HashSet<>();

        // Predefined values are limited by max: with max 3 only 2 is added, with max 4 or more 2,
        // 3 and 4 are added.
        if (addPredefined) {
            if (this.max == 3) {
                integerSet.add(2);
            } else if (this.max >= 4) {
                 integerSet.addAll(Arrays.asList(2, 3, 4));
            }
        }

        int counter = this.min;

        while (counter <= this.max) {

            integerSet.add(counter);

            // Once the counter reaches step it stays on multiples of step. With min 1, step 6 and
            // max 20 the loop adds 1, jumps to 6, then adds 12 and 18, and stops at 24.
            if (counter < this.step) {
                counter = this.step;
            } else {
                counter += this.step;
            }
        }

        // Sorting is needed because HashSet iteration order is unspecified, and the adapter
        // positions must match ascending quantities.
        List<Integer> integerList = new ArrayList<Integer>(integerSet);
        Collections.sort(integerList);


        qtyListInteger.clear();
        qtyListInteger.addAll(integerList);


        // Both lists are rebuilt in the same order so an adapter position indexes both the
        // displayed text and the numeric quantity.
        qtyListString.clear();
        for (int qty : integerList) {
            qtyListString.add(String.format("%s", qty));
        }

    }

    /**
     * Single exit point for reporting a quantity, used by both the radio rows and the dismiss
     * handler.
     */
    private void setSelectedQty(int qty) {
        this.selectedQty = qty;
        if (this.qtySelectedListener != null) {
            this.qtySelectedListener.qtySelected(qty);
        }
    }
    //endregion






    //region PUBLIC
    public static void show(
            Context context,
            Integer min,
            Integer max,
            boolean showOver,
            Integer step,
            Boolean addPredefined,

            Integer initialQty,
            OnQtySelectedListener qtySelectedListener,
            Integer originalMax
    ) {

        // The instance is not kept here; it lives on through the dialog's listeners, which capture
        // it.
        ShopQtyDialog shopQtyDialog = new ShopQtyDialog(
                context,
                min,
                max,
                showOver,
                step,
                addPredefined,
                initialQty,
                qtySelectedListener,
                originalMax
        );

    }
    //endregion





    //region ADAPTER
    class QtyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_qty, parent, false);
            return new QtyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            QtyViewHolder qtyViewHolder = (QtyViewHolder)holder;
            String text = qtyListString.get(position);
            // The holder still carries the listener from its previous binding, so the flag stops
            // that listener from reacting to the programmatic setChecked below.
            qtyViewHolder.ignoreSetChecked = true;
            if (selectedPosition == position) {
                qtyViewHolder.radioButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            } else {
                qtyViewHolder.radioButton.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
            }
            // Only the row at selectedPosition is checked, which keeps the list single-choice
            // across recycled holders.
            qtyViewHolder.radioButton.setChecked(selectedPosition == position);
            qtyViewHolder.ignoreSetChecked = false;

            qtyViewHolder.bindData(qtyViewHolder, text, position);
        }

        @Override
        public int getItemCount() {
            return qtyListString.size();
        }
    }
    //endregion




    //region VIEW HOLDER
    class QtyViewHolder extends  RecyclerView.ViewHolder {

        View view;
        int position;
        String qty;
        RadioButton radioButton;
        boolean ignoreSetChecked = false;

        QtyViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            this.radioButton = view.findViewById(R.id.radioButton);
        }

        public void bindData(final RecyclerView.ViewHolder holder, String qty, final int position) {
            final Context context = holder.itemView.getContext();
            this.qty = qty;
            this.position = position;
            radioButton.setText(qty);

            this.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uncheck events and programmatic checks during binding are ignored, so only a
                    // user checking a row makes a selection.
                    if (!buttonView.isChecked() || ignoreSetChecked) {
                        return;
                    }
                    buttonView.setTypeface(FontFactory.getInstance().getAvenirNextBold());

                    // Clearing the typed quantity means the dismiss handler will not override this
                    // list choice; the watcher treats the empty text as a no-op apart from hiding
                    // the error.
                    formTextFieldOverMax.setText("");

                    // Rebinds the previously checked row so it loses its check and bold font; this
                    // must happen before selectedPosition is overwritten.
                    qtyAdapter.notifyItemChanged(selectedPosition);

                    selectedPosition = position;

                    // The position was captured at bind time, so the reported quantity is the one
                    // displayed on this row.
                    setSelectedQty(qtyListInteger.get(selectedPosition));
                }
            });



        } // bindData
    }
    //endregion
}
