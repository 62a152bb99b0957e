/*
 * Intercepts content that an input method commits through a wrapped InputConnection. The handler
 * sees it first, and the call reaches the wrapped connection only when onCommitContent returns
 * false. On API 25 and up, the platform InputContentInfo is boxed as a kind-0 TaggedWrapper around
 * an InputContentInfoHolder.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import embedding.ContentCommitHandler;

public final class ContentCommitConnection extends InputConnectionWrapper {
   public final ContentCommitHandler committer;

   public ContentCommitConnection(InputConnection target, ContentCommitHandler committer) {
      super(target, false);
      this.committer = committer;
   }

   @Override
   public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
      TaggedWrapper content;
      if (info == null) {
         content = null;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         content = new TaggedWrapper(0, new InputContentInfoHolder(info));
      } else {
         // Below API 25 the handler gets null content, as it does for a null info, but still gets
         // the original flags and options.
         content = null;
      }

      if (this.committer.onCommitContent(content, flags, opts)) {
         return true;
      }

      return super.commitContent(info, flags, opts);
   }
}
