package analytics;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes the outcome of each upload: a 2xx status with no error is delivered, anything else failed.
 */
public final class UploadWorker {
   public final List<String> delivered = new ArrayList<>();
   public final List<String> failed = new ArrayList<>();

   public void onUploadFinished(String url, int status, IOException error, byte[] body, Map headers) {
      if (error == null && status >= 200 && status < 300) {
         this.delivered.add(url);
      } else {
         this.failed.add(url);
         Log.w("FA", "Upload failed, status " + status, error);
      }
   }
}
