/*
 * Holds the views of one project card in a RecyclerView list. The constructor looks up the child
 * views once, and bindData fills them for whichever project the holder is showing. Tapping the
 * image opens a ProjectsDetailFragment for that project. Tapping the bookmark button toggles the
 * bookmark on the server and flips the icon and the project's flag at once, without waiting for
 * the response. A signed-out user is asked to sign in first.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Bookmark;
import com.obreria.android.rest.models.Project;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewHolderProject extends RecyclerView.ViewHolder {

    TextView textViewCraftingTime;
    SimpleDraweeView imageView;
    TextView textViewProjectName;
    TextView textViewSkillLevel;
    ImageButton imageButtonBookmark;

    public ViewHolderProject(View itemView) {
        super(itemView);

        imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
        textViewProjectName = (TextView) itemView.findViewById(R.id.textViewProjectName);
        textViewSkillLevel = (TextView) itemView.findViewById(R.id.textViewProjectSkillLevel);
        textViewCraftingTime = (TextView) itemView.findViewById(R.id.textViewCraftingTime);
        imageButtonBookmark = (ImageButton) itemView.findViewById(R.id.imageButtonProject);
    }

    /**
     * size is the height given to the image in pixels. It is applied only when the project has at
     * least one asset.
     */
    public void bindData(final Context context,
                         final Project project,
                         final ProjectsDetailFragment.Listener listener, int size) {

        // A recycled holder could still show the previous project's image, so it is cleared before
        // any new image is set.
        imageView.setImageURI(""); //Clear the image
        if (project.getAssets().size() > 0) {
            FrameLayout.LayoutParams projectImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
            imageView.setLayoutParams(projectImageParams);

            Asset img = project.getImageAsset();
            // An empty or missing link leaves the image cleared rather than requesting a blank
            // URI.
            if (img != null && !img.getLink().equals("")) {
                Uri uri = Uri.parse(img.getLink());
                imageView.setImageURI(uri);
            }
        }

        // Listeners are set again on every bind, so they act on the project currently bound rather
        // than on one shown earlier in this holder.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProjectsDetailFragment projectsDetailFragment = new ProjectsDetailFragment();
                projectsDetailFragment.project = project;
                projectsDetailFragment.setListener(listener);
                NavigationManager.getInstance().add(projectsDetailFragment);

                project.getEventInfo();
            }
        });

        textViewProjectName.setText(project.getName());

        textViewSkillLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentMapper.getSmallIconForSkillLevel(project.getSkillLevelId()), 0, 0, 0);
        textViewSkillLevel.setText(project.getSkillLevel().getName());

        textViewCraftingTime.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentMapper.getSmallIconForCraftingTime(project.getCraftingTimeId()), 0, 0, 0);
        textViewCraftingTime.setText(project.getCraftingTime().getName());

        // The icon follows the bound project's flag each time, so recycled rows do not keep
        // another project's bookmark state.
        int imageResource = project.isBookmarked() ? R.drawable.bookmark_filled : R.drawable.bookmark;
        Drawable res = ContextCompat.getDrawable(context, imageResource);
        imageButtonBookmark.setImageDrawable(res);

        // Both callbacks are rebuilt on every bind. They only log or show an error dialog, and
        // they leave the icon and flag that the click already changed as they are.
        addBookmarkCallback = new Callback<Bookmark>() {
            @Override
            public void onResponse(Call<Bookmark> call, Response<Bookmark> response) {
                if (response.body() != null) {
                    Log.d("onResponse", response.body().toString());
                } else {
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

                if (response.body() != null) {
                    Log.d("onResponse", response.body().toString());
                } else {
                    DialogManager.getInstance().showDataBaseError();
                }
            }

            @Override
            public void onFailure(Call<List<Bookmark>> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
            }
        };

        imageButtonBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built as a Runnable so it can run at once when signed in, or be passed to the
                // login dialog otherwise.
                Runnable bookmarkAction = new Runnable() {
                    @Override
                    public void run() {
                        // Example: for a bookmarked project, a tap enqueues the remove request,
                        // shows the outline icon and sets the flag false, so the next tap takes
                        // the add branch.
                        if (project.isBookmarked()) {
                            ObreriaRestClient.getService().removeProjectBookmark(project.getId().toString()).enqueue(removeBookmarkCallback);

                            Drawable res = ContextCompat.getDrawable(context, R.drawable.bookmark);
                            imageButtonBookmark.setImageDrawable(res);

                            project.setBookmarked(false);

                            project.getEventInfo();
                        } else {
                            ObreriaRestClient.getService().addProjectBookmark(project.getId().toString()).enqueue(addBookmarkCallback);

                            Drawable res = ContextCompat.getDrawable(context, R.drawable.bookmark_filled);
                            imageButtonBookmark.setImageDrawable(res);

                            project.setBookmarked(true);

                            project.getEventInfo();
                        }
                    }

                };

                if (AccountManager.getInstance().isSignedIn()) {
                    bookmarkAction.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(bookmarkAction, context.getString(R.string.sign_in_default_message));
                }
            }
        });
    }

    /**
     * Assigned in bindData and read by the bookmark Runnable when a tap enqueues a request.
     */
    Callback addBookmarkCallback;

    Callback removeBookmarkCallback;

}
