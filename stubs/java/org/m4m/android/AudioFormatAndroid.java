// Stand-in for Media for Mobile's Android audio format.
package org.m4m.android;

import org.m4m.AudioFormat;

public class AudioFormatAndroid extends AudioFormat {
    public AudioFormatAndroid(String mimeType, int sampleRateInHz, int channelCount) {
        super(mimeType, sampleRateInHz, channelCount);
    }
}
