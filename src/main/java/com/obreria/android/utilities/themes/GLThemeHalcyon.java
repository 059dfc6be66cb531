/*
 * Halcyon theme snippet: calls setBrightnessContrastSaturation, then setHueRotation with 20.0,
 * with no overlay or mixing step.
 */
package com.obreria.android.utilities.themes;

public class GLThemeHalcyon extends GLTheme {

    public GLThemeHalcyon() {
        super("Halcyon");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.2,0.9,0.85);\n" +
                "color = setHueRotation(color,20.0);\n";
    }
}
