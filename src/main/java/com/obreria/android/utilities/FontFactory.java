/*
 * Loads the app's custom typefaces from assets and shares them through a process-wide singleton.
 * initializeInstance or getInstance builds the FontFactory, and getInstance falls back to the
 * application context when nothing was initialized. The getters hand out the preloaded Typeface
 * objects, and getFontStyleByName maps a style name to its Typeface style int.
 */
package com.obreria.android.utilities;

import android.content.Context;
import android.graphics.Typeface;

import com.obreria.android.Application;

public class FontFactory {

    Typeface fontAvenirNextRegular;
    Typeface fontAvenirNextBold;
    Typeface fontAvenirNextMedium;
    Typeface fontAvenirNextItalic;
    Typeface fontAvenirNextDemiBold;
    Typeface fontAvenirNextBoldItalic;
    Typeface fontAvenirNextCondBold;
    /**
     * Shared instance, set by the constructor itself and checked by both factory methods so later
     * calls reuse it.
     */
    static FontFactory instance;

    FontFactory(Context context) {
        instance = this;
        // Every font is loaded eagerly here, so construction pays for reading all seven files even
        // if a screen uses one.
        fontAvenirNextRegular = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/AvenirNextW06-Regular.ttf");
        fontAvenirNextBold = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/AvenirNextW06-Bold.ttf");
        fontAvenirNextMedium = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/AvenirNextW06-Medium.ttf");
        fontAvenirNextItalic = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/AvenirNextW06-Italic.ttf");
        fontAvenirNextDemiBold = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/AvenirNextW04-Demi.ttf");
        fontAvenirNextBoldItalic = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/OpenSans-BoldItalic.ttf");
        fontAvenirNextCondBold = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/OpenSans-CondBold.ttf");
    }

    /**
     * Synchronized so concurrent initializers build one instance; a later call with another
     * context is ignored.
     */
    static public synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new FontFactory(context);
        }
    }

    /**
     * Lazy fallback using Application.getContext(), for callers that run before
     * initializeInstance.
     */
    public static FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory(Application.getContext());
        }
        return instance;
    }

    public Typeface getAvenirNextRegular() {
        return fontAvenirNextRegular;
    }

    public Typeface getAvenirNextBold() {
        return fontAvenirNextBold;
    }

    public Typeface getAvenirNextMedium() {
        return fontAvenirNextMedium;
    }

    public Typeface getAvenirNextBoldItalic() { return fontAvenirNextBoldItalic; }

    public Typeface getAvenirNextItalic() { return fontAvenirNextItalic; }

    public Typeface getAvenirNextCondBold() { return fontAvenirNextCondBold; }

    public Typeface getAvenirNextDemiBold() { return fontAvenirNextDemiBold; }

    public enum FontStyles {
        NORMAL("normal", 0),
        BOLD("bold", 1);

        private String name;
        private int styleInt;

        FontStyles(String name, int styleInt) {
            this.name = name;
            this.styleInt = styleInt;
        }

        public String getName() {
            return name;
        }

        public int getStyleInt() {
            return styleInt;
        }
    }

    /**
     * Matching is exact and case-sensitive: "bold" gives 1, "normal" gives 0, and any other
     * string, including "Bold" or null, falls back to NORMAL's 0. These values line up with
     * Typeface.NORMAL and Typeface.BOLD.
     */
    public int getFontStyleByName(String name) {
        for (FontStyles style : FontStyles.values()) {
            if (style.getName().equals(name)) {
                return style.getStyleInt();
            }
        }
        return FontStyles.NORMAL.getStyleInt();
    }
}
