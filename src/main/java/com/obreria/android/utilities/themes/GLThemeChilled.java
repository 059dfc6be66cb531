/*
 * Chilled theme snippet: calls setBrightnessContrastSaturation, applies a 0.3 sepia step, then
 * mixes in 30 percent of a screen blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeChilled extends GLTheme {

    public GLThemeChilled() {
        super("Chilled");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.1,1.0,1.6);\n" +
                "color = setSepia(color,0.3);\n" +
                "vec3 blended = blendScreen(color,vecColor(0,68,204));\n" +
                "color = mix(color,blended,0.3);";
    }

}
