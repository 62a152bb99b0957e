/*
 * Declares a string decryption that passes on algorithm and padding lookup failures.
 */
package crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface DecryptFunction {
   Object decryptString(String input) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
