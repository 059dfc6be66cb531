/*
 * Binds one product review into a recycled list row: stars, relative date, author, title, text, a
 * photo strip, a recommend badge, and either a syndication source or yes/no helpfulness voting,
 * plus a report action. Votes and reports go through BazaarVoiceManager, whose callbacks update
 * the buttons, and the manager's stored votes are read again on every bind so a reused row shows
 * the right state. The outer fields photos, selectedZoomImage and zoomDialog are shared with the
 * inner classes. ReviewPhotoAdapter shows thumbnails from photos; tapping one records its index
 * and opens ZoomDialog, whose ZoomAdapter shows the same photos and loads the selected one large.
 * bind must run before any tap, because the listeners and adapters read the fields it sets.
 */
package com.obreria.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bazaarvoice.bvandroidsdk.ConversationsResponse;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionException;
import com.bazaarvoice.bvandroidsdk.Photo;
import com.bazaarvoice.bvandroidsdk.Review;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolderReview extends RecyclerView.ViewHolder {
    /**
     * Set by bind and used by ZoomDialog to build its dialog, so it is the context of the most
     * recent bind.
     */
    Context context;
    /**
     * The review currently shown; the vote callbacks compare it with the review they were created
     * for.
     */
    Review review;
    /**
     * Read on every call by both ReviewPhotoAdapter and ZoomAdapter, so both always list the
     * current review's photos.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * One instance per holder; each open() replaces its views and its zoomAdapter.
     */
    ZoomDialog zoomDialog = new ZoomDialog();
    /**
     * Index into photos of the photo shown large; -1 until a thumbnail is tapped, and it matches
     * no adapter position.
     */
    int selectedZoomImage = -1;

    private ImageView star1, star2, star3, star4, star5;
    private TextView dateTextView, nameTextView, titleTextView, reviewTextView;
    private RecyclerView photoRecyclerView;
    private LinearLayout recommendLayout, notRecommendLayout;
    private LinearLayout helpfulLayout, syndicatedLayout;
    private ImageView syndicatedImageView;
    private TextView syndicatedTextView;
    private FancyButton yesButton, noButton;
    private TextView reportButton;

    public ViewHolderReview(View itemView) {
        super(itemView);
        star1 = itemView.findViewById(R.id.star1);
        star2 = itemView.findViewById(R.id.star2);
        star3 = itemView.findViewById(R.id.star3);
        star4 = itemView.findViewById(R.id.star4);
        star5 = itemView.findViewById(R.id.star5);
        dateTextView = itemView.findViewById(R.id.dateTextView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        reviewTextView = itemView.findViewById(R.id.reviewTextView);
        photoRecyclerView = itemView.findViewById(R.id.photoRecyclerView);
        recommendLayout = itemView.findViewById(R.id.recommendLayout);
        notRecommendLayout = itemView.findViewById(R.id.notRecommendLayout);
        helpfulLayout = itemView.findViewById(R.id.helpfulLayout);
        syndicatedLayout = itemView.findViewById(R.id.syndicatedLayout);
        syndicatedImageView = itemView.findViewById(R.id.syndicatedImageView);
        syndicatedTextView = itemView.findViewById(R.id.syndicatedTextView);
        yesButton = itemView.findViewById(R.id.yesButton);
        noButton = itemView.findViewById(R.id.noButton);
        reportButton = itemView.findViewById(R.id.reportButton);
    }

    public void bind(Context context, final Review review) {
        this.context = context;
        this.review = review;

        // A fresh list on each bind keeps a recycled holder from showing the previous review's
        // photos next to the new ones.
        photos = new ArrayList<>();

        //set values to design elements
        ViewFactory.fillStarsForReviewRating(context, star1, star2, star3, star4, star5, review.getRating());
        // Shows the submission time relative to now, for example "2 days ago".
        dateTextView.setText(DateUtils.getRelativeTimeSpanString(review.getSubmissionDate().getTime()));
        nameTextView.setText(review.getUserNickname());
        titleTextView.setText(review.getTitle());
        reviewTextView.setText(review.getReviewText());

        // A review with no photos may return null here; the list stays empty and the strip is
        // hidden.
        if (review.getPhotos() != null) {
            photos.addAll(review.getPhotos());
        }

        if (photos.size() == 0) {
            photoRecyclerView.setVisibility(View.GONE);
        } else {
            photoRecyclerView.setVisibility(View.VISIBLE);
            photoRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A new adapter per bind makes the strip rebuild its items from the refilled photos
            // list.
            photoRecyclerView.setAdapter(new ReviewPhotoAdapter());
        }

        // Both badges are hidden first so a recycled row loses its old badge; a null
        // recommendation leaves both hidden.
        notRecommendLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        if (review.getRecommended() != null) {
            if (review.getRecommended()) {
                recommendLayout.setVisibility(View.VISIBLE);
            } else {
                notRecommendLayout.setVisibility(View.VISIBLE);
            }
        }

        // Syndicated reviews show their source's logo and name and offer no helpfulness voting.
        if (review.getSyndicated()) {
            helpfulLayout.setVisibility(View.GONE);
            syndicatedLayout.setVisibility(View.VISIBLE);

            // The logo is scaled to fit inside a 70 by 26 dp box.
            Picasso.get().load(review.getSyndicatedSource().getLogoImageUrl()).resize(
                    ViewFactory.dpToPx(70), ViewFactory.dpToPx(26)).centerInside().into(syndicatedImageView);
            syndicatedTextView.setText("Originally posted on " + review.getSyndicatedSource().getName());
        } else {
            helpfulLayout.setVisibility(View.VISIBLE);
            syndicatedLayout.setVisibility(View.GONE);

            // The labels show the loaded counts, for example "Yes · 4"; disableHelpfulnessButtons
            // may overwrite them with the count plus one.
            yesButton.setText("Yes \u00b7 " + review.getTotalPositiveFeedbackCount());
            noButton.setText("No \u00b7 " + review.getTotalNegativeFeedbackCount());
        }

        //set listeners
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner runs until the server answers, on success or on failure.
                yesButton.startSpinner();
                BazaarVoiceManager.getInstance().markReviewHelpful(review.getId(), new ConversationsSubmissionCallback() {
                    @Override
                    public void onSuccess(ConversationsResponse response) {
                        yesButton.stopSpinner();
                        yesButton.setEnabled(true);

                        // The holder may have been rebound to another review while the request was
                        // pending; the vote state is applied only if it still shows the review
                        // that was voted on.
                        if (ViewHolderReview.this.review == review) {
                            disableHelpfulnessButtons(true);
                        }

                        HashMap<String, String> prop = new HashMap<>();
                        prop.put("c_reviewId", review.getId());

                    }

                    @Override
                    public void onFailure(ConversationsSubmissionException e) {
                        yesButton.stopSpinner();

                        showFeedbackError();
                    }
                });
            }
        });
        // Same flow as the yes button, with the no endpoint and the no state.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noButton.startSpinner();
                BazaarVoiceManager.getInstance().markReviewNotHelpful(review.getId(), new ConversationsSubmissionCallback() {
                    @Override
                    public void onSuccess(ConversationsResponse response) {
                        noButton.stopSpinner();
                        noButton.setEnabled(true);

                        if (ViewHolderReview.this.review == review) {
                            disableHelpfulnessButtons(false);
                        }

                        HashMap<String, String> prop = new HashMap<>();
                        prop.put("c_reviewId", review.getId());

                    }

                    @Override
                    public void onFailure(ConversationsSubmissionException e) {
                        noButton.stopSpinner();

                        showFeedbackError();
                    }
                });
            }
        });

        // Text and listener are set again on every bind because setReported replaces the text and
        // removes the listener on a recycled row.
        reportButton.setText("Report");
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms; Cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Report this Review?");
                builder.setMessage("Do you really want to report this review?");
                builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //send to server
                        BazaarVoiceManager.getInstance().reportReview(review.getId(), new ConversationsSubmissionCallback() {
                            @Override
                            public void onSuccess(ConversationsResponse response) {
                                // Marks the row as reported only once the server accepts the
                                // report.
                                setReported();
                            }

                            @Override
                            public void onFailure(ConversationsSubmissionException e) {
                                showFeedbackError();
                            }
                        });
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }
        });

        //reset helpfulness buttons
        yesButton.setInverted(false);
        noButton.setInverted(false);
        yesButton.setClickable(true);
        noButton.setClickable(true);

        //check for previous actions
        if (BazaarVoiceManager.getInstance().getReviewVote(review.getId(), 0)) {
            disableHelpfulnessButtons(true);
        } else if (BazaarVoiceManager.getInstance().getReviewVote(review.getId(), 1)) {
            disableHelpfulnessButtons(false);
        }
        if (BazaarVoiceManager.getInstance().getReviewVote(review.getId(), 2)) {
            setReported();
        }
    }


    /**
     * Shows the vote as cast: the chosen button is inverted, its count gets one added, and both
     * buttons stop taking clicks. With 4 positive votes loaded, isYes true gives "Yes · 5".
     */
    void disableHelpfulnessButtons(boolean isYes) {
        yesButton.setInverted(isYes);
        noButton.setInverted(!isYes);
        if (isYes) {
            yesButton.setText("Yes \u00b7 " + (1 + Integer.valueOf(review.getTotalPositiveFeedbackCount())));
        } else {
            noButton.setText("No \u00b7 " + (1 + Integer.valueOf(review.getTotalNegativeFeedbackCount())));
        }

        yesButton.setClickable(false);
        noButton.setClickable(false);
    }

    /**
     * Removing the listener keeps the report dialog from opening again for this row.
     */
    void setReported() {
        reportButton.setText("Reported");
        reportButton.setOnClickListener(null);
    }

    /**
     * One message for failed votes and failed reports alike.
     */
    void showFeedbackError() {
        DialogManager.getInstance().showMessage(null, "We're having trouble submitting your feedback. Please try again later.", "Okay", false, 0, true, null);
    }


    /**
     * Full-screen viewer: a large image with a caption above a horizontal strip of every photo in
     * the review.
     */
    class ZoomDialog {
        TextView textViewTitle;
        ImageButton imageButtonClose;
        ImageView imageView;
        TextView textViewZoom;
        RecyclerView recyclerView;
        ZoomAdapter zoomAdapter;

        /**
         * Builds a new dialog and new views on each call, so the views and zoomAdapter fields
         * always belong to the latest dialog.
         */
        void open() {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

            View view = View.inflate(context, R.layout.dialog_zoom, null);
            dialog.setContentView(view);

            textViewTitle = view.findViewById(R.id.textViewTitle);
            imageButtonClose = view.findViewById(R.id.imageButtonClose);
            imageView = view.findViewById(R.id.imageView);
            textViewZoom = view.findViewById(R.id.textViewZoom);
            recyclerView = view.findViewById(R.id.recyclerView);

            //populate content
            imageButtonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter gets the large view and caption so binding the selected item can fill
            // them.
            zoomAdapter = new ZoomAdapter(imageView, textViewZoom);
            recyclerView.setAdapter(zoomAdapter);

            dialog.show();
        }

    }

    /**
     * Lists every photo in the strip; binding the item at selectedZoomImage also loads that photo
     * into the large view and sets the caption.
     */
    class ZoomAdapter extends RecyclerView.Adapter {
        ImageView zoomImageView;
        TextView caption;

        ZoomAdapter(ImageView zoomImageView, TextView caption) {
            this.zoomImageView = zoomImageView;
            this.caption = caption;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_zoom_variant, parent, false);
            return new ZoomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ZoomViewHolder myViewHolder = (ZoomViewHolder) viewHolder;
            // The selected state lets the item layout highlight the chosen photo; for example,
            // with three photos and index 1 chosen, only item 1 is selected and only it fills the
            // large view.
            myViewHolder.imageView.setSelected(ViewHolderReview.this.selectedZoomImage == position);

            String url = photos.get(position).getContent().getNormalUrl();
            myViewHolder.bindData(myViewHolder, position, url);

            if (selectedZoomImage == position) {
                // fit() waits for the large view's measured size; before layout both are 0.
                Picasso.get().load(url).fit().centerInside().into(zoomImageView);
                caption.setText(photos.get(position).getCaption());
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

    }


    /**
     * One photo in the zoom strip; a tap makes it the selected photo.
     */
    class ZoomViewHolder extends RecyclerView.ViewHolder {
        int position;
        String link;
        View view;
        ImageView imageView;

        ZoomViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.imageView = itemView.findViewById(R.id.imageView);
        }

        /**
         * Stores the position and link, loads the image only when the link is not null, and sets a
         * tap listener.
         */
        public void bindData(final RecyclerView.ViewHolder viewHolder, final int position, String link) {
            Context context = viewHolder.itemView.getContext();
            this.position = position;
            this.link = link;

            if (link != null) {
                Picasso.get().load(link).into(imageView);
            }

            //set listeners
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the selection changes, all items are bound again, so the highlight
                    // moves and the large image and caption switch to this photo.
                    ViewHolderReview.this.selectedZoomImage = position;
                    // Goes through zoomDialog's current adapter, which is the strip this item
                    // belongs to.
                    zoomDialog.zoomAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Thumbnail strip in the review row, one item per entry in photos.
     */
    class ReviewPhotoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            return new ReviewPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ReviewPhotoViewHolder myViewHolder = (ReviewPhotoViewHolder) viewHolder;
            // The strip uses the thumbnail URL; the zoom view uses the normal URL.
            myViewHolder.bind(photos.get(position).getContent().getThumbnailUrl());
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

    }


    /**
     * One thumbnail; a tap opens the zoom dialog on that photo.
     */
    class ReviewPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ReviewPhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            // The layout's text view is hidden, so thumbnails show no caption.
            itemView.findViewById(R.id.textView).setVisibility(View.GONE);
        }

        public void bind(String poster) {
            //clear image from previous bind
            imageView.setImageDrawable(null);

            //bind data to views
            Picasso.get().load(poster).fit().into(imageView);

            //set listeners
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it stays right if items moved after
                    // bind; it becomes the photo shown large when the dialog opens.
                    ViewHolderReview.this.selectedZoomImage = getAdapterPosition();
                    zoomDialog.open();
                }
            });
        }
    }


}
