/*
 * Callback for a rating dialog's three outcomes: the negative button, a submitted float rating, or
 * cancellation.
 */
package listener;

/**
 * Receives the answers of a RatingDialogs dialog.
 */
public interface RatingListener {
    void onNegativeButtonClicked();

    void onRatingSubmitted(float rating);

    void onDialogCancelled();
}
