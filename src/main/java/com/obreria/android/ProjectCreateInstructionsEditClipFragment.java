/*
 * Lets the user place each instruction step on the project video by dragging trim bars, with a
 * scrub bar that seeks the preview. setInstructionList must be called before the view is created,
 * because onCreateView builds its rows from instructionList. The list holds step copies: Save
 * hands it to ProjectCreateInstructionsFragment.saveClipAction, while Cancel calls
 * cancelClipAction instead. Video data comes from the static project on
 * ProjectCreateProjectFragment; a video marked dirty is first joined by VideoFactory, which is
 * handed this fragment. CaptionTrimBar rows report positions back through setInstructionStartTime
 * and setInstructionEndTime as fractions of the video.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.custom.CaptionTrimBar;
import com.obreria.android.custom.PreviewVideoFrame;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.custom.VideoScrubBar;
import com.obreria.android.local.models.InstructionStep;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.VideoFactory;

import java.util.ArrayList;
import java.util.List;

public class ProjectCreateInstructionsEditClipFragment extends BaseFragment {

    PreviewVideoFrame videoFrame;
    VideoScrubBar videoScrubBar;
    LinearLayout instructionListLayout;

    List<InstructionStep> instructionList;
    /**
     * Holds one entry per row currently shown and is rebuilt together with the layout; the scrub
     * bar moves the pilot line on each of them.
     */
    List<CaptionTrimBar> trimBars;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Choose Clip";
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavCancel();
        ToolBar.getInstance().enableRightNavSave();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onSave() {

                // A negative end means "not set". On save it becomes the video duration cast to
                // int, divided by 1000 into seconds like ends set from percents.
                for (InstructionStep step : instructionList) {
                    if (step.getVideoEnd() < 0) {
                        // For a 95400 ms video, the cast yields 95400 and the integer division
                        // gives 95 seconds.
                        step.setVideoEnd((int)ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration() / 1000);
                    }
                }

                ProjectCreateInstructionsFragment.getInstance().saveClipAction(instructionList);

                // The preview is released, if it is on screen, only after the list has been handed
                // over.
                if (videoFrame.isShown()) videoFrame.release();
            }

            @Override
            public void onCancel() {
                ProjectCreateInstructionsFragment.getInstance().cancelClipAction();

                if (videoFrame.isShown()) videoFrame.release();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_instruction_clip_editor, container, false);

        videoFrame = (PreviewVideoFrame) rootView.findViewById(R.id.instructionVideoPreview);
        // A dirty video needs its clips joined first. In that case the preview is not set here,
        // and VideoFactory is handed this fragment instead.
        if (ProjectCreateProjectFragment.getInstance().localProject.isVideoDirty()) {
            VideoFactory factory = new VideoFactory();
            factory.displayProgress = true;
            factory.setProjectCreateInstructionsEditClipFragment(this);
            factory.joinClips(getActivity(), getContext(), ProjectCreateProjectFragment.getInstance().localProject);
        } else {
            updateVideoPreview();
        }

        trimBars = new ArrayList<>();

        videoScrubBar = (VideoScrubBar) rootView.findViewById(R.id.videoScrubBar);
        videoScrubBar.setOnSlideListener(new VideoScrubBar.OnSlideListener() {
            @Override
            public void run() {
                // Progress is scaled by the duration, so a progress of 0.25 on a 60000 ms video
                // seeks to 15000.
                int progTime = (int) (getProgress() * ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration());
                videoFrame.seekTo(progTime);
                for (CaptionTrimBar trimBar : trimBars) {
                    trimBar.setPilotLinePoint(getMidpoint());
                }
            }
        });

        instructionListLayout = (LinearLayout) rootView.findViewById(R.id.instructionListLayout);
        updateInstructionListLayout();

        HintManager.getInstance().showAddInstructionsPageVideoClipHint();

        return rootView;
    }

    public void updateVideoPreview() {
        videoFrame.setVideoURI(ProjectCreateProjectFragment.getInstance().localProject.getVideoUri());
        videoFrame.setEndTime((int)ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration());
    }

    public void updateInstructionListLayout() {
        instructionListLayout.removeAllViews();
        trimBars.clear();
        // Starts at -1 and is incremented before the skip check, so each row's index matches its
        // step's position in instructionList even when earlier steps are skipped.
        int index = -1;
        for (InstructionStep step : instructionList) {
            index++;
            // Steps with a negative video time get no row.
            if (step.getVideoTime() < 0) {
                continue;
            }
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_caption, (ViewGroup)getView(), false);

            CaptionTrimBar trimBar = (CaptionTrimBar) rootView.findViewById(R.id.captionTrimBar);
            trimBar.setInstructionFragment(this);
            trimBar.setListIndex(index);

            // derive percentages from stored times (seconds) when none were saved
            double start = step.getStartPercent();
            if (start == 0 && step.getVideoTime() != 0) {
                // Example: a videoTime of 30 with a 120000 ms video gives 30 / 120 = 0.25. A
                // stored start of exactly 0 with a nonzero time counts as unsaved.
                start = (double) step.getVideoTime() / (ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration() / 1000);
            }

            double end = step.getEndPercent();
            if (end == 0 && step.getVideoEnd() != 0) {
                // The same derivation for the end: a videoEnd of 90 against 120 seconds gives
                // 0.75.
                end = (double) step.getVideoEnd() / (ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration() / 1000);
            }

            trimBar.setStartXp(start);
            trimBar.setEndXp(end);

            TextView text = (TextView) rootView.findViewById(R.id.captionText);
            text.setText(step.getDesc());
            // Copied into a final local so the click handler acts on the step at this row's
            // position.
            final int indexVal = index;
            Button button = (Button) rootView.findViewById(R.id.removeCaptionButton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears that step's video time and then rebuilds every row from
                    // instructionList.
                    instructionList.get(indexVal).setVideoTime(null);
                    updateInstructionListLayout();
                }
            });

            trimBars.add(trimBar);
            instructionListLayout.addView(rootView);
        }
    }

    public void setInstructionStartTime(int index, double midpoint) {
        instructionList.get(index).setStartPercent(midpoint);
        // The cast applies to the product before the division, so 0.5 of a 95400 ms video gives
        // 47700 and then 47 seconds; the fraction itself is stored unrounded.
        int startTime = (int) (ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration() * midpoint) / 1000;
        instructionList.get(index).setVideoTime(startTime);
    }

    /**
     * Mirrors setInstructionStartTime for the end, storing both the fraction and the whole
     * seconds.
     */
    public void setInstructionEndTime(int index, double midpoint) {
        instructionList.get(index).setEndPercent(midpoint);
        int endTime = (int) (ProjectCreateProjectFragment.getInstance().localProject.getVideoDuration() * midpoint) / 1000;
        instructionList.get(index).setVideoEnd(endTime);
    }

    /**
     * Builds the list from step.copy() results rather than the caller's objects; addedIndex must
     * be a valid position in list.
     */
    public void setInstructionList(List<InstructionStep> list, int addedIndex) {
        instructionList = new ArrayList<>();
        for (InstructionStep step : list) {
            instructionList.add(step.copy());
        }

        // A negative time marks a step with no clip yet; such a step is placed at time 0 and spans
        // the whole video, from 0.0 to 1.0.
        boolean isAdded = instructionList.get(addedIndex).getVideoTime() < 0;
        if (isAdded) {
            instructionList.get(addedIndex).setVideoTime(0);
            instructionList.get(addedIndex).setStartPercent(0.0);
            instructionList.get(addedIndex).setEndPercent(1.0);
        }
    }

}
