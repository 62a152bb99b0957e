/*
 * Declares an empty final configuration class with no fields or methods.
 */
package clients;

public final class ClientConfig {
}
