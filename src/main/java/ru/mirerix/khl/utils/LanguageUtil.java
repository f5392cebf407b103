/*
 * Locale helpers: they report whether the default language is Russian and uppercase text with the
 * matching casing rules.
 */
package ru.mirerix.khl.utils;

import java.util.Locale;

/**
 * The helper for language
 */
public class LanguageUtil {

    public static boolean isRuLocale() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Null gives an empty string; non-Russian locales use English casing rules.
     */
    public static String getUpperCaseLozalized(final String text) {
        if (text == null) {
            return "";
        } else {
            return isRuLocale() ? text.toUpperCase(Locale.getDefault()) : text.toUpperCase(Locale.ENGLISH);
        }
    }
}
