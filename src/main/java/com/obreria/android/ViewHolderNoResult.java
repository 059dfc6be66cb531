package com.obreria.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.utilities.AnimationManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import kotlin.Unit;

/**
 * Shows the no-results card for a search: the headline, a suggested term, search tips and product
 * recommendations.
 */
public class ViewHolderNoResult extends RecyclerView.ViewHolder {

    LinearLayout searchTipsLayout, mainLayout, suggestionLayout;
    TextView headline, body, suggestionTextView;
    RelativeLayout tipsLayout;
    TextView tipsText;
    FrameLayout moreButton;
    View gradient;
    ProductRecommendationsLayout productRecos;
    int collapsedHeight;
    boolean bound = false;

    public ViewHolderNoResult(View view) {
        super(view);

        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        headline = view.findViewById(R.id.headline);
        body = view.findViewById(R.id.body);
        suggestionLayout = view.findViewById(R.id.suggestionLayout);
        suggestionTextView = view.findViewById(R.id.suggestionTextView);
        searchTipsLayout = view.findViewById(R.id.searchTipsLayout);
        tipsLayout = view.findViewById(R.id.tipsLayout);
        tipsText = view.findViewById(R.id.tipsText);
        moreButton = view.findViewById(R.id.moreButton);
        gradient = view.findViewById(R.id.gradient);
        productRecos = (ProductRecommendationsLayout) view.findViewById(R.id.productRecos);
    }

    public void bindData(Context context, MainActivity mainActivity, SearchRequest searchRequest, String suggestedTerm) {
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);

        // Some strings differ depending upon if we are even matching suggestions or not
        int searchType = searchRequest.getSearchType();

        // The plural is formed by adding "s" to the search type name. The search term is read from
        // the toolbar's search bar, not from the request.
        headline.setText(String.format("Sorry, we couldn't find any %s for your search \"%s\"", searchRequest.getSearchTypeString() + "s", ToolBar.getInstance().getSearchBar().getText()));

        // Since varying number of lines we have to do this once the layout has been displayed
        tipsLayout.post(new Runnable() {
            @Override
            public void run() {
                // The height is read after layout, so collapsedHeight is 0 until this runs.
                // Tapping more before then collapses to 0.
                collapsedHeight = tipsLayout.getHeight();
            }
        });

        // On a rebind, drop the last view added by the previous bind
        if (bound) mainLayout.removeViewAt(mainLayout.getChildCount() - 1);
        mainLayout.setVisibility(View.VISIBLE);

        // Toggle the search tips between collapsed and expanded
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing tag means the tips have not been toggled yet, so the first tap expands
                // them.
                if (tipsLayout.getTag() != null && (tipsLayout.getTag() == null || tipsLayout.getTag().equals("expanded"))) {
                    // Collapsed: the gradient covers the tips and the bottom padding is dropped.
                    gradient.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    tipsText.setPadding(padding, padding, padding, 0);

                    AnimationManager.collapse(tipsLayout, collapsedHeight);
                    tipsLayout.setTag("closed");
                    ((TextView)moreButton.getChildAt(0)).setText("Show More");
                } else {
                    gradient.getLayoutParams().height = 0;
                    tipsText.setPadding(padding, padding, padding, padding);

                    AnimationManager.expand(tipsLayout);
                    tipsLayout.setTag("expanded");
                    ((TextView)moreButton.getChildAt(0)).setText("Show Less");
                }
            }
        });

        // Some of these bits are only for certain searches
        if (searchType == SearchManager.PRODUCT) {

            // Put in the copy
            body.setVisibility(View.VISIBLE);
            productRecos.setVisibility(View.VISIBLE);
            // The callback may return after this holder is rebound. It sets whatever productRecos
            // the holder has at that point.
            ObreriaRecommendations.INSTANCE.getRecommendations("app-no-search-one", recommendation -> {
                productRecos.setRecommendations(recommendation);
                return Unit.INSTANCE;
            });

            // Tips and tricks
            searchTipsLayout.setVisibility(View.GONE);

            // Do we have a suggestion this time?
            if (suggestedTerm.length() > 0) {
                // Yup, set it and allow on click
                suggestionLayout.setVisibility(View.VISIBLE);
                suggestionTextView.setText(suggestedTerm);
                suggestionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the suggestion is clicked, we need to trigger another search. However, this time we need to use the
                        // suggested term.

                        // Hide the current No Results layout
                        mainLayout.setVisibility(View.GONE);

                        // Set the search bar to be the suggested term, and then do the search
                        ToolBar.getInstance().getSearchBar().setText(suggestedTerm);
                        // The same request object is changed in place and enqueued again, so only
                        // its term differs.
                        searchRequest.setSearchTerm(suggestedTerm);

                        SearchManager.getInstance().enqueue(searchRequest);
                    }
                });
            } else {
                suggestionLayout.setVisibility(View.GONE);
                suggestionTextView.setOnClickListener(null);
            }


            // Add on a menu item that will allow the user to move directly to the shop layout
            if (mainActivity != null) {
                MenuItem menuItemShop = new MenuItem(context, "Shop by Department", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.handleLink("shop");
                    }
                });
                menuItemShop.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.shopping_bag_empty));
                // The shop entry is added last so that the next bind can remove it by index.
                ViewFactory.inflateMenuItem(context, mainLayout, menuItemShop, 0);
            }

        }

        // Set on every bind so the next bind removes the shop item only if this bind added it.
        bound = searchType == SearchManager.PRODUCT && mainActivity != null;
    }
}
