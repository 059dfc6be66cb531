/*
 * Shows one project's detail screen as a single RecyclerView: the project card first, then up to
 * five other projects by the same author, a header row, and up to five projects that share its
 * categories. The view starts with only the project row. Two list requests then run side by side,
 * and each successful response rebuilds projectArray through resetProjects, whose row order
 * getItemViewType mirrors. ProjectViewHolder binds the card and handles bookmarking, reporting,
 * rating, picking supplies for a shopping list and expanding instruction steps, sending unsigned
 * users through DialogManager's login dialog first. buildShareDialog lists apps that accept shared
 * images and sends a link, text and, if cached, the project image to the one chosen.
 */
package com.obreria.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Bookmark;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.ProjectInstruction;
import com.obreria.android.rest.models.ProjectSupplyItem;
import com.obreria.android.rest.models.RatingResponse;
import com.obreria.android.rest.models.ReportResponse;
import com.obreria.android.rest.models.ShoppingList;
import com.obreria.android.rest.models.ShoppingListItem;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FeedbackManager;
import com.obreria.android.utilities.NavigationManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectsDetailFragment extends BaseFragment  {

    /**
     * Assigned in onCreateView. resetProjects dereferences its adapter without a check, so list
     * responses must arrive after the view exists.
     */
    RecyclerView rcView;
    /**
     * The project being shown. It must be set before onCreateView, because the first row, the
     * toolbar and both list requests read it.
     */
    public Project project;
    /**
     * Backing data for DetailsAdapter. Index 0 is always the shown project, both in onCreateView
     * and in resetProjects.
     */
    Object[] projectArray;
    /**
     * Fills the slot of the category header row. The header binds from project instead of this
     * element, so its contents are never read.
     */
    Project emptyProject = new Project();
    /**
     * Holds at most five entries once a response is stored. Its size also decides where
     * getItemViewType places the header row.
     */
    List<Project> userProjects = new ArrayList<>();
    List<Project> categoryProjects = new ArrayList<>();
    /**
     * Keeps the full, untrimmed category response, which the header row's "view all" click passes
     * on.
     */
    List<Project> searchCategoryProjects = new ArrayList<>();



    /**
     * Stores the category response. searchCategoryProjects takes the whole body before the trim,
     * so with 8 results it keeps all 8, while categoryProjects becomes a subList view of the first
     * 5.
     */
    Callback categoryProjectsCallback = new Callback<List<Project>>() {
        @Override
        public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
            if (response.body() != null) {
                Log.d("onResponse",response.body().toString());
                categoryProjects = response.body();
                searchCategoryProjects = categoryProjects;
                if (categoryProjects.size() > 5) {
                    categoryProjects = categoryProjects.subList(0, 5);
                }

                // resetProjects uses whatever userProjects holds at this moment, so the two
                // responses may arrive in either order and the list is still correct after the
                // second one.
                resetProjects();
            }
            else {
                // Retrofit gives a null body for non-success HTTP responses, so a server error
                // ends up here instead of in onFailure.
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Project>> call, Throwable t) {
            // Network or conversion failures are only logged, and the list keeps its previous
            // rows.
            Log.d("onFailure",t.getMessage());
        }
    };

    /**
     * Works like the category callback, except that only the first five author projects are kept
     * and no untrimmed copy is saved.
     */
    Callback userProjectsCallback = new Callback<List<Project>>() {
        @Override
        public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
            if (response.body() != null) {
                Log.d("onResponse",response.body().toString());
                userProjects = response.body();
                if (userProjects.size() > 5) {
                    userProjects = userProjects.subList(0, 5);
                }

                resetProjects();
            }
            else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Project>> call, Throwable t) {
            Log.d("onFailure",t.getMessage());
        }
    };

    /**
     * The default listener redraws every row after a project change. setListener replaces it, and
     * after that the redraw only happens if the replacement does it. The same listener is handed
     * to the author and category rows in onBindViewHolder.
     */
    Listener listener = new Listener() {
        @Override
        public void onProjectChanged() {
            // The check covers a change reported before onCreateView has set rcView.
            if (rcView != null) {
                rcView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Called after a project's state changes, for example when its bookmark is toggled on the main
     * card.
     */
    public interface Listener {
        void onProjectChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_projects_detail, container, false);

        // Until a list response arrives, getItemCount is 1 and the single row binds as PROJECT.
        projectArray = new Object []{project};

        rcView = (RecyclerView) v.findViewById(R.id.projectsDetailRecycler);
        rcView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before the requests start, so any callback's
        // notifyDataSetChanged finds one.
        rcView.setAdapter(new DetailsAdapter());

        // Both requests are asynchronous. Their callbacks call resetProjects on their own, in
        // whatever order they complete.
        getUserProjects();
        getCategoryProjects();

        return v;
    }

    @Override
    public void setupToolBar() {
        // Configures the shared ToolBar singleton: back navigation, a comments action tied to this
        // project, and the project name as the title.
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().enableRightNavComments(project);
        ToolBar.getInstance().showTitleText(project.getName());
        ToolBar.getInstance().enableDefaultTrigger();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu so that only this single action remains. Its click
        // listener consumes the click by returning true.
        menu.clear();
        MenuItem comments = menu.add("Comments");
        comments.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        comments.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }

    /**
     * Rebuilds the row order: project, author projects, header placeholder, category projects. For
     * example, 2 author and 3 category projects give 7 rows, with the header at index 3, and no
     * results at all still give [project, emptyProject]. synchronized keeps two rebuilds from
     * interleaving. getItemViewType depends on this exact layout and the current userProjects
     * size.
     */
    public synchronized void resetProjects() {
        List<Object> list = new ArrayList<>();
        list.add(project);
        list.addAll(userProjects);
        list.add(emptyProject);
        list.addAll(categoryProjects);
        projectArray = list.toArray();
        rcView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds one query entry per category id, with key "categories[<id>]" and the id as value. For
     * example, ids 4 and 9 give categories[4]=4 and categories[9]=9. A repeated id maps to the
     * same key and collapses into one entry.
     */
    public void getCategoryProjects() {
        Map<String,String> categories = new HashMap<>();

        for (int i = 0; i < project.getCategoryIds().size(); i++) {
            Integer integer = project.getCategoryIds().get(i);
            categories.put("categories[" + integer.toString()
                    + "]", integer.toString());
        }
        // The result is delivered to categoryProjectsCallback, which trims it and rebuilds the
        // list.
        Call<List<Project>> call = ObreriaRestClient.getService().getProjects(categories);
        call.enqueue(categoryProjectsCallback);
    }

    /**
     * Filters projects by the author's id under the user_id key. getUserId must not be null here.
     */
    public void getUserProjects() {
        Map<String,String> users = new HashMap<>();
        users.put("user_id", project.getUserId().toString());

        Call<List<Project>> call = ObreriaRestClient.getService().getProjects(users);
        call.enqueue(userProjectsCallback);
    }

    //Holder for the project details
    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the main card, looked up once in the constructor. buttonShare is a TextView
         * that acts as a button.
         */
        TextView textViewProjectName, textViewSkillLevel, textViewCraftingTime,
                textViewMoreUserProjectsViewAll, textViewMoreUserProjects,
                textViewProjectDescription,textViewUserName, textViewSuppliesSelectAll,
                buttonShare, textViewRatings;
        FancyButton buttonSave, buttonAddToShoppingList;
        ImageButton imageButtonFlag;
        LinearLayout linearLayoutProjectMedia, linearLayoutSuppliesList,
                linearLayoutInstructionsList;
        ImageView imageViewUser;
        /**
         * The five star views in order, so index i represents rating value i + 1.
         */
        List<ImageView> stars;

        /**
         * Looks up every view once per holder. This includes the two expander checkboxes, whose
         * fields are declared near the end of the class.
         */
        public ProjectViewHolder(View v) {
            super(v);
            linearLayoutProjectMedia = v.findViewById(R.id.linearLayoutProjectMedia);
            buttonAddToShoppingList = v.findViewById(R.id.buttonAddToShoppingList);
            textViewProjectName = v.findViewById(R.id.textViewProjectName);
            textViewSkillLevel = v.findViewById(R.id.textViewSkillLevel);
            textViewCraftingTime = v.findViewById(R.id.textViewCraftingTime);
            buttonSave = v.findViewById(R.id.buttonSave);
            textViewMoreUserProjectsViewAll = v.findViewById(R.id.textViewMoreUserProjectsViewAll);
            textViewMoreUserProjects = v.findViewById(R.id.textViewMoreUserProjects);
            textViewProjectDescription = v.findViewById(R.id.textViewProjectDescription);
            imageViewUser = v.findViewById(R.id.imageViewUser);
            textViewUserName = v.findViewById(R.id.textViewUserName);
            textViewRatings = v.findViewById(R.id.textViewRatings);
            buttonShare = v.findViewById(R.id.buttonShare);
            imageButtonFlag = v.findViewById(R.id.imageButtonFlag);
            // These expander fields are declared further down but are filled here, together with
            // the rest of the card's views.
            checkBoxSuppliesExpander = v.findViewById(R.id.checkBoxSuppliesExpander);
            textViewSuppliesSelectAll = v.findViewById(R.id.textViewSuppliesSelectAll);
            linearLayoutSuppliesList = v.findViewById(R.id.linearLayoutSuppliesList);
            checkBoxInstructionsExpander = v.findViewById(R.id.checkBoxInstructionsExpander);
            linearLayoutInstructionsList = v.findViewById(R.id.linearLayoutInstructionsList);
            stars = new ArrayList<ImageView>();
            stars.add((ImageView)v.findViewById(R.id.star1));
            stars.add((ImageView)v.findViewById(R.id.star2));
            stars.add((ImageView)v.findViewById(R.id.star3));
            stars.add((ImageView)v.findViewById(R.id.star4));
            stars.add((ImageView)v.findViewById(R.id.star5));

        }

        /**
         * Fills the card from project and rewires every listener and callback on each bind. The
         * callback fields are reassigned here and only read when a click or request happens, so
         * each request uses the callbacks from the latest bind.
         */
        public void bindData(final Context context, final Project project) {

            //add in backImageView & frontImageView
            if (project.getAssets().size() > 0 && linearLayoutProjectMedia.getChildCount() == 0) {
                // The media frame is built only while the media layout has no children, so it is
                // created once per holder and stays as it is on later binds.
                FrameLayout frame = new FrameLayout(context);
                SimpleDraweeView backImageView = new SimpleDraweeView(context);
                // The height equals the RecyclerView's measured width, which makes the image
                // square. Before the first layout pass, the measured width is 0.
                backImageView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rcView.getMeasuredWidth()));
                frame.addView(backImageView);

                // With more than one asset, a centred play icon is laid over the image and the
                // project's video asset is used for the click.
                if (project.getAssets().size() > 1) {
                    ImageView frontImageView = new ImageView(context);
                    frontImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play_big));
                    frame.addView(frontImageView);
                    // The params are read after addView, because adding a view without params
                    // gives it default FrameLayout.LayoutParams, and only then does this cast
                    // hold.
                    FrameLayout.LayoutParams frontParams = (FrameLayout.LayoutParams) frontImageView.getLayoutParams();
                    frontParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    frontParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    frontParams.gravity = Gravity.CENTER;
                    frontImageView.setLayoutParams(frontParams);

                    final Asset video = project.getVideoAsset();
                    final Uri videoUrl = Uri.parse(video.getLink());


                    if (!video.getLink().equals("")) {
                        backImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(videoUrl, "video/*");
                                startActivity(Intent.createChooser(i, "Complete action using"));

                                AnalyticsManager.getInstance().logEvent("video_play",  "Video", "Play", project.getName());
                            }
                        });
                    }
                }

                // The image URI is set only for a non-empty link. Otherwise the view is left
                // without one.
                Asset image = project.getImageAsset();
                if (image != null && !image.getLink().equals("")) {
                    backImageView.setImageURI(Uri.parse(image.getLink()));
                }
                linearLayoutProjectMedia.addView(frame);
            }

            // The author's first and last name followed by " Projects", shown as the heading over
            // the author rows.
            textViewMoreUserProjects.setText(project.getUser().getFirstName() + " " + project.getUser().getLastName() + " Projects");
            // "View all" opens the author's profile by pushing a ProfileFragment through
            // NavigationManager.
            textViewMoreUserProjectsViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFragment fragment = new ProfileFragment();
                    fragment.profileType = fragment.PROFILE_USER;
                    fragment.user = project.getUser();
                    NavigationManager.getInstance().add(fragment);
                }
            });
            textViewProjectName.setText(project.getName());
            textViewSkillLevel.setText(project.getSkillLevel().getName());
            // The icon above the text is the resource that ContentMapper picks for the skill level
            // id. Crafting time below works the same way.
            textViewSkillLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, ContentMapper.getIconForSkillLevel(project.getSkillLevelId()), 0, 0);
            textViewCraftingTime.setText(project.getCraftingTime().getName());
            textViewCraftingTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, ContentMapper.getIconForCraftingTime(project.getCraftingTimeId()), 0, 0);
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickShare(v);
                }
            });

            // The icon and the label both follow isBookmarked: a filled icon with "Saved" when
            // true, an outline icon with "Save" otherwise.
            int bookMarked = R.drawable.bookmark;
            if (project.isBookmarked()) {
                bookMarked = R.drawable.bookmark_filled;
            }
            buttonSave.setIcon(bookMarked);
            String bookMarkString = "Save";
            if (project.isBookmarked()) {
                bookMarkString = "Saved";
            }
            buttonSave.setText(bookMarkString);

            // The bookmark callbacks only log a success or show the database error. The button and
            // the flag are changed before the request returns, and a failure does not revert them.
            addBookmarkCallback = new Callback<Bookmark>() {
                @Override
                public void onResponse(Call<Bookmark> call, Response<Bookmark> response) {
                    if(response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    }
                    else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<Bookmark> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            removeBookmarkCallback = new Callback<List<Bookmark>>() {
                @Override
                public void onResponse(Call<List<Bookmark>> call, Response<List<Bookmark>> response) {
                    if(response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    }
                    else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<List<Bookmark>> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            // A successful save switches the add-to-shopping-list button to its inverted style.
            // The button belongs to this holder.
            saveShoppingListCallback = new Callback<ShoppingList>() {
                @Override
                public void onResponse(Call<ShoppingList> call, Response<ShoppingList> response) {
                    if (response.body() != null) {
                        Log.d("onResponse", response.toString());
                        buttonAddToShoppingList.setInverted(true);
                    } else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle is wrapped in a Runnable so it can run at once or be handed to
                    // the login dialog.
                    Runnable saveProjectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // When removing, the delete request is queued and the icon, label and
                            // isBookmarked flag are flipped at once, without waiting for the
                            // response. The add branch mirrors this.
                            if (project.isBookmarked()) {

                                //delete bookmark
                                Call<List<Bookmark>> bookmarkCall = ObreriaRestClient.getService().removeProjectBookmark(project.getId().toString());
                                bookmarkCall.enqueue(removeBookmarkCallback);

                                buttonSave.setIcon(R.drawable.bookmark);
                                buttonSave.setText("Save");
                                project.setBookmarked(false);
                                project.getEventInfo();
                            } else {

                                //save bookmark
                                Call<Bookmark> bookmarkCall = ObreriaRestClient.getService().addProjectBookmark(project.getId().toString());
                                bookmarkCall.enqueue(addBookmarkCallback);
                                buttonSave.setIcon(R.drawable.bookmark_filled);
                                buttonSave.setText("Saved");
                                project.setBookmarked(true);
                                project.getEventInfo();
                                // The featured counter is raised only when a bookmark is added,
                                // not when one is removed.
                                if (project.isFeatured()) {
                                    FeedbackManager.getInstance().increment("TOTAL_FEATURED_PROJECT_BOOKMARKED");
                                }
                            }
                            // Lets the owner react to the change. The default listener redraws the
                            // whole list, so author and category rows that show the same project
                            // pick up its new state.
                            if (listener != null) {
                                listener.onProjectChanged();
                            }
                        }
                    };

                    // A signed-in user toggles at once. Otherwise the Runnable is handed to the
                    // login dialog together with the default sign-in message.
                    if (AccountManager.getInstance().isSignedIn()) {
                        saveProjectRunnable.run();
                    } else {
                        DialogManager.getInstance().showLoginDialog(saveProjectRunnable, getString(R.string.sign_in_default_message));
                    }

                }
            });

            addFlagCallback = new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                    if (response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    } else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            // Writes the rating returned by the server next to the locally kept review count, in
            // the form "<rating>/5 - <count> Reviews".
            ratingCallback = new Callback<RatingResponse>() {
                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                    if (response.body() != null) {
                        textViewRatings.setText(response.body().getRating() + "/5" + " - " + project.getRatingCount() + " Reviews");
                        Log.d("onResponse", response.body().toString());
                    } else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    Log.d("onFailure", t.getMessage());
                }
            };

            // The flag opens a confirmation dialog. Only the Report button sends the report, and
            // Cancel passes a null listener, so it just dismisses.
            imageButtonFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.projects_report_title);
                    builder.setMessage(R.string.projects_report_body);
                    builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Map<String,String> body = new HashMap<>();
                            body.put("reason","");
                            Call<ReportResponse> call = ObreriaRestClient.getService().reportProject(project.getId().toString(), body);
                            call.enqueue(addFlagCallback);

                            Map<String, String> events = project.getEventInfo();
                        }
                    });
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            textViewProjectDescription.setText(project.getDescription());
            // The avatar is loaded from the first user photo only when the list is not empty,
            // cropped to a circle with no fade-in.
            if (project.getUser().getUserPhoto().size() > 0) {
                String imageUrl = project.getUser().getUserPhoto().get(0).getLink();
                Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).noFade().into(imageViewUser);
            }
            textViewUserName.setText(project.getUser().getFirstName() + " " + project.getUser().getLastName());

            // One listener serves both the avatar and the name, and opens the author's profile.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFragment fragment = new ProfileFragment();
                    fragment.profileType = fragment.PROFILE_USER;
                    fragment.user = project.getUser();
                    NavigationManager.getInstance().add(fragment);
                }
            };

            imageViewUser.setOnClickListener(clickListener);
            textViewUserName.setOnClickListener(clickListener);

            // The supply list and the select-all label start hidden on every bind, and the
            // expander reveals them.
            linearLayoutSuppliesList.setVisibility(View.GONE);
            textViewSuppliesSelectAll.setVisibility(View.GONE);
            // Supply controls are wired only when there are supplies. Otherwise the expander is
            // hidden.
            if (project.getProjectSupplyItems().size() > 0) {
                resetSupplies();

                checkBoxSuppliesExpander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> events = project.getEventInfo();
                        // Reads the checked state that the click itself has just toggled, and
                        // copies it into the selected state so the view can style itself from it.
                        if (!checkBoxSuppliesExpander.isChecked()) {
                            textViewSuppliesSelectAll.setVisibility(View.GONE);
                            linearLayoutSuppliesList.setVisibility(View.GONE);
                            v.setSelected(false);
                        } else {
                            textViewSuppliesSelectAll.setVisibility(View.VISIBLE);
                            linearLayoutSuppliesList.setVisibility(View.VISIBLE);
                            v.setSelected(true);
                        }
                    }
                });

                textViewSuppliesSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label works as a toggle. If it currently reads the select-none text,
                        // every box is unchecked and the label becomes select-all. Otherwise every
                        // box is checked and the label becomes select-none. Each setChecked fires
                        // that box's listener, which updates the add button.
                        int stringId = R.string.select_none_underlined;
                        boolean select = true;
                        if (textViewSuppliesSelectAll.getText().toString().equals(getString(stringId))) {
                            stringId = R.string.select_all_underlined;
                            select = false;
                        }
                        for (CheckBox c : supplyCheckBoxes) {
                            c.setChecked(select);
                        }
                        textViewSuppliesSelectAll.setText(stringId);
                    }
                });

                // Starts disabled. The per-box listeners attached in resetSupplies enable it once
                // a box is checked.
                buttonAddToShoppingList.setEnabled(false);
                buttonAddToShoppingList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pairs each checked supply's text with its index. For example, with boxes
                        // 0 and 2 checked, two items are made, with indexes 0 and 2. This needs
                        // supplyCheckBoxes to have the same size and order as
                        // getProjectSupplyItems, which resetSupplies keeps.
                        List<ShoppingListItem> shoppingListItems = new ArrayList<>();
                        for (int i = 0; i < project.getProjectSupplyItems().size(); ++i) {
                            ProjectSupplyItem projectSupplyItem = project.getProjectSupplyItems().get(i);
                            if (supplyCheckBoxes.get(i).isChecked()) {
                                shoppingListItems.add(new ShoppingListItem(projectSupplyItem.getItem(), i));
                            }
                        }
                        Runnable addToShoppingListRunnable = new Runnable() {
                            @Override
                            public void run() {
                                ShoppingList shoppingList = new ShoppingList(project.getName(), shoppingListItems);

                                Call<ShoppingList> call = ObreriaRestClient.getService().saveShoppingList(shoppingList);
                                call.enqueue(saveShoppingListCallback);

                                Map<String, String> events = new HashMap<>();

                                events.put("c_appProjectName", project.getName());
                                events.put("c_appProjectAuthor", project.getUser().getId().toString());
                                events.put("c_appListName", shoppingList.getName());
                                events.put("c_appItems", TextUtils.join(",", shoppingList.getShoppingListItemNames()));

                                // Unchecking the boxes after the save fires their listeners, and
                                // the last one unchecked disables the add button.
                                for (CheckBox checkBox : supplyCheckBoxes) {
                                    checkBox.setChecked(false);
                                }
                            }
                        };

                        // A signed-in user with at least one item selected saves at once. A
                        // signed-in user with none selected gets nothing. An unsigned user is
                        // shown the login dialog, whatever the selection.
                        boolean isSignedIn = AccountManager.getInstance().isSignedIn();

                        if (isSignedIn && shoppingListItems.size() > 0) {
                            addToShoppingListRunnable.run();
                        } else if (!isSignedIn) {
                            DialogManager.getInstance().showLoginDialog(addToShoppingListRunnable, getString(R.string.sign_in_default_message));
                        }
                    }
                });

                checkBoxSuppliesExpander.setEnabled(true);
            } else {
                checkBoxSuppliesExpander.setVisibility(View.GONE);
            }

            // The instruction list starts hidden on every bind.
            linearLayoutInstructionsList.setVisibility(View.GONE);
            if (project.getProjectInstructions().size() > 0) {
                resetInstructions();

                // Unlike the supply expander, this one toggles on the view's selected state
                // instead of its checked state. The featured counter rises on every tap, whether
                // it opens or closes the list.
                checkBoxInstructionsExpander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> events = project.getEventInfo();
                        if (project.isFeatured()) {
                            FeedbackManager.getInstance().increment("TOTAL_FEATURED_PROJECT_INSTRUCTIONS_OPENS");
                        }
                        if (v.isSelected()) {
                            linearLayoutInstructionsList.setVisibility(View.GONE);
                            v.setSelected(false);
                        } else {
                            linearLayoutInstructionsList.setVisibility(View.VISIBLE);
                            v.setSelected(true);
                        }
                    }
                });
                checkBoxInstructionsExpander.setEnabled(true);
            } else {
                checkBoxInstructionsExpander.setVisibility(View.GONE);
            }

            // A rating of the user's own above 0 is drawn in the rated style, and the text shows
            // it. Otherwise the average is drawn, cut down by intValue, so 3.8 fills 3 stars. An
            // average below 1 leaves the stars as they are, because setRating returns early.
            if (project.getYourRating() > 0) {
                setRating(project.getYourRating(), true, false);
                textViewRatings.setText(project.getYourRating() + "/5" + " - " + project.getRatingCount() + " Reviews");
            } else {
                setRating(project.getRating().intValue(), false, false);
                textViewRatings.setText(project.getRating() + "/5" + " - " + project.getRatingCount() + " Reviews");
            }

            // Each star submits its index + 1, so the third star submits 3. Unsigned users are
            // sent to the login dialog with the Runnable.
            for (int i = 0; i < 5; ++i) {
                final int index = i+1;
                stars.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable rateProjectRunnable = new Runnable() {
                            @Override
                            public void run() {
                                setRating(index);
                            }
                        };
                        if (AccountManager.getInstance().isSignedIn()) {
                            rateProjectRunnable.run();
                        } else {
                            DialogManager.getInstance().showLoginDialog(rateProjectRunnable, getString(R.string.sign_in_default_message));
                        }
                    }
                });
            }
        }

        /**
         * The tap path: draws the stars in the rated style and sends the rating.
         */
        public void setRating(int rating) {
            setRating(rating, true, true);
        }

        /**
         * Fills stars 1 to rating and empties the rest. For rating 2, stars 1–2 are filled and 3–5
         * empty. myRating chooses between the rated and the plain drawable sets. A value outside
         * 1–5 returns before any star changes.
         */
        public void setRating(int rating, boolean myRating, boolean submit) {
            if (rating > 5 || rating < 1) {
                return;
            }
            for (int i = 0; i < 5; ++i) {
                int index = i+1;
                if (myRating) {
                    if (rating >= index) {
                        stars.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_rating_rated_filled180));
                    } else {
                        stars.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_rating_rated_empty180));
                    }
                } else {
                    if (rating >= index) {
                        stars.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_rating_filled180));
                    } else {
                        stars.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_rating_empty180));
                    }
                }
            }
            // On the first submission, when yourRating is 0, the local review count goes up by one
            // and the text is redrawn before the request. Changing an existing rating keeps the
            // count. ratingCallback later rewrites the text with the server's rating.
            if (submit) {
                if (project.getYourRating() == 0) {
                    project.setRatingCount(project.getRatingCount() + 1);
                    textViewRatings.setText(project.getRating() + "/5" + " - " + project.getRatingCount() + " Reviews");
                }
                Map<String, Integer> rate = new HashMap<>();
                rate.put("rating", rating);
                Call<RatingResponse> call = ObreriaRestClient.getService().rateProject(project.getId().toString(), rate);
                call.enqueue(ratingCallback);
                // Stored at once, so a later tap counts as a change and not as a new review. The
                // value is also put, as a string, into the map that getEventInfo returns.
                project.setYourRating(rating);
                project.getEventInfo().put("c_appUserRating", rating + "");

                if (project.isFeatured()) {
                    FeedbackManager.getInstance().increment("TOTAL_FEATURED_PROJECT_RATINGS");
                }
            }
        }

        /**
         * Assigned in the constructor from the card layout.
         */
        CheckBox checkBoxSuppliesExpander, checkBoxInstructionsExpander;
        /**
         * One box per supply item, in the same order as getProjectSupplyItems. resetSupplies
         * rebuilds it.
         */
        List<CheckBox> supplyCheckBoxes = new ArrayList<>();
        /**
         * Assigned anew on every bindData, and read when the matching request is queued.
         */
        Callback addBookmarkCallback, removeBookmarkCallback, saveShoppingListCallback;

        /**
         * Inflated without attaching, so the caller chooses where it goes in the list. Its label
         * is the supply's item text.
         */
        public CheckBox getSupplyCheckBox(ProjectSupplyItem projectSupplyItem) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.list_item_projects_supply, linearLayoutSuppliesList, false);
            checkBox.setText(projectSupplyItem.getItem());
            return checkBox;
        }

        /**
         * Rebuilds the supply checkboxes from the current project and keeps the list layout's last
         * child in place.
         */
        public void resetSupplies() {
            List<ProjectSupplyItem> supplies = project.getProjectSupplyItems();
            int n = supplies.size();
            int initialViews = linearLayoutSuppliesList.getChildCount();
            // Removes every child except the last. For example, 4 children lose the first 3, while
            // 0 or 1 children lose nothing.
            if (initialViews > 1) {
                linearLayoutSuppliesList.removeViews(0, initialViews-1);
            }
            supplyCheckBoxes.clear();
            // Items are walked backwards and each is inserted at index 0, so the views end up in
            // item order ahead of the fixed last child. supplyCheckBoxes is also inserted at
            // index 0, so it stays in item order.
            for (int i = n-1; i >= 0; --i) {
                CheckBox checkBox = getSupplyCheckBox(supplies.get(i));
                // Checking a box enables the add button. Unchecking disables it, unless another
                // box is still checked. For example, with A and B checked, unchecking A finds B
                // and keeps the button enabled.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            buttonAddToShoppingList.setEnabled(false);
                            for (CheckBox checkBox : supplyCheckBoxes) {
                                if (checkBox.isChecked()) {
                                    buttonAddToShoppingList.setEnabled(true);
                                    return;
                                }
                            }
                        } else {
                            buttonAddToShoppingList.setEnabled(true);
                        }
                    }
                });
                // Both inserts go to index 0, which with the reverse walk keeps the list and the
                // views in item order.
                supplyCheckBoxes.add(0, checkBox);
                linearLayoutSuppliesList.addView(checkBox, 0);
            }
        }

        /**
         * Builds one instruction row with a step label, an optional image, an optional button that
         * plays part of the project video, and a description.
         */
        public View getInstructionView(final ProjectInstruction projectInstruction) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_projects_instruction, linearLayoutInstructionsList, false);
            TextView textViewStep = v.findViewById(R.id.textViewStep);
            ImageView imageView = v.findViewById(R.id.imageView);
            TextView stepVideoPlayButton = v.findViewById(R.id.stepVideoPlayButton);
            TextView textViewDesc = v.findViewById(R.id.textViewDesc);

            // The label comes from the order value, so order 3 reads "Step 3".
            textViewStep.setText("Step " + projectInstruction.getOrder().toString());
            // The image stays hidden unless the step's asset has a non-empty link, in which case
            // Picasso loads it.
            imageView.setVisibility(View.GONE);
            Asset asset = projectInstruction.getAsset();
            if (asset != null && !asset.getLink().equals("")) {
                Picasso.get().load(asset.getLink()).noFade().into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
            stepVideoPlayButton.setVisibility(View.GONE);
            final Asset videoAsset = project.getVideoAsset();

            // The play button needs a start time that is not null and not negative, and a
            // non-empty project video link. A start time of 0 qualifies.
            if (projectInstruction.getVideoTime() != null && projectInstruction.getVideoTime() >= 0 && videoAsset != null && !videoAsset.getLink().equals("")) {
                stepVideoPlayButton.setVisibility(View.VISIBLE);
                stepVideoPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes any dialog already shown under the "videoDialog" tag, then adds
                        // the transaction to the back stack, so only one player is open and back
                        // pops it.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("videoDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        VideoPlayerDialog fragment = VideoPlayerDialog.newInstance();
                        fragment.setUri(Uri.parse(videoAsset.getLink()));
                        // Times are stored in seconds and passed in milliseconds, so 12 becomes
                        // 12000.
                        fragment.setStartTime(projectInstruction.getVideoTime() * 1000);
                        fragment.setEndTime(projectInstruction.getVideoEnd() * 1000);
                        fragment.show(ft, "videoDialog");

                        AnalyticsManager.getInstance().logEvent("video_play",  "Video", "Play", projectInstruction.getDesc());
                    }
                });
            }

            textViewDesc.setText(projectInstruction.getDesc());

            // Make URLs for this alone work by replacing with Download tags
            Linkify.MatchFilter filter = new Linkify.MatchFilter() {
                // Accepts only matches that start with one of the two site prefixes, http or
                // https. Other URLs stay plain text.
                @Override
                public final boolean acceptMatch(final CharSequence s, final int start, final int end) {
                    String sub = s.subSequence(start, end).toString();
                    return sub.startsWith("http://www.obreria.com") || sub.startsWith("https://www.obreria.com") ;
                }
            };
            // Linkify attaches a URLSpan to each accepted match in the description.
            Linkify.addLinks(textViewDesc, Patterns.WEB_URL, null, filter, null);
            SpannableStringBuilder textWithLinksReplaced = new SpannableStringBuilder(textViewDesc.getText());

            // getSpans returns an array taken before any edit. Each span's start and end are read
            // fresh on every pass, because earlier replacements shift the later positions.
            for (URLSpan url : textWithLinksReplaced.getSpans(0, textWithLinksReplaced.length(), URLSpan.class)) {
                textWithLinksReplaced.replace( textWithLinksReplaced.getSpanStart(url),
                        textWithLinksReplaced.getSpanEnd(url), "DOWNLOAD");
            }
            // Sets the text again so the view shows the replaced version.
            textViewDesc.setText(textWithLinksReplaced);

            return v;
        }

        /**
         * Rebuilds every instruction row in list order. bindData calls it only when the list is
         * not empty.
         */
        public void resetInstructions() {
            linearLayoutInstructionsList.removeAllViews();
            List<ProjectInstruction> instructions = project.getProjectInstructions();
            int n = instructions.size();
            for (int i = 0; i < n; ++i) {
                View v = getInstructionView(instructions.get(i));
                linearLayoutInstructionsList.addView(v);
            }
        }

        /**
         * Asks for write-storage permission when MainActivity's flag says it has not been granted.
         * The cast expects the host activity to be MainActivity.
         */
        public void clickShare(View v) {
            if (!((MainActivity)getActivity()).permissionWriteExternal) {
                ((MainActivity)getActivity()).askForWriteExternalPermission();
            }
        }

        Callback<RatingResponse> ratingCallback;
        Callback addFlagCallback;
    }

    //Holder for the category header
    public class ProjectsHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The header row's title and its "view all" link.
         */
        TextView textViewMoreLikeThis, textViewMoreLikeThisViewAll;

        public ProjectsHeaderViewHolder(View v) {
            super(v);
            textViewMoreLikeThis = v.findViewById(R.id.textViewMoreLikeThis);
            textViewMoreLikeThisViewAll = v.findViewById(R.id.textViewMoreLikeThisViewAll);
        }

        /**
         * Only wires the "view all" link. The header's title text comes from the layout.
         */
        public void bindData(Context context, final Project project) {
            textViewMoreLikeThisViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the category names with ", ", so Wood and Paint give Results for:
                    // "Wood, Paint".
                    List<String> categories = new ArrayList<>();
                    for (Category c : project.getCategories()) {
                        categories.add(c.getName());
                    }

                    String message = "Results for: \"" + TextUtils.join(", ",categories ) + "\"";
                    ProjectsDetailMoreFragment projectsDetailMoreFragment = new ProjectsDetailMoreFragment();
                    // Hands over the full category result, not the five rows shown here.
                    projectsDetailMoreFragment.results = searchCategoryProjects;
                    projectsDetailMoreFragment.title = message;
                    NavigationManager.getInstance().add(projectsDetailMoreFragment);
                }
            });
        }
    }

    // Actual adapter for details
    public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes, returned by getItemViewType and switched on in both adapter callbacks.
         */
        public static final int PROJECT = 0;
        public static final int USER_PROJECT = 1;
        public static final int CATEGORY_HEADER = 2;
        public static final int CATEGORY_PROJECT = 3;


        /**
         * Author and category rows share one layout and ViewHolderProject. Only the main card and
         * the header have their own. An unknown type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            switch(viewType) {
                case PROJECT: {
                    // Inflated with rcView as the layout parent, without attaching.
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_project_details, rcView, false);
                    return new ProjectViewHolder(v);
                }
                case USER_PROJECT: {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_projects, rcView, false);
                    return new ViewHolderProject(v);
                }
                case CATEGORY_HEADER: {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_projects_header, rcView, false);
                    return new ProjectsHeaderViewHolder(v);
                }
                case CATEGORY_PROJECT:  {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_projects, rcView, false);
                    return new ViewHolderProject(v);
                }
                default: {
                    return null;
                }

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The type and the array element both come from the holder's adapter position, so they
            // always agree for one bind.
            int pos = holder.getAdapterPosition();
            int viewType = getItemViewType(pos);
            Context context = holder.itemView.getContext();
            switch(viewType) {
                case PROJECT: {
                    ((ProjectViewHolder)holder).bindData(context, (Project)projectArray[pos]);
                    break;
                }
                // Author and category rows get the listener, so they can report changes, and
                // rcView's measured width for sizing.
                case USER_PROJECT: {
                    ((ViewHolderProject)holder).bindData(context, (Project)projectArray[pos], listener, rcView.getMeasuredWidth());
                    break;
                }
                // The header binds from project, which is why the placeholder in projectArray is
                // never read.
                case CATEGORY_HEADER: {
                    ((ProjectsHeaderViewHolder)holder).bindData(context, project);
                    break;
                }
                case CATEGORY_PROJECT:  {
                    ((ViewHolderProject)holder).bindData(context, (Project)projectArray[pos], listener, rcView.getMeasuredWidth());
                    break;
                }
            }
        }

        /**
         * With 2 author projects: position 0 is PROJECT, 1–2 are USER_PROJECT, 3 is
         * CATEGORY_HEADER and 4 onward are CATEGORY_PROJECT. This matches the order built by
         * resetProjects.
         */
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return PROJECT;
            } else if (position <= userProjects.size()) {
                return USER_PROJECT;
            } else if (position == (userProjects.size() + 1)){
                return CATEGORY_HEADER;
            } else {
                return CATEGORY_PROJECT;
            }
        }

        @Override
        public int getItemCount() {
            // Equals 1 until the first list response, and then the size built by resetProjects.
            return projectArray.length;
        }
    }

    void buildShareDialog(String link) {
        //Moot intent created. So we can get the ones that can take images
        Intent moot = new Intent(Intent.ACTION_SEND);
        moot.setType("image/*");
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(moot, 0);
        // The array is sized to the number of matches and filled in the order the package manager
        // returns them.
        final ListItem [] items = new ListItem[resInfo.size()];
        int position = 0;
        for (ResolveInfo ri : resInfo) {
            String packageName = ri.activityInfo.packageName;
            String packageClassName = ri.activityInfo.name;

            CharSequence label = ri.loadLabel(getActivity().getPackageManager());
            Drawable icon = ri.loadIcon(getActivity().getPackageManager());

            items[position++] = new ListItem(label.toString(), icon, packageName, packageClassName);
        }

        ArrayAdapter<ListItem> adapter = new ArrayAdapter<ListItem>(
                getActivity(),
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items){
            // Puts the app's icon to the left of its label, converting dp to pixels with rounding.
            // At density 2.0, 32 dp gives 64.5, which becomes 64 px, and the 5 dp gap becomes 10
            // px.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);

                //Put the image on the TextView

                int dp32 = (int) (getResources().getDisplayMetrics().density * 32 + 0.5f);
                // Bounds must be set by hand, because setCompoundDrawables uses each drawable's
                // current bounds, unlike the variant that applies intrinsic bounds.
                items[position].icon.setBounds(0, 0, dp32, dp32);

                tv.setCompoundDrawables(items[position].icon, null, null, null);
                int dp5 = (int) (getResources().getDisplayMetrics().density * 5 + 0.5f);
                tv.setCompoundDrawablePadding(dp5);

                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share project...");

        builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                // The picker is dismissed before the share intent starts.
                dialog.dismiss();

                // The chosen app's label is put into the event map under two keys, and the
                // featured counter rises for featured projects.
                String network = items[pos].name;
                Map<String, String> eventParams = project.getEventInfo();
                eventParams.put("c_appNetworkName", network);
                eventParams.put("Google.Label", network);
                if (project.isFeatured()) {
                    FeedbackManager.getInstance().increment("TOTAL_FEATURED_PROJECT_SHARED");
                }

                // The first hard-coded package gets the link alone as text/plain, sent to its
                // exact activity.
                if (items[pos].packageName.equals("com.facebook.katana")) {
                    // Facebook - Just get link

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    intent.setClassName(items[pos].packageName, items[pos].packageClassName);
                    startActivity(intent);
                } else if (items[pos].packageName.equals("com.pinterest")) {
                    // The second hard-coded package gets a web pin-creation URL with the link, the
                    // image link and the project name, each URL-encoded. This needs a non-null
                    // image asset.
                    String imgUrl = project.getImageAsset().getLink();
                    String description = project.getName();
                    String url = null;

                    try {
                        url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                                URLEncoder.encode(link, "UTF-8"), URLEncoder.encode(imgUrl, "UTF-8"), URLEncoder.encode(description, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    // If an activity from that package handles the VIEW intent, the intent is
                    // pinned to it. Otherwise the system resolves the URL as usual.
                    List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.pinterest")) {
                            intent.setPackage(info.activityInfo.packageName);
                            break;
                        }
                    }

                    startActivity(intent);
                    // Any app supporting image sharing
                } else {
                    // Get all re-used strings
                    String stringTitleUser = getString(R.string.share_user_project_title);
                    // Every other app gets a subject, a text body and, if available, the project
                    // image.
                    String stringTitleOther = getString(R.string.share_other_project_title);
                    String stringBodyUser = getString(R.string.share_user_project_body);
                    String stringBodyOther = getString(R.string.share_other_project_body);
                    String stringAppMessage = getString(R.string.share_app_message);

                    // Custom title and body dependent on whether the project is owned by the user
                    String title = stringTitleOther;
                    String body = stringBodyOther;
                    // The owner texts are used only when a signed-in API user's id equals the
                    // project's user id. Everyone else gets the other-project texts.
                    if (AccountManager.getInstance().isSignedIn() && AccountManager.getInstance().getApiUser().getId().equals(project.getUserId())) {
                        title = stringTitleUser;
                        body = stringBodyUser;
                    }

                    Uri imagePath = null;

                    // Attempt to get image
                    ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(project.getImageAsset().getLink()));
                    // The key is built from the same image URI, so only an image already in the
                    // pipeline's main disk cache is found. Nothing is downloaded here.
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, getContext());
                    if(ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey))
                    {
                        FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

                        File f = resource.getFile();
                        String img = null;
                        try {
                            // insertImage copies the cached file into MediaStore and returns a
                            // content URI string, or null, which is parsed only when present.
                            img = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), f.getPath(), null, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (img != null) {
                            imagePath = Uri.parse(img);
                        }
                    }
                    // Setup intent with title, both links and image if possible
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    // The text reads: link, blank line, body, blank line, app message.
                    intent.putExtra(Intent.EXTRA_TEXT, link + "\n\n" + body + "\n\n" + stringAppMessage);

                    if (imagePath != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
                    }
                    // Names the exact activity, so the chosen app opens directly without another
                    // chooser.
                    intent.setClassName(items[pos].packageName, items[pos].packageClassName);

                    startActivity(intent);
                }
            }
        } );

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Share target entry. packageName holds the package name and packageClassName holds the activity
     * class. toString supplies the label that ArrayAdapter displays.
     */
    private class ListItem {
        /**
         * The label shown in the picker, also logged as the network name when the entry is chosen.
         */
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
            return this.name;
        }
    }
}
