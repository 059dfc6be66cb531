/*
 * Keeps the fixed list of colour themes and the GLSL helpers their fragment shaders use, and
 * renders one theme onto a still picture with OpenGL ES 2. initializeInstance must run once before
 * getInstance, which throws until then. applyTheme builds a throwaway off-screen EGL pbuffer
 * context the size of the bitmap and compiles VERTEX_SHADER with the theme's photo shader through
 * createProgram. It then uploads the picture to texture unit 0, draws QUAD with drawQuad and reads
 * the pixels back into a new bitmap. createProgram, drawQuad and VERTEX_SHADER are public, so the
 * video renderer draws each frame the same way on its own GL thread.
 */
package com.obreria.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.obreria.android.utilities.themes.GLTheme;
import com.obreria.android.utilities.themes.GLThemeBrisk;
import com.obreria.android.utilities.themes.GLThemeChilled;
import com.obreria.android.utilities.themes.GLThemeCitySun;
import com.obreria.android.utilities.themes.GLThemeClassic;
import com.obreria.android.utilities.themes.GLThemeDaydream;
import com.obreria.android.utilities.themes.GLThemeEclipse;
import com.obreria.android.utilities.themes.GLThemeFlawless;
import com.obreria.android.utilities.themes.GLThemeHalcyon;
import com.obreria.android.utilities.themes.GLThemeHiDef;
import com.obreria.android.utilities.themes.GLThemeIndianSummer;
import com.obreria.android.utilities.themes.GLThemeNone;
import com.obreria.android.utilities.themes.GLThemeOldSchool;
import com.obreria.android.utilities.themes.GLThemeParadise;
import com.obreria.android.utilities.themes.GLThemeSunFlare;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * The colour themes of project videos and photos, and the GLSL functions their shaders use.
 */
public class ThemeFactory {

    /**
     * Created once by initializeInstance; both accessors lock on the class, so concurrent first
     * calls still create a single instance.
     */
    private static ThemeFactory instance;

    /**
     * Quad over the whole target: x, y of each corner followed by the texture's s, t there.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
    };

    /**
     * Passes the corner positions through unchanged and runs the texture coordinates through
     * uTexMatrix, so the caller picks the mapping: applyTheme sets an identity matrix, the video
     * renderer sets the SurfaceTexture's transform. drawQuad looks up the attribute names
     * aPosition and aTextureCoord declared here.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Colours are vec3 in 0..1. vecColor takes 0..255 channels; getRadialOverlay mixes a colour
     * into the overlay by the distance from the centre (0 there, 1 at the middle of an edge),
     * going from none at the first stop to the full amount at the second.
     */
    private static final String SHADER_METHODS =
            "vec3 vecColor(int r, int g, int b) {\n" +
            "  return vec3(float(r), float(g), float(b)) / 255.0;\n" +
            "}\n" +
            "float luminance(vec3 c) {\n" +
            "  return dot(c, vec3(0.2125, 0.7154, 0.0721));\n" +
            "}\n" +
            "vec3 setBrightnessContrastSaturation(vec3 c, float brightness, float contrast, float saturation) {\n" +
            "  vec3 bright = c * brightness;\n" +
            "  vec3 gray = vec3(luminance(bright));\n" +
            "  vec3 saturated = mix(gray, bright, saturation);\n" +
            "  return clamp(mix(vec3(0.5), saturated, contrast), 0.0, 1.0);\n" +
            "}\n" +
            "vec3 setSepia(vec3 c, float amount) {\n" +
            "  vec3 sepia = vec3(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)), dot(c, vec3(0.272, 0.534, 0.131)));\n" +
            "  return clamp(mix(c, sepia, amount), 0.0, 1.0);\n" +
            "}\n" +
            "vec3 setHueRotation(vec3 c, float degrees) {\n" +
            "  float angle = radians(degrees);\n" +
            "  float cosA = cos(angle);\n" +
            "  float sinA = sin(angle);\n" +
            "  mat3 rotation = mat3(\n" +
            "    0.213 + cosA * 0.787 - sinA * 0.213, 0.213 - cosA * 0.213 + sinA * 0.143, 0.213 - cosA * 0.213 - sinA * 0.787,\n" +
            "    0.715 - cosA * 0.715 - sinA * 0.715, 0.715 + cosA * 0.285 + sinA * 0.140, 0.715 - cosA * 0.715 + sinA * 0.715,\n" +
            "    0.072 - cosA * 0.072 + sinA * 0.928, 0.072 - cosA * 0.072 - sinA * 0.283, 0.072 + cosA * 0.928 + sinA * 0.072);\n" +
            "  return clamp(rotation * c, 0.0, 1.0);\n" +
            "}\n" +
            "vec3 blendDarken(vec3 base, vec3 blend) {\n" +
            "  return min(base, blend);\n" +
            "}\n" +
            "vec3 blendMultiply(vec3 base, vec3 blend) {\n" +
            "  return base * blend;\n" +
            "}\n" +
            "vec3 blendScreen(vec3 base, vec3 blend) {\n" +
            "  return 1.0 - (1.0 - base) * (1.0 - blend);\n" +
            "}\n" +
            "vec3 blendOverlay(vec3 base, vec3 blend) {\n" +
            "  return mix(2.0 * base * blend, 1.0 - 2.0 * (1.0 - base) * (1.0 - blend), step(0.5, base));\n" +
            "}\n" +
            "vec3 blendSoftLight(vec3 base, vec3 blend) {\n" +
            "  return mix(2.0 * base * blend + base * base * (1.0 - 2.0 * blend),\n" +
            "             sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend), step(0.5, blend));\n" +
            "}\n" +
            "vec3 radialOverlay(vec3 base, vec3 c, float firstStop, float secondStop, float amount, vec2 coord) {\n" +
            "  float d = distance(coord, vec2(0.5)) * 2.0;\n" +
            "  float weight = firstStop == secondStop ? step(firstStop, d) : clamp((d - firstStop) / (secondStop - firstStop), 0.0, 1.0);\n" +
            "  return mix(base, c, weight * amount);\n" +
            "}\n" +
            "#define getRadialOverlay(base, c, firstStop, secondStop, amount) radialOverlay(base, c, firstStop, secondStop, amount, vTextureCoord)\n";

