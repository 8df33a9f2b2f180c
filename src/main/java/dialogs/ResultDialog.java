/*
 * Declares the callback a dialog uses to report the button that closed it and the values it
 * collected. ResultDialog holds no state and only scopes the interface.
 */
package dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Home of the listener through which a dialog hands its result to the activity that showed it.
 */
public class ResultDialog {

    /**
     * The tag lets a single listener tell apart the results of different dialogs it has shown.
     */
    public interface DialogResultListener {
        /**
         * which is the DialogInterface button that closed the dialog; extras carry the dialog's
         * values. Returns whether the listener handled the result.
         */
        boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras);
    }
}
