/*
 * Keeps a reference to one TextView, fixed at construction.
 */
package textview;

import android.widget.TextView;

public final class TextViewHelper {
   public final TextView view;

   public TextViewHelper(TextView view) {
      this.view = view;
   }
}
