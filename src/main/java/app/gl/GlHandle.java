package app.gl;

import versions.ResourceSource;

import android.content.Context;
import android.opengl.GLES20;
import android.view.KeyCharacterMap;

import glutil.GlErrorChecker;
import text.FormatUtil;
import strings.MessageBuilder;

public final class GlHandle implements ResourceSource {
    public int handle;

    public GlHandle(int value, boolean flag) {
        this.handle = value;
    }

    public GlHandle(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GlErrorChecker.handleError(FormatUtil.concat(type, "glCreateShader type="));
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        // 35713 is GL_COMPILE_STATUS. A status of 0 means compilation failed.
        int compileStatus = 35713;
        GLES20.glGetShaderiv(shader, compileStatus, status, 0);
        boolean failed = status[0] == 0;
        if (failed) {
            String prefix = MessageBuilder.newBuilder(type, "Could not compile shader ", ": '").toString();
            CharSequence infoLog = GLES20.glGetShaderInfoLog(shader);
            String withLog = prefix + infoLog + "' source: ";
            String message = withLog + source;
            // The shader is deleted before throwing, so a failed compile leaves no GL object
            // behind. The message carries both the info log and the full source.
            GLES20.glDeleteShader(shader);
            RuntimeException exception = new RuntimeException(message);
            throw exception;
        }
        this.handle = shader;
    }

    @Override
    public int getRemoteVersion(Context context, String name, boolean flag) {
        return 0;
    }

    // Applies a pending dead key (accent) to the given code point; the pending accent is kept in handle.
    public Character composeKey(int codePoint) {
        char result = (char) codePoint;
        // The high bit is the dead-key flag (KeyCharacterMap's combining-accent bit). Masking it
        // off leaves the accent code point.
        if ((0x80000000 & codePoint) != 0) {
            int accent = 0x7FFFFFFF & codePoint;
            int pending = this.handle;
            if (pending != 0) {
                // When two dead keys come in a row, they are combined. getDeadChar returns 0 when
                // no combination exists, which clears the pending accent.
                this.handle = KeyCharacterMap.getDeadChar(pending, accent);
            } else {
                this.handle = accent;
            }
        } else {
            int pending = this.handle;
            if (pending != 0) {
                // If the accent and this key cannot combine, the plain character is returned and
                // the accent is dropped.
                int combined = KeyCharacterMap.getDeadChar(pending, codePoint);
                if (combined > 0) {
                    result = (char) combined;
                }
                this.handle = 0;
            }
        }
        return Character.valueOf(result);
    }

    public void bind() {
        // 33984 is GL_TEXTURE0 and 36197 is GL_TEXTURE_EXTERNAL_OES, so this always binds to
        // texture unit 0.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, this.handle);
        GlErrorChecker.handleError("bind");
    }

    @Override
    public int getLocalVersion(Context context, String name) {
        return this.handle;
    }

    public void unbind() {
        GLES20.glBindTexture(36197, 0);
        GLES20.glActiveTexture(33984);
        GlErrorChecker.handleError("unbind");
    }

    public GlHandle(int kind) {
        switch (kind) {
            // Kind 4 creates no GL texture; handle 0 is the GL "no texture" name.
            case 4:
                this.handle = 0;
                return;
            default: {
                // Creates an external (OES) texture with clamped edges.
                int[] generated = new int[1];
                int[] ids = new int[]{generated[0]};
                GLES20.glGenTextures(1, generated, 0);
                ids[0] = generated[0];
                GlErrorChecker.handleError("glGenTextures");
                this.handle = ids[0];
                this.bind();
                // Minification uses GL_NEAREST and magnification uses GL_LINEAR. The wrap mode for
                // S and T is GL_CLAMP_TO_EDGE.
                GLES20.glTexParameterf(36197, 10241, 9728.0f);
                GLES20.glTexParameterf(36197, 10240, 9729.0f);
                GLES20.glTexParameteri(36197, 10242, 33071);
                GLES20.glTexParameteri(36197, 10243, 33071);
                GlErrorChecker.handleError("glTexParameter");
                this.unbind();
                return;
            }
        }
    }
}
