/*
 * Shows one store that reaches the fragment through its arguments. newInstance parcels the store
 * into the arguments bundle, and onCreate reads it back, so the fragment must come from
 * newInstance before onCreateView runs. onCreateView fills the store info header through
 * StoresAdapter's binding and wires the call, directions and favorite buttons, each of which
 * records its tap through Metrics. Each time the favorite button is redrawn it reads the current
 * favorite from SettingsManager, so its state follows the stored setting rather than a local flag.
 */
package com.welsavel.obreria.sections.stores;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nestorledon.ezapp.FragmentBase;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.MainActivity;
import com.welsavel.obreria.R;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.stores.request.Store;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * One store: its address, hours, phone and features, with buttons to call it, get directions and
 * make it the user's favorite store.
 */
public class StoreDetailFragment extends FragmentBase {
    /**
     * Arguments key written by newInstance and read by onCreate.
     */
    private static final String STORE_KEY = "store";

    private Store store;
    private View mView;

    public static StoreDetailFragment newInstance(Store store) {
        StoreDetailFragment fragment = new StoreDetailFragment();
        Bundle args = new Bundle();
        // The store goes into the arguments bundle, which Android keeps when it re-creates the
        // fragment, unlike a constructor parameter.
        args.putParcelable(STORE_KEY, store);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Requires arguments set by newInstance; without them getArguments() returns null.
        store = getArguments().getParcelable(STORE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.welsavel_store_detail_fragment, container, false);
        AppToolBarService.setTitle(getTitle());

        View storeInfo = mView.findViewById(R.id.storeDetailInfo);
        // Reuses the list row's view holder and binder so the detail header looks like a list row;
        // the store is wrapped in ObreRiaStore, the type setStoreView takes.
        StoresAdapter.setStoreView(StoresAdapter.getStoreViewHolder(storeInfo), new ObreRiaStore(store));

        mView.findViewById(R.id.storeDetailCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkUtils.dialPhoneNumber(getActivity(), store.getPhone());
                Metrics.trackSection("Stores", "Call Store");
            }
        });
        mView.findViewById(R.id.storeDetailDirections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A geo URI with 0,0 and a q parameter asks map apps to search for the text. The
                // full address is encoded so its commas and spaces survive, for example "1 Main
                // St, Springfield, IL 62701".
                Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(store.getStreet() + ", " + store.getCity() + ", "
                        + store.getState() + " " + store.getZip()));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                Metrics.trackSection("Stores", "Directions");
            }
        });

        final Button favorite = (Button) mView.findViewById(R.id.storeDetailFavorite);
        showFavoriteState(favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before showFavoriteState below, so the button reads the new favorite and
                // disables itself.
                SettingsManager.getInstance().setFavoriteStore(store);
                // Only a MainActivity host gets its favorite-store view refreshed; any other host
                // skips that step.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setFavoriteStoreView();
                }
                showFavoriteState(favorite);
                Metrics.trackSection("Stores", "Favorite Store");
            }
        });
        return mView;
    }

    private void showFavoriteState(Button favorite) {
        Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();
        // Matches by id only; a stored favorite with a null id never matches. Once this store is
        // the favorite, the button is disabled so it can't be set again.
        boolean isFavorite = favoriteStore != null && favoriteStore.getId() != null && favoriteStore.getId().equals(store.getId());
        favorite.setEnabled(!isFavorite);
        favorite.setText(isFavorite ? "This is my store" : "Make this my store");
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Store Details";
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_mappin;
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
}
