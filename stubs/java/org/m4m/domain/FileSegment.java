// Stand-in for Media for Mobile's time span (microseconds) of the output.
package org.m4m.domain;

public class FileSegment {
    public final Pair<Long, Long> pair;

    public FileSegment(long start, long end) {
        pair = new Pair<>(start, end);
    }
}
