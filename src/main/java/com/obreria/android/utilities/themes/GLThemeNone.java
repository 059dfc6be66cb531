/*
 * Pass-through theme that overrides the photo and video shaders to copy the sampled texel, alpha
 * included, straight to the output. These shaders skip the ThemeFactory helpers and getMain, and
 * unlike the base variants they do not force alpha to 1.0. getExportShader is not overridden, so
 * export still uses the inherited blend shader with the empty base snippet.
 */
package com.obreria.android.utilities.themes;

public class GLThemeNone extends GLTheme {

    public GLThemeNone() {
        super("No Theme");
    }

    @Override
    public String getPhotoShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D oTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "  gl_FragColor = color;\n" +
                "}\n";
    }

    @Override
    public String getVideoShader() {
        return "#extension GL_OES_EGL_image_external : require\n"+
                "precision mediump float;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform samplerExternalOES oTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "  gl_FragColor = color;\n" +
                "}\n";
    }

}
