package org.m4m.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The three lists are read in parallel at index listStepper, so entry i of each must describe the
 * same segment and all three must be equally long.
 */
public class VideoEffectorPlus   extends VideoEffector {
    private int listStepper = 0; //the counter for timescale segments
    private long lastTime = 0 ; //used to calculate endtime of juncture 2 segments
    private long elapsedTime = 0; // used to set timescale segments
    private List timeScaleList = new ArrayList();
    private List segmentList = new ArrayList();
    private List<Integer> angleList = new ArrayList<Integer>();

    public VideoEffectorPlus(IMediaCodec encoder, IAndroidMediaObjectFactory mediaObjectFactory ){
        super(encoder, mediaObjectFactory);
    }

    /**
     * Stores the given list itself, so later changes to it by the caller are seen here.
     */
    public void setTimeScaleList(List list){
        timeScaleList = list;
    }

    public void setSegmentList(List list){
        segmentList = list;
    }

    public void setAngleList(List<Integer> junctSegments){
        angleList = junctSegments;
    }

    @Override
    protected void applyEffectorOperations(Frame frame){
        initFrameBuffer();
        long currentTime = frame.getSampleTime();
        FileSegment currSegment = (FileSegment) segmentList.get(listStepper);
        double multiplier =(double) timeScaleList.get(listStepper);
        setOutputAngle(angleList.get(listStepper));

        // elapsedTime is the situation where a preceding timescale change has occurred.
        // it is the cumulative scaled duration of segments
        long segmentStartTime = currSegment.pair.left - (currSegment.pair.left-elapsedTime);
        if(currentTime < currSegment.pair.right) { //processing current segment
            frames++;
            // scale the offset within the segment by the multiplier
            long newTime = (long) ((double) segmentStartTime + ((currentTime - currSegment.pair.left) / multiplier));
            lastTime = newTime;

            // Only every multiplier-th frame is kept: with 2, frames 2, 4, 6 pass; with 1.5, only
            // every third frame passes.
            if (! (frames % multiplier == 0)) {//dropped frames (don't process & don't update timestamp)
                feedMeIfNotDraining();
                return;
            }

            applyEffects(frame);
            frame.setSampleTime(newTime);
        } else { //current frame is beyond segment
            if (listStepper + 1 >= segmentList.size()) { // past the last segment: drop the frame
                feedMeIfNotDraining();
                return;
            }
            elapsedTime = lastTime;
            listStepper++;
            currSegment = (FileSegment) segmentList.get(listStepper);
            segmentStartTime = currSegment.pair.left - (currSegment.pair.left-elapsedTime);
            applyEffects(frame);
            frame.setSampleTime(segmentStartTime);
        }
        updatePreview();
        hasData(frame);
    }
}
