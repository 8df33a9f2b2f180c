/*
 * Enum whose constant names form the first part of ErrorLogger's message.
 */
package logging;

/* The area a logged failure belongs to. */
public enum ErrorCategory {
  ENCRYPTION_EXCEPTION
}
