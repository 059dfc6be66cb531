/*
 * Paradise theme snippet: skips any adjustment step and mixes the color halfway toward a
 * soft-light blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeParadise extends GLTheme {

    public GLThemeParadise() {
        super("Paradise");
    }

    @Override
    protected String getMain() {
        return "vec3 blended = blendSoftLight(color,vecColor(113,117,107));\n" +
                "color = mix(color,blended,0.5);";
    }

}
