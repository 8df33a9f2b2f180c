// Stand-in for SimpleColorWheelDialog (com.github.eltos:simpledialogfragments, not served): a
// colour picker dialog, with exactly the chained members CreateAndEditClockActivity calls, under
// the names it calls them by. It starts at the given colour; a wheel picks hue and saturation, a
// bar the brightness. A button delivers onResult(tag, button, extras) with the colour as an int
// under "SimpleColorWheelDialog.color" to the host activity's ResultDialog.DialogResultListener.
package eltos.simpledialogfragment.color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dialogs.ResultDialog;

public class SimpleColorWheelDialog extends DialogFragment {
    public static final String COLOR = "SimpleColorWheelDialog.color";
    private static final String TITLE = "SimpleColorWheelDialog.title";
    private static final String POSITIVE = "SimpleColorWheelDialog.positive";
    private static final String NEGATIVE = "SimpleColorWheelDialog.negative";
    private static final String THEME = "SimpleColorWheelDialog.theme";

    private int color;
    private final float[] hsv = new float[3];

    /** Starts the chain: the settings below are kept in the fragment's arguments. */
    public SimpleColorWheelDialog build() {
        setArguments(new Bundle());
        return this;
    }

    /** The colour the dialog starts at. */
    public SimpleColorWheelDialog color(int color) {
        getArguments().putInt(COLOR, color);
        return this;
    }

    /** The title. */
    public SimpleColorWheelDialog title(String title) {
        getArguments().putString(TITLE, title);
        return this;
    }

    /** The positive (OK) button's text. */
    public SimpleColorWheelDialog pos(String text) {
        getArguments().putString(POSITIVE, text);
        return this;
    }

    /** The negative button's text, as a string resource. */
    public SimpleColorWheelDialog neg(int textRes) {
        getArguments().putInt(NEGATIVE, textRes);
        return this;
    }

    /** Called with a flag whose role the caller does not tell; it changes nothing here. */
    public SimpleColorWheelDialog O(boolean flag) {
        return this;
    }

    /** Called with a flag whose role the caller does not tell; it changes nothing here. */
    public SimpleColorWheelDialog L(boolean flag) {
        return this;
    }

    /** The dialog's theme, as a style resource. */
    public SimpleColorWheelDialog theme(int themeRes) {
        getArguments().putInt(THEME, themeRes);
        return this;
    }

    /** Shows the dialog over the activity under the tag its result is reported with. */
    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = requireContext();
        color = args.getInt(COLOR);
        Color.colorToHSV(color, hsv);

        // Only a wheel and a brightness bar are built, without the library dialog's hex input
        // field.
        ColorWheel wheel = new ColorWheel(context);
        SeekBar brightness = new SeekBar(context);
        brightness.setMax(100);
        brightness.setProgress(Math.round(hsv[2] * 100));
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    hsv[2] = progress / 100f;
                    color = Color.HSVToColor(hsv);
                    wheel.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 15));
        layout.addView(brightness, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new AlertDialog.Builder(context, args.getInt(THEME))
                .setTitle(args.getString(TITLE))
                .setView(layout)
                .setPositiveButton(args.getString(POSITIVE), this::deliverResult)
                .setNegativeButton(args.getInt(NEGATIVE), this::deliverResult)
                .create();
    }

    /**
     * Both buttons report the colour, and only to a host activity implementing
     * ResultDialog.DialogResultListener, whereas the library delivers results to a
     * SimpleDialog.OnDialogResultListener that may also be a target or parent fragment.
     */
    private void deliverResult(DialogInterface dialog, int which) {
        Bundle extras = new Bundle();
        extras.putInt(COLOR, color);
        if (getActivity() instanceof ResultDialog.DialogResultListener) {
            ((ResultDialog.DialogResultListener) getActivity()).onResult(getTag(), which, extras);
        }
    }

    /**
     * A disc of hues around the centre, white at the centre and full colour at the rim, darkened
     * by the brightness; a touch picks hue and saturation, and a dot marks the colour.
     */
    private class ColorWheel extends View {
        private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float markRadius;
        private float centerX, centerY, radius;

        ColorWheel(Context context) {
            super(context);
            markRadius = 8 * context.getResources().getDisplayMetrics().density;
            markPaint.setStrokeWidth(markRadius / 3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            centerX = w / 2f;
            centerY = h / 2f;
            radius = Math.min(w, h) / 2f - markRadius;
            huePaint.setShader(new SweepGradient(centerX, centerY, new int[]{Color.RED, Color.YELLOW,
                    Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
            saturationPaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE,
                    0x00FFFFFF, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(centerX, centerY, radius, huePaint);
            canvas.drawCircle(centerX, centerY, radius, saturationPaint);
            shadePaint.setColor(Color.argb(Math.round((1 - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(centerX, centerY, radius, shadePaint);

            double angle = Math.toRadians(hsv[0]);
            float markX = centerX + (float) (Math.cos(angle) * hsv[1] * radius);
            float markY = centerY + (float) (Math.sin(angle) * hsv[1] * radius);
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(color);
            canvas.drawCircle(markX, markY, markRadius, markPaint);
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(markX, markY, markRadius, markPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dx = event.getX() - centerX;
            float dy = event.getY() - centerY;
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
            color = Color.HSVToColor(hsv);
            invalidate();
            return true;
        }
    }
}
