/*
 * setPlayer and setTheme run on the caller's thread, while the GLSurfaceView calls
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame on its GL thread. onSurfaceCreated makes an
 * external OES texture, wraps it in a SurfaceTexture and Surface and hands the Surface to the
 * player. A theme change only raises a flag, and the next onDrawFrame rebuilds the shader program
 * on the GL thread, where GL calls are allowed.
 */
package com.obreria.android.utilities.themes;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.obreria.android.utilities.ThemeFactory;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

/**
 * Draws the frames of a MediaPlayer on a GLSurfaceView through the video shader of a theme. The
 * player decodes into a SurfaceTexture; the view renders continuously, so each pass draws the latest
 * frame.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    private MediaPlayer player;
    private GLTheme theme = new GLThemeNone();
    /**
     * Starts true so the first frame builds a program. It is volatile and written after theme, so
     * the GL thread that sees the flag also sees the new theme.
     */
    private volatile boolean themeChanged = true;

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;
    private int program;
    private final float[] textureMatrix = new float[16];

    public GLRenderer(MediaPlayer player) {
        this.player = player;
    }

    /**
     * A player given after the surface exists starts drawing into it at once.
     */
    public synchronized void setPlayer(MediaPlayer player) {
        // Locks together with onSurfaceCreated, so a player set while the surface is being made is
        // not missed: either the surface already exists here, or onSurfaceCreated finds the new
        // player.
        this.player = player;
        if (surface != null && player != null) {
            player.setSurface(surface);
        }
    }

    public GLTheme getTheme() {
        return theme;
    }

    /**
     * Takes effect on the next frame drawn.
     */
    public void setTheme(GLTheme theme) {
        this.theme = theme != null ? theme : new GLThemeNone();
        themeChanged = true;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // The player decodes straight into this texture through the Surface.
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
        // A new surface comes with a new GL context that lacks the previous program, so a new one
        // is built on the next frame.
        themeChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Frames may be requested before onSurfaceCreated has run; nothing is drawn then.
        if (surfaceTexture == null) {
            return;
        }
        // Latches the newest decoded frame into the texture and reads its transform, which the
        // vertex shader applies as uTexMatrix.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);

        if (themeChanged) {
            themeChanged = false;
            if (program != 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
            try {
                program = ThemeFactory.createProgram(ThemeFactory.VERTEX_SHADER, theme.getVideoShader());
            } catch (IllegalStateException e) {
                Timber.w(e, "Theme %s", theme.getName());
                program = ThemeFactory.createProgram(ThemeFactory.VERTEX_SHADER, new GLThemeNone().getVideoShader());
            }
        }

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // The frame serves as both the picture and the overlay the theme blends with
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "oTexture"), 1);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0);
        ThemeFactory.drawQuad(program);
    }
}
