// Stand-in for Media for Mobile's overlay effect: a video effect that draws on a canvas over a time segment.
package org.m4m.effects;

import android.graphics.Canvas;

import org.m4m.IVideoEffect;
import org.m4m.domain.FileSegment;
import org.m4m.domain.Resolution;
import org.m4m.domain.graphics.IEglUtil;

public abstract class OverlayEffect implements IVideoEffect {
    private final int handle;
    private final IEglUtil eglUtil;
    private String fragmentShader;
    private FileSegment segment;
    private Resolution inputResolution;
    private long sampleTime;
    private int angle;

    public OverlayEffect(int handle, IEglUtil eglUtil) {
        this.handle = handle;
        this.eglUtil = eglUtil;
    }

    protected abstract void drawCanvas(Canvas canvas);

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setSegment(FileSegment segment) {
        this.segment = segment;
    }

    /**
     * Only records the time, and drawCanvas is never called here, while the library's
     * OverlayEffect draws its canvas over the frame.
     */
    @Override
    public void applyEffect(int framebufferIndex, long positionUs, float[] stMatrix) {
        setSampleTime(positionUs);
    }

    @Override
    public void setSampleTime(long positionUs) {
        sampleTime = positionUs;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    @Override
    public void setAngle(int angle) {
        this.angle = angle;
    }

    @Override
    public int getAngle() {
        return angle;
    }

    @Override
    public void start() {
    }

    @Override
    public void setInputResolution(Resolution inputSize) {
        inputResolution = inputSize;
    }
}
