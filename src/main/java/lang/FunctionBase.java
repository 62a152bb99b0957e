package lang;

/**
 * The base of the project's function objects.
 */
public abstract class FunctionBase {
}
