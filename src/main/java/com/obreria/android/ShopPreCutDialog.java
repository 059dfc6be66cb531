/*
 * Shows a bottom sheet of pre-cut options as a single-choice list of radio buttons. The
 * constructor copies the options, finds the first row whose name matches the given value ignoring
 * case, wires the RecyclerView adapter and opens the sheet. selectedPosition is the state the
 * adapter and view holders share: binding reads it to check and bold a row, and a user check
 * writes it, refreshes the old row and reports the option through setSelectedPreCut. A choice is
 * reported as soon as it is checked; both done buttons only close the sheet.
 */
package com.obreria.android;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.utilities.FontFactory;

import java.util.ArrayList;
import java.util.List;

public class ShopPreCutDialog {

  private List<PreCutDetails> preCutList = new ArrayList<>();
  private QtyAdapter qtyAdapter = new QtyAdapter();
  /**
   * -1 means no row is selected; it is set by the constructor's name match or by a user check.
   */
  private int selectedPosition = -1;

  // data
  private String selectedPreCutValue;

  // listeners
  private OnPreCutSelectedListener preCutSelectedListener;

  // interfaces
  public interface OnPreCutSelectedListener {

    void preCutSelected(PreCutDetails preCutDetails);
  }

  private ShopPreCutDialog(Context context, String selectedPreCutValue, List<PreCutDetails> list,
      OnPreCutSelectedListener preCutSelectedListener) {
    // set values
    if (selectedPreCutValue != null) {
      this.selectedPreCutValue = selectedPreCutValue;
    }
    // A null or empty list leaves preCutList empty, so the sheet shows no rows; this notify call
    // runs before the adapter is attached to any RecyclerView.
    if (list != null && !list.isEmpty()) {
      preCutList.clear();
      preCutList.addAll(list);
      if (qtyAdapter != null) {
        qtyAdapter.notifyDataSetChanged();
      }
    }

    if (preCutSelectedListener != null) {
      this.preCutSelectedListener = preCutSelectedListener;
    }

    BottomSheetDialog dialog = new BottomSheetDialog(context);

    View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pre_cut, null);
    dialog.setContentView(rootView);

    // get views
    TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
    Button qtyDoneButton = rootView.findViewById(R.id.qtyDoneButton);
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    Button doneButton = rootView.findViewById(R.id.buttonDone);

    // set listeners
    qtyDoneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });


    //compute initial selected pre-cut item
    if (selectedPreCutValue != null && list != null && !list.isEmpty()) {
      // The first match wins: with names Whole, Half, half and the value HALF, selectedPosition
      // becomes 1. With no match it stays at -1.
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getName().equalsIgnoreCase(selectedPreCutValue)) {
          selectedPosition = i;
          break;
        }
      }
    }

    // setup recycler view
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(qtyAdapter);
    recyclerView.setItemAnimator(null);

    // dialog listeners; 3 is the expanded state
    dialog.setOnShowListener(dialogInterface -> ((BottomSheetDialog) dialogInterface)
        .setBehaviorState(3));
    dialog.show();
  }


  /**
   * Records the name and tells the listener at once, without waiting for either done button.
   */
  private void setSelectedPreCut(PreCutDetails preCutDetails) {
    selectedPreCutValue = preCutDetails.getName();

    if (preCutSelectedListener != null) {
      preCutSelectedListener.preCutSelected(preCutDetails);
    }
  }

  /**
   * Returns nothing; the constructor itself shows the sheet.
   */
  public static void show(Context context, String preCutValue, ArrayList<PreCutDetails> preCutList,
      OnPreCutSelectedListener preCutSelectedListener) {
    new ShopPreCutDialog(context, preCutValue, preCutList, preCutSelectedListener);
  }

  class QtyViewHolder extends RecyclerView.ViewHolder {

    RadioButton radioButton;
    View view;
    String qty;
    int position;

    /**
     * True while onBindViewHolder sets the checked state, so a listener left from an earlier
     * binding of this recycled holder does not treat that as a user choice.
     */
    boolean ignoreSetChecked = false;

    QtyViewHolder(View view) {
      super(view);

      // get views
      this.view = view;
      radioButton = view.findViewById(R.id.radioButton);
    }

    /**
     * Called after the checked state is set, so the new listener only reacts to later user checks.
     */
    public void bindData(RecyclerView.ViewHolder viewHolder,
        String qty, int position) {
      Context context = viewHolder.itemView.getContext();

      this.qty = qty;
      this.position = position;

      radioButton.setText(qty);
      radioButton.setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
              if (compoundButton.isChecked() && !ignoreSetChecked) {
                compoundButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                // Notifies the old position before selectedPosition is overwritten, so that row
                // rebinds unchecked and in the medium typeface.
                qtyAdapter.notifyItemChanged(selectedPosition);
                selectedPosition = position;
                setSelectedPreCut(preCutList.get(selectedPosition));
              }
            }
          });
    }
  }

  class QtyAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      // create view
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.recycler_item_qty, viewGroup, false);
      return new QtyViewHolder(view);
    }

    /**
     * Bold and checked follow selectedPosition alone, so a recycled holder never keeps a stale
     * check from another row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
      QtyViewHolder qtyViewHolder = (QtyViewHolder) viewHolder;
      String preCut = preCutList.get(position).getName();

      //workaround to not trigger set checked event in this case
      qtyViewHolder.ignoreSetChecked = true;
      if (selectedPosition == position) {
        qtyViewHolder.radioButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
      } else {
        qtyViewHolder.radioButton.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
      }
      qtyViewHolder.radioButton.setChecked(selectedPosition == position);
      qtyViewHolder.ignoreSetChecked = false;

      qtyViewHolder.bindData(qtyViewHolder, preCut, position);
    }

    @Override
    public int getItemCount() {
      return preCutList.size();
    }
  }
}
