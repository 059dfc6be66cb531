// Stand-in for Media for Mobile's reader of a media file's rotation and audio format, through Android's media classes.
package org.m4m;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.android.AudioFormatAndroid;

import java.io.IOException;

public class MediaFileInfo {
    private final AndroidMediaObjectFactory factory;
    private int rotation;
    private AudioFormat audioFormat;

    public MediaFileInfo(AndroidMediaObjectFactory factory) {
        this.factory = factory;
    }

    public void setUri(Uri uri) throws IOException {
        read(uri.getString());
    }

    public void setFileName(String fileName) throws IOException {
        read(fileName);
    }

    public int getRotation() {
        return rotation;
    }

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    private void read(String path) throws IOException {
        rotation = 0;
        audioFormat = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.contains("://")) {
                retriever.setDataSource(factory.getContext(), android.net.Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String degrees = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (degrees != null) {
                rotation = Integer.parseInt(degrees);
            }
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + path, e);
        } finally {
            retriever.release();
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            if (path.contains("://")) {
                extractor.setDataSource(factory.getContext(), android.net.Uri.parse(path), null);
            } else {
                extractor.setDataSource(path);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioFormat = new AudioFormatAndroid(mime, format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                            format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                    break;
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + path, e);
        } finally {
            extractor.release();
        }
    }
}
