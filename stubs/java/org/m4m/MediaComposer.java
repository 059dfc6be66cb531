// Stand-in for Media for Mobile's composer: collects a job's sources, segments and effects; transcoding (a video engine) is not available here, so a started job reports an error.
package org.m4m;

import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.domain.FileSegment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaComposer {
    private final AndroidMediaObjectFactory factory;
    private final IProgressListener listener;
    private final List<MediaFile> sourceFiles = new ArrayList<>();
    private final List<IVideoEffect> videoEffects = new ArrayList<>();
    private final List<FileSegment> timeScaleSegments = new ArrayList<>();
    private String targetFile;
    private VideoFormat targetVideoFormat;
    private AudioFormat targetAudioFormat;
    private Thread job;

    public MediaComposer(AndroidMediaObjectFactory factory, IProgressListener listener) {
        this.factory = factory;
        this.listener = listener;
    }

    public void addSourceFile(Uri uri) throws IOException {
        String path = uri.getString();
        if (!path.contains("://") && !new File(path).isFile()) {
            throw new IOException("No such file: " + path);
        }
        sourceFiles.add(new MediaFile(uri));
    }

    public List<MediaFile> getSourceFiles() {
        return sourceFiles;
    }

    public void addVideoTimeScale(double timeScale, FileSegment segment, int angle) {
        timeScaleSegments.add(segment);
    }

    public void addVideoEffect(IVideoEffect effect) {
        videoEffects.add(effect);
    }

    public void setTargetFile(String path) throws IOException {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory()) {
            throw new IOException("No folder for " + path);
        }
        targetFile = path;
    }

    public void setTargetVideoFormat(VideoFormat format) {
        targetVideoFormat = format;
    }

    public void setTargetAudioFormat(AudioFormat format) {
        targetAudioFormat = format;
    }

    public synchronized void start() {
        if (job != null) {
            throw new IllegalStateException("Already started");
        }
        job = new Thread(() -> {
            listener.onMediaStart();
            if (sourceFiles.isEmpty() || targetFile == null || targetVideoFormat == null) {
                listener.onError(new IllegalStateException("Sources, target file and video format must be set"));
            } else {
                // Never calls onMediaProgress or onMediaDone; the library's composer reports
                // progress and completion through them as it transcodes.
                listener.onError(new UnsupportedOperationException("Video transcoding is not available"));
            }
        }, "MediaComposer");
        job.start();
    }

    public synchronized void stop() {
        if (job != null && job.isAlive()) {
            job.interrupt();
            listener.onMediaStop();
        }
    }
}
