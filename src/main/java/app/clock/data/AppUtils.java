/*
 * Static helpers shared by the app's screens. They read and write settings, format the current
 * time and date, style activity windows, and show the feedback and rating dialogs. Most settings
 * go through the static prefs field, which init must fill from the "NightCLock" preferences file
 * before any getter or setter without a Context runs. Clock and alarm models are kept apart from
 * that, as Gson JSON strings in the "data" file, and a launch counter lives in "dataAudio". The
 * rating dialog records its outcome through saveBoolean, and the feedback mail carries
 * getDeviceName.
 */
package app.clock.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvora.ads.util.AppOpenManager;
import com.google.gson.Gson;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import model.Alarm;
import model.ClockItem;
import callback.OnDismissCallback;
import dialog.RatingDialogs;
import listener.RatingListener;

public class AppUtils {
    /**
     * Backing store for every getter and setter that takes no Context; it stays null until init
     * runs, and those methods throw if called earlier.
     */
    private static SharedPreferences prefs;
    public static String privacyPolicyUrl = "https://app.example/privacy-policy.html";
    public static String supportEmail = "feedback@app.example";
    /**
     * Chosen once when the class loads: on API 33 and later these are the three media-read
     * permissions, below that the external storage read and write pair.
     */
    public static String[] runtimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO} : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String getCurrentTime24h() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * "hh" is the 12-hour clock without an AM/PM marker, so 13:05 shows as "01:05"; getAmPmString
     * supplies the marker separately.
     */
    public static String getCurrentTime12h() {
        return new SimpleDateFormat("hh:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * Same 12-hour rule with seconds added, so 13:05:09 gives "01:05:09".
     */
    public static String getCurrentTimeWithSeconds12h() {
        return new SimpleDateFormat("hh:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getCurrentTimeWithSeconds24h() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * Defaults to 1 when setTurnOnScreen has never stored a value.
     */
    public static int getTurnOnScreen() {
        return prefs.getInt("TurnOnScreen", 1);
    }

    public static void hideSystemUi(final Activity activity) {
        // Sticky immersive mode hides the navigation bar and lets a swipe show it only briefly.
        // The LAYOUT flags lay content out as if the bar were already hidden, so views do not
        // shift when it appears.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        final View decorView = activity.getWindow().getDecorView();
        // A View holds one such listener, so this replaces any listener set earlier on the same
        // decor view.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-hide the system bars whenever they become visible again
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
    }

    /**
     * Counts calls in its own "dataAudio" file rather than prefs, so it works before init. The
     * first call stores 1, the second 2.
     */
    public static void incrementFirstLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dataAudio", Context.MODE_PRIVATE);
        int count = prefs.getInt("first", 0) + 1;

        // Update the value of "first" in SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first", count);
        editor.apply();

    }


    /**
     * Must run before any prefs-based method; calling it again points prefs at the same file.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("NightCLock", Context.MODE_PRIVATE);
    }

    /**
     * Both stay 0 until initScreenSize runs, and only that method updates them, so a later size
     * change needs another call.
     */
    public static int screenWidth, screenHeight;

    /**
     * Keeps the screen size in pixels in screenWidth and screenHeight.
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * True once setWentToMain has run; false on a fresh install.
     */
    public static boolean hasWentToMain() {
        return prefs.getBoolean("WentToMain", false);
    }

    /**
     * Generic writer paired with getBoolean. apply writes to disk later, but reads through prefs
     * see the new value at once.
     */
    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void setCustomBright(boolean isCustomBright) {
        getEditor().putBoolean("CustomBright", isCustomBright).apply();
    }


    public static void saveInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }


    public static void setCustomClock(boolean isCustomClock) {
        getEditor().putBoolean("isCustomClock", isCustomClock).apply();
    }

    public static void setCustomClockHome(boolean isCustomClock) {
        getEditor().putBoolean("isCustomClockHome", isCustomClock).apply();
    }

    public static void setKeyVib(boolean enabled) {
        getEditor().putBoolean("KeyVib", enabled).apply();
    }

    public static void setNumberStyleClock(int style) {
        getEditor().putInt("number_style_clock", style).apply();
    }

    public static void setPercentBright(int percent) {
        getEditor().putInt("PercentBright", percent).apply();
    }


    public static void setAlarm(boolean enabled) {
        getEditor().putBoolean("isAlarm", enabled).apply();
    }

    public static void setShowBat(boolean show) {
        getEditor().putBoolean("ShowBat", show).apply();
    }

    public static void setStopDelay(int delay) {
        getEditor().putInt("StopDelay", delay).apply();
    }

    public static void setStyleClock(int style) {
        getEditor().putInt("style_clock", style).apply();
    }

    public static void setTimeAlarm(String time) {
        getEditor().putString("time_alarm", time).apply();
    }

    public static void setTurnOnScreen(int value) {
        getEditor().putInt("TurnOnScreen", value).apply();
    }

    /**
     * Stores the alarm as Gson JSON under "alarmModel" in the "data" file, which getAlarmModel
     * reads back. commit blocks until the write ends, unlike the apply calls used with prefs.
     */
    public static void saveAlarmModel(Context context, Alarm alarm) {
        SharedPreferences.Editor edit = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        edit.putString("alarmModel", gson.toJson(alarm));
        edit.commit();
    }


    public static void applyGradientToolbar(Activity activity) {
        // Get the window of the activity
        Window window = activity.getWindow();
        if (window != null) {
            // The window background takes the gradient and the status bar turns transparent so the
            // gradient shows through it. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect.
            Drawable gradientDrawable = activity.getResources().getDrawable(R.drawable.bg_gradient_toolbar);
            // Apply custom design for status bar in activity
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(gradientDrawable);
            // Change text color of status bar
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Same steps as applyGradientToolbar, with the intro gradient drawable.
     */
    public static void applyGradientToolbarIntro(Activity activity) {
        // Get the window of the activity
        Window window = activity.getWindow();
        if (window != null) {
            Drawable gradientDrawable = activity.getResources().getDrawable(R.drawable.bg_gradient_toolbar_intro);
            // Apply custom design for status bar in activity
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(gradientDrawable);
            // Change text color of status bar
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public static String getAmPmString(Context context) {
        // Takes the hour from the 24-hour string: "09:30" gives 9, below 12, so AM; "12:00" gives
        // 12 and "23:10" gives 23, both PM.
        if (Integer.parseInt(AppUtils.getCurrentTime24h().split(":")[0]) < 12) {
            return context.getString(R.string.AM);
        }
        return context.getString(R.string.PM);
    }

    /**
     * Same steps as applyGradientToolbar, with the black drawable.
     */
    public static void applyBlackToolbar(Activity activity) {
        // Get the window of the activity
        Window window = activity.getWindow();
        if (window != null) {
            Drawable gradientDrawable = activity.getResources().getDrawable(R.drawable.bg_black_toolbar);
            // Apply custom design for status bar in activity
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(gradientDrawable);
            // Change text color of status bar
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }


    public static void showFeedbackDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.dialog_feedback);
        // Widens the sheet to the full screen width; its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelButton = dialog.findViewById(R.id.cancel_feedback);
        final TextView sendButton = dialog.findViewById(R.id.send_feedback);
        TextView titleText = dialog.findViewById(R.id.tv_title_feedback);
        TextView contentText = dialog.findViewById(R.id.tv_content_feedback);
        LinearLayout ll_feedback = dialog.findViewById(R.id.ll_feedback);
        final EditText edt_feedback = dialog.findViewById(R.id.edt_feedback);
        edt_feedback.setText("");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                edt_feedback.setText("");
                dialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input made only of whitespace counts as empty and falls through to the toast,
                // which leaves the dialog open for another try.
                if (edt_feedback.getText().toString().trim().length() > 0) {
                    AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
                    // Subject and body pass through Uri.encode so that spaces, newlines and
                    // symbols in the typed text survive inside the mailto URI. The body also
                    // carries the app name, a version line and getDeviceName.
                    Uri uri = Uri.parse("mailto:" + supportEmail + "?subject=" + Uri.encode("Feedback " + context.getString(R.string.app_name_2)) + "&body=" + Uri.encode(context.getString(R.string.app_name_2) + "\nVersion : 1.2.2\nDevice : " + getDeviceName() + "\nContent: " + edt_feedback.getText()));
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(uri);
                    // Only apps that handle ACTION_SENDTO for a mailto address appear in the
                    // chooser.
                    context.startActivity(Intent.createChooser(intent, "Send Email"));
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(context, context.getString(R.string.Please_send_us_some_feedback), Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Same JSON scheme as saveAlarmModel under "customClockModel", read back by
     * getCustomClockModel.
     */
    public static void saveCustomClockModel(Context context, ClockItem clockItem) {
        SharedPreferences.Editor edit = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        edit.putString("customClockModel", gson.toJson(clockItem));
        edit.commit();
    }

    /**
     * The dialog shows five stars with a threshold of 4. The action value only decides whether the
     * negative, cancel and low-rating paths close every activity of the task.
     */
    public static void showRateDialog(Activity activity, int action, final OnDismissCallback onDismissCallback) {
        // An action of 0 closes the app once the dialog is answered
        new RatingDialogs.Builder(activity).setTitle(activity.getString(R.string.title_rate)).setMessage(activity.getString(R.string.content_rate1) + " " + activity.getString(R.string.app_name) + ", " + activity.getString(R.string.content_rate2)).setButtonTexts(activity.getString(R.string.Rate_us), activity.getString(R.string.Not_now)).setTitleColor(Color.parseColor("#ffffff")).setPositiveButtonBackground(R.drawable.bg_btn_send).setRatingBarColor("#FFF732").setDialogBackground(R.drawable.bg_dialog_light).setThreshold(4).setNumStars(5).setMessageColor(Color.parseColor("#ffffff")).setPositiveButtonTextColor(Color.parseColor("#ffffff")).setNegativeButtonTextColor(Color.parseColor("#33ffffff")).setRatingListener(new RatingListener() {

            @Override
            public void onNegativeButtonClicked() {
                if (action == 0) {
                    activity.finishAffinity();
                }
            }

            @Override
            public void onRatingSubmitted(float rating) {
                // Ratings below 4 get a thank-you toast and, for action 0, close the app; a rating
                // of 4 or 5 skips this block.
                if (rating < 4.0f) {
                    Toast.makeText(activity, activity.getString(R.string.thank_for_rating_us), Toast.LENGTH_SHORT).show();
                    if (action == 0) {
                        activity.finishAffinity();
                    }
                }
                // Runs for every submitted rating, low or high, and this is the only path that
                // calls onDismissCallback; the negative and cancel paths never call it.
                saveBoolean("ACTION_RATE_FIVE_START", true);
                onDismissCallback.onDismiss();
            }

            @Override
            public void onDialogCancelled() {
                if (action == 0) {
                    activity.finishAffinity();
                }
            }
        }).build().show();
    }

    /**
     * Kept under its own key so that the wallpaper clock and customClockModel can hold different
     * items.
     */
    public static void saveCustomClockModelWall(Context context, ClockItem clockItem) {
        SharedPreferences.Editor edit = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        edit.putString("customClockModelWall", gson.toJson(clockItem));
        edit.commit();
    }


    /**
     * Upper-cases the first letter at the start and after each whitespace. Non-letters in between
     * keep the flag set, so "2nd gen" becomes "2Nd Gen". Null or empty text comes back unchanged.
     */
    private static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        boolean capitalizeNext = true;
        String result = "";
        for (char c : text.toCharArray()) {
            if (capitalizeNext && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
                capitalizeNext = false;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            result = result + c;
        }
        return result;
    }

    /**
     * Colors the text up to its first space; with no space the whole text is colored. A text that
     * begins with a space yields an empty first word, so nothing is colored. The color must be a
     * string Color.parseColor accepts, such as "#RRGGBB", or the call throws.
     */
    public static void setFirstWordColor(TextView textView, String color) {
        String[] words = textView.getText().toString().split(" ");
        Spannable spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, words[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Each call returns a new editor, so every setter applies its one change by itself.
     */
    private static SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public static void setWentToMain() {
        getEditor().putBoolean("WentToMain", true).apply();
    }


    /**
     * An empty string means nothing was ever saved, so the caller gets null and must handle it.
     * Otherwise Gson rebuilds the Alarm from the JSON that saveAlarmModel wrote.
     */
    public static Alarm getAlarmModel(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("alarmModel", "");
        if (json.equals("")) {
            return null;
        } else {
            return gson.fromJson(json, Alarm.class);
        }
    }

    public static int getBatteryLevel(Context context) {
        // Remaining battery charge as an integer percent, read from BatteryManager.
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean isCustomBright() {
        return prefs.getBoolean("CustomBright", false);
    }


    /**
     * An empty stored string gives null, as in getAlarmModel.
     */
    public static ClockItem getCustomClockModel(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("customClockModel", "");
        if (json.equals("")) {
            return null;
        } else {
            return gson.fromJson(json, ClockItem.class);
        }
    }

    public static ClockItem getCustomClockModelWall(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("customClockModelWall", "");
        if (json.equals("")) {
            return null;
        } else {
            return gson.fromJson(json, ClockItem.class);
        }
    }

    public static String getCurrentDateLong() {
        // Gives the full weekday name, then " ,", a two-digit day, the full month name and a
        // four-digit year, all in the device locale.
        return new SimpleDateFormat("EEEE ,dd MMMM yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getCurrentDateShort() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. With manufacturer "maker", model "maker M2" gives "Maker
        // M2" from the first branch. Model "M2" gives "Maker M2" by joining, where only the
        // manufacturer part is capitalized.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        return capitalizeWords(manufacturer) + " " + model;
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static boolean isCustomClock() {
        return prefs.getBoolean("isCustomClock", false);
    }

    public static boolean isCustomClockHome() {
        return prefs.getBoolean("isCustomClockHome", false);
    }

    public static boolean isKeyVib() {
        return prefs.getBoolean("KeyVib", false);
    }

    /**
     * Unset style keys default to 1 here and in getStyleClock, while the brightness percent and
     * stop delay default to 0.
     */
    public static int getNumberStyleClock() {
        return prefs.getInt("number_style_clock", 1);
    }

    public static int getPercentBright() {
        return prefs.getInt("PercentBright", 0);
    }


    public static boolean isAlarm() {
        return prefs.getBoolean("isAlarm", false);
    }

    public static boolean isShowBat() {
        return prefs.getBoolean("ShowBat", false);
    }

    public static int getStopDelay() {
        return prefs.getInt("StopDelay", 0);
    }

    public static int getStyleClock() {
        return prefs.getInt("style_clock", 1);
    }

    /**
     * Returns an empty string when no alarm time was saved.
     */
    public static String getTimeAlarm() {
        return prefs.getString("time_alarm", "");
    }
}
