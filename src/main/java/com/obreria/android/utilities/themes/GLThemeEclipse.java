/*
 * Eclipse theme snippet: adjusts the color, passes overlay through one getRadialOverlay call with
 * a fixed color, multiplies the two and keeps 30 percent of the product.
 */
package com.obreria.android.utilities.themes;

public class GLThemeEclipse extends GLTheme {

    public GLThemeEclipse() {
        super("Eclipse");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.0,1.5,1.1);\n" +
                "overlay = getRadialOverlay(overlay,vecColor(34,34,34),0.7,0.3,1.0);\n" +
                "vec3 blended = blendMultiply(color,overlay);\n" +
                "color = mix(color,blended,0.3);";
    }

}
