/*
 * Classic theme: converts to grayscale with weights 0.3, 0.59 and 0.11, and mix factor 1.0 keeps
 * only the gray (pure red becomes 0.3).
 */
package com.obreria.android.utilities.themes;

public class GLThemeClassic extends GLTheme {
    public GLThemeClassic() {
        super("Classic");
    }

    @Override
    protected String getMain() {
        return  "  vec3 grayXfer = vec3(0.3, 0.59, 0.11);\n" +
                "  vec3 gray = vec3(dot(grayXfer, color.rgb));\n" +
                "  color = mix(color.rgb, gray, 1.0);\n";
    }
}
