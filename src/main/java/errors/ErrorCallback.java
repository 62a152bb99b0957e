package errors;

/**
 * Handed in by the host: told the code of an error.
 */
public interface ErrorCallback {
   void onError(int code);
}
