/*
 * Builds the rating dialog from a Builder whose fields are read once, in the constructor, to fill
 * the layout. The positive button submits the current star count, while the negative button and
 * cancel go straight to the listener. Submitting checks the rating against the threshold before
 * the listener hears the value, so the store page may already be opening when onRatingSubmitted
 * runs.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.R;

import listener.RatingListener;

/**
 * A star rating dialog. A submitted rating at or above the threshold also opens the app's store
 * page; the listener hears every answer.
 */
public class RatingDialogs extends Dialog {
    /**
     * Kept for submit, which reads the threshold, activity and listener after construction.
     */
    private final Builder builder;

    private RatingDialogs(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setContentView(R.layout.dialog_rating);
        getWindow().setBackgroundDrawableResource(builder.dialogBackground);
        TextView title = findViewById(R.id.tv_rate_title);
        TextView message = findViewById(R.id.tv_rate_message);
        RatingBar ratingBar = findViewById(R.id.rating_bar);
        TextView positive = findViewById(R.id.tv_rate_positive);
        TextView negative = findViewById(R.id.tv_rate_negative);
        title.setText(builder.title);
        title.setTextColor(builder.titleColor);
        message.setText(builder.message);
        message.setTextColor(builder.messageColor);
        ratingBar.setNumStars(builder.numStars);
        // Color.parseColor accepts forms such as #RRGGBB or a colour name; anything else throws
        // IllegalArgumentException here, while the dialog is being built.
        ratingBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(builder.ratingBarColor)));
        positive.setText(builder.positiveText);
        positive.setTextColor(builder.positiveTextColor);
        positive.setBackgroundResource(builder.positiveBackground);
        negative.setText(builder.negativeText);
        negative.setTextColor(builder.negativeTextColor);
        // The rating is read when the button is tapped, not when the dialog is built.
        positive.setOnClickListener(v -> submit(ratingBar.getRating()));
        negative.setOnClickListener(v -> {
            // The dialog is dismissed first, then the listener is told.
            dismiss();
            builder.listener.onNegativeButtonClicked();
        });
        // Fires on a back press or a tap outside, not on dismiss, so the buttons never also report
        // a cancel.
        setOnCancelListener(d -> builder.listener.onDialogCancelled());
    }

    private void submit(float rating) {
        dismiss();
        // Example: with a threshold of 4, ratings of 4.0 and 5.0 open the store and 3.5 does not;
        // with the default threshold of 0, every rating opens it.
        if (rating >= builder.threshold) {
            Activity activity = builder.activity;
            try {
                // The store app's market scheme is tried first; if no app handles it, the web
                // store page is opened instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
        // Runs on both branches, after any store launch.
        builder.listener.onRatingSubmitted(rating);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Colours default to white and the star count to 5; the texts, backgrounds, threshold and
         * listener have no defaults.
         */
        private int titleColor = Color.WHITE;
        private int messageColor = Color.WHITE;
        private int positiveTextColor = Color.WHITE;
        private int negativeTextColor = Color.WHITE;
        private int positiveBackground;
        private int dialogBackground;
        private String ratingBarColor = "#FFFFFF";
        private int threshold;
        private int numStars = 5;
        private RatingListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonTexts(String positive, String negative) {
            this.positiveText = positive;
            this.negativeText = negative;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setPositiveButtonBackground(int drawableRes) {
            this.positiveBackground = drawableRes;
            return this;
        }

        public Builder setRatingBarColor(String color) {
            this.ratingBarColor = color;
            return this;
        }

        public Builder setDialogBackground(int drawableRes) {
            this.dialogBackground = drawableRes;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * Sets how many stars the bar shows; the threshold is measured in the same star units.
         */
        public Builder setNumStars(int numStars) {
            this.numStars = numStars;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setPositiveButtonTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setNegativeButtonTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setRatingListener(RatingListener listener) {
            this.listener = listener;
            return this;
        }

        public RatingDialogs build() {
            // Each call makes a new dialog from the builder's current values.
            return new RatingDialogs(this);
        }
    }
}
