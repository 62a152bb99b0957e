/*
 * Decrypts Base64 input with AES-GCM under the held key. The first 12 decoded bytes are the IV and
 * the rest is ciphertext followed by its 128-bit tag. Optional associated data is authenticated
 * before the final step.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts stored strings: Base64 of a 12-byte IV followed by AES-GCM ciphertext and tag.
 */
public final class StringDecryptor {
   public static final String TRANSFORMATION = "AES/GCM/NoPadding";
   public static final int IV_LENGTH = 12;

   public final SecretKey key;

   public StringDecryptor(SecretKey key) {
      this.key = key;
   }

   // associatedData, when given, must match what was authenticated on encryption.
   public String decrypt(String input, byte[] associatedData) throws NoSuchAlgorithmException, NoSuchPaddingException {
      byte[] data = Base64.getDecoder().decode(input);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      try {
         cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
         if (associatedData != null) {
            cipher.updateAAD(associatedData);
         }
         // For a 40-byte decode, bytes 12 to 39 (28 bytes) go to doFinal: 12 bytes of plaintext
         // plus the 16-byte tag.
         byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
         return new String(plain, StandardCharsets.UTF_8);
      } catch (GeneralSecurityException error) {
         // Failures in init, updateAAD or doFinal, including a tag mismatch, become
         // IllegalArgumentException; failures from Cipher.getInstance propagate as declared.
         throw new IllegalArgumentException("Cannot decrypt", error);
      }
   }
}
