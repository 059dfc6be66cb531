/*
 * Shows one banner picked at random from a private copy of a banner list, loading its image with
 * Ion and reporting clicks to an OnBannerClickListener. Callers hand in banners through setBanners
 * or refreshBanner. refreshBanner then shows the view and calls updateBanner, or shows the error
 * drawable when the list is empty. The bannerLoading flag is set when a load starts and cleared by
 * loadCallback, flushBannerState or detaching; while it is set, updateBanner starts no new load
 * and clicks are ignored. Taps inside a child banner's overlay are reported as child clicks and
 * consume the touch, while other taps reach onClick and are reported for the whole banner.
 */
package com.welsavel.sdk.banners.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welsavel.sdk.banners.R;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.request.ChildBanner;
import com.welsavel.sdk.widget.ScalingImageView;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Random;

/**
 * BannerView
 * <p>
 * This UI class displays a randomly chosen banner from a list of banners and reports clicks on the
 * banner and on its child banners.
 * <p>
 * To create a new one of these views, declare the class in your layout xml file like this:
 * <p>
 * <pre>
 * <code>
 * {@literal <}com.welsavel.sdk.banners.widget.BannerView
 *         android:id="@+id/bd_sample_view"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent" /{@literal >}
 * </code>
 * </pre>
 * <p>
 * This view exposes the currently displayed banner.
 */
public class BannerView extends ScalingImageView implements View.OnClickListener, SdkUiBanner {

    /**
     * Owned copy of the caller's list, never null; when it is empty, hasBanners is false and
     * refreshBanner shows the error drawable.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    private Drawable loadingDrawable;
    private Drawable errorDrawable;
    /**
     * Scale type in effect right after the superclass constructor, restored before banner and
     * loading images; error images use CENTER_INSIDE instead.
     */
    private ImageView.ScaleType defaultScaleType;
    /**
     * Banner whose image was last requested; it stays set after a failed load and changes only
     * through updateBanner, flushBannerState or setCurrentBanner.
     */
    private Banner currentBanner;
    private boolean fadeIn;
    private OnBannerClickListener clickListener;

