package versions;

import android.content.Context;

/**
 * A source that reports the version of a named resource, locally and remotely.
 */
public interface ResourceSource {
   int getRemoteVersion(Context context, String name, boolean flag);
   int getLocalVersion(Context context, String name);
}
