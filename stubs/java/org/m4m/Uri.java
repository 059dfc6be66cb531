// Stand-in for Media for Mobile's media address (a file path or content URI as a string).
package org.m4m;

public class Uri {
    private final String uri;

    public Uri(String uri) {
        this.uri = uri;
    }

    public String getString() {
        return uri;
    }
}
