package com.welsavel.sdk.banners.ui_manager.async;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The implementation of a {@link com.welsavel.sdk.banners.ui_manager.BannerUiManager} that is used with native API
 * Loaders.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NativeAsyncBannerUiManager extends AbsAsyncBannerUiManager<Activity> {
    /**
     * Taken from the Activity or the Fragment, depending on the constructor. The Fragment
     * constructor replaces the Activity's manager after chaining.
     */
    private LoaderManager loaderManager;

    /**
     * The LoaderCallbacks that will be called by the loaderManager.
     */
    private final LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<Banner>>> loaderCallbacks = new LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<Banner>>>() {
        @Override
        public Loader<HashMap<String, ArrayList<Banner>>> onCreateLoader(int id, Bundle arguments) {
            NativeBannerLoader loader = null;

            // Only LOADER_ID is handled. Any other id returns a null loader.
            switch (id) {
                case LOADER_ID:

                    // The application context is used so the loader does not hold on to the
                    // Activity. A missing image flag defaults to true.
                    loader = new NativeBannerLoader(activity.getApplicationContext(), bannerManager, arguments
                            .getStringArrayList(BANNER_POSITIONS), arguments
                            .getBoolean(MUST_HAVE_IMAGE, true));
                    break;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<HashMap<String, ArrayList<Banner>>> loader, HashMap<String, ArrayList<Banner>> bannerMap) {
            onHandleLoaderFinished(bannerMap);
        }

        @Override
        public void onLoaderReset(Loader<HashMap<String, ArrayList<Banner>>> loader) {
            WelsavelSdk.getLogger().d("NativeAsyncBannerUiManager", "Resetting native banner loader.....");
        }
    };

    /**
     * Constructs a NativeBannerUiManager by passing the given activity and setting an AsyncBannerStoreListener callback.
     * <p/>
     * It initializes the loaderManager accordingly.
     *
     * @param activity the Activity object to be utilized.
     * @param callback the AsyncBannerStoreListener object to be used.
     */
    public NativeAsyncBannerUiManager(Activity activity, AsyncBannerStoreListener callback) {
        super(activity, callback);
        // This is overwritten by the Fragment constructor, so a Fragment-based manager scopes its
        // loader to the Fragment.
        loaderManager = activity.getLoaderManager();
    }

    /**
     * Constructs a NativeAsyncBannerUiManager by passing the given Fragment and setting an AsyncBannerStoreListener
     * callback.
     * <p/>
     * It initializes the loaderManager from the given fragment.
     *
     * @param fragment the Fragment object to be used
     * @param callback the AsyncBannerStoreListener object to be used.
     */
    public NativeAsyncBannerUiManager(Fragment fragment, AsyncBannerStoreListener callback) {
        this(fragment.getActivity(), callback);
        loaderManager = fragment.getLoaderManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is destroyed only when the Activity is really finishing. On a configuration
        // change it survives, so its cached result can be redelivered.
        if (activity.isFinishing()) {
            if (loaderManager.getLoader(LOADER_ID) != null) {
                loaderManager.destroyLoader(LOADER_ID);
            }
        }

    }

    @Override
    protected void initBannerLoader(int loaderId, Bundle loaderBundle) {
        // Always registers under LOADER_ID, whatever loaderId is passed. The arguments are used
        // only if no loader with that id exists yet.
        loaderManager.initLoader(LOADER_ID, loaderBundle, loaderCallbacks);
    }

    @Override
    protected void restartBannerLoader(int loaderId, Bundle loaderBundle) {
        // The new arguments replace the existing loader, so changed positions or image
        // requirements take effect.
        loaderManager.restartLoader(LOADER_ID, loaderBundle, loaderCallbacks);
    }

    /**
     * A Loader class to be used by the Banner ui manager.
     */
    static class NativeBannerLoader extends AsyncTaskLoader<HashMap<String, ArrayList<Banner>>> {
        private final BannerManager bannerManager;
        private HashMap<String, ArrayList<Banner>> banners;
        private ArrayList<String> bannerPositions;
        private boolean mustHaveImage;

        public NativeBannerLoader(Context context, BannerManager bannerManager, final ArrayList<String> bannerPositions, final boolean mustHaveImage) {
            super(context);
            this.bannerManager = bannerManager;
            this.bannerPositions = bannerPositions;
            this.mustHaveImage = mustHaveImage;
        }

        @Override
        public HashMap<String, ArrayList<Banner>> loadInBackground() {
            // A fresh map is built for every load. With null or empty positions it is returned
            // empty rather than null.
            HashMap<String, ArrayList<Banner>> banners = new HashMap<String, ArrayList<Banner>>();

            if (bannerPositions != null && bannerPositions.size() > 0) {
                for (String position : bannerPositions) {
                    // Each position becomes one key. A duplicate position simply overwrites the
                    // same entry.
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
            // A cached result is redelivered when the loader starts again, for example after
            // returning to the screen.
            if (banners != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(banners);
            }

            // A reload runs when there is no cached result yet or when onContentChanged() was
            // signalled since the last load.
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
        @SuppressLint("NewApi")
        public boolean cancelLoad() {
            // Before Jelly Bean the framework's cancelLoad() is not public API, so onCancelLoad()
            // is called directly on those versions.
            return Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT ? super.cancelLoad() : onCancelLoad();
        }

        @Override
        public void onCanceled(HashMap<String, ArrayList<Banner>> banners) {
            super.onCanceled(banners);

            // At this point we can release the resources associated with 'banners'
            // if needed.
            releaseBanners(banners);
        }

        @Override
        protected void onReset() {
            // The loader is stopped before the cached result is released, so no load that is still
            // running can repopulate the loader after the reset.
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            // At this point we can release the resources associated with 'banners'
            // if needed.
            if (banners != null) {
                releaseBanners(banners);
                // The cached result is cleared so that the next start forces a fresh load.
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
