/*
 * Declares a function that takes one object and returns one object.
 */
package functions;

public interface UnaryFunction {
   Object apply(Object input);
}
