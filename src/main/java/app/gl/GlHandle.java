/*
 * Wraps one int that, depending on the constructor, is a compiled GLES shader id, an external
 * (OES) texture id, a raw value, or the pending dead-key accent used by composeKey. The GL paths
 * need a current GL context on the calling thread. Texture setup binds, sets parameters, then
 * unbinds, so no texture stays bound. As a ResourceSource it reports the int as the local version
 * and 0 as the remote one.
 */
package app.gl;

import versions.ResourceSource;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.KeyCharacterMap;

import glutil.GlErrorChecker;

public final class GlHandle implements ResourceSource {
    /**
     * Mutable: composeKey overwrites it, so one instance shouldn't mix key composition with GL
     * use.
     */
    public int handle;

    /**
     * The flag is ignored; the value is stored unchanged.
     */
    public GlHandle(int value, boolean flag) {
        this.handle = value;
    }

    /**
     * The type is a GLES20 shader type such as GL_VERTEX_SHADER; on failure the exception message
     * carries the info log and the full source.
     */
    public GlHandle(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GlErrorChecker.handleError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        // A status of 0 means compilation failed.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String prefix = "Could not compile shader " + type + ": '";
            CharSequence infoLog = GLES20.glGetShaderInfoLog(shader);
            String message = prefix + infoLog + "' source: " + source;
            // The id is deleted before throwing because it is never stored in handle.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException(message);
        }
        this.handle = shader;
    }

    @Override
    public int getRemoteVersion(Context context, String name, boolean flag) {
        // The remote version is always 0, whatever the arguments.
        return 0;
    }

    // Applies a pending dead key (accent) to the given code point; the pending accent is kept in handle.
    public Character composeKey(int codePoint) {
        char result = (char) codePoint;
        // The high flag bit marks a dead key; the mask strips it to get the accent.
        if ((KeyCharacterMap.COMBINING_ACCENT & codePoint) != 0) {
            int accent = KeyCharacterMap.COMBINING_ACCENT_MASK & codePoint;
            int pending = this.handle;
            if (pending != 0) {
                // Two dead keys in a row are combined; if getDeadChar returns 0, the pending
                // accent is cleared.
                this.handle = KeyCharacterMap.getDeadChar(pending, accent);
            } else {
                this.handle = accent;
            }
        } else {
            int pending = this.handle;
            if (pending != 0) {
                int combined = KeyCharacterMap.getDeadChar(pending, codePoint);
                // If no combination exists, the key is returned unchanged, and the pending accent
                // is still dropped.
                if (combined > 0) {
                    result = (char) combined;
                }
                this.handle = 0;
            }
        }
        return Character.valueOf(result);
    }

    public void bind() {
        // This always binds to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.handle);
        GlErrorChecker.handleError("bind");
    }

    @Override
    public int getLocalVersion(Context context, String name) {
        return this.handle;
    }

    public void unbind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.handleError("unbind");
    }

    public GlHandle(int kind) {
        switch (kind) {
            // Kind 4 yields id 0, GL's "no texture", without any GL call.
            case 4:
                this.handle = 0;
                return;
            default: {
                // Creates an external (OES) texture with clamped edges.
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                GlErrorChecker.handleError("glGenTextures");
                this.handle = ids[0];
                // glTexParameter acts on the currently bound texture, so binding must come first.
                this.bind();
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GlErrorChecker.handleError("glTexParameter");
                this.unbind();
                return;
            }
        }
    }
}
