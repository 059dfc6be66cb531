package com.welsavel.sdk.banners.ui_manager.async;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The BannerUiManager implementation that uses support library Loaders instead of the native Loader.
 */
public class SupportAsyncBannerUiManager extends AbsAsyncBannerUiManager<FragmentActivity> {
    /**
     * The log tag for this class
     */
    private static final String LOG_TAG = SupportAsyncBannerUiManager.class.getSimpleName();
    /**
     * The loaderManager object that will be used to call the loaderCallbacks. It will be initialized for fragments
     * and Activities when using this constructor.
     */
    private LoaderManager loaderManager;
    /**
     * The LoaderCallbacks using support API fragments
     */
    private final LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<Banner>>> loaderCallbacks = new LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<Banner>>>() {

        // Only LOADER_ID is handled. Any other id yields a null loader.
        @Override
        public Loader<HashMap<String, ArrayList<Banner>>> onCreateLoader(int id, Bundle arguments) {
            SupportBannerLoader loader = null;

            switch (id) {
                case LOADER_ID:
                    // The application context is used so the loader does not keep the
                    // FragmentActivity alive. A missing image flag defaults to true.
                    loader = new SupportBannerLoader(activity.getApplicationContext(), bannerManager,
                            arguments.getStringArrayList(BANNER_POSITIONS),
                            arguments.getBoolean(MUST_HAVE_IMAGE, true));
                    break;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<HashMap<String, ArrayList<Banner>>> loader,
                                   HashMap<String, ArrayList<Banner>> bannerMap) {
            onHandleLoaderFinished(bannerMap);
        }

        @Override
        public void onLoaderReset(Loader<HashMap<String, ArrayList<Banner>>> loader) {
            WelsavelSdk.getLogger().d(LOG_TAG, "Resetting support banner loader.....");
        }
    };

    /**
     * Constructs a {@link SupportAsyncBannerUiManager} for an Activity
     * <p/>
     * It initializes the loaderManager from the given FragmentActivity.
     *
     * @param activity the FragmentActivity object to be utilized
     * @param callback the AsyncBannerStoreListener object to be used
     */
    public SupportAsyncBannerUiManager(FragmentActivity activity, AsyncBannerStoreListener callback) {
        super(activity, callback);
        // The support loader manager is taken from the FragmentActivity. The Fragment constructor
        // replaces it afterwards.
        loaderManager = activity.getSupportLoaderManager();
    }

    /**
     * Constructs a {@link SupportAsyncBannerUiManager} for a Fragment.
     * <p/>
     * It initializes the loaderManager from the given Fragment.
     *
     * @param fragment the Fragment object to be utilized
     * @param callback the AsyncBannerStoreListener object to be used
     */
    public SupportAsyncBannerUiManager(Fragment fragment, AsyncBannerStoreListener callback) {
        this(fragment.getActivity(), callback);
        // Replacing the manager scopes the loader to the Fragment rather than to its host
        // Activity.
        loaderManager = fragment.getLoaderManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is destroyed only when the Activity is truly finishing. Across a
        // configuration change it is kept so its result can be redelivered.
        if (activity.isFinishing()) {
            if (loaderManager.getLoader(LOADER_ID) != null) {
                loaderManager.destroyLoader(LOADER_ID);
            }
        }
    }

    @Override
    protected void initBannerLoader(int loaderId, Bundle loaderBundle) {
        // Always uses LOADER_ID, whatever loaderId is passed. If a loader with that id already
        // exists, its original arguments are kept.
        loaderManager.initLoader(LOADER_ID, loaderBundle, loaderCallbacks);
    }

    @Override
    protected void restartBannerLoader(int loaderId, Bundle loaderBundle) {
        // Replaces the existing loader so that updated positions and the updated image flag are
        // used.
        loaderManager.restartLoader(LOADER_ID, loaderBundle, loaderCallbacks);
    }


    /**
     * A Loader class to be used by the support Banner ui manager.
     */
    static class SupportBannerLoader extends AsyncTaskLoader<HashMap<String, ArrayList<Banner>>> {
        private final BannerManager bannerManager;
        private HashMap<String, ArrayList<Banner>> banners;
        private ArrayList<String> bannerPositions;
        private boolean mustHaveImage;

        public SupportBannerLoader(Context context, BannerManager bannerManager, final ArrayList<String> bannerPositions, final boolean mustHaveImage) {
            super(context);
            this.bannerManager = bannerManager;
            this.bannerPositions = bannerPositions;
            this.mustHaveImage = mustHaveImage;
        }

        @Override
        public HashMap<String, ArrayList<Banner>> loadInBackground() {
            // A new map is returned on every load. With null or empty positions it is empty rather
            // than null.
            HashMap<String, ArrayList<Banner>> banners = new HashMap<String, ArrayList<Banner>>();

            if (bannerPositions != null && bannerPositions.size() > 0) {
                for (String position : bannerPositions) {
                    // There is one entry per position. Repeated positions overwrite the same key.
                    banners.put(position, bannerManager.getBannerListByPosition(position, mustHaveImage));
                }
            }

            return banners;
        }

        @Override
        public void deliverResult(HashMap<String, ArrayList<Banner>> banners) {
            if (isReset()) {
                // An async query came in while the loader is stopped. We
                // don't need the result.
                if (banners != null) {
                    releaseBanners(banners);
                }
            }
            HashMap<String, ArrayList<Banner>> oldBanners = banners;
            this.banners = banners;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(banners);
            }

            if (oldBanners != null) {
                releaseBanners(oldBanners);
            }
        }

        @Override
        protected void onStartLoading() {
            // A cached result is handed back straight away when the loader starts again.
            if (banners != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(banners);
            }

            // Loads only when nothing is cached or when the content has been marked changed since
            // the last delivery.
            if (takeContentChanged() || banners == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        @Override
        public void onCanceled(HashMap<String, ArrayList<Banner>> banners) {
            super.onCanceled(banners);

            // At this point we can release the resources associated with 'banners' if
            // needed.
            releaseBanners(banners);
        }

        @Override
        protected void onReset() {
            // The loader is stopped before the cached data is released, so a pending load cannot
            // refill it afterwards.
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            // At this point we can release the resources associated with 'banners' if
            // needed.
            if (banners != null) {
                releaseBanners(banners);
                // The cache is cleared so that the next start triggers a new load.
                banners = null;
            }
        }

        /**
         * Hook for releasing resources associated with an actively loaded data set;
         * currently nothing needs to be released.
         */
        protected void releaseBanners(HashMap<String, ArrayList<Banner>> banners) {
        }
    }
}
