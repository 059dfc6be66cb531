/*
 * HiDef theme snippet: passes three factors above 1.0 to setBrightnessContrastSaturation, then
 * applies a 0.3 sepia step.
 */
package com.obreria.android.utilities.themes;

public class GLThemeHiDef extends GLTheme {

    public GLThemeHiDef() {
        super("HiDef");
    }

    @Override
    protected String getMain() {
        return "color = setBrightnessContrastSaturation(color,1.1,1.3,1.2);\n" +
                "color = setSepia(color,0.3);";
    }

}
