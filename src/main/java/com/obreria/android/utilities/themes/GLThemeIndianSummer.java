/*
 * Indian Summer theme snippet: adjusts the color and adds 0.2 sepia, layers two getRadialOverlay
 * passes onto overlay, blends in overlay mode and keeps half. The sepia line lacks a newline,
 * which GLSL tolerates because each statement ends with a semicolon.
 */
package com.obreria.android.utilities.themes;

public class GLThemeIndianSummer extends GLTheme {

    public GLThemeIndianSummer() {
        super("Indian Summer");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.0,0.9,1.0);\n" +
                "color = setSepia(color,0.2);" +
                "overlay = getRadialOverlay(overlay,vecColor(208,186,142),0.2,0.2,1.0);\n" +
                "overlay = getRadialOverlay(overlay,vecColor(29,2,16),1.0,0.8,1.0);\n" +
                "vec3 blended = blendOverlay(color,overlay);\n" +
                "color = mix(color,blended,0.5);";
    }

}
