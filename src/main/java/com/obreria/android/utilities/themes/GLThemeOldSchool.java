/*
 * Old School theme snippet: passes three factors above 1.0 to setBrightnessContrastSaturation,
 * then mixes in 40 percent of a screen blend with a fixed color.
 */
package com.obreria.android.utilities.themes;

public class GLThemeOldSchool extends GLTheme {

    public GLThemeOldSchool() {
        super("Old School");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.1,1.1,1.3);\n" +
                "vec3 blended = blendScreen(color,vecColor(243,106,188));\n" +
                "color = mix(color,blended,0.4);\n";
    }

}
