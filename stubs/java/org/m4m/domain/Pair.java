// Stand-in for Media for Mobile's pair of values (such as a segment's start and end).
package org.m4m.domain;

public class Pair<L, R> {
    public final L left;
    public final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}
