package com.welsavel.obreria.sections.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.promos.PromosManager;
import com.welsavel.sdk.promos.promo.Promo;
import com.welsavel.sdk.promos.promo.search.PromoSearchResponse;
import com.welsavel.sdk.stores.request.Store;
import com.nestorledon.ezapp.FragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "obreria_perk" promos. If the favorite store has none in the first search, a second search
 * centered on that store is made and its matches are appended.
 */
public class CouponFragment extends FragmentBase {

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    private static final String TAG = CouponFragment.class.getCanonicalName();
    private View mView;

    private ListView listView = null;
    private CouponAdapter adapter = null;

    /**
     * Every search in this fragment sends the same query, radius and result cap, so the first
     * search and the favorite-store follow-up ask for the same kind of promo.
     */
    private final String query = "obreria_perk";
    private final double radius = 99999d;
    private final int maxResults = 100;
    private List<Promo> initialRetrievedPromos = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.coupons_fragment, container, false);
        // Starts hidden. onComplete shows it only when the response carries no promo list at all,
        // not when the list is empty.
        mView.findViewById(R.id.coupons_empty).setVisibility(View.GONE);
        adapter = new CouponAdapter(getActivity());
        listView = (ListView) mView.findViewById(R.id.coupons_container);
        listView.setAdapter(adapter);

        AppToolBarService.setTitle(getTitle());

        // Each startLoading here should be matched by a stopLoading in onComplete or onError. The
        // favorite-store branch stops, then starts again before the second request.
        Navigator.navigate().startLoading();
        PromosManager.getInstance().findPromos(query, radius, maxResults, new RequestCallbackFacade<PromoSearchResponse>() {
            @Override
            public void onComplete(PromoSearchResponse res) {
                // Use the promos in res.getPromos()
                Navigator.navigate().stopLoading();
                Log.e(TAG, String.valueOf(res.getPromos()));

                // Check if there are promos
                if (res.getPromos() == null) {
                    mView.findViewById(R.id.coupons_empty).setVisibility(View.VISIBLE);
                    return;
                }
                // Action to favorite store based on stored settings
                initialRetrievedPromos = res.getPromos();
                Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();
                List<Promo> favStorePromos = getFavStorePromos(initialRetrievedPromos);

                // Check if favorite store exists and store promos were not received.
                if (favoriteStore != null && favStorePromos != null && favStorePromos.isEmpty()){
                    Navigator.navigate().startLoading();
                    makeFavoriteStorePromoRequest();
                    // Returns without filling the adapter. The follow-up callback sets the list
                    // once both results are merged.
                    return;
                }

                adapter.setList(initialRetrievedPromos);
            }

            @Override
            public void onError(int statusCode, String code, Exception cause) {
                // Replaces null arguments so the format and getMessage calls below always have
                // values.
                code = code == null ? "" : code;
                cause = cause == null ? new Exception("") : cause;
                Log.e(TAG, String.format("Error (%d): %s - %s", statusCode, code, cause.getMessage()));
                Navigator.navigate().stopLoading();
            }
        });

        Metrics.trackSection("Promotions");
        return mView;
    }

    /**
     * Read by the follow-up callback. The lock only covers this getter, not the assignment in
     * onComplete.
     */
    private synchronized List<Promo> getInitialPromos() {
        return initialRetrievedPromos;
    }

    @Override
    public View inflate(Context context) {
        return null;
    }
    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }


    @Override
    public String getTitle() {
        return "Coupons";
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_i;
    }


    /*
    Private Methods
     */

    private void makeFavoriteStorePromoRequest(){
        // Only called after onComplete has seen a non-null favorite store. The store is read again
        // from settings here.
        Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();
        double lat = favoriteStore.getLatitude();
        double lon = favoriteStore.getLongitude();
        PromosManager.getInstance().findPromos(query, radius, maxResults, lat, lon, new SdkRequestCallback<PromoSearchResponse>() {
            @Override
            public void onComplete(PromoSearchResponse promoSearchResponse) {

                Navigator.navigate().stopLoading();
                // Get the initial promos and append the favorite store promos obtained from this callback.
                List<Promo> promoList = getInitialPromos();
                List<Promo> favStorePromos = getFavStorePromos(promoSearchResponse.getPromos());
                // Check if there are favorite store promos and add to list.
                if (favStorePromos != null && !favStorePromos.isEmpty()) {
                    // Appends to the list kept from the first response, so that same list instance
                    // is passed to the adapter.
                    promoList.addAll(favStorePromos);
                }

                adapter.setList(promoList);
            }

            @Override
            public void onError(int i, String s) {
                Navigator.navigate().stopLoading();
                adapter.setList(getInitialPromos());
            }

            @Override
            public void onError(int i, String s, Exception e) {
                Navigator.navigate().stopLoading();
                adapter.setList(getInitialPromos());
            }

            @Override
            public void onFatalError(Exception e) {
                Navigator.navigate().stopLoading();
                adapter.setList(getInitialPromos());
            }
        });
    }

    /**
     * Returns null when there is no favorite store, it has no id, or the given list is null.
     * Otherwise it returns a new list of the promos matching that store, which may be empty.
     * Promos with an empty product-instance list are skipped.
     */
    private List<Promo> getFavStorePromos(List<Promo> promosList) {

        Store favStore = SettingsManager.getInstance().getFavoriteStore();
        List<Promo> favStorePromo;
        if (favStore == null || favStore.getId() == null || promosList == null)
            favStorePromo = null;
        else {
            favStorePromo = new ArrayList<>();
            // Only the first product instance of each promo is checked for its store.
            for (Promo promo : promosList) {
                if (!promo.getPis().isEmpty()){
                    Integer storeID = promo.getPis().get(0).getStoreId();
                    if (storeID.equals(favStore.getId())) {
                        favStorePromo.add(promo);
                    }
                }
            }
        }

        return favStorePromo;
    }

}