    /**
     * Built once in the constructor; each theme object is shared by every caller of getThemes.
     */
    private final List<GLTheme> themes;

    /**
     * Called only from initializeInstance, so a single set of theme objects exists per process.
     */
    private ThemeFactory() {
        themes = new ArrayList<>(Arrays.asList(
                new GLThemeNone(), new GLThemeClassic(), new GLThemeBrisk(), new GLThemeChilled(),
                new GLThemeCitySun(), new GLThemeDaydream(), new GLThemeEclipse(), new GLThemeFlawless(),
                new GLThemeHalcyon(), new GLThemeHiDef(), new GLThemeIndianSummer(), new GLThemeOldSchool(),
                new GLThemeParadise(), new GLThemeSunFlare()));
    }

    /**
     * A repeated call keeps the first instance.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new ThemeFactory();
        }
    }

    /**
     * Throws until initializeInstance has run.
     */
    public static synchronized ThemeFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ThemeFactory is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Every theme, "No Theme" first.
     */
    public List<GLTheme> getThemes() {
        // Returns the list itself, not a copy, so a change made through it is seen by every later
        // caller.
        return themes;
    }

    /**
     * Returns the helpers as GLSL source for a theme's fragment shader; getRadialOverlay names
     * vTextureCoord, so it compiles only where that varying is declared.
     * setBrightnessContrastSaturation scales first, mixes with the luminance grey by saturation (0
     * gives grey, 1 leaves the colour), then pulls toward 0.5 by contrast: contrast 0.5 takes a
     * channel of 0.8 to 0.65. The mat3 in setHueRotation is filled column by column and is the
     * identity at 0 degrees. blendOverlay branches on base, blendSoftLight on blend, taking the
     * upper branch from 0.5 up.
     */
    public String getShaderMethods() {
        // In radialOverlay d is the distance from the centre doubled: with stops 0.5 and 1.0 a
        // point at (0.5, 0.25) has d 0.5 and weight 0, the middle of an edge has d 1 and weight 1,
        // and a corner's d of about 1.41 is clamped to 1. Equal stops give a hard edge through
        // step, weight 1 where d is at least the stop. amount then scales the weight, so 0.4 mixes
        // in at most 40% of c.
        return SHADER_METHODS;
    }

