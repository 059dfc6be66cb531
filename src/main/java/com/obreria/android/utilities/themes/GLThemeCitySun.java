/*
 * City Sun theme snippet: adjusts the color, passes overlay through two getRadialOverlay calls
 * with fixed colors, blends in overlay mode and keeps half. The second call takes the first call's
 * output, so their order matters.
 */
package com.obreria.android.utilities.themes;

public class GLThemeCitySun extends GLTheme {

    public GLThemeCitySun() {
        super("City Sun");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.1,0.9,1.0);\n" +
                "overlay = getRadialOverlay(overlay,vecColor(168,223,193),0.7,0.7,0.4);\n" +
                "overlay = getRadialOverlay(overlay,vecColor(183,196,200),1.0,0.3,1.0);\n" +
                "vec3 blended = blendOverlay(color,overlay);\n" +
                "color = mix(color,blended,0.5);\n";
    }

}
