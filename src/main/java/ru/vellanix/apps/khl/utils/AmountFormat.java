/*
 * Formats a signed amount held in hundredths as whole units grouped by spaces, plus a two-digit
 * fraction after a comma that is dropped when zero; the currency variant appends a space and the
 * given label.
 */
package ru.vellanix.apps.khl.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AmountFormat {

    /**
     * One shared formatter prints only the whole part; US symbols fix the digits, and the grouping
     * separator is replaced by a space.
     */
    private static final DecimalFormat formatter = createFormatter();

    private static DecimalFormat createFormatter() {
        DecimalFormat formatter = new DecimalFormat();

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(' ');

        formatter.setDecimalFormatSymbols(symbols);
        formatter.setDecimalSeparatorAlwaysShown(false);
        formatter.setParseIntegerOnly(true);
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
        formatter.setMaximumFractionDigits(0);

        return formatter;
    }

    public static String formatAmount(long amount) {
        // Both parts come from the absolute value and the sign is written once, because Java's %
        // keeps the dividend's sign. Example: -123456 gives 1234 and 56, printed as "-1 234,56";
        // 500 prints "5".
        final long rubs = Math.abs(amount) / 100;
        final long kopeks = Math.abs(amount % 100);

        StringBuilder sb = new StringBuilder();
        if (amount < 0) {
            sb.append('-');
        }
        sb.append(formatter.format(rubs));
        if (kopeks != 0) {
            sb.append(",");
            sb.append(String.format(Locale.US, "%02d", kopeks));
        }
        return sb.toString();
    }

    public static String formatAmountWithCurrency(long amount, String currency) {
        return formatAmount(amount) + " " + currency;
    }

}
