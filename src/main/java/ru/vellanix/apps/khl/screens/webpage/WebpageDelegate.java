/*
 * Hooks that let WebpageFragment set WebView settings and intercept navigations.
 */
package ru.vellanix.apps.khl.screens.webpage;

import android.webkit.WebSettings;

/* package */ interface WebpageDelegate {
    void configureSettings(WebSettings settings);
    boolean handleUrl(String url);
}
