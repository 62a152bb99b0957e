package persist;

/**
 * What a store filter is applied to.
 */
public interface StoreInput {
}
