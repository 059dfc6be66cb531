/*
 * Brisk theme snippet: calls setBrightnessContrastSaturation, then mixes the color halfway toward
 * a darken blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeBrisk extends GLTheme {

    public GLThemeBrisk() {
        super("Brisk");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.4,0.8,1.1);\n" +
                "vec3 blended = blendDarken(color,vecColor(255,177,166));\n" +
                "color = mix(color,blended,0.5);";
    }

}
