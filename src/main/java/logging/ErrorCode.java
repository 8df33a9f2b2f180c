/*
 * Enum whose constant names follow the category in ErrorLogger's message.
 */
package logging;

/* What failed, as logged with an ErrorReport. */
public enum ErrorCode {
  FAILED_EXTRACT_ENCRYPTED_DATA,
  FAILED_STORE_ENCRYPTED_DATA
}
