/*
 * Stores a language code in the "language" preferences and applies it as the locale of a context's
 * resources. saveLanguage writes it, applyTheme reads and applies it, and getLanguage reports it.
 * applyTheme must run before views are inflated for them to use the new strings.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user chose and applies it to a context's resources, before its views are
 * inflated.
 */
public class ThemeHelper {
    private static final String PREFS = "language";
    private static final String KEY_LANGUAGE = "language_code";

    /** With no language saved yet (first run), the device's language stays. */
    public static void applyTheme(Context context) {
        // The null default tells "never saved" apart from any saved code.
        String code = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (code == null) {
            return;
        }
        Locale locale = new Locale(code);
        // Also changes the process-wide default locale used for formatting.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates the context's resources in place; views inflated earlier keep their old text.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void saveLanguage(Context context, String code) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, code).apply();
    }

    /** "en" until a language is saved. */
    public static String getLanguage(Context context) {
        // Unlike applyTheme, this answers "en" when nothing is saved, even though the device's
        // language is still in effect.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "en");
    }
}
