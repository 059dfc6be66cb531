// Stand-in for Media for Mobile's factory of Android media objects (no OpenGL pipeline here).
package org.m4m.android;

import android.content.Context;

import org.m4m.domain.graphics.IEglUtil;

public class AndroidMediaObjectFactory {
    private final Context context;
    private final IEglUtil eglUtil = new IEglUtil() {
    };

    public AndroidMediaObjectFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public IEglUtil getEglUtil() {
        return eglUtil;
    }
}
