package org.m4m.domain;

import java.util.ArrayList;
import java.util.List;

	/**
	 * Each addTimeScale call adds one segment with its speed multiplier and output angle, and
	 * segments are used in the order they were added.
	 */
	public class VideoTimeScalerPlus   extends VideoTimeScaler {
        private int listStepper = 0; //the counter for timescale segments
        private long lastTime = 0 ; //used to calculate endtime of juncture 2 segments
        private long elapsedTime = 0; // used to set timescale segments
        private List timeScaleList = new ArrayList();
        private List segmentList = new ArrayList();
        private List<Integer> angleList = new ArrayList<Integer>();

        public VideoTimeScalerPlus(IMediaCodec encoder, IAndroidMediaObjectFactory mediaObjectFactory ){
            // The base class is given a neutral scale of 1 and an empty segment, since the
            // per-segment lists below replace them.
            super (encoder, mediaObjectFactory, 1 ,  new FileSegment(0,0));
        }

        public void addTimeScale(double multiplier, FileSegment segment, int theta){
            timeScaleList.add(multiplier);
            segmentList.add(segment);
            angleList.add(theta);
        }

        /**
         * These getters return the live lists, so their entries can be handed to a
         * VideoEffectorPlus with the same segment layout.
         */
        public List getTimeScaleList(){
            return timeScaleList;
        } 
        
        public List getSegmentList(){
            return segmentList;
        }
        
        public List<Integer>  getAngleList(){
            return angleList;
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
           long segmentStartTime = currSegment.pair.left - (currSegment.pair.left-elapsedTime) ;
           if(currentTime < currSegment.pair.right) { //processing current segment
               frames++;
               // scale the offset within the segment by the multiplier
               long newTime = (long) ((double) segmentStartTime + ((currentTime - currSegment.pair.left) / multiplier));
               lastTime = newTime;
               
               // When the frame count is not a multiple of the multiplier, the frame is dropped
               // and a new input is requested instead.
               if (!(frames % multiplier == 0)) {//dropped frames (don't process & don't update timestamp)
                   feedMeIfNotDraining();
                   return;
               }

               apply();
                frame.setSampleTime(newTime);
           } else {
               if (listStepper + 1 >= segmentList.size()) { // past the last segment: drop the frame
                   feedMeIfNotDraining();
                   return;
               }
               elapsedTime = lastTime;
               listStepper++;
               currSegment =(FileSegment) segmentList.get(listStepper);
               segmentStartTime = currSegment.pair.left - (currSegment.pair.left-elapsedTime) ;
               apply();
               frame.setSampleTime(segmentStartTime);
           }           
           updatePreview();
           hasData(frame);
        }
}
