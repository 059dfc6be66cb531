/*
 * Shows a read-only preview of the project held in the static localProject and lets the user
 * publish it. onCreateView fills in the project details, the author, the cover photo and the video
 * play button, and builds collapsible supply and instruction lists through resetSupplies,
 * resetInstructions and their row builders. The publish button opens SaveDialog through
 * showDialog. Its confirm handler checks the exported video and the Wi-Fi connection, then calls
 * startPublishing on the live instance, which flags and saves the project and hands a copy to
 * PublishingService. localProject must be set before the view is created, and the static instance
 * must still exist when the dialog code runs.
 */
package com.obreria.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.InstructionStep;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.local.models.SupplyItem;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PublishingService;
import com.obreria.android.utilities.VideoFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ProjectCreateProjectPreviewFragment extends BaseFragment {

    // Publish button
    FancyButton buttonPublishProject;
    ImageButton imageButtonFlag;

    // layout containers and links
    LinearLayout linearLayoutProjectMedia;
    TextView buttonShare;

    // project details
    FancyButton buttonAddToShoppingList;
    TextView textViewProjectName;
    TextView textViewRatings;
    TextView textViewSkillLevel;
    TextView textViewCraftingTime;
    TextView textViewProjectDescription;
    ImageView imageViewUser;
    TextView textViewUserName;
    CheckBox checkBoxSuppliesExpander;
    TextView textViewSuppliesSelectAll;
    LinearLayout linearLayoutSuppliesList;
    /**
     * resetSupplies appends every checkbox it creates to this list. Nothing in the shown code
     * removes entries from it.
     */
    List<CheckBox> supplyCheckBoxes = new ArrayList<>();
    CheckBox checkBoxInstructionsExpander;
    LinearLayout linearLayoutInstructionsList;

    // static models
    public static LocalProject localProject;

    // More user projects
    TextView textViewMoreUserProjects;
    TextView textViewMoreUserProjectsViewAll;


    // Singleton Pattern
    static ProjectCreateProjectPreviewFragment instance;
    /**
     * Returns the fragment constructed most recently, or null once onDestroy has run. The static
     * showDialog depends on it for the Save dialog and for the processing message.
     */
    public static ProjectCreateProjectPreviewFragment getInstance()
    {
        return instance;
    }
    public ProjectCreateProjectPreviewFragment()
    {
        // Each construction overwrites the static reference, so the fragment created last is the
        // one the dialogs reach.
        this.instance = this;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_project_create_project_preview, container, false);

        buttonPublishProject = (FancyButton) rootView.findViewById(R.id.buttonProjectPreviewPublishProject);
        buttonPublishProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog code 1 selects the SaveDialog branch in showDialog.
                showDialog(getFragmentManager(),1);
            }
        });


        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.previewLayout);
        // With attachToRoot set to true, the details layout is added into the preview frame and
        // the frame itself is returned. The detail views are then looked up inside it.
        View menuList = inflater.inflate(R.layout.recycler_item_project_details, frameLayout, true);


        linearLayoutProjectMedia = (LinearLayout) menuList.findViewById(R.id.linearLayoutProjectMedia);

        buttonAddToShoppingList = (FancyButton) menuList.findViewById(R.id.buttonAddToShoppingList);
        textViewProjectName = (TextView) menuList.findViewById(R.id.textViewProjectName);
        textViewSkillLevel = (TextView) menuList.findViewById(R.id.textViewSkillLevel);
        textViewCraftingTime = (TextView) menuList.findViewById(R.id.textViewCraftingTime);
        textViewProjectDescription = (TextView) menuList.findViewById(R.id.textViewProjectDescription);
        imageViewUser = (ImageView) menuList.findViewById(R.id.imageViewUser);
        textViewUserName = (TextView) menuList.findViewById(R.id.textViewUserName);
        checkBoxSuppliesExpander = (CheckBox) menuList.findViewById(R.id.checkBoxSuppliesExpander);
        textViewSuppliesSelectAll = (TextView) menuList.findViewById(R.id.textViewSuppliesSelectAll);
        linearLayoutSuppliesList = (LinearLayout) menuList.findViewById(R.id.linearLayoutSuppliesList);
        checkBoxInstructionsExpander = (CheckBox) menuList.findViewById(R.id.checkBoxInstructionsExpander);
        linearLayoutInstructionsList = (LinearLayout) menuList.findViewById(R.id.linearLayoutInstructionsList);


        // Expects localProject to have been assigned before this view is created. The
        // ContentMapper calls turn the stored skill and time ids into a top icon and a label.
        textViewProjectName.setText(localProject.getName());
        textViewSkillLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, ContentMapper.getIconForSkillLevel(localProject.getSkillLevelId()), 0, 0);
        textViewSkillLevel.setText(ContentMapper.getStringForSkillLevel(localProject.getSkillLevelId()));
        textViewCraftingTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, ContentMapper.getIconForCraftingTime(localProject.getCraftingTimeId()), 0, 0);
        textViewCraftingTime.setText(ContentMapper.getStringForCraftingTime(localProject.getCraftingTimeId()));
        textViewProjectDescription.setText(localProject.getDescription());


        User apiUser = AccountManager.getInstance().getApiUser();

        // Only the first user photo is shown, cropped to a circle. With no photos, the image view
        // keeps whatever its layout gives it.
        if(apiUser.getUserPhoto().size() > 0) {
            String photoUrl = apiUser.getUserPhoto().get(0).getLink();

            Picasso
                    .get()
                    .load(photoUrl)
                    .transform(new CropCircleTransformation())
                    .noFade()
                    .into(imageViewUser);
        }

        textViewUserName.setText(apiUser.getFirstName() + " " + apiUser.getLastName());


        // When the video is marked dirty, VideoFactory joins the clips again with a progress
        // display, and this fragment is registered with it.
        if(localProject.isVideoDirty()) {
            VideoFactory videoFactory = new VideoFactory();
            videoFactory.displayProgress = true;
            videoFactory.setProjectPreviewFragment(this);
            videoFactory.joinClips(getActivity(), getContext(), localProject);
        }

        FrameLayout coverPhotoFramelayout = (FrameLayout) rootView.findViewById(R.id.coverPhotoFrameLayout);
        final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rootView.findViewById(R.id.simpleDraweeView);

        // Cover precedence is the local cover media item first, then the published URL. If neither
        // exists, a cover is generated from the exported video, but only when clips exist and the
        // video is not being rebuilt.
        if(localProject.getCoverPhoto() != null) {
            simpleDraweeView.setImageURI(localProject.getCoverPhoto().getUri());
        } else if(localProject.getPublishedCoverPhotoUrl() != null) {
            simpleDraweeView.setImageURI(localProject.getPublishedCoverPhotoUrl());
        } else {
            if(localProject.getCliplist().size() > 0 && !localProject.isVideoDirty()) {
                VideoFactory videoFactory = new VideoFactory();
                videoFactory.setProject(localProject);
                videoFactory.displayProgress = true;
                videoFactory.setProjectPreviewFragment(this);
                videoFactory.generateCoverPhoto(getActivity(), getContext(), localProject.getVideo());
            }
        }

        // The play overlay appears when a video URI exists or the video is dirty. A tap only opens
        // the chooser once getVideoUri is non-null.
        if(localProject.getVideoUri() != null || localProject.isVideoDirty()) {
            ImageView playButton = new ImageView(getContext());
            playButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.play_big));

            coverPhotoFramelayout.addView(playButton);

            // The params are read after addView, because FrameLayout supplies default params when
            // the child is added. They are then changed to wrap content and centred gravity.
            FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();
            centerParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            centerParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            centerParams.gravity = Gravity.CENTER;
            playButton.setLayoutParams(centerParams);

            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(localProject.getVideoUri() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, localProject.getVideoUri());
                        // The MIME type is set to video/mp4 so the chooser offers apps that handle
                        // video.
                        intent.setDataAndTypeAndNormalize(localProject.getVideoUri(), "video/mp4");
                        startActivity(Intent.createChooser(intent, "Complete action using"));
                    }
                }
            });
        }

        // The supply rows start hidden. The expander toggles them through its selected state, not
        // its checked state.
        textViewSuppliesSelectAll.setVisibility(View.GONE);
        linearLayoutSuppliesList.setVisibility(View.GONE);
        if(localProject.getProjectSupplyItems().size() > 0) {
            resetSupplies();
            checkBoxSuppliesExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    localProject.getEventInfo();

                    if (view.isSelected()) {
                        textViewSuppliesSelectAll.setVisibility(View.GONE);
                        linearLayoutSuppliesList.setVisibility(View.GONE);
                        view.setSelected(false);
                    } else {
                        textViewSuppliesSelectAll.setVisibility(View.VISIBLE);
                        linearLayoutSuppliesList.setVisibility(View.VISIBLE);
                        view.setSelected(true);
                    }
                }
            });
        } else {
            // With no supplies, the expander is hidden and no rows are built.
            checkBoxSuppliesExpander.setVisibility(View.GONE);
        }

        // Instructions follow the same pattern as supplies: hidden at first, then built once, with
        // the expander toggling visibility through its selected state.
        linearLayoutInstructionsList.setVisibility(View.GONE);
        if(localProject.getProjectInstructions().size() > 0) {
            resetInstructions();
            checkBoxInstructionsExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    localProject.getEventInfo();
                    if(view.isSelected()) {
                        linearLayoutInstructionsList.setVisibility(View.GONE);
                        view.setSelected(false);
                    } else {
                        linearLayoutInstructionsList.setVisibility(View.VISIBLE);
                        view.setSelected(true);
                    }
                }
            });
        } else {
            checkBoxInstructionsExpander.setVisibility(View.GONE);
        }


        return rootView;
    }



    // ---------------------------------------- //
    // ---------- Navigation Toolbars ---------- //
    // ---------------------------------------- //

    @Override
    public void setupToolBar() {
        // The preview toolbar shows Back and the "Preview" title, and no right-hand action.
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText("Preview");
        ToolBar.getInstance().enableDefaultTrigger();
    }

    // ---------------------------------------- //
    // ---------------- Helpers --------------- //
    // ---------------------------------------- //

    public View getInstructionView(InstructionStep instruction) {
        // The row is inflated against the instruction list to get matching layout params, but it
        // is not attached. resetInstructions adds it.
        View instructionHolder = LayoutInflater.from(getContext()).inflate(R.layout.list_item_projects_instruction, linearLayoutInstructionsList, false);


        TextView textViewStep = (TextView) instructionHolder.findViewById(R.id.textViewStep);
        ImageView imageView = (ImageView) instructionHolder.findViewById(R.id.imageView);
        TextView stepVideoPlayButton = (TextView) instructionHolder.findViewById(R.id.stepVideoPlayButton);
        TextView textViewDesc = (TextView) instructionHolder.findViewById(R.id.textViewDesc);


        // The step order is shown as is; for example, order 2 renders as "Step 2".
        textViewStep.setText("Step " + instruction.getOrder().toString());
        textViewStep.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());

        imageView.setVisibility(View.GONE);
        Asset asset = instruction.getAsset();

        // A locally picked image wins over a remote asset link. An empty link counts as no image,
        // and with neither the image view stays hidden.
        if(instruction.getImage() != null || (asset != null && !asset.getLink().equals(""))) {
            imageView.setVisibility(View.VISIBLE);

            if(instruction.getImage() != null) {
                imageView.setImageBitmap(instruction.getImage().getImage(getActivity().getContentResolver()));
            } else if((asset != null && !asset.getLink().equals(""))){
                Picasso.get()
                        .load(asset.getLink())
                        .noFade()
                        .into(imageView);
            }
        }

        stepVideoPlayButton.setVisibility(View.GONE);
        // A video time of zero or more ties the step to a span of the project video. A negative
        // value leaves the play button hidden.
        if(instruction.getVideoTime() >= 0) {
            stepVideoPlayButton.setVisibility(View.VISIBLE);
            stepVideoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any earlier "videoDialog" is removed in the same transaction, so only one
                    // player is open. The back stack entry lets Back close it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("videoDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    VideoPlayerDialog videoPlayerDialog = VideoPlayerDialog.newInstance();
                    videoPlayerDialog.setUri(localProject.getVideoUri());
                    // The stored times are multiplied by 1000 before they reach the player; for
                    // example, 12 becomes 12000.
                    videoPlayerDialog.setStartTime(instruction.getVideoTime() * 1000);
                    videoPlayerDialog.setEndTime(instruction.getVideoEnd() * 1000);
                    videoPlayerDialog.show(ft, "videoDialog");
                }
            });
        }
        textViewDesc.setText(instruction.getDesc());

        return instructionHolder;
    }


    public void resetInstructions() {
        // Every row is removed first and then rebuilt from the project, so repeated calls don't
        // stack duplicate rows.
        linearLayoutInstructionsList.removeAllViews();

        List<InstructionStep> instructions = localProject.getProjectInstructions();

        int count = instructions.size();

        for (int i = 0; i < count; i++) {
            View itemView = getInstructionView(instructions.get(i));
            linearLayoutInstructionsList.addView(itemView);
        }
    }

    public void resetSupplies() {
        List<SupplyItem> items = localProject.getProjectSupplyItems();

        int i = items.size();

        // This block only runs when there are items and the layout already holds more children
        // than there are items. It removes views from the front before the new rows are inserted.
        if(i > 0 && linearLayoutSuppliesList.getChildCount() > i) {
            for (int j = 0; j < linearLayoutSuppliesList.getChildCount() - 1; j++) {
                linearLayoutSuppliesList.removeViewAt(j);
            }
        }

        // Items are walked from last to first, and each checkbox is inserted at index 0, so the
        // final order matches the list. For example, items A, B, C are inserted as C, then B, then
        // A, ending as A, B, C.
        while(i-- > 0) {
            SupplyItem item = items.get(i);

            CheckBox checkBox = getSupplyCheckBox(item);
            // The checkboxes are made non-clickable, so the preview supply list cannot be ticked.
            checkBox.setClickable(false);
            supplyCheckBoxes.add(checkBox);
            linearLayoutSuppliesList.addView(checkBox, 0);
        }
    }

    public CheckBox getSupplyCheckBox(SupplyItem item) {
        // The checkbox is inflated with the supply list as parent for its layout params but is not
        // attached. resetSupplies inserts it.
        CheckBox chk = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.list_item_projects_supply, linearLayoutSuppliesList, false);
        chk.setText(item.getItem());
        return chk;
    }

    /**
     * Stores the new cover on the shared project and saves it, then refreshes the drawee. getView
     * must be non-null, so this only works while the fragment's view exists.
     */
    public void updateCoverPhoto(MediaItem item) {
        localProject.setCoverPhoto(item);
        localProject.save();

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getView().findViewById(R.id.simpleDraweeView);
        simpleDraweeView.setImageURI(item.getUri());
    }


    // ---------------------------------------- //
    // --------------- Fragment Life ---------- //
    // ---------------------------------------- //


    @Override
    public void onDestroy() {
        // Clearing the static reference makes getInstance return null once this preview is gone.
        instance = null;
        super.onDestroy();
    }

    // ---------------------------------------- //
    // ----------------- Dialogs --------------- //
    // ---------------------------------------- //

    public static void showDialog(FragmentManager fragmentManager, int dialogCode) {
        // The tag depends on the code; for example, code 1 gives "dialog1". This lets an open
        // dialog of the same kind be found and removed below before the new one is shown.
        String tag = "dialog" + String.valueOf(dialogCode);

        DialogFragment dialogFragment = null;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        // Codes 3 and 1 both read getInstance, so a preview fragment must be alive. Code 1 wires
        // SaveDialog to that fragment and to the given manager, and any other code shows a generic
        // error alert.
        switch(dialogCode) {
            case 3:
                // Processing
                dialogFragment = SimpleAlertDialog.newInstance();
                ((SimpleAlertDialog) dialogFragment).setMessage(getInstance().getString(R.string.projects_save_processing));
                break;

            case 1:
                // Save
                dialogFragment = SaveDialog.newInstance();
                ((SaveDialog) dialogFragment).setPreviewFragment(getInstance());
                ((SaveDialog) dialogFragment).setFM(fragmentManager);
                break;

            default:
                dialogFragment = SimpleAlertDialog.newInstance();
                ((SimpleAlertDialog) dialogFragment).setMessage("Error: Unexpected request.");
                break;
        }

        dialogFragment.show(ft, tag);
    }

    /**
     * The publish confirmation dialog. showDialog sets previewFragment and fm on it before showing
     * it.
     */
    public static class SaveDialog extends DialogFragment {

        static SaveDialog newInstance() {
            SaveDialog frag = new SaveDialog();

            // Uses a Holo dialog theme with no title and a minimum width.
            frag.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

            return frag;
        }

        ProjectCreateProjectPreviewFragment previewFragment;
        FragmentManager fm;

        public void setPreviewFragment(ProjectCreateProjectPreviewFragment previewFragment) {
            this.previewFragment = previewFragment;
        }
        public void setFM(FragmentManager fm) {
            this.fm = fm;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dialog_save_project_2, container, false);

            FancyButton addUpdateButton = (FancyButton) rootView.findViewById(R.id.publishButton);
            FancyButton cancelButton = (FancyButton) rootView.findViewById(R.id.cancelButton);

            addUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog closes before any check runs, so a failed check leaves the user
                    // on the preview with only the message shown.
                    SaveDialog.this.dismiss();

                    // Publishing is refused when a clip list exists but no exported video has been
                    // set on the project.
                    if(localProject.getCliplist() != null) {
                        if(localProject.getCliplist() != null && localProject.getVideo() == null) {
                            DialogManager.getInstance().showMessage("The video for this project did not export properly for publishing. Please back out and try again.");
                            return;
                        }
                    }

                    ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connManager.getActiveNetworkInfo();

                    // Publishing only proceeds on a connected Wi-Fi network. A missing network, a
                    // disconnected one, or a non-Wi-Fi type shows a message and stops.
                    if (mWifi == null || !mWifi.isConnected() || mWifi.getType() != ConnectivityManager.TYPE_WIFI) {
                        DialogManager.getInstance().showMessage("It looks like you're not connecting to a Wifi network. Please connect to a Wifi network and try publishing your project again.");

                        return;
                    } else {
                        // This goes through the static instance, not previewFragment, so a preview
                        // must still exist. Afterwards the app switches to the menu, shows the
                        // navigation bar, and opens the user's own profile with the
                        // processing-dialog flag set.
                        instance.startPublishing();

                        ((MainActivity) SaveDialog.this.getActivity()).handleLink("menu");
                        ((MainActivity) SaveDialog.this.getActivity()).showNavigationBar();

                        ProfileFragment profileFragment = new ProfileFragment();
                        profileFragment.user = AccountManager.getInstance().getApiUser();
                        profileFragment.profileType = ProfileFragment.PROFILE_SELF;
                        profileFragment.displayProcessingDialog = true;
                        NavigationManager.getInstance().add(profileFragment);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveDialog.this.dismiss();
                }

            });
            return rootView;
        }

    }


    /**
     * The publishing flag is set and saved on the shared static project before copy() is taken.
     * The copy is what travels to PublishingService in the "localProject" extra.
     */
    public void startPublishing() {
        localProject.getEventInfo();

        // update the global object
        Intent publishingService = new Intent(getActivity(), PublishingService.class);
        LocalProject project = localProject;
        project.setIsBeingPublished(true);
        project.save();

        project = project.copy();
        publishingService.putExtra("localProject", project);


        // The service is started with the host activity as its context.
        getActivity().startService(publishingService);

    }
}
