/*
 * Shows a weekly ad screen that prompts the user to select a favourite store. A tap on that prompt
 * opens the stores list through Navigator. The fragment takes no arguments, and all of its work
 * happens in onCreateView, which inflates the layout, sets the toolbar title and wires up the card
 * and its text.
 */
package com.welsavel.obreria.sections.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.nestorledon.ezapp.FragmentBase;

public class AdStoreSelectionFragment extends FragmentBase {
    private View view;

    /**
     * Takes no arguments, so nothing is put in a bundle and the view does not depend on data from
     * the caller.
     */
    public static AdStoreSelectionFragment newInstance() {
        AdStoreSelectionFragment fragment = new AdStoreSelectionFragment();

       return fragment;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Weekly Ad";
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weekly_ad_store_selection_fragment, container, false);
        AppToolBarService.setTitle(getTitle());

        CardView selectStoreCardButton = (CardView) view.findViewById(R.id.storeAddFavoriteCard);
        // The card colour and label text are set in code from resources.
        selectStoreCardButton.setCardBackgroundColor(getResources().getColor(R.color.primaryBackgroundColor));

        TextView selectFavoriteStore = (TextView) view.findViewById(R.id.text);
        selectFavoriteStore.setText(R.string.weekly_ad_select_favorite_store);
        // Each tap asks Navigator to open the stores list.
        selectFavoriteStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.navigate().toStoresList();
            }
        });

        return view;
    }
}
