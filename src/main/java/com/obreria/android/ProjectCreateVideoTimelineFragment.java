/*
 * Shows and edits the ordered clip list of a story's or a project's video as a vertical timeline.
 * Each clip gets a row with its running start time, and a trailing end row shows the total length;
 * above them sits a themed still of the first clip that plays or rebuilds the video when tapped.
 * The owner is SubmitYourStoryFragment when storyTimeline is set, otherwise
 * ProjectCreateProjectFragment. Every add, remove or drag marks the owner's video dirty and calls
 * updateTimelineView to rebuild all rows, and Done copies the list back to the owner. A static
 * instance, set in the constructor and cleared in onDestroy, lets other screens and VideoFactory
 * reach this screen.
 */
package com.obreria.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.custom.DraggableLinearLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.SquareImageView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ThemeFactory;
import com.obreria.android.utilities.VideoFactory;
import com.obreria.android.utilities.ViewFactory;
import com.obreria.android.utilities.themes.GLTheme;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class ProjectCreateVideoTimelineFragment extends BaseFragment {

    /**
     * The transition button that was clicked last. transitionButtonListener sets it before opening
     * TransitionDialog, and setTransitionButtonIcon reads it when the dialog closes. It is static
     * so that the static nested dialog class can reach it.
     */
    static Button transitionHolder;
    /**
     * Start time of the row being built, in milliseconds. updateTimelineView resets it to zero, so
     * after its loop it holds the total length shown on the end row.
     */
    long runningMilliseconds;

    /**
     * The most recently constructed timeline. After onDestroy, getInstance returns null until
     * another one is created.
     */
    static ProjectCreateVideoTimelineFragment instance;
    public static ProjectCreateVideoTimelineFragment getInstance() { return instance; }

    LinearLayout emptyStateLayout;
    DraggableLinearLayout clipListLayout;
    FancyButton addMusicButton, addThemeButton;
    LinearLayout musicThemeControls;
    FrameLayout videoPreviewFrame;
    SimpleDraweeView simpleDraweeView ;

    /**
     * Picks the owner of the clip list. The default, false, means the project.
     */
    boolean storyTimeline = false;
    /**
     * One-shot flag: the next setupToolBar call shows the timeline hint and clears the flag, so
     * the hint appears at most once per setting.
     */
    boolean hintTrigger;

    /**
     * A clip waiting to be added. onResume passes it to addClip and then clears it, so it is added
     * only once.
     */
    MediaItem newClipToAdd;

    /**
     * The order of this list is the timeline order, and each clip row's tag is an index into it.
     */
    List<MediaItem> projectClipList;
    /**
     * Stays null until the timeline is emptied, which sets it to an empty list. The project's Done
     * branch passes it on as it is.
     */
    List<Integer> projectTransitionList;

    public ProjectCreateVideoTimelineFragment(){
        instance = this;
        title = "Timeline";
        projectClipList = new ArrayList<>();
    }

    @Override
    public void setupToolBar(){
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().enableRightNavDone();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onDone() {
                if(storyTimeline){
                    SubmitYourStoryFragment.getInstance().localStory.setCliplist(projectClipList);
                    SubmitYourStoryFragment.getInstance().updateCreateVideoButton();
                    SubmitYourStoryFragment.getInstance().updateCoverPhoto();
                } else {
                    ProjectCreateProjectFragment.getInstance().localProject.setCliplist(projectClipList);
                    ProjectCreateProjectFragment.getInstance().localProject.setTransitionList(projectTransitionList);
                    ProjectCreateProjectFragment.getInstance().updateCreateVideoButton();
                    ProjectCreateProjectFragment.getInstance().updateCoverPhoto();
                }
            }
        });

        if(hintTrigger){
            hintTrigger = false;
            HintManager.getInstance().showCreateProjectPageTimelineHint();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires drag-reordering and the add-clips button, looks up the theme,
        // and builds the first timeline.
        View view = inflater.inflate(R.layout.fragment_project_create_video_timeline, container, false);

        videoPreviewFrame = (FrameLayout) view.findViewById(R.id.previewVideoFrameLayout) ;
        simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView) ;
        musicThemeControls = (LinearLayout) view.findViewById(R.id.musicThemeControls);
        clipListLayout = (DraggableLinearLayout) view.findViewById(R.id.clipListLayout);
        emptyStateLayout = (LinearLayout) view.findViewById(R.id.emptyStateLayout);

        TextView textViewEmptyState = (TextView) view.findViewById(R.id.textViewEmptyState);
        addMusicButton = (FancyButton) view.findViewById(R.id.addMusicButton);

        // Stories get no music, so the add-music button is hidden for them.
        if(storyTimeline){ addMusicButton.setVisibility(View.GONE); }

        addThemeButton = (FancyButton) view.findViewById(R.id.addThemeButton);
        clipListLayout.setContainerScrollView((ScrollView) view.findViewById(R.id.timelineScrollView));

        // When a drag ends, the list is rebuilt in the new on-screen order. For example, clips A,
        // B, C are tagged 0, 1, 2; dragging C to the top gives child tags 2, 0, 1, so the list
        // becomes C, A, B. updateTimelineView then re-tags the rows 0, 1, 2.
        clipListLayout.setOnDragEnd(new Runnable(){
            @Override
            public void run() {
                if(storyTimeline){
                    SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(true);
                } else {
                    ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(true);
                }
                List<MediaItem> reOrderedList = new ArrayList<>();

                // The last child is the trailing end-of-timeline row, not a clip
                for(int i=0; i<clipListLayout.getChildCount()-1; i++){
                    View child = clipListLayout.getChildAt(i);
                    // The tag is the clip's position as of the last rebuild. That position is
                    // still valid because every change to the list is followed by a full rebuild.
                    int index = (int) child.getTag();
                    MediaItem mediaItem = projectClipList.get(index);
                    reOrderedList.add(mediaItem);
                }
                projectClipList = reOrderedList;

                updateTimelineView();
            }
        });

        FancyButton addClipsButton = (FancyButton) view.findViewById(R.id.addClipsButton);
        addClipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the navigation until after the click has been handled.
                Handler mainHandler = new Handler();
                mainHandler.post(new Runnable() {
                    public void run() {
                        PhotoPickerAlbumsFragment fragment = new PhotoPickerAlbumsFragment();
                        fragment.action = "ADD_MORE_MEDIA_TO_TIMELINE";
                        NavigationManager.getInstance().add(fragment);
                    }
                });
            }
        });

        // The project is checked first. Its theme is used whenever a project screen exists,
        // whatever storyTimeline says.
        if(ProjectCreateProjectFragment.getInstance() != null){
            theme = ProjectCreateProjectFragment.getInstance().localProject.getTheme();
        } else if(SubmitYourStoryFragment.getInstance() != null){
            theme = SubmitYourStoryFragment.getInstance().localStory.getTheme();
        }

        // The first build needs the views found above and the theme, so it has to come last.
        updateTimelineView();

        return view;
    }

    GLTheme theme;

    @Override
    public void onResume() {
        super.onResume();
        // A clip queued while this screen was away is added now that its views exist.
        if(newClipToAdd != null){
            addClip(newClipToAdd);
            newClipToAdd = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onDestroy() {
        // Clears the static reference so other screens see null instead of a destroyed screen.
        instance = null;
        super.onDestroy();
    }

    /**
     * Takes the first clip's first still, scaled to the preview frame's width, and shows it with
     * the theme applied when one is set. It needs a non-empty list and a frame that has been laid
     * out.
     */
    public void updatePreviewFrame(){
        List<Bitmap> stillList = projectClipList
                .get(0)
                .getScaledStillList(getContext(), 1, videoPreviewFrame.getWidth());
        Bitmap bitmap = stillList.get(0);

        if(theme != null){
            Bitmap bitmapWithTheme = ThemeFactory.getInstance().applyTheme(bitmap, theme);
            simpleDraweeView.setImageBitmap(bitmapWithTheme);
        } else {
            simpleDraweeView.setImageBitmap(bitmap);
        }
    }

    /**
     * With clips present, it shows the frame and, 400 ms later, fills in the still, a centred play
     * icon and a tap handler. getWidth in updatePreviewFrame only gives a real size once the
     * now-visible frame has been laid out. With no clips, the frame is hidden.
     */
    public void updatePreviewView(){
        if(projectClipList.size() > 0){
            videoPreviewFrame.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The last clip may have gone, or the screen closed, since this was posted.
                    if (projectClipList.isEmpty() || getContext() == null) {
                        return;
                    }
                    updatePreviewFrame();

                    ImageView imageButtonPlay = new ImageView(getContext());
                    imageButtonPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_big));
                    videoPreviewFrame.addView(imageButtonPlay);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageButtonPlay
                            .getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    imageButtonPlay.setLayoutParams(layoutParams);

                    // A tap first rebuilds the video when the owner's video is dirty. It stores
                    // the list on the owner and has VideoFactory join the clips with a progress
                    // display, passing this screen along. Otherwise it plays the existing video.
                    videoPreviewFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(storyTimeline){
                                if(SubmitYourStoryFragment.getInstance().localStory.isVideoDirty()){
                                    SubmitYourStoryFragment.getInstance().localStory.setCliplist(projectClipList);
                                    VideoFactory videoFactory = new VideoFactory();
                                    videoFactory.displayProgress = true;
                                    videoFactory.setProjectCreateVideoTimelineFragment(instance);
                                    videoFactory.joinClips(getActivity(), getContext(), SubmitYourStoryFragment.getInstance().localStory);
                                } else {
                                    playVideoWithIntent();
                                }
                            } else {
                                if(ProjectCreateProjectFragment.getInstance().localProject.isVideoDirty()){
                                    ProjectCreateProjectFragment.getInstance().localProject.setCliplist(projectClipList);
                                    VideoFactory videoFactory = new VideoFactory();
                                    videoFactory.displayProgress = true;
                                    videoFactory.setProjectCreateVideoTimelineFragment(instance);
                                    videoFactory.joinClips(getActivity(), getContext(), ProjectCreateProjectFragment.getInstance().localProject);
                                } else {
                                    playVideoWithIntent();
                                }
                            }
                        }
                    });
                }
            }, 400);

        } else {
            videoPreviewFrame.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a view intent for the owner's video. setDataAndTypeAndNormalize replaces the data
     * taken from the file path with the video's URI and sets the type to video/mp4, then a chooser
     * lets the user pick a player.
     */
    public void playVideoWithIntent(){
        Uri uri;
        Intent intent;

        if(storyTimeline){
            uri = Uri.parse(SubmitYourStoryFragment.getInstance().localStory.getVideo().getFilePath());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndTypeAndNormalize(SubmitYourStoryFragment.getInstance().localStory.getVideo().getUri(), "video/mp4");
        } else {
            uri = Uri.parse(ProjectCreateProjectFragment.getInstance().localProject.getVideo().getFilePath());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndTypeAndNormalize(ProjectCreateProjectFragment.getInstance().localProject.getVideo().getUri(), "video/mp4");
        }
        startActivity(Intent.createChooser(intent, "Complete action using"));
    }

    /**
     * Rebuilds the whole timeline from projectClipList. Old rows are removed first so that rows
     * are never duplicated, and the preview is refreshed before the rows are built.
     */
    public void updateTimelineView(){
        clipListLayout.removeAllViews();
        updatePreviewView();

        if(projectClipList.size() > 0){
            musicThemeControls.setVisibility(View.VISIBLE);
            clipListLayout.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
            // The music and theme listeners are set again on every rebuild with clips. Each one
            // posts the navigation to its screen.
            addMusicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler mainHandler = new Handler();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            ProjectCreateVideoMusicFragment fragment = new ProjectCreateVideoMusicFragment();
                            NavigationManager.getInstance().add(fragment);
                        }
                    });
                }
            });
            addThemeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler mainHandler = new Handler();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            ProjectCreateVideoThemeFragment fragment = new ProjectCreateVideoThemeFragment();
                            NavigationManager.getInstance().add(fragment);
                        }
                    });
                }
            });

            // Restarts the running start time so that the first clip begins at zero.
            runningMilliseconds = 0;

            int runningTransitionIndex = 0;

            for (MediaItem clip : projectClipList) {

                // Each clip gets one row. The loop counter doubles as the row's tag and decides
                // whether the upper ribbon is shown.
                final View view = LayoutInflater
                        .from(getContext()).inflate(R.layout.list_item_timeline_clip, (ViewGroup) getView(), false);

                final FrameLayout itemDragHandle = (FrameLayout) view.findViewById(R.id.itemDragHandle);
                final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on the row, the thumbnail or the caption reveals the drag
                        // handle.
                        itemDragHandle.setVisibility(View.VISIBLE);
                        return true;
                    }
                };

                // The first row hides its upper ribbon, because there is nothing above it to
                // connect to.
                if(runningTransitionIndex == 0){
                    view.findViewById(R.id.upperRibbon).setVisibility(View.INVISIBLE);
                }
                view.setOnLongClickListener(longClickListener);

                TextView clipTimeView = (TextView) view.findViewById(R.id.clipTimeView);
                Button clipTransitionButton = (Button) view.findViewById(R.id.clipTransitionButton);
                clipTransitionButton.setOnClickListener(transitionButtonListener);
                FrameLayout clipThumbViewFrame = (FrameLayout) view.findViewById(R.id.clipThumbViewFrame);
                SquareImageView clipThumbView = (SquareImageView) view.findViewById(R.id.clipThumbView);
                LinearLayout clipCaptionLayout = (LinearLayout) view.findViewById(R.id.clipCaptionLayout);

                TextView clipCaptionViewStatic = (TextView) view.findViewById(R.id.clipCaptionViewStatic);
                clipCaptionViewStatic.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                TextView clipCaptionView = (TextView) view.findViewById(R.id.clipCaptionView);
                // Shows the first caption, or the placeholder text when the clip has none.
                clipCaptionView.setText(clip.getCaptionList().size() > 0 ? clip.getCaptionList().get(0).getText() : "No captions to show.");

                clipThumbView.setImageBitmap(clip.getVideoThumb(getActivity().getContentResolver()));

                clipThumbViewFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the thumbnail and the caption open the editor on its first tab.
                        pushEditFragment(clip, 0);
                    }
                });
                clipThumbViewFrame.setOnLongClickListener(longClickListener);
                clipCaptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pushEditFragment(clip, 0);
                    }
                });
                clipCaptionLayout.setOnLongClickListener(longClickListener);

                // The row shows when the clip starts, and then the clip's length is added. For
                // example, start 0, end 90000 and timescale 90 add 1000, so the next row reads
                // 1000 ms later.
                clipTimeView.setText(ViewFactory.getFormattedTime(runningMilliseconds));
                runningMilliseconds += Math.round((clip.getEndTime() - clip.getStartTime())/clip.getTimescale());

                view.setTag(runningTransitionIndex);
                // Only clip rows become draggable, each using its own handle.
                clipListLayout.addDragView(view, itemDragHandle);
                runningTransitionIndex++;
            }

            // The end row reuses the clip layout with the clip details and spacer hidden and the
            // lower ribbon invisible, and shows the total time. It has no tag and is never a drag
            // view, which is why the drag-end loop stops before the last child.
            View view = LayoutInflater
                    .from(getContext()).inflate(R.layout.list_item_timeline_clip, (ViewGroup) getView(), false);

            TextView clipTimeView = (TextView) view.findViewById(R.id.clipTimeView);
            Button clipTransitionButton = (Button) view.findViewById(R.id.clipTransitionButton);
            FrameLayout clipInfoFrame = (FrameLayout) view.findViewById(R.id.clipInfoFrame);
            FrameLayout bottomSpacer = (FrameLayout) view.findViewById(R.id.bottomSpacer);
            View lowerRibbon = view.findViewById(R.id.lowerRibbon);
            
            lowerRibbon.setVisibility(View.INVISIBLE);
            clipTransitionButton.setOnClickListener(transitionButtonListener);
            clipInfoFrame.setVisibility(View.GONE);
            bottomSpacer.setVisibility(View.GONE);

            clipTimeView.setText(ViewFactory.getFormattedTime(runningMilliseconds));
            clipListLayout.addView(view);

        } else {
            // An empty timeline resets both lists to new empty lists and shows the empty state
            // instead of the controls.
            projectClipList = new ArrayList<>();
            projectTransitionList = new ArrayList<>();
            emptyStateLayout.setVisibility(View.VISIBLE);
            musicThemeControls.setVisibility(View.GONE);
            clipListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor for the given clip on the given tab. The clip is passed through a static
     * field of the editor class, and this screen is passed as its timeline, which the editor can
     * call back into.
     */
    public void pushEditFragment(final MediaItem clip, final int TAB_INDEX){
        Handler mainHandler = new Handler();
        mainHandler.post(new Runnable() {
            public void run() {
                ProjectCreateVideoEditMediaFragment fragment = new ProjectCreateVideoEditMediaFragment();
                fragment.timelineFragment = ProjectCreateVideoTimelineFragment.getInstance();
                fragment.startIndex = TAB_INDEX;
                ProjectCreateVideoEditMediaFragment.mediaItem = clip;
                NavigationManager.getInstance().add(fragment);
            }
        });
    }

    /**
     * Marks the story's video dirty on a story timeline, else the project's, as addClip does.
     */
    public void addClips(List<MediaItem> mediaItems) {
        // Appends in the given order with no duplicate check, unlike addClip.
        projectClipList.addAll(mediaItems);
        if(storyTimeline){
            SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(true);
        } else {
            ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(true);
        }
        updateTimelineView();
    }

    public void addClip(MediaItem mediaItem) {
        // A clip that is already in the list, by equals, is taken out and put back at the same
        // index, so its position stays the same. For example, with A, B, C, addClip(B) leaves A,
        // B, C. Any other clip is appended.
        int existing = projectClipList.indexOf(mediaItem);
        if(existing >= 0){
            projectClipList.remove(mediaItem);
            projectClipList.add(existing, mediaItem);
        } else {
            projectClipList.add(mediaItem);
        }
        if(storyTimeline){
            SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(true);
        } else {
            ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(true);
        }
        updateTimelineView();
    }

    /**
     * Removing a clip that is not in the list leaves the list unchanged, but the story or project
     * is still marked dirty and the view rebuilt.
     */
    public void removeClip(MediaItem mediaItem) {
        // Only the first equal clip is removed.
        projectClipList.remove(mediaItem);
        if(storyTimeline){
            SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(true);
        } else {
            ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(true);
        }
        updateTimelineView();
    }

    /**
     * Remembers the clicked button, removes any transition dialog that is already shown, and opens
     * a new one on the back stack. Both the clip rows and the end row use this listener.
     */
    View.OnClickListener transitionButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            transitionHolder = (Button) view;
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("transitionDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            TransitionDialog transitionDialog = TransitionDialog.newInstance();
            transitionDialog.show(ft, "transitionDialog");
        }
    };

    /**
     * Lists ten named transitions as checkboxes, each with its icon from ContentMapper, and keeps
     * exactly one of them checked. Done puts the chosen transition's icon on the remembered
     * button. The choice is applied only as that icon.
     */
    public static class TransitionDialog extends DialogFragment {

        List<CheckBox> checks;
        /**
         * Icon of the checked transition. It starts as the icon for "None", which is also the box
         * checked by default.
         */
        Drawable checkedIcon;

        static TransitionDialog newInstance() {
            TransitionDialog dialog = new TransitionDialog();
            // No title bar, with a light Holo dialog theme.
            dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_timeline_transitions, container, false);

            LinearLayout transitionList = (LinearLayout) view.findViewById(R.id.transitionList);
            TextView doneButton = (TextView) view.findViewById(R.id.doneButton);

            String[] nameList = {
                    "None",
                    "Fade In",
                    "Fade Out",
                    "Crossfade",
                    "Dip to Black",
                    "Dip to White",
                    "Slide Left",
                    "Slide Right",
                    "Slide Up",
                    "Slide Down"
            };

            checks = new ArrayList<>();
            for(int i=0; i<nameList.length; i++){
                final String name = nameList[i];
                // Each row gets its icon by transition name, so the names in this array must be
                // names that ContentMapper knows.
                final View listItem = inflater.inflate(R.layout.list_item_transition, container, false);
                final Drawable icon = ContextCompat.getDrawable(getContext(), ContentMapper.getIconForTransition(name));
                ImageView image = (ImageView) listItem.findViewById(R.id.image);
                image.setImageDrawable(icon);
                if(nameList[i].equals("None")){
                    checkedIcon = icon;
                }
                CheckBox check = (CheckBox) listItem.findViewById(R.id.checkbox);
                check.setText(nameList[i]);
                check.setChecked(nameList[i].equals("None"));
                // Every box is unchecked before the clicked one is checked again. This keeps a
                // single choice, even when the user clicks a box that was already checked.
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(CheckBox checkBox : checks){
                            checkBox.setChecked(false);
                        }
                        CheckBox checkBox = (CheckBox) view;
                        checkBox.setChecked(true);
                        checkedIcon = icon;
                    }
                });
                checks.add(check);
                transitionList.addView(listItem);
            }
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            return view;
        }
        
        /**
         * The icon is set before dismissing, so the button shows the choice even as the dialog
         * closes.
         */
        public void dismissDialog(){
            setTransitionButtonIcon(checkedIcon);
            dismiss();
        }
    }

    /**
     * The drawable is drawn at its own size. transitionHolder must have been set by a button click
     * first.
     */
    public static void setTransitionButtonIcon(Drawable drawable){
        // The drawable goes into the bottom slot, and the left, top and right slots are cleared.
        transitionHolder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }
}
