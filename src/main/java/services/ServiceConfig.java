/*
 * Declares an empty final configuration class with no fields or methods.
 */
package services;

public final class ServiceConfig {
}
