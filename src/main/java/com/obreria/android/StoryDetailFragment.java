/*
 * Shows one story in full, followed by a list of other stories and an optional banner, all inside
 * a single RecyclerView. The caller sets story, otherStories and banner before the view is
 * created; onCreateView then flattens them into storyArray, which DetailsAdapter reads by position
 * to choose and bind one of three view holder types. The main story holder renders media, like,
 * share and author controls, and sends like changes to the REST service. Tapping another story
 * replaces this fragment with a new one that shares the same otherStories list. buildShareDialog
 * lists the apps that accept an image share and sends a different intent depending on the app
 * chosen.
 */
package com.obreria.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.Story;
import com.obreria.android.rest.models.StoryLike;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen for one story; story must be set before onCreateView and setupToolBar run, because
 * both read it without a null check.
 */
public class StoryDetailFragment extends BaseFragment {

    /**
     * The story shown at adapter position 0.
     */
    public Story story;
    /**
     * Optional banner; when non-null a placeholder entry is appended so the adapter adds one
     * BANNER row at the end.
     */
    public Banner banner;
    /**
     * Stories listed under the main one. The list object is handed on by reference to the next
     * detail fragment, so any removal made here also shows in that fragment.
     */
    public List<Story> otherStories = new ArrayList<>();
    /**
     * Flat adapter data: index 0 is the story, then otherStories in order, then the banner
     * placeholder string when a banner is set.
     */
    Object[] storyArray;

