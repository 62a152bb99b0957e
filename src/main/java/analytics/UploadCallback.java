package analytics;

import java.io.IOException;
import java.util.Map;

/**
 * Told how an upload request ended.
 */
public interface UploadCallback {
   void onRequestFailed(String url, int status, IOException error, byte[] body, Map headers);
}