    /**
     * True from the start of a load until loadCallback, flushBannerState or detaching clears it;
     * it keeps updateBanner from starting overlapping loads and blocks clicks.
     */
    private boolean bannerLoading;
    /**
     * Handle to the running Ion load, kept so cancelImageDownload can stop it.
     */
    private Future<ImageView> imageFuture;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gps_sdk_banners_bannerViewStyle);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Reads the placeholders and fade flag from XML, falling back to the given default
            // style; a missing drawable attribute yields id 0, which the checks below skip, so
            // that field stays null.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.gps_sdk_banners_BannerView, defStyle, 0);
            int errorDrawableId = a.getResourceId(R.styleable.gps_sdk_banners_BannerView_gps_sdk_banners_errorDrawable, 0);
            int loadingDrawableId = a.getResourceId(R.styleable.gps_sdk_banners_BannerView_gps_sdk_banners_loadingDrawable, 0);
            fadeIn = a.getBoolean(R.styleable.gps_sdk_banners_BannerView_gps_sdk_banners_bannerFadeIn, false);
            a.recycle();

            if (errorDrawableId > 0) {
                errorDrawable = context.getResources().getDrawable(errorDrawableId);
            }

            if (loadingDrawableId > 0) {
                loadingDrawable = context.getResources().getDrawable(loadingDrawableId);
            }
        }

        defaultScaleType = getScaleType();

        // Whole-banner clicks are reported from onClick; the touch listener below only takes taps
        // that land in a child overlay.
        setOnClickListener(this);

        setOnTouchListener(new OnClickTouchListener() {

            @Override
            public boolean onClickTouch(View view, MotionEvent event) {
                // Coordinates are truncated to whole pixels, relative to the view, before hit
                // testing.
                int evtX = (int) event.getX();
                int evtY = (int) event.getY();

                if (canHandleClick(view)) {
                    ArrayList<ChildBanner> childBanners = currentBanner.getChildBanners();

                    // Children are checked in list order and the first whose overlay contains the
                    // point wins; returning true consumes the touch, so onClick does not also
                    // report a banner click.
                    if (childBanners != null && childBanners.size() > 0) {
                        for (ChildBanner childBanner : childBanners) {
                            if (childBanner.isTouchingOverlay(view.getWidth(), view.getHeight(), evtX, evtY)) {

                                if (clickListener != null) {
                                    clickListener.onChildBannerClick(view, childBanner, true);
                                }

                                return true;
                            }
                        }
                    }
                }

                // Returning false lets the view's normal click handling run, which ends in
                // onClick.
                return false;
            }
        });
    }

    /**
     * Provide an image placeholder while the download is still happening
     */
    public void setLoadingPlaceholder(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    /**
     * Provide an image placeholder while the download is still happening
     */
    public void setLoadingPlaceholder(int loadingPlaceholderResId) {
        this.setLoadingPlaceholder(getResources().getDrawable(loadingPlaceholderResId));
    }

    /**
     * Set the image placeholder when the download fails or there is an issue with the banner collection and/or display
     */
    public void setErrorPlaceholder(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    /**
     * Set the image placeholder when the download fails or there is an issue with the banner collection and/or display
     */
    public void setErrorPlaceholder(int errorPlaceholderResId) {
        this.setErrorPlaceholder(getResources().getDrawable(errorPlaceholderResId));
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setBanners(ArrayList<Banner> banners) {
        // Copies into the owned list, so later changes to the caller's list do not affect this
        // view; null or empty input leaves it empty.
        this.banners.clear();

        if (banners != null && banners.size() > 0) {
            this.banners.addAll(banners);
        }
    }

    @Override
    public void refreshBanner(ArrayList<Banner> banners, boolean hide, int hideVisibility) {
        setBanners(banners);

        refreshBanner(hide, hideVisibility);
    }

    @Override
    public void refreshBanner(boolean hide, int hideVisibility) {

        if (hasBanners()) {

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // If a load is still running, updateBanner does nothing and the current image stays.
            BannerView.this.updateBanner();
        } else {

            // hide is honoured only with INVISIBLE or GONE, so hide true with VISIBLE just shows
            // the error drawable; visibility is changed only from VISIBLE, so an already hidden
            // view keeps its state.
            if (hide && (hideVisibility == View.INVISIBLE || hideVisibility == View.GONE)) {

                if (getVisibility() == View.VISIBLE) {
                    setVisibility(hideVisibility);
                }

                displayErrorImage();
            } else {
                displayErrorImage();
            }
        }
    }

    @Override
    public void updateBanner() {

        if (hasBanners() && !bannerLoading) {

            // nextInt(size) yields 0 to size-1, so with three banners index 0, 1 or 2 is picked;
            // the same banner may come up again.
            int randomIndex = new Random().nextInt(banners.size());
            Banner newBanner = banners.get(randomIndex);

            // A banner without an image URL is not made current: the error drawable is shown and
            // currentBanner keeps its previous value.
            if (newBanner.hasImageUrl()) {
                currentBanner = newBanner;
                // Set before the load starts so another updateBanner call during the download is
                // ignored.
                bannerLoading = true;

                // Restores the default scale type in case the error drawable switched it to
                // CENTER_INSIDE.
                setScaleType(defaultScaleType);

                // Both branches show loadingDrawable during the download and errorDrawable on
                // failure; only the second turns off Ion's fade-in.
                if (fadeIn) {
                    imageFuture = Ion.with(this).placeholder(loadingDrawable).error(errorDrawable)
                            .load(currentBanner.getImageUrl()).setCallback(loadCallback);
                } else {
                    imageFuture = Ion.with(this).placeholder(loadingDrawable).error(errorDrawable).fadeIn(false)
                            .load(currentBanner.getImageUrl()).setCallback(loadCallback);
                }
            } else {
                displayErrorImage();
            }
        }
    }

    public Banner getCurrentBanner() {
        return currentBanner;
    }

    /**
     * Accepts a click only outside the layout editor, from this view itself, with a banner chosen
     * and its load finished.
     */
    private boolean canHandleClick(View v) {
        return !this.isInEditMode()
                && v == this
                && currentBanner != null
                && !bannerLoading;
    }

    @Override
    public void displayErrorImage() {
        // CENTER_INSIDE keeps the whole error drawable within the view whatever the default scale
        // type would crop.
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageDrawable(errorDrawable);
    }

    @Override
    public void displayLoadingImage() {
        setScaleType(defaultScaleType);
        setImageDrawable(loadingDrawable);
    }

    @Override
    public void displayBannerImage() {
        // Only clears the loading flag, since Ion sets the image itself; clicks are accepted from
        // here on.
        bannerLoading = false;
    }

    @Override
    public void flushBannerState() {
        // Cancels first so the running load cannot report back after the state below is cleared.
        cancelImageDownload();

        resetState();
    }

    private void resetState() {
        banners.clear();
        currentBanner = null;
        bannerLoading = false;

        // Leaves the view visible with the loading drawable, and hasBanners false until setBanners
        // is called again.
        setVisibility(View.VISIBLE);

        setScaleType(defaultScaleType);
        setImageDrawable(loadingDrawable);
    }

    public void cancelImageDownload() {
        if (imageFuture != null) {
            // The callback is detached before cancelling so loadCallback does not run for this
            // load and cannot change bannerLoading.
            imageFuture.setCallback(null);
            imageFuture.cancel(true);
            imageFuture = null;
        }
    }

    @Override
    public boolean hasBanners() {
        return banners.size() > 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the download and clears the flag so updateBanner can start a fresh load after
        // reattaching; the image is dropped and must be loaded again.
        cancelImageDownload();
        bannerLoading = false;

        setImageDrawable(null);
    }

    /**
     * Runs when the Ion load finishes: on failure it only clears bannerLoading, leaving Ion's
     * error drawable shown; on success it calls displayBannerImage.
     */
    private final FutureCallback<ImageView> loadCallback = new FutureCallback<ImageView>() {

        @Override
        public void onCompleted(Exception e, ImageView result) {
            onImageLoaded(e, result);
        }

        public void onImageLoaded(Exception e, ImageView result) {
            if (e != null) {
                bannerLoading = false;
            } else {
                BannerView.this.displayBannerImage();
            }
        }
    };

    @Override
    public final void onClick(View v) {
        // Taps consumed by the child-banner touch listener never get here.
        if (canHandleClick(v)) {

            if (clickListener != null) {
                clickListener.onBannerClick(v, currentBanner, true);
            }
        }
    }

    /**
     * Sets the banner reported by clicks without loading its image.
     */
    public void setCurrentBanner(Banner banner) {
        currentBanner = banner;
    }

    /**
     * fromTouch is true in every call this class makes.
     */
    public interface OnBannerClickListener {
        public void onBannerClick(View view, Banner banner, boolean fromTouch);

        public void onChildBannerClick(View view, ChildBanner childBanner, boolean fromTouch);
    }
}
