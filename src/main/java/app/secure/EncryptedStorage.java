/*
 * Stores one string encrypted under the key "odt" in the private preferences file "odt_storage".
 * write encrypts through CryptoHelper and saves the IV and the ciphertext as a JSON array. read
 * loads that array, decodes the IV from Base64 and hands both parts to CryptoHelper.decrypt.
 * Errors on either side are logged and never thrown, so callers get no signal that a call failed.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

import logging.ErrorCategory;
import logging.ErrorCode;
import logging.ErrorLogger;

import reporting.ErrorReport;

import crypto.CryptoHelper;

/* Keeps a value encrypted in SharedPreferences as a two-element JSON array. */
public final class EncryptedStorage {

  public final SharedPreferences prefs;

  public final CryptoHelper cipher;

  public EncryptedStorage(Context context) {
    prefs = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE);
    cipher = new CryptoHelper();
  }

  /* Returns the stored value decrypted, or "" if nothing is stored or decryption fails. */
  public final String read() {
    String source = prefs.getString("odt", null);
    // TextUtils.isEmpty is true both for a missing key (null) and for an empty stored string.
    if (!TextUtils.isEmpty(source)) {
      return decrypt(source);
    }
    return "";
  }

  /**
   * Index 0 must be the Base64 IV and index 1 the ciphertext, the order that write puts them in.
   */
  private String decrypt(String source) {
    try {
      JSONArray array = new JSONArray(source);
      String iv = array.getString(0);
      String enc = array.getString(1);
      byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);
      return cipher.decrypt(enc, ivBytes);
    } catch (IOException | JSONException | InvalidAlgorithmParameterException
            | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
      // Both catch blocks log the same category and code, so every failure here is reported the
      // same way.
      ErrorLogger.log(ErrorCategory.ENCRYPTION_EXCEPTION,
              ErrorReport.create(e, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
    } catch (Exception e) {
      ErrorLogger.log(ErrorCategory.ENCRYPTION_EXCEPTION,
              ErrorReport.create(e, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
    }
    return "";
  }

  /* Encrypts the value and stores it; failures are only logged. */
  public final void write(String source) {
    try {
      Pair pair = cipher.encrypt(source);
      JSONArray array = new JSONArray();
      // pair.first goes in first, at index 0, which is where decrypt looks for the IV.
      array.put(pair.first).put(pair.second);
      prefs.edit().putString("odt", array.toString()).apply();
    } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException
            | NoSuchPaddingException | InvalidKeyException e) {
      ErrorLogger.log(ErrorCategory.ENCRYPTION_EXCEPTION,
              ErrorReport.create(e, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
    } catch (Exception e) {
      ErrorLogger.log(ErrorCategory.ENCRYPTION_EXCEPTION,
              ErrorReport.create(e, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
    }
  }
}
