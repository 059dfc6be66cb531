/*
 * Daydream theme snippet: calls setBrightnessContrastSaturation with 1.05 first, then mixes in 40
 * percent of a blendSoftLight result with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeDaydream extends GLTheme {

    public GLThemeDaydream() {
        super("Daydream");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.05,1.0,1.0);\n" +
                "vec3 blended = blendSoftLight(color,vecColor(230,230,250));\n" +
                "color = mix(color,blended,0.4);";
    }

}
