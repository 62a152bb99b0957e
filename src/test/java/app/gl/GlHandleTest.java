/*
 * Exercises GlHandle's several constructors under Robolectric: compiling a shader from source and
 * type, making a texture by kind, composing dead keys, and reporting versions.
 */
package app.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.opengl.GLES20;
import android.view.KeyCharacterMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlHandleTest {
   @Test
   public void compilesShaderFromSource() {
      GlHandle shader = new GlHandle("void main() { gl_FragColor = vec4(1.0); }", GLES20.GL_FRAGMENT_SHADER);
      // A nonzero handle means the shader was created.
      assertNotEquals(0, shader.handle);
   }

   @Test
   public void makesExternalTextureButKindFourMakesNone() {
      GlHandle texture = new GlHandle(0);
      assertNotEquals(0, texture.handle);
      texture.bind();
      texture.unbind();
      // Kind 4 yields a zero handle, so no texture is made.
      assertEquals(0, new GlHandle(4).handle);
   }

   @Test
   public void composesDeadKeyWithNextKey() {
      GlHandle keys = new GlHandle(0, false);
      // A combining-accent code keeps the accent, 0x00b4, as the handle until the next key
      // arrives.
      keys.composeKey(KeyCharacterMap.COMBINING_ACCENT | 0x00b4);
      assertEquals(0x00b4, keys.handle);
      // The pending accent combines with 'e' into the composed character, and the handle returns
      // to 0.
      assertEquals(Character.valueOf('\u00e9'), keys.composeKey('e'));
      assertEquals(0, keys.handle);
      // An accent that cannot combine is dropped and the plain key comes through.
      keys.composeKey(KeyCharacterMap.COMBINING_ACCENT | 0x00b4);
      assertEquals(Character.valueOf('1'), keys.composeKey('1'));
      assertEquals(0, keys.handle);
   }

   @Test
   public void localVersionIsHandleAndRemoteIsZero() {
      GlHandle handle = new GlHandle(7, true);
      // The local version is the int passed to the constructor; for this name and flag the remote
      // version is 0.
      assertEquals(7, handle.getLocalVersion(null, "shader"));
      assertEquals(0, handle.getRemoteVersion(null, "shader", true));
   }
}
