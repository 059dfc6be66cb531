// Stand-in for Media for Mobile's source file of a composing job, with the segments taken from it.
package org.m4m;

import org.m4m.domain.Pair;

import java.util.ArrayList;
import java.util.List;

public class MediaFile {
    private final Uri uri;
    private final List<Pair<Long, Long>> segments = new ArrayList<>();

    MediaFile(Uri uri) {
        this.uri = uri;
    }

    public void addSegment(Pair<Long, Long> segment) {
        segments.add(segment);
    }
}