    /**
     * A new bitmap with the theme's photo shader applied to the picture, drawn off screen with
     * OpenGL ES 2; without OpenGL an unchanged copy. The given bitmap is left as it is.
     */
    public Bitmap applyTheme(Bitmap bitmap, GLTheme theme) {
        // A null picture gives null, and a null theme gives an unchanged ARGB_8888 copy, without
        // touching EGL.
        if (bitmap == null) {
            return null;
        }
        if (theme == null) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // These start as the EGL "none" values so the finally block can tell which objects were
        // really created and release only those.
        EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        EGLContext context = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            // Each failed setup step throws, and the catch below turns any such failure into a
            // plain copy of the picture.
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new IllegalStateException("No EGL display");
            }
            // Asks for an 8-bit RGBA config that can render ES 2 into a pbuffer, the only surface
            // this method draws to.
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            // Only one config is requested; a count of 0 means none matched.
            if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] == 0) {
                throw new IllegalStateException("No EGL config");
            }
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The pbuffer is exactly the bitmap's size, so the viewport, the draw and glReadPixels
            // cover the picture pixel for pixel; a 1080x720 photo reads back 1080 * 720 * 4 =
            // 3,110,400 bytes.
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            // No GL call works before the context is current on this thread, so this is checked
            // before the first GLES20 call.
            if (context == EGL14.EGL_NO_CONTEXT || surface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
                throw new IllegalStateException("No EGL surface");
            }

            // A shader that fails to compile or link throws IllegalStateException, which the catch
            // below handles.
            int program = createProgram(VERTEX_SHADER, theme.getPhotoShader());
            int[] textures = new int[2];
            GLES20.glGenTextures(2, textures, 0);
            // The picture goes to unit 0, bound to the sampler sTexture.
            bindTexture(GLES20.GL_TEXTURE0, textures[0], bitmap);
            // A 1x1 blank texture fills unit 1, so a photo shader that samples oTexture reads a
            // defined texture. The bitmap can be recycled at once because texImage2D has already
            // copied its pixels into GL.
            Bitmap blank = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bindTexture(GLES20.GL_TEXTURE1, textures[1], blank);
            blank.recycle();

            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(program);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "oTexture"), 1);
            // Bitmap rows run top down and glReadPixels bottom up, so the two cancel and t is kept as it is
            float[] flip = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, flip, 0);
            drawQuad(program);

            // Four bytes per pixel in GL_RGBA order, the same byte order as an ARGB_8888 bitmap's
            // pixels, so the buffer is copied in with no conversion.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            GLES20.glDeleteTextures(2, textures, 0);
            GLES20.glDeleteProgram(program);

            Bitmap themed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer reads from the buffer's current position, so it is set back to
            // the start first.
            pixels.rewind();
            themed.copyPixelsFromBuffer(pixels);
            return themed;
        } catch (RuntimeException e) {
            Timber.w(e, "applyTheme %s", theme.getName());
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            // Runs on both paths: the context is released from the thread before the surface and
            // context are destroyed, then the display is terminated.
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface);
                if (context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context);
                EGL14.eglTerminate(display);
            }
        }
    }

    /**
     * Activates the unit before binding, so the texture lands on that unit. ES 2 samples a
     * non-power-of-two texture only without mipmaps and with CLAMP_TO_EDGE wrapping, so LINEAR
     * filtering and edge clamping keep any bitmap size usable. The default minification filter
     * would need mipmaps that are never built.
     */
    private static void bindTexture(int unit, int texture, Bitmap bitmap) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Draws QUAD with the program's aPosition and aTextureCoord.
     */
    public static void drawQuad(int program) {
        // A fresh direct buffer is made on each call, since GL reads client vertex arrays from
        // native memory.
        FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // A stride of 16 bytes is one vertex of four floats; starting at float 0 gives x, y.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // Moving to float 2 points the second attribute at s, t within the same vertices.
        quad.position(2);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(textureCoord);
        // Four vertices in strip order make two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so no array stays enabled pointing at this temporary buffer.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
    }

    /**
     * Compiles and links the two shaders; throws with the compiler's log when one fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Linked shaders can be deleted at once; GL frees them together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("Cannot link the theme's program: " + log);
        }
        return program;
    }

    /**
     * Compiles one stage; on failure it deletes the shader and throws IllegalStateException with
     * the info log, which createProgram lets reach its caller.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Cannot compile a theme's shader: " + log);
        }
        return shader;
    }
}
