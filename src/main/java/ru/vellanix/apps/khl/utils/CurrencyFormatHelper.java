/*
 * Formats an amount given in hundredths of a currency unit as text: the whole part is grouped in
 * threes with spaces by one shared DecimalFormat, and a two-digit fraction after a comma is added
 * only when nonzero. The second overload appends a currency code after a space.
 */
package ru.vellanix.apps.khl.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class CurrencyFormatHelper {

    /**
     * Built once at class load and reused by every call.
     */
    private static final DecimalFormat mDecimalFormat = createDecimalFormat();

    private static DecimalFormat createDecimalFormat() {
        final DecimalFormat decimalFormat = new DecimalFormat();
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Space grouping on top of US symbols, so 1234567 becomes "1 234 567".
        symbols.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        decimalFormat.setParseIntegerOnly(true);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setGroupingUsed(true);
        // The formatter only ever sees whole units; the fraction is appended by hand after a
        // comma.
        decimalFormat.setMaximumFractionDigits(0);
        return decimalFormat;
    }

    public static String format(long price) {
        // Example: price -123456 gives rubles 1234 and kopeyki 56, since -123456 % 100 is -56 in
        // Java and abs makes it 56, yielding "-1 234,56".
        long rubles = Math.abs(price) / 100;
        long kopeyki = Math.abs(price % 100);
        final StringBuilder sb = new StringBuilder();
        // The sign is added by hand because both parts were made non-negative above.
        if (price < 0) {
            sb.append('-');
        }
        sb.append(mDecimalFormat.format(rubles));
        // Whole amounts carry no fraction, so 500 formats as "5", not "5,00".
        if (kopeyki != 0) {
            sb.append(",");
            // Zero-padded to two digits, so 5 becomes "05" and 105 formats as "1,05".
            sb.append(String.format(Locale.US, "%02d", kopeyki));
        }
        return sb.toString();
    }

    public static String format(long price, String currencyCode) {
        // Example: format(150000, "RUB") gives "1 500 RUB".
        return format(price) + ' ' + currencyCode;
    }
}
