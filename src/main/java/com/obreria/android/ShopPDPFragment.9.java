package com.obreria.android;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bazaarvoice.bvandroidsdk.Review;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.OCAPIManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import timber.log.Timber;

/**
 * Product detail screen. The selected variant replaces product, and the image pager, swatch, price
 * and add-to-bag state are all rebuilt from it.
 */
public class ShopPDPFragment extends BaseFragment {
    public Product product;
    private boolean isVariantSelected = false;
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();

    private TextView textViewItemNumber;

    private RelativeLayout relativeLayoutColorStyleSelected;
    private ImageView imageViewColorStyleSelected;

    private TextView buttonColorStyle;
    private ViewPager viewPagerImages;
    private ScrollingPagerIndicator pagerIndicator;
    private ImagePagerAdapter imagePagerAdapter;

    private RecyclerView recyclerViewColorStyle;
    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private TemplateButtonsAdapter templateButtonsAdapter = new TemplateButtonsAdapter();
    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();
    private TextView textViewColorStyleLabel, textViewColorStyleLabelName;

    private TextView textViewColorStyleOptions, textViewColorStyleSelectedLabelName;

    /**
     * Cache of variant products keyed by variation value. A miss triggers OCAPIManager.getProduct,
     * which is given this map, and the callback then reads the variant back from it.
     */
    private HashMap<String, Product> variationHashMap = new HashMap<>();

    private FancyButton buttn_float_addtocart;

    private ShippingPickerPDP shippingPickerPDP;

    /**
     * Consumed at most once. bindData sets it to null before posting the click, so rebinding the
     * row does not select it again.
     */
    private String incomingVariantId;

    class SmallVariantViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView textView;
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue value;
        Product product;
        int position;

        SmallVariantViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }

        /**
         * Binds one variation value to a row and sets up its click handler. Text and image are
         * reset first because recycled holders keep the previous row's content.
         */
        public void bindData(RecyclerView.ViewHolder holder, final com.obreria.android.rest.models.OCAPI.VariationAttributeValue value, int position) {
            holder.itemView.getContext();
            this.value = value;
            this.position = position;

            textView.setText("");
            imageView.setImageDrawable(null);

            if (value != null && value.getName() != null) {
                textView.setText(value.getName());
            }


            // value.getImage() is dereferenced without a null check. Only a null value or a null
            // base link falls back to the not-found image.
            if (value != null && value.getImage().getDisBaseLink() != null)
                Picasso.get().load(value.getImage().getDisBaseLink(100)).fit().
                        placeholder(R.drawable.placeholder).into(imageView);
            else
                imageView.setImageResource(R.drawable.imagenotfound);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a cache miss, the progress bar stays up until OCAPIManager.getProduct
                    // runs the callback. On a hit, the else branch applies the same update
                    // synchronously with no network call.
                    if (value != null && variationHashMap.get(value.getValue()) == null) {
                        showProgressbar();
                        OCAPIManager.getProduct(value.getValue(), variationHashMap, new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();


                                // The callback runs after getProduct and reads the product from
                                // variationHashMap, not from a return value. Every later step uses
                                // the product read here.
                                product = variationHashMap.get(value.getValue());
                                // Each adapter is notified only at selectedVariant's position.
                                // Since that index is not changed here, the clicked row is not
                                // itself refreshed by these calls.
                                smallVariantAdapter.notifyItemChanged(selectedVariant);
                                dialogVariantAdapter.notifyItemChanged(selectedVariant);
                                smallVariantAdapter.notifyItemChanged(selectedVariant);
                                dialogVariantAdapter.notifyItemChanged(selectedVariant);

                                templateButtonsAdapter.notifyItemChanged(selectedVariantSize);

                                colorStyleDialog.updateSelected();


                                if (product.getId() != null) {
                                    textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                }
                                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged
                                // makes the pager recreate every page for the new product's
                                // images.
                                imagePagerAdapter.notifyDataSetChanged();
                                // Passing getCount(), one past the last index, lets ViewPager
                                // clamp the request to the last page.
                                viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                                if (product.getName() != null) {
                                    textViewColorStyleLabel.setText("Color | Style");
                                    textViewColorStyleLabelName.setText(product.getColorStyle());
                                    textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                                    // A list size is never below -1, so this block always runs
                                    // whenever the product has a name.
                                    if (variationValues.size() >= -1) {
                                        textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                        if (product.getFirstSwatchImageLink(Integer.valueOf(100)) != null)
                                            Picasso.get().load(product.getFirstSwatchImageLink(100)).fit()
                                                    .placeholder(R.drawable.imagenotfound).into(imageViewColorStyleSelected);
                                        else
                                            imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);

                                        buttonColorStyle.setVisibility(View.GONE);
                                        relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                                    }

                                }



                                textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                                shippingPickerPDP.setProduct(product);

                                updateProductPriceAndPromo(product);
                                updateAddToBagButton();

                                // Closing goes through the dialog's own close button handler. It
                                // is skipped when the dialog's button is null.
                                if (colorStyleDialog.imageButtonClose != null)
                                    colorStyleDialog.imageButtonClose.callOnClick();
                                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                                // Set only after every view update above has finished, right
                                // before getViewVisibility() runs.
                                isVariantSelected = true;
                                getViewVisibility();

                            }
                        });
                    } else if (value != null) {
                        // Cache-hit path. It assumes the map entry exists because the check above
                        // found it non-null.
                        product = outer().variationHashMap.get(value.getValue());
                        smallVariantAdapter.notifyItemChanged(selectedVariant);
                        dialogVariantAdapter.notifyItemChanged(selectedVariant);
                        smallVariantAdapter.notifyItemChanged(selectedVariant);
                        dialogVariantAdapter.notifyItemChanged(selectedVariant);

                        templateButtonsAdapter.notifyItemChanged(selectedVariantSize);

                        colorStyleDialog.updateSelected();



                        if (product.getId() != null) {
                            textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                        }

                        imagePagerAdapter.notifyDataSetChanged();
                        viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                        if (product.getName() != null) {
                            textViewColorStyleLabel.setText("Color | Style");
                            textViewColorStyleLabelName.setText(product.getColorStyle());
                            textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                            if (variationValues.size() >= -1) {
                                textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                if (product.getFirstSwatchImageLink(Integer.valueOf(100)) != null)
                                    Picasso.get().load(product.getFirstSwatchImageLink(100)).fit()
                                            .placeholder(R.drawable.imagenotfound).into(imageViewColorStyleSelected);
                                else
                                    imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);

                                buttonColorStyle.setVisibility(View.GONE);
                                relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                            }

                        }


                        textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                        shippingPickerPDP.setProduct(product);

                        updateProductPriceAndPromo(product);
                        updateAddToBagButton();

                        if (colorStyleDialog.imageButtonClose != null)
                            colorStyleDialog.imageButtonClose.callOnClick();
                        buttn_float_addtocart.setText(R.string.str_add_to_cart);
                        isVariantSelected = true;
                        getViewVisibility();
                    }
                }
            });
            // Auto-select the variant the screen was opened with, once its row is bound
            if (value != null && incomingVariantId != null && incomingVariantId.equals(value.getValue())) {
                incomingVariantId = null;
                final View viewRef = view;
                recyclerViewColorStyle.post(new Runnable() {
                    @Override
                    public void run() {
                        viewRef.callOnClick();
                    }
                });
            }

        }

        /**
         * Explicit outer-instance accessor used inside the anonymous listener to reach the
         * fragment's fields.
         */
        final ShopPDPFragment outer() {
            return ShopPDPFragment.this;
        }
    }

    class SmallVariantAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            return new SmallVariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmallVariantViewHolder viewHolder = (SmallVariantViewHolder) holder;
            com.obreria.android.rest.models.OCAPI.VariationAttributeValue value = variationValues.get(position);
            // setSelected drives the row's selected-state drawables. A single index means at most
            // one row is marked.
            viewHolder.itemView.setSelected(selectedVariant == position);
            viewHolder.bindData(viewHolder, value, position);
        }

        @Override
        public int getItemCount() {
            return variationValues.size();
        }
    }

    /**
     * Picker variant that also swaps the background drawable by selection on every bind. This
     * covers recycled views that were selected before.
     */
    class SmallVariantAdapterNewPicker extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            return new SmallVariantViewHolderNewPicker(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmallVariantViewHolderNewPicker viewHolder = (SmallVariantViewHolderNewPicker) holder;
            com.obreria.android.rest.models.OCAPI.VariationAttributeValue value = variationValues.get(position);
            viewHolder.itemView.setSelected(selectedVariant == position);
            viewHolder.bindData(viewHolder, value, position);

            if (selectedVariant == position)
                viewHolder.itemView.setBackground(getContext().getDrawable(R.drawable.selector_color));
            else
                viewHolder.itemView.setBackground(getContext().getDrawable(R.drawable.deselector_color));
        }

        @Override
        public int getItemCount() {
            return variationValues.size();
        }
    }


    /**
     * Both indices start at -1, meaning nothing is selected. With -1, setSelected(selectedVariant
     * == position) is false for every row.
     */
    private int selectedVariant = -1;
    private int selectedVariantSize = -1;


    /**
     * Same binding and selection logic as the parent, with only a different row layout.
     */
    class DialogVariantAdapter extends SmallVariantAdapterNewPicker {
        DialogVariantAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dialog_variant, parent, false);
            return new SmallVariantViewHolderNewPicker(view);
        }
    }


    public class ReviewAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_review, parent, false);
            return new ViewHolderReview(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderReview viewHolderReview = (ViewHolderReview) holder;
            Review review = reviews.get(position);
            viewHolderReview.bind(getContext(), review);
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }
    }

    private ArrayList<Review> reviews = new ArrayList<>();


    /**
     * State adapter, so pages off screen may be destroyed and their state dropped. Pages are built
     * from the current product on each getItem call.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getImageCount(true);
        }

        @Override
        public Fragment getItem(int position) {
            ImagePageFragment fragment = new ImagePageFragment();
            fragment.image = getImage(position,true);
            // When the product has a video, page 1 carries its URL, and that page shows a play
            // button.
            if(hasVideo() && position == 1) {
                fragment.videoUrl = product.getcVideoURL();
            }
            fragment.productName = product.getName();
            return fragment;
        }


        /**
         * IllegalStateException from a data change during a fragment transaction is logged instead
         * of thrown. updateDots is skipped in that case.
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                super.notifyDataSetChanged();
                updateDots();
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
        }

        void updateDots() {
            // The indicator is hidden only for exactly one page. Zero pages still shows it.
            if (getCount() == 1) {
                pagerIndicator.setVisibility(View.INVISIBLE);
            } else {
                pagerIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Always returning POSITION_NONE forces every page to be rebuilt on change, at the
            // cost of recreating pages that did not change.
            return POSITION_NONE;
        }
    }


    /**
     * Must be static with a no-arg constructor so the framework can recreate it. Fields set by the
     * adapter are not saved, so a recreated page has a null image and a null video URL.
     */
    public static class ImagePageFragment extends Fragment {

        Image image;
        String videoUrl;
        String productName;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.pager_item_pdp, container, false);
            ImageView imageView = view.findViewById(R.id.imageView);
            ImageView imageViewPlay = view.findViewById(R.id.imageViewPlay);

            // A missing image maps to an empty source, and the load is then skipped.
            String src = image == null ? "" : image.getDisBaseLink();

            if (src != null && !src.isEmpty())
                Picasso.get().load(src).into(imageView);

            if(videoUrl != null){
                imageViewPlay.setVisibility(View.VISIBLE);
                imageViewPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the URL to any app that handles ACTION_VIEW, then logs the play
                        // event.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));

                        AnalyticsManager.getInstance().logEvent(
                                "video_play",
                                "Video",
                                "Play",
                                productName
                        );
                    }
                });
            }

            return view;
        }
    }
}
