package embedding;

import android.os.Bundle;

import app.input.TaggedWrapper;

/**
 * Handed in by the host: takes rich content committed by a keyboard. content is a kind-0
 * TaggedWrapper holding an InputContentInfoApi, or null. Returns true when it took the content.
 */
public interface ContentCommitHandler {
   boolean onCommitContent(TaggedWrapper content, int flags, Bundle opts);
}
