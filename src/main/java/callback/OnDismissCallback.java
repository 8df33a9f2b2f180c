/*
 * Its single method makes it usable as a lambda.
 */
package callback;

/**
 * Told when the rate dialog has been answered with a submitted rating.
 */
public interface OnDismissCallback {
    void onDismiss();
}
