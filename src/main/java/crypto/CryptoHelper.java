/*
 * Encrypts strings with AES-GCM under a 256-bit key generated on first use. encrypt returns the IV
 * and the ciphertext as separate Base64 strings, while decrypt takes the IV as raw bytes, so
 * callers must Base64-decode the first half of the pair before decrypting. The 128-bit GCM tag
 * makes decrypt throw when the ciphertext, IV or key don't match.
 */
package crypto;

import android.util.Base64;
import android.util.Pair;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/*
 * AES-GCM with a fresh random IV for every value. The key is made once per process and kept in
 * memory only, so every instance shares it; a value written by an earlier process no longer
 * decrypts and fails like broken data.
 */
public final class CryptoHelper {

  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private static final int IV_LENGTH = 12;
  private static final int TAG_BITS = 128;

  private static SecretKey key;

  /**
   * synchronized so that two first callers can't generate two different keys.
   */
  private static synchronized SecretKey getKey() throws NoSuchAlgorithmException {
    if (key == null) {
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(256);
      key = generator.generateKey();
    }
    return key;
  }

  /* Returns the Base64 IV as first and the Base64 ciphertext as second. */
  public Pair<String, String> encrypt(String plain) throws IOException,
          InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException,
          InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    // A 12-byte IV is the length GCM takes directly; a new random IV is made on every call.
    byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
    // For GCM, the bytes from doFinal end with the 16-byte authentication tag.
    byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
    // Base64.DEFAULT inserts line breaks, which Base64.decode accepts on the way back.
    return new Pair<>(Base64.encodeToString(iv, Base64.DEFAULT),
            Base64.encodeToString(encrypted, Base64.DEFAULT));
  }

  public String decrypt(String cipherText, byte[] iv) throws IOException,
          InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException,
          InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
    // When the tag check fails, this throws instead of returning text.
    return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
  }
}
