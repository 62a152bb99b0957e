/*
 * Declares a filter applied to a StoreInput, returning any object.
 */
package persist;

public interface StoreTransform {
   Object applyFilter(StoreInput input);
}
