/*
 * Groups locales by language code. RU lists four languages, and any language that no group matches
 * falls back to EN.
 */
package ru.vellanix.apps.khl.model;

import java.util.Locale;

import ru.vellanix.apps.khl.utils.ArrayUtils;

public enum LocaleGroup {
    RU("ru", "kk", "be", "uk"),
    EN,
    ;

    private String mLanguages[];

    private LocaleGroup(String... languages) {
        this.mLanguages = languages;
    }

    /**
     * Checks the constants in declaration order and returns the first group whose list holds the
     * language. For example, uk gives RU, while fr matches no group and falls back to EN.
     */
    public static LocaleGroup forLocale(Locale locale) {
        final String language = locale.getLanguage();
        for (LocaleGroup group : values()) {
            if (ArrayUtils.contains(group.mLanguages, language)) {
                return group;
            }
        }
        return EN;
    }
}
