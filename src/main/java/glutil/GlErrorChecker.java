package glutil;

import android.opengl.GLES20;

public final class GlErrorChecker {
   private GlErrorChecker() {
   }

   /**
    * Reads the GL error flag after op; any error fails with the op and the error code.
    */
   public static void handleError(String op) {
      int error = GLES20.glGetError();
      if (error != GLES20.GL_NO_ERROR) {
         throw new RuntimeException(op + ": glError " + error);
      }
   }
}
