/*
 * Lists the deals of one ad category and lets the user re-sort them from a bottom-sheet dialog.
 * The chosen radio button id in dealSort selects one of several comparators, or none for the
 * popularity order. showDeals applies that order to the listing's own deal list and refreshes the
 * recycler, which reads the same list to bind rows. The original order is kept in a snapshot so it
 * can be restored.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreria.android.rest.models.Deal;
import com.obreria.android.rest.models.Listing;
import com.obreria.android.utilities.FontFactory;

import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DealsCategoryFragment extends BaseFragment {

    /**
     * Must be set before the fragment is created; it supplies the title, the deals and the
     * analytics category name. Everything tolerates it being null by showing nothing.
     */
    public Listing listing;
    public List<Listing> listings;
    TextView textViewSortedBy;
    Button buttonSortDeals;
    RecyclerView dealsCategoryRecycler;
    /**
     * Radio button id of the active sort; popularity, the default, means the list order as first
     * received.
     */
    int dealSort = R.id.radioButtonPopularity;
    /**
     * Copy of the deal list taken on the first showDeals call, before any sort, and used to
     * restore the popularity order.
     */
    List<Deal> serverOrderDeals;

    Comparator<Deal> dealComparatorAToZ = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            // Compares titles ignoring case; ZToA is the same comparison with the arguments
            // swapped.
            return o1.getTitle().compareToIgnoreCase(o2.getTitle());
        }
    };

    Comparator<Deal> dealComparatorZToA = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            return o2.getTitle().compareToIgnoreCase(o1.getTitle());
        }
    };

    Comparator<Deal> dealComparatorLowToHigh = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            // Uses the low price when present, otherwise the final price. A deal with neither
            // becomes MAX_VALUE and sorts last; for example, lowPrice 2.50 goes before a null
            // lowPrice with finalPrice 4.99.
            Double o1Price = o1.getLowPrice() == null ? o1.getFinalPrice() : o1.getLowPrice();
            Double o2Price = o2.getLowPrice() == null ? o2.getFinalPrice() : o2.getLowPrice();
            o1Price = o1Price == null ? Double.MAX_VALUE : o1Price;
            o2Price = o2Price == null ? Double.MAX_VALUE : o2Price;
            return o1Price.compareTo(o2Price);
        }
    };

    Comparator<Deal> dealComparatorHighToLow = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            Double o1Price = o1.getLowPrice() == null ? o1.getFinalPrice() : o1.getLowPrice();
            Double o2Price = o2.getLowPrice() == null ? o2.getFinalPrice() : o2.getLowPrice();
            // Treats a deal with no price as Double.MIN_VALUE, the smallest positive double, so it
            // sorts after every positive price in this descending order.
            o1Price = o1Price == null ? Double.MIN_VALUE : o1Price;
            o2Price = o2Price == null ? Double.MIN_VALUE : o2Price;
            return o2Price.compareTo(o1Price);
        }
    };

    Comparator<Deal> dealComparatorEndDate = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            return o1.getSaleEndDate().compareTo(o2.getSaleEndDate());
        }
    };

    Comparator<Deal> dealComparatorBrand = new Comparator<Deal>() {
        @Override
        public int compare(Deal o1, Deal o2) {
            return o1.getBrand().compareToIgnoreCase(o2.getBrand());
        }
    };

    public DealsCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";

        if (listing != null) {
            title = listing.getCategory();
        }

        hideMenu = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deals_category, container,false);
        buttonSortDeals = (Button) rootView.findViewById(R.id.buttonSortDeals);
        textViewSortedBy = (TextView) rootView.findViewById(R.id.textViewSortedBy);

        buttonSortDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_deals, null);
                dialog.setContentView(dialogView);

                RadioGroup radioGroup = (RadioGroup)dialogView.findViewById(R.id.radioGroupSortDeals);
                // Sets every option back to the regular typeface and then bolds the checked one,
                // so only the current choice is bold.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        for (int i = 0, count = group.getChildCount(); i < count; i++) {
                            ((RadioButton)group.getChildAt(i)).setTypeface((FontFactory.getInstance().getAvenirNextRegular()));
                        }
                        RadioButton rb = group.findViewById(checkedId);
                        rb.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                    }
                });
                // Checking the saved sort fires the listener above, so the current choice opens
                // already bold.
                radioGroup.check(dealSort);

                TextView doneButton = dialogView.findViewById(R.id.doneButton);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int checked = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton)dialogView.findViewById(checked);
                        String htmlColor = String.format("%X", ContextCompat.getColor(getContext(), R.color.primaryDark)).substring(2);
                        // Colons are stripped from the radio label before it is shown after
                        // "Sorted By:".
                        String sortName = radioButton.getText().toString().replace(":", "");
                        String html = String.format("Sorted By: <b><font color=\"#%s\">%s</font></b>", htmlColor, sortName);
                        textViewSortedBy.setText(Html.fromHtml(html));
                        textViewSortedBy.setVisibility(View.VISIBLE);

                        // Re-sorts only when the choice changed; the label is updated either way.
                        if (checked != dealSort) {
                            dealSort = checked;
                            showDeals();
                        }

                        dialog.dismiss();
                    }
                });

                TextView resetLink = dialogView.findViewById(R.id.resetLink);
                resetLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only changes the selection in the dialog; nothing is applied until Done
                        // is tapped.
                        RadioButton first = (RadioButton)radioGroup.getChildAt(0);
                        first.setChecked(true);
                    }
                });

                dialog.show();
            }
        });

        dealsCategoryRecycler = rootView.findViewById(R.id.dealsCategoryRecycler);
        DealsAdapter dealsAdapter = new DealsAdapter();
        dealsCategoryRecycler.setAdapter(dealsAdapter);
        // Runs before any user sort, so serverOrderDeals captures the listing's incoming order.
        showDeals();

        if (listing != null) {
            new BranchEvent("browse_weekly_ad_category")
                    .addCustomDataProperty("c_appAdCategoryName", listing.getCategory())
                    .logEvent(getContext());
        }

        return rootView;
    }

    /**
     * Returns null for popularity and for any id not listed, and showDeals then restores the saved
     * order instead of sorting.
     */
    public Comparator<Deal> getComparator() {
        Comparator<Deal> comparator = null;
        switch (dealSort) {
            case R.id.radioButtonPopularity: comparator = null; break;
            case R.id.radioButtonAToZ: comparator = dealComparatorAToZ; break;
            case R.id.radioButtonZToA: comparator = dealComparatorZToA; break;
            case R.id.radioButtonLowToHigh: comparator = dealComparatorLowToHigh; break;
            case R.id.radioButtonHighToLow: comparator = dealComparatorHighToLow; break;
            case R.id.radioButtonEndDate: comparator = dealComparatorEndDate; break;
            case R.id.radioButtonBrand: comparator = dealComparatorBrand; break;
        }

        return comparator;
    }

    /**
     * Sorts listing's own list in place, so the order persists on that Listing object. Switching
     * back to popularity restores the order the list had when first shown here.
     */
    public void showDeals() {
        if (listing != null) {
            List<Deal> deals = listing.getDeals();
            if (serverOrderDeals == null) {
                serverOrderDeals = new ArrayList<>(deals);
            }
            Comparator<Deal> comparator = getComparator();
            if (comparator != null) {
                Collections.sort(deals,comparator);
            } else {
                // Restores the order in place rather than swapping lists, because the adapter
                // reads listing.getDeals() directly.
                deals.clear();
                deals.addAll(serverOrderDeals);
            }
            dealsCategoryRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    public class DealsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against dealsCategoryRecycler with attachToRoot false, so the row only
            // takes that view's layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_deals_details,dealsCategoryRecycler,false);
            return new ViewHolderDeal(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (listing != null) {
                ViewHolderDeal vh = (ViewHolderDeal)holder;
                vh.bindData(holder.itemView.getContext(), listing.getDeals().get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (listing != null) return listing.getDeals().size();
            return 0;
        }
    }
}
