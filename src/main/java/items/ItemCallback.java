/*
 * Declares a callback that receives the ItemHandle of a result.
 */
package items;

import model.ItemHandle;

public interface ItemCallback {
   void onResult(ItemHandle handle);
}
