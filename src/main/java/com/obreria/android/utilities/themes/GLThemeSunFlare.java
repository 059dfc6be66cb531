/*
 * Sun Flare theme snippet: calls setBrightnessContrastSaturation with 0.9 and 1.5 as its first two
 * factors, then mixes in half of a screen blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeSunFlare extends GLTheme {

    public GLThemeSunFlare() {
        super("Sun Flare");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,0.9,1.5,1.0);\n" +
                "vec3 blended = blendScreen(color,vecColor(59,0,59));\n" +
                "color = mix(color,blended,0.5);";
    }

}
