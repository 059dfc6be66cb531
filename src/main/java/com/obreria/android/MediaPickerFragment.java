/*
 * Grid picker that shows a header row spanning all four columns, followed by one thumbnail per
 * MediaItem. The action string picks the behaviour: "CROP_PROFILE_PHOTO" opens the crop screen on
 * a tap, and "ADD_REVIEW_PHOTO" allows a single selection confirmed by a toolbar Done button. Done
 * rejects videos wider or taller than 1920 pixels, pops two back-stack entries and hands the item
 * to onPhotoSelectedListener. The caller must set thumbList before onCreateView and action before
 * setupToolBar or any tap. The adapter's selectedIndex and selected are shared by the click
 * listener, each bind and the Done handler.
 */
package com.obreria.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MediaPickerFragment extends BaseFragment {

    /**
     * onBindViewHolder uses mediaType to choose getThumb for photos or getVideoThumb for videos;
     * any other value binds no image or listener.
     */
    static final int MEDIA_TYPE_PHOTO = 1;
    static final int MEDIA_TYPE_VIDEO = 2;

    // Type of media shown in the view: MEDIA_TYPE_PHOTO or MEDIA_TYPE_VIDEO
    public int mediaType = MEDIA_TYPE_PHOTO;

    /**
     * Shown in the header; read once when the header holder is constructed.
     */
    String galleryName;
    /**
     * Iterated by setThumbnails in onCreateView, so it must be assigned before the view is
     * created.
     */
    ArrayList<MediaItem> thumbList;

    RecyclerView rcView;
    MediaItemGridViewAdapter gridAdapter;

    /**
     * Called from Done after the back-stack pops; skipped when null.
     */
    public PhotoPickerAlbumsFragment.OnPhotoSelectedListener onPhotoSelectedListener;
    /**
     * Compared with "CROP_PROFILE_PHOTO" and "ADD_REVIEW_PHOTO" in setupToolBar and in the
     * thumbnail click handler.
     */
    String action;
    boolean storyTimeline = false;

    //region lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Add Photo";
        hideMenu = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_picker, container, false);

        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                // Position 0 is the header and takes all 4 spans; each thumbnail takes 1. With 9
                // items, the header fills row one and the thumbnails fill two rows of four.
                return (i == 0) ? 4 : 1;
            }
        });

        gridAdapter = new MediaItemGridViewAdapter();
        // Builds thumbArray before the adapter is attached, so getItemCount has data on the first
        // layout.
        gridAdapter.setThumbnails(thumbList);

        rcView = (RecyclerView) view.findViewById(R.id.mediaPickerRecycler);
        rcView.setLayoutManager(layoutManager);
        rcView.setAdapter(gridAdapter);

        return view;
    }

    @Override
    public void setupToolBar() {
        // Only the review-photo action adds the back and Done buttons; any other action leaves the
        // toolbar as it is.
        if (action.equals("ADD_REVIEW_PHOTO")) {
            ToolBar.getInstance().enableLeftNavBack();
            ToolBar.getInstance().enableRightNavCustom("Done", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done does nothing until a thumbnail is selected.
                    if (gridAdapter.hasValidSelection()) {
                        MediaItem selectedMediaItem = gridAdapter.getSelection();

                        // reject videos with a dimension above 1920 pixels
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(getContext(), selectedMediaItem.getUri());

                            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                            // Only the value "yes" counts as video. A null value means no video
                            // track, so images skip the size check.
                            boolean isVideo = hasVideo != null ? hasVideo.equals("yes") : false;
                            if (isVideo) {
                                int mWidth  = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                int mHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                // Either side above 1920 rejects the clip: 1920x1080 and 1080x1920
                                // pass, while 3840x2160 shows the message and returns, keeping the
                                // user on the picker.
                                if (mWidth > 1920 || mHeight > 1920) {
                                    DialogManager.getInstance().showMessage("The maximum supported video resolution is 1080p. Please select an alternate clip.");
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                            Timber.e(e);
                        }

                        // pop two entries off the back stack
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();

                        // The listener receives the item only after both pops.
                        if (onPhotoSelectedListener != null) {
                            onPhotoSelectedListener.onPhotoSelected(selectedMediaItem);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves this screen with no options items.
        menu.clear();
    }

    //endregion

    //region thumbnail list adapter

    public class MediaItemGridViewAdapter extends RecyclerView.Adapter {
        /**
         * Values returned by getItemViewType and switched on in onCreateViewHolder.
         */
        public static final int HEADER = 0;
        public static final int THUMB  = 1;

        /**
         * Index 0 holds a header placeholder string, and indexes 1 onward hold MediaItems, so
         * adapter positions map straight onto this array.
         */
        Object[] thumbArray;
        /**
         * -1 means nothing is selected. When it is not null, selected is the row view currently
         * bound to selectedIndex.
         */
        int selectedIndex = -1;
        View selected = null;

        boolean hasValidSelection() {
            return (selectedIndex != -1);
        }

        MediaItem getSelection() {
            // Call only after hasValidSelection. The index is always 1 or more because the header
            // row gets no click listener.
            return (MediaItem)thumbArray[selectedIndex];
        }

        /**
         * called when recycler view creates new row, depending on view type returns right view
         * @param viewType can be HEADER or THUMB
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    LayoutInflater headerInflater = LayoutInflater.from(parent.getContext());
                    // rcView is passed only for layout params; with false, the view is not
                    // attached here.
                    View headerView = headerInflater.inflate(R.layout.recycler_header_media_picker, rcView, false);
                    return new HeaderViewHolder(headerView);
                case THUMB:
                    LayoutInflater thumbInflater = LayoutInflater.from(parent.getContext());
                    View thumbView = thumbInflater.inflate(R.layout.list_item_media_picker, rcView, false);
                    return new ThumbViewHolder(thumbView);
                default:
                    break;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured as final so the click listener acts on the position this row was bound to.
            final int currentPosition = holder.getAdapterPosition();

            if (getItemViewType(currentPosition) == THUMB) {
                // The cast holds because only position 0, the header, holds a non-MediaItem.
                final MediaItem mediaItem = (MediaItem)thumbArray[currentPosition];

                View.OnClickListener mediaListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // without storage permission, ask for it and return
                        if (!((MainActivity)getActivity()).permissionWriteExternal) {
                            ((MainActivity) getActivity()).askForWriteExternalPermission();
                            return;
                        }

                        // The permission check runs before this switch. Actions other than the two
                        // cases ignore taps.
                        switch (action) {
                            // on crop profile photo screen, when photo clicked on, go to crop activity for that photo
                            case "CROP_PROFILE_PHOTO": {
                                ImageCropFragment nextFragment = new ImageCropFragment();
                                // The crop screen gets the same action and the tapped item.
                                nextFragment.action = action;
                                nextFragment.imageToCrop = mediaItem;
                                NavigationManager.getInstance().add(nextFragment);
                                break;
                            }
                            // on add review image screen; toggle the selection of the clicked thumbnail
                            case "ADD_REVIEW_PHOTO": {
                                RelativeLayout selectedLayout = (RelativeLayout) view.findViewById(R.id.selectedLayout);
                                // Example: with nothing selected, a tap on position 3 shows its
                                // mark and sets selectedIndex to 3. Tapping 3 again hides the mark
                                // and resets to -1. Tapping 5 instead hides the mark on the old
                                // view first, then selects 5.
                                if (selectedIndex == currentPosition) {
                                    // User selected photo again - unselect it by hiding selected RelativeLayout and resetting selectedIndex/selected
                                    selectedLayout.setVisibility(View.GONE);
                                    selectedIndex = -1;
                                    selected = null;
                                } else {
                                    // user selected a new photo - need to hide the old selected RelativeLayout view
                                    if (selected != null) {
                                        // This hides the previous mark in place; the bind code
                                        // below keeps selected pointing only at the row bound to
                                        // selectedIndex.
                                        selected.findViewById(R.id.selectedLayout).setVisibility(View.GONE);
                                    }
                                    // update newly selected RelativeLayout view and keep track of selected in adapter
                                    selectedLayout.setVisibility(View.VISIBLE);
                                    selectedIndex = currentPosition;
                                    selected = view;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                };

                if (mediaType == MEDIA_TYPE_PHOTO) {
                    ((ThumbViewHolder)holder).bindData(mediaItem.getThumb(getActivity().getContentResolver()), mediaListener);
                } else if (mediaType == MEDIA_TYPE_VIDEO) {
                    ((ThumbViewHolder)holder).bindData(mediaItem.getVideoThumb(getActivity().getContentResolver()), mediaListener);
                }

                // show the selection mark only on the row bound to the selected index
                View selectedLayout = holder.itemView.findViewById(R.id.selectedLayout);
                // Recycled rows carry their old mark, so every bind resets it. If the selected
                // view is rebound to another position, selected is cleared so a later tap will not
                // hide the wrong row.
                if (selectedIndex == currentPosition) {
                    selectedLayout.setVisibility(View.VISIBLE);
                    selected = holder.itemView;
                } else {
                    selectedLayout.setVisibility(View.GONE);
                    if (selected == holder.itemView) {
                        selected = null;
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            // Includes the header, so n media items give n + 1 rows; setThumbnails must have run
            // first.
            return thumbArray.length;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
                ((TextView)itemView.findViewById(R.id.galleryNameTextView)).setText(galleryName);
            }
        }

        class ThumbViewHolder extends RecyclerView.ViewHolder {
            /**
             * The whole row, not just the image, receives the click listener in bindData.
             */
            View holder;
            ImageView image;

            public ThumbViewHolder(View itemView) {
                super(itemView);
                holder = itemView;
                image = (ImageView)itemView.findViewById(R.id.thumb);
            }

            public void bindData(Bitmap bitmap, View.OnClickListener onClickListener) {
                image.setImageBitmap(bitmap);
                // Replaces the listener on each bind, so a recycled row acts for its new item.
                holder.setOnClickListener(onClickListener);
            }
        }

        /**
         * An empty list yields a one-element array holding only the header; a null list throws in
         * the loop.
         */
        public void setThumbnails(ArrayList<MediaItem> thumbList) {
            // we will be using multiple view types for this recycler view
            List<Object> thumbArrayList = new ArrayList<Object>();
            // add header which as long as it's first will always span multiple
            thumbArrayList.add("headerPlaceholder");
            // add thumbs which will take up spans of 1
            for (MediaItem o : thumbList) {
                thumbArrayList.add(o);
            }
            // put it all in an array we can query by position
            thumbArray = thumbArrayList.toArray();
        }

        // 0 if first, 1 all the rest
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0: return HEADER;
                default: return THUMB;
            }
        }
    }

    //endregion

}
