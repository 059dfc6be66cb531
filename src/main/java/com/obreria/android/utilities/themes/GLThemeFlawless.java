/*
 * Flawless theme snippet: calls setBrightnessContrastSaturation with its last factor at 0.75, adds
 * 0.22 sepia, then mixes in 35 percent of a soft-light blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeFlawless extends GLTheme {

    public GLThemeFlawless() {
        super("Flawless");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.1,0.85,0.75);\n" +
                "color = setSepia(color,0.22);\n" +
                "vec3 blended = blendSoftLight(color,vecColor(239,205,173));\n" +
                "color = mix(color,blended,0.35);";
    }

}
