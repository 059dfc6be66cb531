/*
 * Builds GLSL fragment shader source for a color theme by splicing a theme-specific snippet from
 * getMain into shared boilerplate. The video, photo and export variants differ in sampler types,
 * and export first alpha-blends a 2D overlay onto the external frame. Each variant prepends helper
 * functions from the ThemeFactory singleton, so snippets may call them, and writes the final vec3
 * color with alpha 1.0.
 */
package com.obreria.android.utilities.themes;

import com.obreria.android.utilities.ThemeFactory;

public class GLTheme {

    /**
     * Returned by getName; it is public and non-final, so callers can also reassign it directly.
     */
    public String name;

    public GLTheme() {
        this("Untitled");
    }

    public GLTheme(String name) {
        this.name = name;
    }

    public String getName(){
        return name;
    }

    /**
     * The snippet runs after color and overlay are sampled and may reassign either.
     */
    public String getVideoShader() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                ThemeFactory.getInstance().getShaderMethods() +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform samplerExternalOES oTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vec3 color = texture2D(sTexture, vTextureCoord).rgb;\n" +
                "  vec3 overlay = texture2D(oTexture, vTextureCoord).rgb;\n"+
                getMain()+
                "  gl_FragColor = vec4(color,1.0);\n" +
                "}\n";
    }

    /**
     * Same layout as the video shader, but with sampler2D inputs and no OES extension.
     */
    public String getPhotoShader() {
        return "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                ThemeFactory.getInstance().getShaderMethods() +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D oTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vec3 color = texture2D(sTexture, vTextureCoord).rgb;\n" +
                "  vec3 overlay = texture2D(oTexture, vTextureCoord).rgb;\n"+
                getMain()+
                "  gl_FragColor = vec4(color,1.0);\n" +
                "}\n";
    }

    /**
     * Export shader: blends the `oTexture` sampler over the external `sTexture`
     * sampler by the overlay's alpha, then applies the theme.
     * */
    public String getExportShader() {
        // Example: overlay alpha 0.25, overlay red 1.0 and frame red 0.2 give red 0.75*0.2 +
        // 0.25*1.0 = 0.4; overlay then starts as this blended color.
        return  "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n"+
                ThemeFactory.getInstance().getShaderMethods() +
                "varying vec2 vTextureCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform sampler2D oTexture;\n" +
                "void main() {\n" +

                "  vec4 bg_color = texture2D(sTexture, vTextureCoord);\n" +
                "  vec4 fg_color = texture2D(oTexture, vTextureCoord);\n" +

                "  float colorR = (1.0 - fg_color.a) * bg_color.r + fg_color.a * fg_color.r;\n" +
                "  float colorG = (1.0 - fg_color.a) * bg_color.g + fg_color.a * fg_color.g;\n" +
                "  float colorB = (1.0 - fg_color.a) * bg_color.b + fg_color.a * fg_color.b;\n" +

                "  vec3 color = vec3(colorR, colorG, colorB);" +
                "  vec3 overlay = color;\n"+
                getMain()+
                "  gl_FragColor = vec4(color,1.0);\n" +
                "}\n";
    }

    /**
     * Empty here, so the base theme passes the sampled color through unchanged.
     */
    protected String getMain() {
        return new String();
    }

}
