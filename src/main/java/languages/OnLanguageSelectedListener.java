/*
 * Callback that receives only a language code; the adapters call it once per tap.
 */
package languages;

/**
 * Told the code of the language row the user tapped.
 */
public interface OnLanguageSelectedListener {
    void onLanguageSelected(String languageCode);
}
