/*
 * Tests ContentCommitConnection under Robolectric. Committed content is wrapped in a kind-0
 * TaggedWrapper and given to the ContentCommitHandler. Only content the handler declines reaches
 * the wrapped target connection. A null info reaches the handler as null content, and the
 * three-argument TaggedWrapper builds a platform InputContentInfo.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {
   private static final Uri CONTENT = Uri.parse("content://keyboard/sticker.png");
   private static final Uri LINK = Uri.parse("https://example.org/sticker");
   private static final ClipDescription DESCRIPTION = new ClipDescription("sticker", new String[]{"image/png"});

   private final List<InputContentInfo> reachedTarget = new ArrayList<>();
   /**
    * Records each info that falls through to the target and reports it as not taken, so a true
    * result can only come from the handler.
    */
   private final InputConnectionWrapper target = new InputConnectionWrapper(null, false) {
      @Override
      public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
         reachedTarget.add(info);
         return false;
      }
   };

   @Test
   public void handlerTakesContentAndDeclinedContentGoesToTarget() {
      InputContentInfo info = new InputContentInfo(CONTENT, DESCRIPTION, LINK);
      List<TaggedWrapper> handled = new ArrayList<>();
      // The lambda returns the result of handled.add, which is true for an ArrayList, so this
      // handler takes every content.
      ContentCommitConnection taking = new ContentCommitConnection(target, (content, flags, opts) -> handled.add(content));
      assertTrue(taking.commitContent(info, 1, null));
      assertEquals(0, handled.get(0).kind);
      // getInfo returns the original platform object, so the wrapper holds that object rather than
      // a copy.
      assertSame(info, ((InputContentInfoApi)handled.get(0).value).getInfo());
      assertTrue(reachedTarget.isEmpty());

      ContentCommitConnection declining = new ContentCommitConnection(target, (content, flags, opts) -> false);
      // The declining handler's false sends the info on to the target, whose false becomes the
      // result.
      assertFalse(declining.commitContent(info, 1, null));
      assertSame(info, reachedTarget.get(0));
   }

   @Test
   public void handlerGetsNullContentForNullInfo() {
      List<TaggedWrapper> handled = new ArrayList<>();
      new ContentCommitConnection(target, (content, flags, opts) -> handled.add(content)).commitContent(null, 0, null);
      assertNull(handled.get(0));
   }

   @Test
   public void buildsPlatformContentForSdkLevel() {
      TaggedWrapper content = new TaggedWrapper(CONTENT, DESCRIPTION, LINK);
      assertEquals(0, content.kind);
      InputContentInfoApi info = (InputContentInfoApi)content.value;
      // The wrapper holds a platform-backed object, since a LegacyContentInfo would return null
      // from getInfo.
      assertTrue(info.getInfo() instanceof InputContentInfo);
      assertEquals(CONTENT, info.getContentUri());
      assertEquals(LINK, info.getLinkUri());
      assertEquals("image/png", info.getDescription().getMimeType(0));
   }
}
