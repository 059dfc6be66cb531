// Stand-in for Media for Mobile's video track format.
package org.m4m;

public abstract class VideoFormat {
    private final String mimeType;
    private final int width;
    private final int height;
    private int bitRateInKBytes;
    private int frameRate;
    private int iFrameInterval;

    protected VideoFormat(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public void setVideoBitRateInKBytes(int bitRateInKBytes) {
        this.bitRateInKBytes = bitRateInKBytes;
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }
}
