/*
 * Immutable pair of a language's display name and its code. The adapters compare the code with the
 * selected one and hand it to the listener on a tap.
 */
package languages;

/**
 * One row of the language lists: the name shown and the code ThemeHelper saves.
 */
public class LanguageItem {
    private String name;
    private String code;

    public LanguageItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