    RecyclerView rcView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_story_detail, container, false);

        // Uses Story.equals to drop the main story from the list so it is not shown twice; only
        // its first occurrence is removed, and the shared list itself is changed.
        if (otherStories.contains(story)) {
            otherStories.remove(otherStories.indexOf(story));
        }
        // Order matters: getItemViewType assumes position 0 is the story and positions 1 to
        // otherStories.size() are other stories.
        List<Object> objects = new ArrayList<>();
        objects.add(story);
        objects.addAll(otherStories);

        // The placeholder string is never read; only its slot is used, because every position past
        // the other stories is typed BANNER and bound from the banner field.
        if (banner != null) {
            objects.add("bannerPlaceholder");
        }

        // Snapshot taken once per view creation, so later changes to otherStories are not
        // reflected in getItemCount until the view is rebuilt.
        storyArray = objects.toArray();
        rcView = view.findViewById(R.id.storyDetailRecycler);
        // A vertical linear layout stacks the story, the other stories and the banner as one
        // scrolling column.
        rcView.setLayoutManager(new LinearLayoutManager(getContext()));
        rcView.setAdapter(new DetailsAdapter());
        // The hint is requested each time the view is created; whether it is actually shown is up
        // to HintManager.
        HintManager.getInstance().showStoryDetailPageHint();
        return view;
    }

    /**
     * Hides the activity's bottom navigation while this screen is visible; the back handler below
     * shows it again.
     */
    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().showTitleText(story.getTitle());
        // getActivity can be null by the time back is handled, so the activity is checked before
        // showing the navigation bar again.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.showNavigationBar();
                }
            }
        });

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.question_grey);
        // The right toolbar button only shows a help message taken from the hint list; it does not
        // navigate anywhere.
        ToolBar.getInstance().enableRightNavCustom(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showMessage(HintManager.Hints.SUBMIT_YOUR_STORY_DETAILS_PAGE.message());
            }
        });
    }

    /**
     * Maps storyArray positions to three row types. For example, three other stories with a banner
     * give five items: position 0 STORY, 1 to 3 OTHER_STORY, 4 BANNER.
     */
    public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int STORY = 0;
        public static final int OTHER_STORY = 1;
        public static final int BANNER = 2;

        /**
         * Each type gets its own layout; for the banner, ViewFactory builds the view directly from
         * the fragment's banner field.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case STORY:
                    View detailsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_story_details, rcView, false);
                    return new StoryViewHolder(detailsView);
                case OTHER_STORY:
                    View units = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stories, rcView, false);
                    return new ViewHolderStory(units);
                case BANNER:
                    return new ViewHolderBanner(ViewFactory.getBannerView(banner, getActivity(), parent.getContext(), parent));
            }

            // Only reached for a type outside the three constants, which getItemViewType never
            // returns.
            return null;
        }

        /**
         * Reads the holder's adapter position instead of the position argument, and casts
         * storyArray entries to Story for the first two types.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();
            int type = getItemViewType(adapterPosition);
            Context context = holder.itemView.getContext();

            switch (type) {
                case STORY:
                    StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
                    // The third argument is true only when at least one other story exists, which
                    // decides whether the "more stories" section is shown.
                    storyViewHolder.bindData(context, (Story) storyArray[adapterPosition], otherStories.size() > 0);
                    break;
                case OTHER_STORY:
                    ViewHolderStory units = (ViewHolderStory) holder;
                    units.bindData(context, (Story) storyArray[adapterPosition]);
                    break;
                case BANNER:
                    ViewHolderBanner adBanner = (ViewHolderBanner) holder;
                    // Height follows the list width: for a width of 1088 px, (1088 - 8) * 9 / 13 =
                    // 747 px with integer division.
                    int width = rcView.getWidth();
                    adBanner.bindData((width - 8) * 9 / 13);

                    break;
            }
        }

        /**
         * Position 0 is always the story; positions up to otherStories.size() are other stories;
         * any higher position is the banner, which exists only when a placeholder was added.
         */
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return STORY;
            } else if (position <= otherStories.size()) {
                return OTHER_STORY;
            } else {
                return BANNER;
            }
        }

        /**
         * Item count is 1 + otherStories.size(), plus 1 when a banner is set.
         */
        @Override
        public int getItemCount() {
            return storyArray.length;
        }
    }

    /**
     * Holder for the main story row: media, title, description, author, like and share buttons,
     * and the "more stories" section.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {

        TextView buttonShare;
        TextView buttonLike;
        TextView textViewProjectName;
        TextView textViewProjectDescription;
        TextView textViewUserName;
        TextView textViewMoreUserProjects;
        ImageView imageViewUser;

        List<ImageView> stars;

        RelativeLayout relativeLayoutMoreStories;
        LinearLayout linearLayoutProjectMedia;

        /**
         * Like and unlike responses use different body types, so two callbacks are kept; both are
         * rebuilt on every bindData.
         */
        Callback<StoryLike> addBookmarkCallback;

        Callback<List<StoryLike>> removeBookmarkCallback;

        /**
         * Looks up all child views once and sets their typefaces; bindData later changes
         * textViewUserName's typeface again.
         */
        public StoryViewHolder(View itemView) {
            super(itemView);
            linearLayoutProjectMedia = (LinearLayout) itemView.findViewById(R.id.linearLayoutProjectMedia);
            textViewProjectName = (TextView) itemView.findViewById(R.id.textViewProjectName);
            textViewProjectDescription = (TextView) itemView.findViewById(R.id.textViewProjectDescription);
            imageViewUser = (ImageView) itemView.findViewById(R.id.imageViewUser);
            textViewUserName = (TextView) itemView.findViewById(R.id.textViewUserName);
            textViewUserName.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
            buttonShare = (TextView) itemView.findViewById(R.id.buttonShare);
            buttonShare.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
            buttonLike = (TextView) itemView.findViewById(R.id.buttonLike);
            buttonLike.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());

            relativeLayoutMoreStories = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutMoreStories);
            textViewMoreUserProjects = (TextView) itemView.findViewById(R.id.textViewMoreUserProjects);

            textViewMoreUserProjects.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());
        }

        /**
         * Fills the row from the story and wires its click handlers. Assumes story.getAssets() and
         * story.getUser() are non-null.
         */
        public void bindData(final Context context, final Story story, boolean showMoreStories) {
            if ((story.getAssets().size() > 0)) {

                // The media frame is built only while the container is empty, so binding the same
                // holder again does not add a second image.
                if ((linearLayoutProjectMedia.getChildCount() == 0)) {
                    FrameLayout frameLayout = new FrameLayout(context);

                    SimpleDraweeView imageViewMedia = new SimpleDraweeView(context);
                    // Height equals the RecyclerView's measured width, giving a square image; if
                    // the list has not been measured yet this height is 0.
                    ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rcView.getMeasuredWidth());
                    imageViewMedia.setLayoutParams(imageParams);

                    Asset asset = story.getImageAsset();
                    if (asset != null) {
                        String imgUrl = asset.getLink();
                        // An empty link leaves the image unset instead of passing an empty URI to
                        // the view.
                        if (!imgUrl.equals("")) {
                            Uri uri = Uri.parse(imgUrl);
                            imageViewMedia.setImageURI(uri);
                        }
                    }

                    frameLayout.addView(imageViewMedia);

                    // More than one asset is taken to mean a video is present: a centred play icon
                    // is overlaid and the image becomes tappable.
                    if (story.getAssets().size() > 1) {
                        ImageView imageViewPlay = new ImageView(context);
                        Drawable drawablePlay = ContextCompat.getDrawable(context, R.drawable.play_big);
                        imageViewPlay.setImageDrawable(drawablePlay);
                        frameLayout.addView(imageViewPlay);
                        // The params are read after addView, because only then do they exist as
                        // FrameLayout.LayoutParams.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageViewPlay.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                        imageViewPlay.setLayoutParams(params);
                        // The link is parsed before the empty check, so story.getVideoAsset() must
                        // be non-null here even when its link is empty.
                        Asset videoAsset = story.getVideoAsset();
                        final Uri videoUri = Uri.parse(videoAsset.getLink());

                        if (!videoAsset.getLink().equals("")) {
                            imageViewMedia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(videoUri, "video/*");
                                    startActivity(Intent.createChooser(intent, "Complete action using"));
                                    AnalyticsManager.getInstance().logEvent("video_play", "Video", "Play", story.getTitle());
                                }
                            });
                        }

                    }
                    linearLayoutProjectMedia.addView(frameLayout);
                }

            }

            textViewProjectName.setText(story.getTitle());

            // Share only triggers the storage permission check in clickShare.
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickShare(v);
                }
            });

            Drawable drawableLike;

            // The heart icon and the label text both come from the same liked flag, so they always
            // agree when the row is bound.
            if (story.isLiked()) {
                drawableLike = ContextCompat.getDrawable(context, R.drawable.heart_helpful_filled);
            } else {
                drawableLike = ContextCompat.getDrawable(context, R.drawable.heart_helpful_empty);
            }

            buttonLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLike, null, null, null);

            String buttonLikeText = "Like";
            if (story.isLiked()) {
                buttonLikeText = "Liked!";
            }

            buttonLike.setText(buttonLikeText);

            // Success with a body only logs it; a null body shows a database error dialog; a
            // network failure is only logged. The like state shown on screen is left as it is in
            // every case.
            addBookmarkCallback = new Callback<StoryLike>() {
                @Override
                public void onResponse(Call<StoryLike> call, Response<StoryLike> response) {
                    if (response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    } else {

                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<StoryLike> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            removeBookmarkCallback = new Callback<List<StoryLike>>() {
                @Override
                public void onResponse(Call<List<StoryLike>> call, Response<List<StoryLike>> response) {
                    if (response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    } else {

                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<List<StoryLike>> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            // Each tap flips the like: the request is queued, the icon, text and story.liked flag
            // change at once without waiting for the reply, and the action is written to the
            // story's event info.
            buttonLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // toggle the like state locally and on the server
                    new Runnable() {
                        @Override
                        public void run() {

                            // getEventInfo's map is changed in place below, so the like or unlike
                            // action stays recorded on the story.
                            Map<String, String> eventInfo = story.getEventInfo();

                            // Current state decides the request: liked sends removeStoryLike, not
                            // liked sends addStoryLike, both using the story id as a string.
                            if (story.isLiked()) {
                                ObreriaRestClient.getService().removeStoryLike(story.getId().toString()).enqueue(removeBookmarkCallback);
                                Drawable drawableLike = ContextCompat.getDrawable(context, R.drawable.heart_helpful_empty);
                                buttonLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLike, null, null, null);
                                buttonLike.setText("Like");
                                story.setliked(false);
                                eventInfo.put("c_appAction", "unlike");
                            } else {
                                ObreriaRestClient.getService().addStoryLike(story.getId().toString()).enqueue(addBookmarkCallback);
                                Drawable drawableLike = ContextCompat.getDrawable(context, R.drawable.heart_helpful_filled);
                                buttonLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLike, null, null, null);
                                buttonLike.setText("Liked!");
                                story.setliked(true);
                                eventInfo.put("c_appAction", "like");

                            }

                        }
                    }.run();

                }
            });

            textViewProjectDescription.setText(story.getDescription());

            //Imageview
            List<Asset> userAssets = story.getUser().getUserPhoto();
            // Only the first user photo is loaded, cropped to a circle; with no photos the image
            // view keeps whatever it showed before.
            if (userAssets.size() > 0) {
                Asset userAsset = userAssets.get(0);
                String url = userAsset.getLink();
                Picasso.get().load(url).transform(new CropCircleTransformation()).noFade().into(imageViewUser);
            }

            textViewUserName.setText(story.getUser().getFirstName() + " " + story.getUser().getLastName());
            // Replaces the regular typeface set in the constructor with the condensed bold one
            // each time the row is bound.
            textViewUserName.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());

            // One listener is shared by the avatar and the name, and opens the author's profile on
            // top of this screen.
            View.OnClickListener openProfileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFragment profileFragment = new ProfileFragment();
                    profileFragment.profileType = ProfileFragment.PROFILE_USER;
                    profileFragment.user = story.getUser();

                    NavigationManager.getInstance().add(profileFragment);
                }
            };

            imageViewUser.setOnClickListener(openProfileListener);
            textViewUserName.setOnClickListener(openProfileListener);

            // Hidden first, so a rebind with no other stories clears a section made visible by an
            // earlier bind.
            relativeLayoutMoreStories.setVisibility(View.GONE);

            if (showMoreStories) {
                relativeLayoutMoreStories.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Only asks for write-storage permission when the activity's flag says it has not been
         * granted; nothing else happens on tap.
         */
        public void clickShare(View v) {
            if (!((MainActivity) getActivity()).permissionWriteExternal) {
                ((MainActivity) getActivity()).askForWriteExternalPermission();
            }
        }

    }

    void buildShareDialog(final String linkToShare) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);

        // Local holder for one share target; toString returns the label, which ArrayAdapter shows
        // in the text1 view.
        class ListItem {
            public final String name;
            public final Drawable icon;
            public final String packageName;
            public final String packageClassName;

            public ListItem(String name, Drawable icon, String packageName, String packageClassName) {
                this.name = name;
                this.icon = icon;
                this.packageName = packageName;
                this.packageClassName = packageClassName;
            }

            @Override
            public String toString() {
                return name;
            }
        }

        // The array size matches the query result, so every slot is filled by the loop below; with
        // no matching apps the dialog shows an empty list.
        ListItem[] items = new ListItem[activityList.size()];

        {
            int i = 0;
            for (ResolveInfo app : activityList) {
                String packageName = app.activityInfo.packageName;
                String packageClassName = app.activityInfo.name;
                CharSequence label = app.loadLabel(pm);
                Drawable icon = app.loadIcon(pm);

                items[i] = new ListItem(label.toString(), icon, packageName, packageClassName);
                i += 1;
            }
        }

        // A final copy so the anonymous adapter and click listener can index the same items by
        // position.
        final ListItem[] finalItems = items;
        ArrayAdapter<ListItem> adapter = new ArrayAdapter<ListItem>(getActivity(), android.R.layout.select_dialog_item,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                // Converts 32 dp to pixels with rounding: at density 2.625, 32 * 2.625 + 0.5 =
                // 84.5, truncated to 84 px.
                int pixels = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
                finalItems[position].icon.setBounds(0, 0, pixels, pixels);
                // setCompoundDrawables needs bounds already set, which is why setBounds is called
                // first.
                tv.setCompoundDrawables(finalItems[position].icon, null, null, null);

                // Same rounding for a 5 dp gap: at density 2.625, 5 * 2.625 + 0.5 = 13.625, giving
                // 13 px.
                tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share story...");
        // The chosen app's label is recorded in the story's event info before one of three intents
        // is sent, picked by its package name.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                story.getEventInfo().put("c_appStoryShareTo", finalItems[which].name);

                // For this package only plain text is sent: the link as EXTRA_TEXT, sent straight
                // to the chosen activity class.
                if (finalItems[which].packageName.equals("com.facebook.katana")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, linkToShare);
                    intent.setClassName(finalItems[which].packageName, finalItems[which].packageClassName);
                    startActivity(intent);
                } else if (finalItems[which].packageName.equals("com.pinterest")) {
                    // For this package a web URL is built from the link, image URL and title, each
                    // URL-encoded as UTF-8; an empty string is used when the story has no image
                    // asset.
                    String url = story.getImageAsset() != null ? story.getImageAsset().getLink() : "";
                    String description = story.getTitle();
                    String shareString = null;
                    try {
                        shareString = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", URLEncoder.encode(linkToShare, "UTF-8"), URLEncoder.encode(url, "UTF-8"), URLEncoder.encode(description, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareString));
                    PackageManager pm = getActivity().getPackageManager();
                    List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                    // Looks for an installed app whose package starts with the same prefix and
                    // pins the view intent to it; if none is found the system decides what opens
                    // the URL.
                    for (ResolveInfo app : activityList) {
                        if (app.activityInfo.packageName.toLowerCase().startsWith("com.pinterest")) {
                            intent.setPackage(app.activityInfo.packageName);
                            break;
                        }
                    }
                    startActivity(intent);
                } else {
                    // Default texts address the story's author; the other-story texts replace them
                    // when nobody is signed in or the signed-in user did not write the story.
                    String titleText = getString(R.string.share_user_story_title);
                    String posText = getString(R.string.share_other_story_title);
                    String descriptionText = getString(R.string.share_user_story_body);
                    String notPosText = getString(R.string.share_other_story_body);
                    String supText = getString(R.string.share_app_story_message);

                    if (!AccountManager.getInstance().isSignedIn() || !AccountManager.getInstance().getApiUser().getId().equals(story.getUserId())) {
                        titleText = posText;
                        descriptionText = notPosText;
                    }

                    // The image is attached only if it is already in the image pipeline's main
                    // disk cache; it is not downloaded here.
                    Uri imageUri = null;
                    if (story.getImageAsset() != null) {
                        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(story.getImageAsset().getLink()));
                        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, getContext());
                        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                            FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                            File file = resource.getFile();
                            try {
                                // Copies the cached file into the media store to get a content URI
                                // that other apps can read; a null result leaves the share without
                                // an image.
                                String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getPath(), null, null);
                                if (path != null) {
                                    imageUri = Uri.parse(path);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, titleText);
                    // The text body is the link, a description and a closing message, separated by
                    // blank lines.
                    intent.putExtra(Intent.EXTRA_TEXT, linkToShare + "\n\n" + descriptionText + "\n\n" + supText);
                    if (imageUri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    // The intent is sent straight to the chosen activity class, so the system
                    // chooser is not shown a second time.
                    intent.setClassName(finalItems[which].packageName, finalItems[which].packageClassName);
                    startActivity(intent);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Holder for one row in the other stories list: a thumbnail and a title.
     */
    public class ViewHolderStory extends RecyclerView.ViewHolder {

        TextView textViewProjectName;
        SimpleDraweeView imageView;

        public ViewHolderStory(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textViewProjectName = itemView.findViewById(R.id.textViewProjectName);
        }

        /**
         * An empty link or a missing image asset leaves the thumbnail as it was.
         */
        public void bindData(Context context, final Story story) {
            Asset asset = story.getImageAsset();
            if (asset != null) {
                String imgUrl = asset.getLink();
                if (!imgUrl.equals("")) {
                    Uri uri = Uri.parse(imgUrl);
                    imageView.setImageURI(uri);
                }
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current detail screen is popped before the new one is added, so going
                    // back does not return to the previous story.
                    getFragmentManager().popBackStack();

                    StoryDetailFragment storyDetailFragment = new StoryDetailFragment();
                    storyDetailFragment.story = story;
                    // Passes the same list object, so the new fragment's onCreateView removes the
                    // tapped story from this shared list.
                    storyDetailFragment.otherStories = otherStories;

                    NavigationManager.getInstance().add(storyDetailFragment);

                }
            });

            textViewProjectName.setText(story.getTitle());
        }
    }

    /**
     * Holder for the banner row; its height is set at bind time because the width it depends on is
     * only known then.
     */
    public class ViewHolderBanner extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolderBanner(View itemView) {
            super(itemView);
            // The cast requires ViewFactory.getBannerView to return an ImageView.
            imageView = (ImageView) itemView;
        }

        /**
         * Full width with the given height; the bound height comes from the 9/13 ratio computed in
         * onBindViewHolder.
         */
        public void bindData(int height) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
